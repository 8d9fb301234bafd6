/*
 * Dagger subcomponent that fills AccountActivityFragment from AccountActivityModule plus the
 * bindings of the graph it is created from.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.account_activity;

import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

/**
 * Injects the account activity screen; one presenter per instance of this subcomponent.
 */
@FragmentScope
@Subcomponent(modules = {
        AccountActivityModule.class
})
public interface AccountActivityComponent {

    // The fragment's injected fields are filled only when this runs, so call it before reading
    // them; a new component instance brings new scoped bindings.
    void inject(AccountActivityFragment accountActivityFragment);
}
