/*
 * Event carrying a FieldsToVerify value in a public final field set once by the constructor.
 */
package com.fenvonia.ao.eventbus.userevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.FieldsToVerify;

public class UserInfoUpdatedEvent {
  @NonNull
  public final FieldsToVerify fieldsToVerify;

  public UserInfoUpdatedEvent(@NonNull FieldsToVerify fieldsToVerify) {
    this.fieldsToVerify = fieldsToVerify;
  }
}
