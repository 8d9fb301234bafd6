/*
 * Dagger subcomponent that fills PubnubEventReceiver from PubnubEventModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.pubnub_event;

import com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event.PubnubEventModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.OnlinePresenceScope;
import com.fenvonia.ao.pubnub.PubnubEventReceiver;

import dagger.Subcomponent;

/**
 * Injects the pubnub event receiver.
 */
@OnlinePresenceScope
@Subcomponent(modules = {
        PubnubEventModule.class
})
public interface PubnubEventComponent {

    // Fills the receiver's injected fields; sharing OnlinePresenceScope with another component
    // does not share its instances.
    void inject(PubnubEventReceiver pubnubEventReceiver);
}
