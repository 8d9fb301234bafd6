/*
 * Wires the voice recording screen. The interactor joins the file interactor and the local file
 * repository, and the presenter is built over that interactor alone. FragmentScope keeps each to
 * one instance per component, so the presenter and any other injection point share one interactor.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractor;
import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoicePresenter;

import dagger.Provides;

@dagger.Module
public class RecordVoiceModule {

    @Provides
    @FragmentScope
    RecordVoiceInteractor provideRecordVoiceInteractor(FileInteractor fileInteractor,
                                                       LocalFileRepository localFileRepository) {
        return new RecordVoiceInteractorImpl(fileInteractor, localFileRepository);
    }

    @Provides
    @FragmentScope
    RecordVoicePresenter provideRecordVoicePresenter(RecordVoiceInteractor interactor) {
        // The interactor parameter is the scoped instance from provideRecordVoiceInteractor.
        return new RecordVoicePresenter(interactor);
    }
}
