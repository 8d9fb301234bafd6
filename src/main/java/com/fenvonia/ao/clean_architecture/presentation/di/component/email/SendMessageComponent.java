/*
 * Dagger subcomponent that fills SendMessageFragment from SendMessageModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.email;

import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;

import dagger.Subcomponent;

/**
 * Injects the send message screen.
 */
@FragmentScope
@Subcomponent(modules = {
        SendMessageModule.class
})
public interface SendMessageComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(SendMessageFragment sendMessageFragment);
}
