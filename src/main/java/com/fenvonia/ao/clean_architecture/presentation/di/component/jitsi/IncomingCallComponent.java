/*
 * Dagger subcomponent that fills IncomingCallFragment from IncomingCallModule and the parent
 * graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.jitsi;

import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.IncomingCallModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

/**
 * Injects the incoming call screen.
 */
@FragmentScope
@Subcomponent(modules = {
        IncomingCallModule.class
})
public interface IncomingCallComponent {

    // Fills the fragment's injected fields; call before they are read, as scoped bindings belong
    // to this instance.
    void inject(IncomingCallFragment incomingCallFragment);
}
