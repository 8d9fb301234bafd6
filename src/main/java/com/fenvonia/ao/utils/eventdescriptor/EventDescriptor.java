/*
 * Turns coded event records (calls, vault file actions, conversation file actions, messages and
 * account changes) into localised display strings. Each describe method first clears two shared
 * maps, then fills them under the Keys constants: the dashboard map gets title, subtitle and
 * line3, and the details map gets header and the from/to pair. A caller runs one describe method
 * and then reads the getters before the next describe call overwrites the same maps. The keyword
 * methods work differently: each reads fields of a model item and returns a new list without
 * touching the maps. One- and two-letter codes pick the wording, and most strings come from the
 * application's getLocalisedString.
 */
package com.fenvonia.ao.utils.eventdescriptor;

import android.content.Context;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.converse.CallItem;
import com.fenvonia.ao.io.models.converse.FileAccessItem;
import com.fenvonia.ao.io.models.converse.MessageItem;
import com.fenvonia.ao.io.models.converse.RecordMessageItem;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the result of the most recent describe call, so one instance can be reused across many
 * events. Both maps are cleared at the start of each describe method, but icon and actionButtons
 * are never reset there and keep whatever they last held.
 */
public class EventDescriptor {

    /**
     * Used only by the warning logged for an unknown action in descriptConverseFileAccessType.
     */
    private static final String TAG = "EventDescriptor";

    /**
     * Only descriptMessageEventType and setIcon assign this, using getString rather than
     * getLocalisedString. A call, file or account description made after a message description
     * therefore still reports the previous message's icon unless the caller resets it.
     */
    private String icon;

    /**
     * Filled under KEY_TITLE, KEY_SUBTITLE and KEY_LINE3. The same HashMap instance is cleared and
     * refilled on every describe call, so a reference taken from the getter changes with the next
     * call.
     */
    private Map<String, String> dashboardListItemValues = new HashMap<>();

    /**
     * Filled under KEY_HEADER, and by descriptMessageEventType also under KEY_FROM_TO_TITLE and
     * KEY_FROM_TO_TEXT. Several branches add nothing here, which leaves the map empty after its
     * clear.
     */
    private Map<String, String> eventDetailsItemValues = new HashMap<>();

    /**
     * No describe or keyword method reads or writes this map. It changes only through
     * setActionButtons.
     */
    private Map<String, String> actionButtons = new HashMap<>();

    private AOApplication mContext;

    /**
     * The cast throws ClassCastException when the application object is not an AOApplication.
     * Keeping the application context instead of the given one keeps the descriptor from holding a
     * shorter-lived context such as an Activity.
     */
    public EventDescriptor(Context context) {
        mContext = (AOApplication) context.getApplicationContext();
    }

    /**
     * "O" and "R" are described as incoming and "I" as outgoing. Any other eventType leaves both
     * maps empty. The "Y" tests call equals on the arguments, so a null conferenceCallInd or
     * hasMessageInd throws for the three handled types, and a null eventType throws at the switch.
     * Example: "R", completed, conference "N", message "Y", duration "02:15" gives the
     * incoming-call-with-message title, the plain incoming-call header, a line3 of the duration
     * label, a space and "02:15", and a subtitle of the from label, a space and eventName.
     */
    public void descriptCallEventType(
            String eventType,
            String eventName,
            boolean isEventCompleted,
            String conferenceCallInd,
            String hasMessageInd,
            String duration) {

        // Without these clears, keys from an earlier event would leak into this one, for example
        // the from/to entries left by a message description.
        dashboardListItemValues.clear();
        eventDetailsItemValues.clear();

        switch (eventType) {
            case "O":
            case "R": {
                // Only incoming calls change their title on completion: completed calls count as
                // incoming, and the rest count as missed.
                if (isEventCompleted) {
                    if (conferenceCallInd.equals("Y")) {
                        if (hasMessageInd.equals("Y")) {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_incoming_meeting_call_with_msg));
                        } else {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_incoming_meeting_call));
                        }
                        // The header leaves out the with-message variant, so the details header is
                        // the same whether or not a message was left.
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_incoming_meeting_call));
                    } else {
                        if (hasMessageInd.equals("Y")) {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_incoming_call_with_message));
                        } else {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_incoming_call));
                        }
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_incoming_call));
                    }
                    // The duration string is appended exactly as passed, with no formatting.
                    dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.l_duration) + " " + duration);
                } else {
                    if (conferenceCallInd.equals("Y")) {
                        if (hasMessageInd.equals("Y")) {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_missed_meeting_with_message));
                        } else {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_missed_meeting_call));
                        }
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_missed_meeting_call));
                    } else {
                        if (hasMessageInd.equals("Y")) {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_missed_call_with_message));
                        } else {
                            dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_missed_call));
                        }
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_missed_call));
                    }
                    dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.misc_unanswered));
                }
                // Set for both the completed and the missed branch, after the title and line3.
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_from) + " " + eventName);
                break;
            }

            // The title of an outgoing call does not depend on isEventCompleted. An unanswered
            // outgoing call is still titled outgoing, and only line3 switches to the unanswered
            // wording.
            case "I": {
                if (isEventCompleted) {
                    dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.l_duration) + " " + duration);
                } else {
                    dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.misc_unanswered));
                }
                if (conferenceCallInd.equals("Y")) {
                    if (hasMessageInd.equals("Y")) {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_outgoing_meeting_call_with_msg));
                    } else {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_outgoing_meeting_call));
                    }
                    eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_outgoing_meeting_call));
                } else {
                    if (hasMessageInd.equals("Y")) {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_outgoing_call_with_message));
                    } else {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_outgoing_call));
                    }
                    eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_outgoing_call));
                }
                // Outgoing calls use the "to" label where incoming ones use "from".
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_to) + " " + eventName);
                break;
            }
        }
    }

    /**
     * Fills only the dashboard map, so the details map stays empty after its clear. The action
     * code picks the title and subtitle, and subAction is consulted only for "C" and "E". A second
     * switch on positionInd then picks line3.
     */
    public void descriptFileAccessType(
            String action,
            String subAction,
            String fileName,
            String positionInd,
            String relationName,
            String fileType,
            String nameBeforeChange,
            String nameAfterChange,
            String targetFolder,
            String actorName,
            String relationType) {

        dashboardListItemValues.clear();
        eventDetailsItemValues.clear();
        switch (action) {
            case "C": {
                switch (subAction) {
                    case "F": {
                        // A "C"/"F" entry is always labelled as a folder, whatever fileType says.
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_folder) + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_created));
                        break;
                    }
                    case "U": {
                        // Upload and "T" moves are always labelled as a file.
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_uploaded));
                        break;
                    }
                    case "T": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_moved));
                        break;
                    }
                    case "C": {
                        // This branch tests for "D" with a null-tolerant equals: "D" means folder,
                        // and anything else, including null, means file. The other branches call
                        // fileType.equals("F"), where "F" means file and anything else means
                        // folder. A fileType of "X" therefore reads as file here but as folder
                        // under "D", "R" or "P".
                        String resString = "D".equals(fileType) ? mContext.getLocalisedString(R.string.misc_folder) : mContext.getLocalisedString(R.string.l_file);
                        dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_vault_action_copied));
                        break;
                    }
                    // An unknown subAction sets only the title, with no subtitle. Line3 can still
                    // be set by the positionInd switch below.
                    default: {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_unknown_vault_type));
                        break;
                    }
                }
                break;
            }
            case "E": {
                switch (subAction) {
                    case "NC": {
                        // A rename shows nameBeforeChange in the title and nameAfterChange after
                        // the renamed and "to" labels, and fileName is ignored. Example: 'Report'
                        // renamed to 'Final' gives a title of the kind label plus 'Report' and a
                        // subtitle ending in 'Final'. A null fileType throws here.
                        String resString = fileType.equals("F") ? mContext.getLocalisedString(R.string.l_file) : mContext.getLocalisedString(R.string.misc_folder);
                        dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + nameBeforeChange + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_renamed) + ' ' +
                                mContext.getLocalisedString(R.string.l_to) + " '" + nameAfterChange + "'");
                        break;
                    }
                    case "FC": {
                        String resString = fileType.equals("F") ? mContext.getLocalisedString(R.string.l_file) : mContext.getLocalisedString(R.string.misc_folder);
                        dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_vault_action_moved));
                        break;
                    }
                    case "FR": {
                        // Replacement is always labelled as a file, regardless of fileType.
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + fileName + "'");
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_replaced));
                        break;
                    }
                    default: {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_unknown_vault_type));
                        break;
                    }
                }
                break;
            }
            case "D": {
                // This and the "R" and "P" branches share one pattern and differ only in subtitle:
                // deleted, downloaded or read.
                String resString = fileType.equals("F") ? mContext.getLocalisedString(R.string.l_file) : mContext.getLocalisedString(R.string.misc_folder);
                dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + fileName + "'");
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_deleted));
                break;
            }
            case "R": {
                String resString = fileType.equals("F") ? mContext.getLocalisedString(R.string.l_file) : mContext.getLocalisedString(R.string.misc_folder);
                dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + fileName + "'");
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_misc_file_downloaded));
                break;
            }
            case "P": {
                String resString = fileType.equals("F") ? mContext.getLocalisedString(R.string.l_file) : mContext.getLocalisedString(R.string.misc_folder);
                dashboardListItemValues.put(Keys.KEY_TITLE, resString + " '" + fileName + "'");
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_misc_file_read));
                break;
            }
            // An unknown action gets the unknown title and no subtitle. The positionInd switch
            // still runs.
            default: {
                dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_unknown_vault_type));
                break;
            }
        }

        // LINE3 depends on the position indicator. For "V" and "O", action "P" gives "by actor at
        // relation", a group relation gives "by actor for relation", and anything else gives "by
        // relation" with no actor. Any other positionInd leaves LINE3 unset.
        switch (positionInd) {
            case "V":
            case "O": {
                // Example: action "D" on a non-group relation named "Sales" gives the by label, a
                // space and "Sales", with actorName omitted. For a group relation, the same action
                // gives the by label, actorName, the for label and "Sales".
                String resString = action.equals("P") ?
                        mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_at) + ' ' + relationName :
                        (RelationshipTypes.isGroupRelation(relationType)) ?
                                mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_for) + ' ' + relationName :
                                mContext.getLocalisedString(R.string.l_by) + ' ' + relationName;
                dashboardListItemValues.put(Keys.KEY_LINE3, resString);
                break;
            }
            case "A": {
                // The short-circuit evaluates relationType.equals("SOLO") only when action is "P".
                // A null relationType therefore throws only for "P". For every other action the
                // result is the for label and relationName.
                String resString = action.equals("P") && !relationType.equals("SOLO") ?
                        mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_at) + ' ' + relationName :
                        mContext.getLocalisedString(R.string.l_for) + " " + relationName;
                dashboardListItemValues.put(Keys.KEY_LINE3, resString);
                break;
            }
        }
    }

    /**
     * Follows the same two-switch shape as descriptFileAccessType but knows fewer codes, and the
     * filename is always labelled as a file. It fills only the dashboard map. An "S" action with a
     * subAction other than "A" or "R" sets nothing in the first switch.
     */
    public void descriptConverseFileAccessType(
            String action,
            String subAction,
            String filename,
            String positionInd,
            String relationName,
            String actorName,
            String relationType) {

        // Prefix for the warning logged when the action code is not recognised.
        String problemMsg = "Cannot describe converse file access item. ";

        dashboardListItemValues.clear();
        eventDetailsItemValues.clear();

        switch (action) {
            case "S": {
                switch (subAction) {
                    case "A":
                    case "R": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + filename + "'");
                        // Both "A" and "R" subActions produce the same e-signed wording.
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_esigned));
                        break;
                    }
                }
                break;
            }
            case "P": {
                dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + filename + "'");
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_misc_file_read));
                break;
            }
            case "R": {
                dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_file) + " '" + filename + "'");
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_misc_file_downloaded));
                break;
            }
            default: {
                // An unknown action is only logged, so the item has no title or subtitle, though
                // line3 may still be set below.
                Log.w(TAG, problemMsg + "Unknown accessInd = " + action);
                break;
            }
        }

        // Only "V" and "A" are handled. Unlike descriptFileAccessType, "O" leaves line3 unset
        // here.
        switch (positionInd) {
            case "V": {
                // Same three-way choice as the file access "V"/"O" case: reading names the actor
                // "at" the relation, group relations name the actor "for" it, and anything else
                // names only the relation.
                String resString = action.equals("P") ?
                        mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_at) + ' ' + relationName :
                        (RelationshipTypes.isGroupRelation(relationType)) ?
                                mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_for) + ' ' + relationName :
                                mContext.getLocalisedString(R.string.l_by) + ' ' + relationName;
                dashboardListItemValues.put(Keys.KEY_LINE3, resString);
                break;
            }
            case "A": {
                // As in descriptFileAccessType, relationType is compared with "SOLO" only when
                // action is "P".
                String resString = action.equals("P") && !relationType.equals("SOLO") ?
                        mContext.getLocalisedString(R.string.l_by) + " " + actorName + ' ' + mContext.getLocalisedString(R.string.l_at) + ' ' + relationName :
                        mContext.getLocalisedString(R.string.l_for) + " " + relationName;
                dashboardListItemValues.put(Keys.KEY_LINE3, resString);
                break;
            }
        }
    }

    /**
     * messageType picks the channel: "S" text, "E" email, "R" recording and "T" chat. typeInd
     * picks sent or received, except for chat. Matched branches set the icon, the dashboard values
     * and the header. The from/to pair is always written at the end, using typeInd.
     */
    public void descriptMessageEventType(String messageType,
                                         String typeInd,
                                         String displayName,
                                         String personalName,
                                         String bodyPreview,
                                         String subject,
                                         boolean isRead,
                                         String filenames,
                                         String relationType) {
        dashboardListItemValues.clear();
        eventDetailsItemValues.clear();

        switch (messageType) {
            case "S": {
                switch (typeInd) {
                    case "S":
                    case "I": {
                        // Icons come from getString, unlike the localised labels around them.
                        icon = mContext.getString(R.string.ic_mess_sent);
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_sms_sent_text));
                        // In every sent branch the recipient shown after the "to" label is
                        // displayName.
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_to) + " " + displayName);
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_sms_sent_text));
                        break;
                    }
                    case "R": {
                        icon = mContext.getString(R.string.ic_mess_received);
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_sms_received_text));

                        // For group relations the subtitle names both parties, with personalName
                        // after "from" and displayName after "to". Otherwise only displayName is
                        // shown.
                        String context =
                                RelationshipTypes.isGroupRelation(relationType) ?
                                        mContext.getLocalisedString(R.string.l_from) + ' ' + personalName + ' ' +
                                                mContext.getLocalisedString(R.string.l_to) + ' ' + displayName :
                                        mContext.getLocalisedString(R.string.l_from) + ' ' + displayName;
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, context);
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_sms_received_text));
                        break;
                    }
                }

                // LINE3 gets the body preview even when typeInd matched no case, so such an
                // item shows a body preview with no title.
                dashboardListItemValues.put(Keys.KEY_LINE3, bodyPreview);
                break;
            }
            case "E": {
                switch (typeInd) {
                    case "S":
                    case "I":
                    // "O" is accepted as sent only for email. Text messages and recordings ignore
                    // it, and the final from/to step treats it as received.
                    case "O": {
                        icon = mContext.getString(R.string.ic_mess_sent);
                        // Email puts the recipient in the title and the subject in the subtitle,
                        // whereas text messages put the recipient in the subtitle.
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_email_sent) + ' ' +
                                mContext.getLocalisedString(R.string.l_to) + ' ' + displayName);
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, subject);
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_email_sent));
                        break;
                    }
                    case "R": {
                        icon = mContext.getString(R.string.ic_mess_received);
                        // The read flag only swaps the "new" wording in the title. In the
                        // non-group case, personalName is shown when non-null and displayName is
                        // the fallback.
                        String title =
                                RelationshipTypes.isGroupRelation(relationType) ?
                                        (isRead ? mContext.getLocalisedString(R.string.n_email) : mContext.getLocalisedString(R.string.n_new_email)) + ' ' +
                                                mContext.getLocalisedString(R.string.l_from) + ' ' + personalName + ' ' + mContext.getLocalisedString(R.string.l_to) + ' ' + displayName :
                                        (isRead ? mContext.getLocalisedString(R.string.n_email) : mContext.getLocalisedString(R.string.n_new_email)) + ' ' +
                                                mContext.getLocalisedString(R.string.l_from) + ' ' + (personalName != null ? personalName : displayName);
                        dashboardListItemValues.put(Keys.KEY_TITLE, title);
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, subject);
                        // The header is the same received-email text whether or not the message is
                        // read or from a group.
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_email_received));
                        break;
                    }
                }
                dashboardListItemValues.put(Keys.KEY_LINE3, bodyPreview);
                break;
            }
            // Recordings never set line3, so the dashboard item has only a title and a subtitle.
            // Both roles use the same voice icon.
            case "R":
                switch (typeInd) {
                    case "S":
                    case "I": {
                        icon = mContext.getString(R.string.ic_voice_message);
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_sent_recording));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_to) + " " + displayName);
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_sent_recording_header));
                        break;
                    }
                    case "R": {
                        icon = mContext.getString(R.string.ic_voice_message);
                        // Putting the subtitle before the title has no effect, because the map has
                        // no order.
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_from) + " " + displayName);
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_recording));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_receive_recording_header));
                        break;
                    }
                }

                break;
            // Chat ignores typeInd for its wording and always uses the chat icon and the "with"
            // label.
            case "T":
                icon = mContext.getString(R.string.ic_chat);
                dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.l_chat));
                dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_with) + ' ' + displayName);
                // When filenames is null or empty, LINE3 falls back to the body preview.
                if (filenames != null && !filenames.isEmpty()) {
                    // Example: "a.pdf,b.png,c.txt" splits into 3 parts and uses the plural text.
                    // "a.pdf," also counts as 1, because String.split drops trailing empty
                    // strings. ",a.pdf" counts as 2, because a leading empty part is kept.
                    String[] files = filenames.split(",");
                    if (files.length > 1) {
                        dashboardListItemValues.put(Keys.KEY_LINE3,
                                String.format(mContext.getLocalisedString(R.string.files_received), files.length));
                    } else {
                        dashboardListItemValues.put(Keys.KEY_LINE3,
                                mContext.getLocalisedString(R.string.file_received));
                    }
                } else {
                    dashboardListItemValues.put(Keys.KEY_LINE3, bodyPreview);
                }
                eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.l_chat));
                break;
        }

        // This runs for every messageType, including unmatched ones. "S" and "I" count as sent
        // here, as in the switches above; the email-only "O" gets the "from" label with
        // personalName. A null typeInd throws here even for chat, which never switches on it.
        if (typeInd.equals("S") || typeInd.equals("I")) {
            eventDetailsItemValues.put(Keys.KEY_FROM_TO_TITLE, mContext.getLocalisedString(R.string.misc_to));
            eventDetailsItemValues.put(Keys.KEY_FROM_TO_TEXT, displayName);
        } else {
            eventDetailsItemValues.put(Keys.KEY_FROM_TO_TITLE, mContext.getLocalisedString(R.string.misc_from));
            // personalName may be null and is then stored as a null value, which HashMap allows.
            // For a non-group received text, the subtitle uses displayName but this entry still
            // uses personalName.
            eventDetailsItemValues.put(Keys.KEY_FROM_TO_TEXT, personalName);
        }
    }

    /**
     * "RM" covers relationship changes and "UM" covers user changes. An unknown manageType leaves
     * title, subtitle and header unset, but line3 is always written. "UA" and "UR" set no header,
     * and both unknown-action defaults set only the title.
     */
    public void descriptAccountManageType(String manageType, String actionType, String infoText, String actorName) {
        dashboardListItemValues.clear();
        eventDetailsItemValues.clear();

        switch (manageType) {
            case "RM": {
                switch (actionType) {
                    case "RA": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_relationship));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.n_activated));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.n_relationship_activated));
                        break;
                    }
                    case "RC": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_relationship));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_created));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_relationship_created));
                        break;
                    }
                    case "RI": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_relationship));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_was_deactivated));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_relationship_deactivated));
                        break;
                    }
                    case "RD": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_relationship));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.l_deleted));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_relationship_deleted));
                        break;
                    }
                    case "RE": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_relationship));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_was_edited));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_relationship_edited));
                        break;
                    }
                    case "UA": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_user));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_added_to_rel));
                        break;
                    }
                    case "UR": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.misc_user));
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_removed_from_rel));
                        break;
                    }
                    default: {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_unknown_user_manage_type));
                        break;
                    }
                }
                break;
            }
            case "UM": {
                switch (actionType) {
                    case "UC": {
                        // This builds a String because infoText is a String: the char '\'' is
                        // concatenated, not added numerically. A null infoText shows as 'null' in
                        // quotes.
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_created));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_user_created));
                        break;
                    }
                    case "UE": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_edited));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_user_edited));
                        break;
                    }
                    case "NE": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        // A name change gets its own subtitle but reuses the user-edited header.
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_company_user_name_changed));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_user_edited));
                        break;
                    }
                    case "UD": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_deleted));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_user_deleted));
                        break;
                    }
                    case "PE": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.ac_password_changed));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.ac_password_changed));
                        break;
                    }
                    case "IE": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.ac_pin_changed));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.ac_pin_changed));
                        break;
                    }
                    case "DU": {
                        dashboardListItemValues.put(Keys.KEY_TITLE, '\'' + infoText + '\'');
                        dashboardListItemValues.put(Keys.KEY_SUBTITLE, mContext.getLocalisedString(R.string.misc_user_restored));
                        eventDetailsItemValues.put(Keys.KEY_HEADER, mContext.getLocalisedString(R.string.misc_user_restored));
                        break;
                    }
                    default: {
                        dashboardListItemValues.put(Keys.KEY_TITLE, mContext.getLocalisedString(R.string.n_unknown_user_manage_type));
                        break;
                    }
                }
                break;
            }
        }

        // actorName is credited only when it is non-null and differs from the system user name. A
        // null actorName makes equals return false, so the null test sends it to the "me" branch.
        // Example: actorName equal to the system user name gives the by label and the me label.
        if (!PrefsUtils.getSystemUserName().equals(actorName) && actorName != null) {
            dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.l_by) + " " + actorName);
        } else {
            dashboardListItemValues.put(Keys.KEY_LINE3, mContext.getLocalisedString(R.string.l_by) + " " + mContext.getLocalisedString(R.string.l_me));
        }
    }

    /**
     * Returns a new list each time and leaves the shared maps alone. The list usually holds a kind
     * word (file or folder) followed by an action word. "C"/"F" and "E"/"FR" give only the action
     * word, and any unmatched code gives an empty list.
     */
    public ArrayList<String> descriptFileAccessKeywords(FileAccessItem vaultItem) {
        ArrayList<String> keywords = new ArrayList<>();
        String res;
        switch (vaultItem.accessInd) {
            case "C": {
                switch (vaultItem.accessSubInd) {
                    case "F": {
                        res = mContext.getLocalisedString(R.string.misc_created);
                        keywords.add(res);
                        break;
                    }
                    case "U": {
                        // The type is read through vaultItem.fileInfo, so a null fileInfo or type
                        // throws here and in the other type checks. "F" means file, and anything
                        // else means folder.
                        res = vaultItem.fileInfo.type.equals("F") ?
                                mContext.getLocalisedString(R.string.l_file) :
                                mContext.getLocalisedString(R.string.misc_folder);
                        keywords.add(res);
                        res = mContext.getLocalisedString(R.string.misc_uploaded);
                        keywords.add(res);
                        break;
                    }
                    case "T": {
                        res = vaultItem.fileInfo.type.equals("F") ?
                                mContext.getLocalisedString(R.string.l_file) :
                                mContext.getLocalisedString(R.string.misc_folder);
                        keywords.add(res);
                        keywords.add(mContext.getLocalisedString(R.string.misc_moved));
                        break;
                    }
                    case "C": {
                        res = vaultItem.fileInfo.type.equals("F") ?
                                mContext.getLocalisedString(R.string.l_file) :
                                mContext.getLocalisedString(R.string.misc_folder);
                        keywords.add(res);
                        // Copy and download use different string resources here (misc_text_copied,
                        // l_downloaded) than descriptFileAccessType uses for the same actions, so
                        // the keywords need not match the dashboard wording.
                        keywords.add(mContext.getLocalisedString(R.string.misc_text_copied));
                        break;
                    }
                }
                break;

            }
            case "E": {
                switch (vaultItem.accessSubInd) {
                    case "NC": {
                        res = vaultItem.fileInfo.type.equals("F") ?
                                mContext.getLocalisedString(R.string.l_file) :
                                mContext.getLocalisedString(R.string.misc_folder);
                        keywords.add(res);
                        res = mContext.getLocalisedString(R.string.misc_renamed);
                        keywords.add(res);
                        break;
                    }

                    case "FC": {
                        res = vaultItem.fileInfo.type.equals("F") ?
                                mContext.getLocalisedString(R.string.l_file) :
                                mContext.getLocalisedString(R.string.misc_folder);
                        keywords.add(res);
                        res = mContext.getLocalisedString(R.string.misc_moved);
                        keywords.add(res);
                        break;
                    }
                    case "FR": {
                        res = mContext.getLocalisedString(R.string.misc_replaced);
                        keywords.add(res);
                        break;
                    }
                }
                break;
            }
            case "R": {
                if (vaultItem.fileInfo.type.equals("F")) {
                    res = mContext.getLocalisedString(R.string.l_file);
                    keywords.add(res);
                } else {
                    res = mContext.getLocalisedString(R.string.misc_folder);
                    keywords.add(res);
                }
                res = mContext.getLocalisedString(R.string.l_downloaded);
                keywords.add(res);
                break;
            }

            case "D": {
                if (vaultItem.fileInfo.type.equals("F")) {
                    res = mContext.getLocalisedString(R.string.l_file);
                    keywords.add(res);
                } else {
                    res = mContext.getLocalisedString(R.string.misc_folder);
                    keywords.add(res);
                }
                res = mContext.getLocalisedString(R.string.l_deleted);
                keywords.add(res);
                break;
            }
            case "P": {
                // Reading is always labelled as a file, regardless of fileInfo.type.
                res = mContext.getLocalisedString(R.string.l_file);
                keywords.add(res);
                res = mContext.getLocalisedString(R.string.n_misc_file_read);
                keywords.add(res);
                break;
            }
        }
        return keywords;
    }

    /**
     * Only msgType "R" yields a keyword: the sent-recording word for roles "S" and "I", and the
     * recording word for "R". Any other type or role returns an empty list.
     */
    public ArrayList<String> descriptVoiceMessageKeywords(RecordMessageItem voiceMessageItem) {

        ArrayList<String> keywords = new ArrayList<>();
        String res;
        switch (voiceMessageItem.msgType) {
            case "R": {
                switch (voiceMessageItem.msgRoleInd) {
                    case "S":
                    case "I": {
                        res = mContext.getLocalisedString(R.string.misc_sent_recording);
                        keywords.add(res);
                        break;
                    }
                    case "R": {
                        res = mContext.getLocalisedString(R.string.misc_recording);
                        keywords.add(res);
                        break;
                    }
                }
            }
        }

        return keywords;
    }

    /**
     * Mirrors the titles of descriptMessageEventType without names or read state. Received email
     * gives the plain email word. An email with role "O" matches no case and adds nothing, and
     * chat ignores the role.
     */
    public ArrayList<String> descriptMessageKeywords(MessageItem msgItem) {
        ArrayList<String> keywords = new ArrayList<>();
        String res;
        switch (msgItem.msgType) {
            case "S": {
                switch (msgItem.msgRoleInd) {
                    case "S":
                    case "I": {
                        res = mContext.getLocalisedString(R.string.n_sms_sent_text);
                        keywords.add(res);
                        break;
                    }
                    case "R": {
                        res = mContext.getLocalisedString(R.string.n_sms_received_text);
                        keywords.add(res);
                        break;
                    }
                }
                break;
            }

            case "E": {
                switch (msgItem.msgRoleInd) {
                    case "S":
                    case "I": {
                        res = mContext.getLocalisedString(R.string.n_email_sent);
                        keywords.add(res);
                        break;
                    }
                    case "R": {
                        res = mContext.getLocalisedString(R.string.misc_email);
                        keywords.add(res);
                        break;
                    }
                }
                break;

            }
            case "R": {
                switch (msgItem.msgRoleInd) {
                    case "S":
                    case "I": {
                        res = mContext.getLocalisedString(R.string.misc_sent_recording);
                        keywords.add(res);
                        break;
                    }
                    case "R": {
                        res = mContext.getLocalisedString(R.string.misc_recording);
                        keywords.add(res);
                        break;
                    }
                }
                break;
            }
            case "T":
                res = mContext.getLocalisedString(R.string.l_chat);
                keywords.add(res);
                break;
        }
        return keywords;
    }

    /**
     * answeredInd uses a null-tolerant "Y" test, so a null value counts as unanswered and yields a
     * missed-call word. isConferenceCall.equals throws on null for every handled role. Outgoing
     * calls ignore answeredInd.
     */
    public ArrayList<String> descriptCallKeywords(CallItem callItem) {
        ArrayList<String> keywords = new ArrayList<>();
        String res;

        switch (callItem.callRole) {
            case "O":
            case "R": {
                // Example: role "R", answeredInd null, conference "N" gives the single missed-call
                // keyword.
                if ("Y".equals(callItem.answeredInd)) {
                    if (callItem.isConferenceCall.equals("Y")) {
                        res = mContext.getLocalisedString(R.string.misc_incoming_meeting_call);
                        keywords.add(res);
                    } else {
                        res = mContext.getLocalisedString(R.string.misc_incoming_call);
                        keywords.add(res);
                    }
                } else {
                    if (callItem.isConferenceCall.equals("Y")) {
                        res = mContext.getLocalisedString(R.string.misc_missed_meeting_call);
                        keywords.add(res);
                    } else {
                        res = mContext.getLocalisedString(R.string.misc_missed_call);
                        keywords.add(res);
                    }
                }
                break;
            }
            case "I": {
                if (callItem.isConferenceCall.equals("Y")) {
                    res = mContext.getLocalisedString(R.string.misc_outgoing_meeting_call);
                    keywords.add(res);
                } else {
                    res = mContext.getLocalisedString(R.string.misc_outgoing_call);
                    keywords.add(res);
                }
                break;
            }
        }

        return keywords;
    }

    /**
     * Lets a caller set or clear the icon, since the describe methods other than
     * descriptMessageEventType never reset it.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the live internal map, which the next describe call clears and refills.
     */
    public Map<String, String> getDashboardListItemValues() {
        return dashboardListItemValues;
    }

    /**
     * Also the live map. Between describe calls it may be empty, because several branches put
     * nothing here.
     */
    public Map<String, String> getEventDetailsListItemValues() {
        return eventDetailsItemValues;
    }

    public Map<String, String> getActionButtons() {
        return actionButtons;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it are seen through
     * getActionButtons.
     */
    public void setActionButtons(Map<String, String> actionButtons) {
        this.actionButtons = actionButtons;
    }

    /**
     * String constants used as keys in the two maps. As interface fields they are implicitly
     * public, static and final.
     */
    public interface Keys {

        /**
         * These three keys belong to the dashboard map.
         */
        String KEY_TITLE = "title";
        String KEY_SUBTITLE = "subtitle";
        String KEY_LINE3 = "line3";

        /**
         * These two are written only by descriptMessageEventType, into the details map.
         */
        String KEY_FROM_TO_TITLE = "from_to_title";
        String KEY_FROM_TO_TEXT = "from_to_text";
        /**
         * KEY_HEADER is written only into the details map.
         */
        String KEY_HEADER = "header";
    }
}
