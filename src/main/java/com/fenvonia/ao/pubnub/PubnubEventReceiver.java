/*
 * Receives app-wide broadcast intents carrying JSON push events and turns each one into local
 * effects such as preference updates, event-bus posts, call state changes, incoming-call screens,
 * notifications or sounds. onReceive first makes sure the repository is injected, then dispatches
 * on the intent action to a handler or a direct repository call. Each handler parses its JSON
 * extra with the application's shared parser, and any IOException from parsing is caught and
 * reported with the action name. Events sent by the current user are told apart by comparing the
 * sender with the stored system user name, both for call handling and for notifications.
 */
package com.fenvonia.ao.pubnub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.Analytics;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event.PubnubEventModule;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.PreferencedUpdatedEvent;
import com.fenvonia.ao.eventbus.VaultUpdateEvent;
import com.fenvonia.ao.eventbus.callevents.CallAcceptedEvent;
import com.fenvonia.ao.eventbus.callevents.CallAcceptedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;
import com.fenvonia.ao.eventbus.callevents.UserLeftMeetingEvent;
import com.fenvonia.ao.eventbus.pincode.IgnorePinOnCallActionEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileDeletedEvent;
import com.fenvonia.ao.eventbus.vaultevents.utils.VaultDeleteType;
import com.fenvonia.ao.livevideo.CallStateManager;
import com.fenvonia.ao.pubnub.models.CallEvent;
import com.fenvonia.ao.pubnub.models.MsgEvent;
import com.fenvonia.ao.pubnub.models.PubnubDashboardEvent;
import com.fenvonia.ao.pubnub.models.VaultEvent;
import com.fenvonia.ao.pubnub.models.preference.AppSetting;
import com.fenvonia.ao.pubnub.models.preference.PreferencesEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.ui.IncomingCallActivity;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.NotificationPrefs;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import java.io.IOException;

import javax.inject.Inject;

public class PubnubEventReceiver  extends BroadcastReceiver {

    private static final String TAG = PubnubEventReceiver.class.getSimpleName();

    /**
     * Filled on the first onReceive through the application component; if it is already set, later
     * broadcasts skip injection.
     */
    @Inject
    PubnubEventRepository repository;

    /**
     * Extra key read only by the UPDATE and APP_SETTINGS actions; every other action that carries
     * a payload reads PUBLIC_MESSAGE.
     */
    public static final String  PRIVATE_MESSAGE = "message";
    public static final String  PUBLIC_MESSAGE = "public_message";

    public PubnubEventReceiver() {
    }

    /**
     * Injection must happen before the switch, because several cases call the repository directly
     * and most handlers also call it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // do deps injection
        if (repository == null) {
            ((AOApplication) context.getApplicationContext())
                    .getApplicationComponent()
                    .plusPubnubEventComponent(new PubnubEventModule())
                    .inject(PubnubEventReceiver.this);
        }

        // get event type from filter by action
        String action = intent.getAction();
        // Only IOException from JSON parsing is caught here; it is logged and sent to analytics
        // together with the action.
        try {
            switch (action) {
                case "com.alwaysorg.chatfoss.pubnub.VAULT_EVENT": {
                    handleVaultEvent(context, intent.getStringExtra(PUBLIC_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.CALL_EVENT": {
                    handleCallEvent(context, intent.getStringExtra(PUBLIC_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.CHAT_EVENT_MESSAGE": {
                    handleTextChatEvent(context, intent.getStringExtra(PUBLIC_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.MESSAGE_EVENT": {
                    handleMessageEvent(context, intent.getStringExtra(PUBLIC_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.ACCOUNT_MANAGE": {
                    repository.accountManageEventReceived(intent.getStringExtra(PUBLIC_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.UPDATE":  {
                    // UPDATE passes its private payload on to the history refresh, while the other
                    // callers of updateConverseHistory pass null.
                    repository.updateConverseHistory(intent.getStringExtra(PRIVATE_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.LOG_OUT":  {
                    // Logout gets a string resource id for the message text, not the text itself.
                    repository.processLogout(R.string.n_logout_elsewhere_message);
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.APP_SETTINGS": {
                    handleAppSettingsEvent(context, intent.getStringExtra(PRIVATE_MESSAGE));
                    break;
                }
                case "com.alwaysorg.chatfoss.pubnub.E_SIGN_EVENT": {
                    repository.updateConverseHistory(null);
                    break;
                }
                default: break;
            }
        } catch (IOException e) {
            Log.e(TAG, "Event can't be parsed.  Message: " + e.getMessage());
            Analytics.logParseErrorPubnubEvent(action, e.getMessage());
        }
    }

    /**
     * A null payload is reported as empty and ignored. Otherwise each setting is saved by its id
     * in order, and the vault setting also updates the filter state. One PreferencedUpdatedEvent
     * is posted after the loop, followed by a history refresh. For example, a payload with three
     * settings leads to three saves but only one bus post.
     */
    private void handleAppSettingsEvent(@NonNull Context context,
                                        @Nullable String jsonEvent) throws IOException {
        if (jsonEvent == null) {
            Analytics.logEmptyPubnubEvent(PreferencesEvent.class.getSimpleName());
            return;
        }
        PreferencesEvent settingsEvent = AOApplication.getJsonParser().readValue(jsonEvent, PreferencesEvent.class);
        if (settingsEvent != null) {
            for (AppSetting setting : settingsEvent.message.settings) {
                PreferencePrefs.savePreferenceSettingById(setting.id, setting.value);
                if (setting.id.equals("ao_settings_vault")) {
                    FiltersStateManager.getInstance().showFileAccessTotal(setting.value);
                }
            }
            BusProvider.getInstance().post(new PreferencedUpdatedEvent());
            repository.updateConverseHistory(null);
        }
    }

    private void handleTextChatEvent(Context context, @Nullable String jsonEvent) throws IOException {
        if (jsonEvent == null) {
            Analytics.logEmptyPubnubEvent(TChatEvent.class.getSimpleName());
            return;
        }
        // History is refreshed before parsing, so it still runs even if the JSON then fails to
        // parse.
        repository.updateConverseHistory(null);
        TChatEvent event = AOApplication.getJsonParser().readValue(jsonEvent, TChatEvent.class);
        if (event != null && event.message != null) {
            // Holds the result of isBackground() and is used as such in the branches below.
            boolean isSelfShown = AppForeground.get(context).isBackground();
            // Only chat type "ctm" is acted on; other chat types are parsed and then dropped.
            if (event.message.chatType.equals("ctm")) {
                if (BusProvider.isChatAvailable()) {
                    // If the event is for the currently picked relationship and isSelfShown is
                    // false, it goes to the bus only. If it is for that relationship and
                    // isSelfShown is true, it goes to the bus and also notifies. Any other
                    // relationship, or no available chat, only notifies.
                    if (event.message.relationId.equals(PrefsUtils.getPickedRelationshipId()) && !isSelfShown) { // send event
                        BusProvider.getInstance().post(event);
                    } else if (event.message.relationId.equals(PrefsUtils.getPickedRelationshipId()) && isSelfShown) {
                        BusProvider.getInstance().post(event);
                        notifyUserAboutNewEvent(context, event, event.sender);
                    } else {
                        notifyUserAboutNewEvent(context, event, event.sender);
                    }
                } else {
                    notifyUserAboutNewEvent(context, event, event.sender);
                }
            }
        } else {
            Analytics.logEmptyPubnubEvent(TChatEvent.class.getSimpleName());
        }
    }

    private void handleMessageEvent(Context context, @Nullable String jsonEvent) throws IOException {
        if (jsonEvent == null) {
            Analytics.logEmptyPubnubEvent(MsgEvent.class.getSimpleName());
            return;
        }
        repository.updateConverseHistory(null);
        MsgEvent event = AOApplication.getJsonParser().readValue(jsonEvent, MsgEvent.class);
        // Every parsed message event goes to notifyUserAboutNewEvent, which then applies the
        // self-sender and preference checks.
        notifyUserAboutNewEvent(context, event, event.sender);
    }

    /**
     * For type "file", the user is notified and a VaultUpdateEvent is posted. "delete" or
     * "delete_version" with a non-null fileId post a VaultFileDeletedEvent of the matching delete
     * type. All other cases, including a delete with a null fileId, post a VaultUpdateEvent.
     */
    private void handleVaultEvent(Context context, @Nullable String jsonEvent) throws IOException {
        if (jsonEvent == null) {
            Analytics.logEmptyPubnubEvent(VaultEvent.class.getSimpleName());
            return;
        }
        repository.updateConverseHistory(null);
        VaultEvent event = AOApplication.getJsonParser().readValue(jsonEvent, VaultEvent.class);
        String vaultType = event.message.type;
        if( !TextUtils.isEmpty(vaultType) && vaultType.equals("file")) {
            notifyUserAboutNewEvent(context, event, event.sender);
        }
        if (!TextUtils.isEmpty(vaultType) && ("delete_version".equals(vaultType) || "delete".equals(vaultType)) && event.message.fileId != null) {
            VaultDeleteType type;
            if  ("delete_version".equals(vaultType)){
                type = VaultDeleteType.DELETE_VERSIONED_FILE;
            } else {
                type = VaultDeleteType.DELETE_FILE;
            }
            BusProvider.getInstance().post(new VaultFileDeletedEvent(event.message.fileId, type));
        } else {
            BusProvider.getInstance().post(new VaultUpdateEvent());
        }
    }

    private void handleCallEvent(Context context, @Nullable String jsonEvent) throws IOException {
        if (jsonEvent == null) {
            Analytics.logEmptyPubnubEvent(CallEvent.class.getSimpleName());
            return;
        }
        CallEvent event = AOApplication.getJsonParser().readValue(jsonEvent, CallEvent.class);
        // distinguish own call events and other event
        if (PrefsUtils.getSystemUserName().equals(event.sender)) {  // call event coming from current user device
            switch (event.message.eventType) {
                case "accepted": {
                    CallStateManager.getInstance().onStopRinging();
                    BusProvider.getInstance().post(new CallAcceptedOnOtherDeviceEvent(event.message.eventData));
                    break;
                }
                // Busy and hang-up from another of the user's own devices are both treated as a
                // rejection elsewhere.
                case "userbusy":
                case "hangingup": {
                    CallStateManager.getInstance().onStopRinging();
                    BusProvider.getInstance().post(new CallRejectedOnOtherDeviceEvent(event.message.eventData));
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (event.message.eventType) { // event coming from another user
                case "calling":
                case "dialing": {
                    // Posted before the call screen opens whenever a PIN is required.
                    if(PrefsUtils.getAppRequirePin()) {
                        BusProvider.getInstance().post(new IgnorePinOnCallActionEvent());
                    }
                    // Missing fields are only logged with the full JSON; processing goes on with
                    // whatever values are present.
                    if (TextUtils.isEmpty(event.message.eventData) ||
                            TextUtils.isEmpty(event.message.getRelationId()) ||
                            TextUtils.isEmpty(event.senderDN) ||
                            TextUtils.isEmpty(event.relDN))  {
                        Analytics.logEmptyPubnubEvent(jsonEvent);
                    }
                    // While a call is already in progress, a new incoming call is rejected at once
                    // with the same four identifiers that would have been passed to the call
                    // screen.
                    if (BusProvider.isCallStarted()) {
                        PubnubManager.rejectCall(event.message.getRelationId(),
                                event.message.eventData,
                                event.senderDN,
                                event.relDN);
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a
                        // broadcast receiver, not an activity. SINGLE_TOP lets an existing call
                        // screen receive the intent again instead of stacking a new one.
                        context.startActivity(new Intent(context,IncomingCallActivity.class)
                                .setAction("com.fenvonia.action.INCOMING_CALL")
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("call_id", event.message.eventData)
                                .putExtra("rel_id", event.message.getRelationId())
                                .putExtra("sender_dn",event.senderDN)
                                .putExtra("rel_dn", event.relDN)
                                .putExtra("meeting_type", event.message.eventType));
                        // Marks the call as incoming after the screen is launched;
                        // isNotAcceptedIncomingCall later depends on this state.
                        CallStateManager.getInstance().onIncomingCall();
                    }
                    break;
                }
                case "accepted": {
                    BusProvider.getInstance().post(new CallAcceptedEvent(event.message.eventData, event.sender));
                    CallStateManager.getInstance().onUserAccepted();
                    break;
                }
                case "userbusy": {
                    BusProvider.getInstance().post(new CallRejectedEvent(event.message.eventData, event.sender));
                    CallStateManager.getInstance().onUserBusy();
                    break;
                }
                case "leftmeeting": {
                    BusProvider.getInstance().post(new UserLeftMeetingEvent(event.message.eventData, event.sender));
                    break;
                }
                case "hangingup": {
                    BusProvider.getInstance().post(new UserHangUpEvent(event.message.eventData));
                    // Checked before onUserHungUp, so it sees the call state from before the
                    // hang-up. An unanswered incoming call then produces a notification governed
                    // by the missed-call preference.
                    if(CallStateManager.getInstance().isNotAcceptedIncomingCall()){
                        notifyUserAboutNewEvent(context, event, event.sender);
                    }
                    CallStateManager.getInstance().onUserHungUp();

                    break;
                }
            }
        }
    }

    /**
     * Events from the current user are skipped. When the event's notification preference is on, a
     * notification is shown whether or not the app is in the background. When it is off, a
     * foreground app plays a sound instead, and a backgrounded app does nothing.
     */
    private void notifyUserAboutNewEvent(Context context, @NonNull PubnubDashboardEvent event, @NonNull String user){
        if (isMessageFromMyself(user)) return;
        boolean backgrounded = AppForeground.get(context).isBackground();
        boolean notificationAllowed = isNotificationEnabled(event);
        if (backgrounded) {
            if (notificationAllowed){
                showNotification(context, event);
            }
        } else {
            if (notificationAllowed){
                showNotification(context, event);
            } else {
                SoundEventManager.playNotificationSound(context, event);
            }
        }
    }

    private static boolean isMessageFromMyself(String sender){
        if(sender.equals(PrefsUtils.getSystemUserName())){
            return true;
        }
        return false;
    }

    /**
     * Maps each event class to its notification preference id; any other PubnubDashboardEvent
     * subtype counts as disabled.
     */
    private static boolean isNotificationEnabled(PubnubDashboardEvent event){
        if (event instanceof TChatEvent){
            return NotificationPrefs.getNotificationSettingById("ao_settings_noti_tc");
        } else if (event instanceof MsgEvent){
            // Only message type "email" uses the emails preference; every other message type falls
            // under the "ao_settings_noti_ram" preference.
            if (((MsgEvent) event).message.type.equals("email")){
                return NotificationPrefs.getNotificationSettingById("ao_settings_noti_emails");
            } else {
                return NotificationPrefs.getNotificationSettingById("ao_settings_noti_ram");
            }
        } else if (event instanceof VaultEvent){
            return NotificationPrefs.getNotificationSettingById("ao_settings_noti_vault");
        } else if (event instanceof CallEvent){
            return NotificationPrefs.getNotificationSettingById("ao_settings_noti_missed_call");
        }
        return false;
    }

    /**
     * Every event kind is sent with the same notification id, ID_PUBNUB_EVENT_RECEIVED.
     */
    private void showNotification(Context context, PubnubDashboardEvent event) {
        ApplicationUtils.getNotificationManager(context)
                .sendNotification(AONotificationManager.ID_PUBNUB_EVENT_RECEIVED, PBEventNotificationBuilder.buildEventNotification(context, event));
    }
}
