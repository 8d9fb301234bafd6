/*
 * Declares how the file screens' presenter and the two file interactors are built: each method
 * takes its dependencies as parameters, which the injector resolves from other bindings, and wraps
 * them in a new concrete object. The presenter depends on LocalFileInteractor, so the local
 * interactor binding must be resolved first and handed to provideSaveFilePresenter. FileInteractor
 * is built separately from six repositories.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.file;

import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.file.download.DownloadFilePresenter;

import dagger.Provides;

@dagger.Module
public class FileModule {

    /**
     * Marked with FragmentScope, so a component of that scope reuses one presenter for its
     * lifetime rather than building one per request.
     */
    @Provides
    @FragmentScope
    DownloadFilePresenter provideSaveFilePresenter(LocalFileInteractor interactor) {
        return new DownloadFilePresenter(interactor);
    }

    @Provides
    @FragmentScope
    LocalFileInteractor provideLocalFileInteractor(LocalFileRepository localFileRepository,
                                                   DownloadFileRepository downloadFileRepository) {
        return new LocalFileInteractorImpl(localFileRepository, downloadFileRepository);
    }

    /**
     * Of the six repositories, only LocalFileRepository and DownloadFileRepository are shared with
     * the local interactor; the other four are needed only here.
     */
    @Provides
    @FragmentScope
    FileInteractor providedFileInteractor(LocalFileRepository localFileRepository,
                                          DownloadFileRepository downloadFileRepository,
                                          VaultRepository vaultRepository,
                                          ConverseFileRepository converseFileRepository,
                                          FileRepository fileRepository,
                                          FileAccessRepository fileAccessRepository) {
        return new FileInteractorImpl(localFileRepository, downloadFileRepository, vaultRepository,
                converseFileRepository, fileRepository, fileAccessRepository);
    }
}
