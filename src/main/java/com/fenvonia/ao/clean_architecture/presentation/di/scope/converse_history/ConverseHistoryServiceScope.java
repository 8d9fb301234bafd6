package com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per ConverseHistoryServiceComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ConverseHistoryServiceScope {
}
