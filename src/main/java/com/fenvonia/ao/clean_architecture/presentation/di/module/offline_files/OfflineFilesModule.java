/*
 * Wires the offline files screen. The interactor combines the offline files repository, the local
 * file repository and the file interactor. The presenter takes that interactor along with the
 * router, a new item mapper and two event subjects from the wider graph. Both bindings are
 * FragmentScope, so the presenter receives the same interactor instance that the first method made
 * for this component.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractor;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesPresenter;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItemMapper;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class OfflineFilesModule {

    @Provides
    @FragmentScope
    OfflineFilesInteractor provideOfflineFilesInteractor(OfflineFilesRepository offlineFilesRepository,
                                                         LocalFileRepository localFileRepository,
                                                         FileInteractor fileInteractor) {
        // Arguments go in the OfflineFilesInteractorImpl constructor's order: offline repository,
        // local repository, then file interactor.
        return new OfflineFilesInteractorImpl(offlineFilesRepository, localFileRepository, fileInteractor);
    }

    /**
     * The presenter listens to the app-wide preview action and message-deleted subjects, so
     * removals made on other screens reach the offline list.
     */
    @Provides
    @FragmentScope
    OfflineFilesPresenter provideOfflineFilesPresenter(ResourceManager resourceManager,
                                                       OfflineFilesInteractor offlineFilesInteractor,
                                                       Router router,
                                                       PublishSubject<PreviewFileAction> publishSubject,
                                                       PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject) {
        // The mapper is created here rather than injected, so each presenter has its own. The two
        // subjects sit in the fourth and sixth constructor positions, with the mapper between
        // them. Swapping them would fail to compile, because their element types differ.
        return new OfflineFilesPresenter(resourceManager, offlineFilesInteractor, router, publishSubject,
                new OfflineFileItemMapper(), messageDeletedEventPublishSubject);
    }
}
