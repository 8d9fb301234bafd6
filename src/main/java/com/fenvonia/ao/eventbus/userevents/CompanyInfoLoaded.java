/*
 * Event wrapping a UserLoginEvent in a public final field set once.
 */
package com.fenvonia.ao.eventbus.userevents;

import android.support.annotation.NonNull;

public class CompanyInfoLoaded {
  @NonNull public final UserLoginEvent userLoginEvent;

  public CompanyInfoLoaded(@NonNull UserLoginEvent userLoginEvent) {
    this.userLoginEvent = userLoginEvent;
  }
}
