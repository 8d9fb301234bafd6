/*
 * Dagger subcomponent that fills ChatFragment from ChatModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.chat;

import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

/**
 * Injects the chat screen.
 */
@FragmentScope
@Subcomponent(modules = {
        ChatModule.class
})
public interface ChatComponent {

    // Fills the fragment's injected fields; FragmentScope bindings live as long as this component
    // instance.
    void inject(ChatFragment chatFragment);
}
