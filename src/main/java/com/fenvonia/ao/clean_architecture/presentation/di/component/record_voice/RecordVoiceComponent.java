/*
 * Dagger subcomponent that fills RecordVoiceFragment from RecordVoiceModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.record_voice;

import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;

import dagger.Subcomponent;

/**
 * Injects the voice recording screen.
 */
@FragmentScope
@Subcomponent(modules = {
        RecordVoiceModule.class
})
public interface RecordVoiceComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(RecordVoiceFragment recordVoiceFragment);
}
