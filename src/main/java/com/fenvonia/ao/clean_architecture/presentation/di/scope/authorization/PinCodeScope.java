package com.fenvonia.ao.clean_architecture.presentation.di.scope.authorization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per PinCodeComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PinCodeScope {
}
