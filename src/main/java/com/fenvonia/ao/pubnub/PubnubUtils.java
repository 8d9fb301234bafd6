/*
 * Builds PubNub channel names and private event entry strings, and reads JSON private events to
 * decide whether local data must change. Incoming messages are parsed into PrivateTypeEvent with
 * the application's JSON parser, and the details entry is split on "-" into an object type and an
 * object id. isCurrentDevice compares the event's device id with this device's.
 * needUpdateConverseHistory combines that check with the entry type and the update kind.
 * updateConverseHistoryEventInDb turns a text chat update into column values and issues an update
 * on the text chat log.
 */
package com.fenvonia.ao.pubnub;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.models.internal.Details;
import com.fenvonia.ao.pubnub.models.internal.PrivateTypeEvent;
import com.fenvonia.ao.utils.Utils;

import java.io.IOException;
import java.util.Locale;

public class PubnubUtils {

    private static final String TAG = "PubnubUtils";

    /**
     * Filled as ao_<lowercased id>_<channel type>. Public and private names share this pattern, so
     * a company ident and a uuid that lowercase alike map to the same channel.
     */
    public static final String CHANNEL_SCHEME = "ao_%s_%s";
    /**
     * Same as CHANNEL_SCHEME with a "_misc" suffix: ("ABC", "chat") gives "ao_abc_chat_misc".
     */
    public static final String CHANNEL_SCHEME_MISC = "ao_%s_%s_misc";
    public static final String PUBNUB_EMAIL_TYPE = "email";
    public static final String MESG_IDENT_SCHEME = "actc-%s";

    /**
     * A null ident leaves an empty segment: "ao__chat". Lowercasing is locale-independent, so the
     * same ident gives the same name on every device.
     */
    public static String getPublicChannelName(@Nullable String companyIdent, @NonNull String channelType) {
        String name = "";
        if (companyIdent != null) {
            name = companyIdent.toLowerCase(Locale.ROOT);
        }
        return String.format(CHANNEL_SCHEME, name, channelType);
    }

    /**
     * Same format and null handling as the public name: ("U1", "chat") gives "ao_u1_chat".
     */
    public static String getPrivateChannelName(@Nullable String publisherUuid, @NonNull String channelType) {
        String name = "";
        if (publisherUuid != null) {
            name = publisherUuid.toLowerCase(Locale.ROOT);
        }
        return String.format(CHANNEL_SCHEME, name, channelType);
    }

    public static String getMiscChannelName(@Nullable String publisherUuid, @NonNull String channelType) {
        String name = "";
        if (publisherUuid != null) {
            name = publisherUuid.toLowerCase(Locale.ROOT);
        }
        return String.format(CHANNEL_SCHEME_MISC, name, channelType);
    }

    /** Fields of event type */
    public interface UpdateEvents {

        /** Update read value in acc. event */
        String UPDATE_READ = "read_update";

        /** Update flag value in acc. event */
        String UPDATE_FLAG = "flag_update";

        /** Update note value in acc. event */
        String UPDATE_NOTE = "note_update";
    }

    /** Interface which described possible call types */
    public interface CallEventTypes {
        /** Call event */
        String CALL_EVENT_CALLING = "calling";

        /** Call event */
        String CALL_EVENT_ACCEPTED = "accepted";

        /** Call event */
        String CALL_EVENT_HANGING_UP = "hangingup";

        /** Call event */
        String CALL_EVENT_LEFT_MEETING = "leftmeeting";

        /** Call event */
        String CALL_EVENT_DIALING = "dialing";

        /** Call event */
        String CALL_EVENT_USER_BUSY = "userbusy";
    }

    public interface ChatEventTypes {

        String CT_EVENT_RECEIVED = "ctr";

        String CT_EVENT_MESSAGE = "ctm";
    }

    public interface VaultEventMessageTypes {
        String VAULT_TYPE_CREATE_FILE           = "file";
        String VAULT_TYPE_CREATE_FOLDER         = "folder";
        String VAULT_TYPE_DELETE                = "delete";
        String VAULT_TYPE_RENAME                = "vault_rename";
        String VAULT_TYPE_MOVE                  = "move";
        String VAULT_TYPE_MOVE_TO_VAULT         = "move_to_vault";
        String VAULT_TYPE_DELETE_VERSION        = "delete_version";
        String VAULT_TYPE_VAULT_ACTIVITY        = "vault_activity";
    }

    // payload keys for chat message ---------------------------
    public static final String TAG_TYPE = "type";
    public static final String TAG_MESSAGE = "message";

    public static final String TAG_CHAT_RECIPIENTS = "r";
    public static final String TAG_CHAT_MSG = "msg";
    public static final String TAG_CHAT_TYPE = "c-type";
    public static final String TAG_CHAT_MSG_ID = "mId";
    public static final String TAG_CHAT_MES_SENT_DATE = "sent";
    // -----------------------------------------------------

    public static String formatPrivateEventEntry(String entryType, String destChannel, String entryId) {
        // Example: ("file", "ch", "42") gives "file-ch-rel-42".
        return String.format("%s-%s-rel-%s", entryType, destChannel, entryId);
    }

    /**
     * These are positions in an entry split on "-": "X-17" gives type "X" at 0 and id "17" at 1.
     */
    static final int EVENT_OBJECT_TYPE_INDEX = 0;
    static final int EVENT_OBJECT_CHANGED_VALUE_INDEX = 1;

    /**
     * Same string as PubnubPublicEventTypes.VAULT_EVENT, visible only inside this package.
     */
    static final String VAULT_EVENT = "vault-event";

    /**
     * Returns true only when the message parses and its deviceId equals Utils.getDeviceId. A parse
     * failure is printed and treated as another device.
     */
    public static boolean isCurrentDevice(Context ctx, @Nullable String pubnublMsg) {
        if (pubnublMsg == null) {
            return false;
        }

        PrivateTypeEvent event;
        try {
            event = AOApplication.getJsonParser().readValue(pubnublMsg, PrivateTypeEvent.class);
            if (event.deviceId != null && event.deviceId.equals(Utils.getDeviceId(ctx))) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false only when ConverseEventType.valueOf(type, FileAccessItem) is true, the update
     * is a flag update and the event came from this device; a null message, an empty entry and
     * every other case return true. Parse errors propagate as IOException, unlike in
     * isCurrentDevice. Because || short-circuits, isCurrentDevice parses the message a second time
     * only when the first two checks pass.
     */
    public static boolean needUpdateConverseHistory(@NonNull Context ctx, @Nullable String pubnubMsg) throws IOException {
        if (pubnubMsg == null) {
           return true;
        }

        PrivateTypeEvent event = AOApplication.getJsonParser()
                .readValue(pubnubMsg, PrivateTypeEvent.class);

        Details details = event.message.details;
        if (TextUtils.isEmpty(details.entry)) {
            return true;
        }

        String[] valuesArray = details.entry.split("-");
        if (valuesArray.length == 0) {
            return true;
        }

        return !ConverseEventType.valueOf(valuesArray[EVENT_OBJECT_TYPE_INDEX], ConverseEventType.FileAccessItem)
                || !details.update.equals(UpdateEvents.UPDATE_FLAG) || !isCurrentDevice(ctx, pubnubMsg);
    }

    /**
     * Only text chat entries are handled: the changed column is set on rows whose chat_id equals
     * the id part of the entry. Returns true once the update is issued, without checking how many
     * rows changed. A null message, an empty entry, another type or an unknown update kind returns
     * false.
     */
    public static boolean updateConverseHistoryEventInDb(@NonNull Context ctx, @Nullable String pubnubMsg) throws IOException {
        if (pubnubMsg == null) {
            return false;
        }

        PrivateTypeEvent event = AOApplication.getJsonParser().readValue(pubnubMsg, PrivateTypeEvent.class);

        String eventType = event.message.details.entry;
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }

        String[] valuesArray = eventType.split("-");
        if (valuesArray.length == 0) {
            return false;
        }

        String objectType = valuesArray[EVENT_OBJECT_TYPE_INDEX];
        String objectId = valuesArray[EVENT_OBJECT_CHANGED_VALUE_INDEX];

        boolean updated = false;

        if (ConverseEventType.valueOf(objectType, ConverseEventType.TextChatItem)) {
            ContentValues values = composeUpdateItemValues(event.message.details);
            // An update kind other than flag, read or note leaves values empty, so no update is
            // issued and false is returned.
            if (values.size() > 0) {
                new AoAsyncQueryHandler(ctx.getContentResolver())
                        .startUpdate(AoContract.TextChatLogContract.CONTENT_URI, values,
                                "chat_id=?", new String[] { objectId });
                updated = true;
            }
        }

        return updated;
    }

    @NonNull
    public static String getConfCallTypeFromCursor(@Nullable String flagDialing) {
        // [Y/N] , whether the call was a dialled call in (if the flag is N, then represent the call as a call out)
        final String DIALING_FLAG = "Y";
        // "Y" gives "dialing"; "N", null or any other value gives "calling". The check is
        // case-sensitive, so "y" also gives "calling".
        return (flagDialing != null) && flagDialing.equals(DIALING_FLAG) ? CallEventTypes.CALL_EVENT_DIALING :
                CallEventTypes.CALL_EVENT_CALLING;
    }

    /**
     * Maps each update to one column: flag to "flagged" and read to "read" as "Y"/"N", and note to
     * "notes" as text. details.value must be a Boolean for flag and read and a String for note, or
     * the cast throws ClassCastException.
     */
    private static ContentValues composeUpdateItemValues(Details details) {
        ContentValues values = new ContentValues();
        switch (details.update) {
            case UpdateEvents.UPDATE_FLAG:
                values.put("flagged", (boolean) details.value ? "Y" : "N");
                break;
            case UpdateEvents.UPDATE_READ:
                values.put("read", (boolean) details.value ? "Y" : "N");
                break;
            case UpdateEvents.UPDATE_NOTE:
                values.put("notes", (String) details.value);
                break;
        }

        return values;
    }
}
