package com.fenvonia.ao.clean_architecture.presentation.di.scope.invite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per NewUserComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface NewUserScope {
}
