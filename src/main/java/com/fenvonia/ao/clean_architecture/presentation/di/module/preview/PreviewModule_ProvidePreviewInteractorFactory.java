/*
 * Creates a PreviewInteractor by feeding a FileInteractor and a PreviewRepository into
 * PreviewModule.providePreviewInteractor. Both inputs are held as Providers and resolved only when
 * get() is called, file interactor first. create() builds the factory without touching the
 * providers, and proxyProvidePreviewInteractor calls the module with instances the caller already
 * has.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractor;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviewModule_ProvidePreviewInteractorFactory implements Factory<PreviewInteractor> {

    private final PreviewModule module;

    private final Provider<FileInteractor> fileInteractorProvider;

    private final Provider<PreviewRepository> previewRepositoryProvider;

    public PreviewModule_ProvidePreviewInteractorFactory(PreviewModule module, Provider<FileInteractor> fileInteractorProvider, Provider<PreviewRepository> previewRepositoryProvider) {

        this.module = module;
        this.fileInteractorProvider = fileInteractorProvider;
        this.previewRepositoryProvider = previewRepositoryProvider;
    }

    @Override
    public PreviewInteractor get() {
        // Nothing is cached here, so each call fetches both dependencies again and calls the
        // module again; a null result throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.providePreviewInteractor(fileInteractorProvider.get(), previewRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewInteractor> create(PreviewModule module, Provider<FileInteractor> fileInteractorProvider, Provider<PreviewRepository> previewRepositoryProvider) {
        return new PreviewModule_ProvidePreviewInteractorFactory(module, fileInteractorProvider, previewRepositoryProvider);
    }

    /**
     * Returns the module's value without the null check done in get().
     */
    public static PreviewInteractor proxyProvidePreviewInteractor(PreviewModule instance, FileInteractor fileInteractor, PreviewRepository previewRepository) {
        return instance.providePreviewInteractor(fileInteractor, previewRepository);
    }

}
