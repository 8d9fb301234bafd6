/*
 * Debug screen with five switches for call settings, read from the stored config list on open. On
 * the update tap, each switch value is written back into the matching entries of that in-memory
 * list, the list is applied through ConfigSettingsUtils, and the screen closes. It extends
 * AppCompatActivity directly, so none of BaseActivity's bus or PIN handling applies.
 */
package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.user.ConfigSettingPair;
import com.fenvonia.ao.utils.ConfigSettingsUtils;

import java.util.List;
import java.util.ListIterator;

public class DebugActivity extends AppCompatActivity {

  private Switch mAllowExternalCalls;
  private Switch mRecordAllCalls;
  private Switch mRecordClientCalls;
  private Switch mAllowCallsRecord;
  private Switch mAllowClientCallsRecord;
  private List<ConfigSettingPair> mConfigs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug);

    // The listener is set before the switches are looked up, but it only runs on a tap, after
    // onCreate has assigned them and the list.
    findViewById(R.id.btn_update_settings).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveConfig("AO.calling_allow_external", mAllowExternalCalls.isChecked());
        saveConfig("AO.calling_all_rec", mRecordAllCalls.isChecked());
        saveConfig("AO.calling_all_client_rec", mRecordClientCalls.isChecked());
        saveConfig("AO.calling_allow_rec", mAllowCallsRecord.isChecked());
        saveConfig("AO.calling_client_rec_access", mAllowClientCallsRecord.isChecked());
        ConfigSettingsUtils.setupConfigSettings(DebugActivity.this, mConfigs);
        DebugActivity.this.finish();
      }
    });

    mAllowExternalCalls = (Switch) findViewById(R.id.switch_allow_external_calls);
    mRecordAllCalls = (Switch) findViewById(R.id.switch_record_all_calls);
    mRecordClientCalls = (Switch) findViewById(R.id.switch_record_client_calls);
    mAllowCallsRecord = (Switch) findViewById(R.id.switch_allow_call_record);
    mAllowClientCallsRecord = (Switch) findViewById(R.id.switch_allow_client_call_record);
    mConfigs = ConfigSettingsUtils.getConfigSettings(this);

    mAllowExternalCalls.setChecked(getValue("AO.calling_allow_external"));
    mRecordAllCalls.setChecked(getValue("AO.calling_all_rec"));
    mRecordClientCalls.setChecked(getValue("AO.calling_all_client_rec"));
    mAllowCallsRecord.setChecked(getValue("AO.calling_allow_rec"));
    mAllowClientCallsRecord.setChecked(getValue("AO.calling_client_rec_access"));
  }

  /**
   * The first name matching without regard to case decides; only a value of "true" in any case
   * gives true, and a missing setting gives false.
   */
  private boolean getValue(String pattern) {
    for (ConfigSettingPair configSettingPair: mConfigs) {
      if (pattern.equalsIgnoreCase(configSettingPair.name)) {
        return Boolean.parseBoolean(configSettingPair.value);
      }
    }
    return false;
  }

  /**
   * Every matching entry is replaced in place with the pattern's spelling of the name; a setting
   * absent from the list is not added.
   */
  private void saveConfig(String pattern, boolean value) {
    ListIterator<ConfigSettingPair> iterator = mConfigs.listIterator();

    while (iterator.hasNext()) {
      ConfigSettingPair config = iterator.next();
      if (pattern.equalsIgnoreCase(config.name)) {
        iterator.set(new ConfigSettingPair(pattern, Boolean.toString(value)));
      }
    }
  }
}
