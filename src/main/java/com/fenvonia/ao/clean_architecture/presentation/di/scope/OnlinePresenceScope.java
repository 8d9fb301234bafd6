package com.fenvonia.ao.clean_architecture.presentation.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per presence or pubnub event subcomponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface OnlinePresenceScope {
}
