/*
 * Shows a screen of on/off preference switches, keeps them in step with stored values, and sends
 * each change the user makes to the server. Two arrays pair each preference key with its switch id
 * by index, and every loop depends on that pairing. Once the view exists, the switches are loaded
 * from PreferencePrefs, a map of their states is built, and only then are listeners attached. A
 * toggle saves the value locally, updates the map and sends the whole map along with the one
 * changed setting, except prevent-auto-lock, which stays on the device and is applied to the
 * hosting activity.
 */
package com.fenvonia.ao.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.PreferencedUpdatedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.pubnub.models.preference.AppSetting;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class PreferencesFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    // VARIABLES
    private static final String TAG = "PreferencesFragment";

    // PREFERENCES
    private static final String PREFERENCES_KEYS[] = {
            "ao_settings_date_format",
            "ao_settings_video_on",
            "ao_settings_presence_updates",
            "ao_settings_sam_in",
            "ao_settings_sam_out",
            "ao_settings_sms_in",
            "ao_settings_vault",
            "ao_settings_sup_in",
            "ao_settings_sup_out",
            "ao_settings_sound_tc_sent",
            "ao_settings_sound_tc_received",
            "ao_settings_sound_email_sent",
            "ao_settings_sound_email_received",
            "ao_settings_sound_file_uploaded",
            "ao_settings_sound_file_received",
            "ao_settings_prevent_auto_liock"
    };
    /**
     * Entry i here belongs to entry i of PREFERENCES_KEYS, so any change to one array must be made
     * at the same position in the other, or switches load and save under the wrong key.
     * updatePreferenceSwitchItems also reads the keys using this array's length, so the two arrays
     * must stay the same size.
     */
    private static final int PREFERENCES_SWITCH_IDS[] = {
            R.id.sw_pref_ao_settings_date_format,
            R.id.sw_pref_ao_settings_video_on,
            R.id.sw_display_presence_updates,
            R.id.sw_pref_ao_settings_sam_in,
            R.id.sw_pref_ao_settings_sam_out,
            R.id.sw_pref_ao_settings_sms_in,
            R.id.sw_pref_ao_settings_vault,
            R.id.sw_pref_ao_settings_sup_in,
            R.id.sw_pref_ao_settings_sup_out,
            R.id.sw_pref_ao_settings_sound_chat_sent,
            R.id.sw_pref_ao_settings_sound_chat_received,
            R.id.sw_pref_ao_settings_sound_email_sent,
            R.id.sw_pref_ao_settings_sound_email_received,
            R.id.sw_pref_ao_settings_sound_file_uploaded,
            R.id.sw_pref_ao_settings_sound_file_received,
            R.id.sw_pref_ao_settings_prevent_auto_lock
    };


    // OTHER
    private View mRoot;

    /**
     * True only while onPreferencesUpdated rewrites the switches, so the change callbacks that
     * setChecked fires return without saving or sending anything.
     */
    private boolean isUpdatedFromOtherDevice;
    /**
     * Rebuilt from the switches by initData and patched on each toggle; it never holds the
     * auto-lock key, and it stays null until the posted initData has run.
     */
    private HashMap<String, Boolean> mSettingsMap; // settings sent to the server, keyed by preference key

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_preferences, container, false);
        return mRoot;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // applyTheme has an empty body in this class, so passing null does nothing; the rights
        // check needs only the inflated view.
        applyTheme(null);
        applyUserRights();
    }

    /**
     * Reads the switches' current checked states, so it must run after updatePreferenceSwitchItems
     * for the map to reflect stored values; with the 16 pairs shown, the map ends with 15 entries
     * because auto lock is skipped.
     */
    private void initData() {
        mSettingsMap = new HashMap<>();

        // Filling the HashMap with the current switch states (auto lock is kept locally only)
        for (int i = 0; i < PREFERENCES_KEYS.length; i++) {
            if (PREFERENCES_SWITCH_IDS[i] != R.id.sw_pref_ao_settings_prevent_auto_lock) {
                Switch mySwitch = (Switch) mRoot.findViewById(PREFERENCES_SWITCH_IDS[i]);
                mSettingsMap.put(PREFERENCES_KEYS[i], mySwitch.isChecked());
            }
        }
    }

    /**
     * Only hides rows and their dividers and never shows them again; a row hit by more than one
     * check, such as the video row, is simply set to GONE twice.
     */
    @Override
    public void applyUserRights() {
        // For client, should hide blocks with video, forwarding and support emails
        if (mUserController.isClient()) {
            mRoot.findViewById(R.id.rl_video).setVisibility(View.GONE);
            mRoot.findViewById(R.id.view_video_divider).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_forward_inbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_inbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_forward_outbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_outbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_forward_inbound_sms).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_inbound_sms).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_forward_inbound_support_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_inbound_support_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_forward_outbound_support_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_outbound_support_emails).setVisibility(View.GONE);
        }
        if (!mUserController.canDoSystemCalls()) {
            mRoot.findViewById(R.id.rl_video).setVisibility(View.GONE);
            mRoot.findViewById(R.id.view_video_divider).setVisibility(View.GONE);
        }
        if (!mUserController.canSendMessage()) {
            mRoot.findViewById(R.id.rl_forward_outbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_forward_outbound_emails).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_sound_email_sent).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_sound_email_sent).setVisibility(View.GONE);
        }

        if(mUserController.isVaultAccessTypeNo()) {
            mRoot.findViewById(R.id.rl_vault_activity_notifications).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_vault_activity_notifications).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_sound_file_received).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_sound_file_received).setVisibility(View.GONE);
        }

        if (!mUserController.canDoTextChat()) {
            mRoot.findViewById(R.id.rl_sound_chat_sent).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_sound_chat_sent).setVisibility(View.GONE);
            mRoot.findViewById(R.id.rl_sound_chat_received).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_sound_chat_received).setVisibility(View.GONE);
        }

        // The file-uploaded sound row stays visible if the user has either vault access or the
        // right to send messages; only lacking both hides it.
        if (mUserController.isVaultAccessTypeNo() && !mUserController.canSendMessage()) {
            mRoot.findViewById(R.id.rl_sound_file_uploaded).setVisibility(View.GONE);
            mRoot.findViewById(R.id.vw_divider_sound_file_uploaded).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posted to the root view so it runs on the UI thread after the current pass. The order
        // matters: switches are set before listeners exist, so those setChecked calls save
        // nothing, and initData reads the switches only after they hold the stored values.
        mRoot.post(() -> {
            updatePreferenceSwitchItems();
            // the map sent to the server starts from the switches with the stored values applied
            initData();
            setListeners();
        });
    }

    /**
     * setChecked notifies any attached listener, so a caller that runs after setListeners must
     * raise isUpdatedFromOtherDevice first, as onPreferencesUpdated does.
     */
    private void updatePreferenceSwitchItems() {
        for (int i = 0; i < PREFERENCES_SWITCH_IDS.length; i++) {
            Switch mySwitch = (Switch) mRoot.findViewById(PREFERENCES_SWITCH_IDS[i]);
            mySwitch.setChecked(PreferencePrefs.getPreferenceSettingById(PREFERENCES_KEYS[i]));
        }
    }

    private void setListeners() {
        for (int PREFERENCES_SWITCH_ID : PREFERENCES_SWITCH_IDS) {
            Switch mySwitch = (Switch) mRoot.findViewById(PREFERENCES_SWITCH_ID);
            mySwitch.setOnCheckedChangeListener(this);
        }
    }

    // ===== //
    // EVENT //
    // ===== //

    // Refreshes the switches without saving when preferences were updated elsewhere
    @Subscribe
    public void onPreferencesUpdated(PreferencedUpdatedEvent event) {
        // The listener runs synchronously inside setChecked, so raising the flag before the
        // refresh and clearing it after suppresses every save; the map is then rebuilt so later
        // uploads carry the new states.
        isUpdatedFromOtherDevice = true;
        updatePreferenceSwitchItems();
        initData();
        isUpdatedFromOtherDevice = false;
    }

    // =========== //
    // OVERRIDES //
    // =========== //

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isUpdatedFromOtherDevice) {
            return;
        }

        // Finds the switch's position with a linear scan of the ids; a view whose id isn't in the
        // array leaves index at -1 and is ignored.
        int index = -1;
        for (int i = 0; i < PREFERENCES_SWITCH_IDS.length; i++) {
            if (PREFERENCES_SWITCH_IDS[i] == buttonView.getId()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }

        // Auto lock is stored locally and applied to the hosting BaseActivity; it isn't put in the
        // map or sent to the server.
        if (PREFERENCES_SWITCH_IDS[index] == R.id.sw_pref_ao_settings_prevent_auto_lock) {
            PreferencePrefs.savePreferenceSettingById(PREFERENCES_KEYS[index], isChecked);
            ((BaseActivity) getActivity()).setPreventAutoLockFlag(isChecked);
        } else {

            // Holds only the setting that changed. saveChanges sends it together with the full
            // map, which is updated two lines below so that it already has the new value.
            ArrayList<AppSetting> updateSettings = new ArrayList<>();

            updateSettings.add(new AppSetting(String.valueOf(PREFERENCES_KEYS[index]), isChecked));
            PreferencePrefs.savePreferenceSettingById(PREFERENCES_KEYS[index], isChecked);

            // we need to update the hashmap locally
            mSettingsMap.put(PREFERENCES_KEYS[index], isChecked);

            // Toggling vault notifications also tells FiltersStateManager to show or hide its file
            // access total.
            if (PREFERENCES_KEYS[index].equals("ao_settings_vault"))
            {
                FiltersStateManager.getInstance().showFileAccessTotal(isChecked);
            }

            saveChanges(updateSettings);
        }
    }
    // =========== //
    // OVERRIDES //
    // =========== //

    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    // =========== //
    // HELPERS //
    // =========== //
    /**
     * Will call a service to update the user's settings
     *
     * @param updateSettings the changes to be committed
     */
    private void saveChanges(@NonNull ArrayList<AppSetting> updateSettings) {
        // Sends the stored user name and auth token along with the complete settings map and the
        // list of changed settings.
        AOService.storeUserAppSettings(getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), mSettingsMap, updateSettings);
    }
    // =========== //
    // HELPERS //
    // =========== //
}
