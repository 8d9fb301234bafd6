/*
 * Dagger subcomponent that fills UserPresenceReceiver from OnlinePresenceModule and the parent
 * graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.online_presence;

import com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence.OnlinePresenceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.OnlinePresenceScope;
import com.fenvonia.ao.pubnub.UserPresenceReceiver;

import dagger.Subcomponent;

/**
 * Injects the presence receiver.
 */
@OnlinePresenceScope
@Subcomponent(modules = {
        OnlinePresenceModule.class
})
public interface OnlinePresenceComponent {

    // Fills the receiver's injected fields; OnlinePresenceScope bindings are built once per
    // instance of this component.
    void inject(UserPresenceReceiver userPresenceReceiver);
}
