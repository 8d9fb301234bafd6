/*
 * Supplies an OfflineFilesInteractor by handing an offline-files repository, a local-file
 * repository and a file interactor to OfflineFilesModule.provideOfflineFilesInteractor. The three
 * Provider fields are resolved lazily: nothing is fetched at construction, only when get() runs,
 * and then in the order repository, local repository, file interactor. create() is the static way
 * to build the factory, while proxyProvideOfflineFilesInteractor calls the module directly with
 * instances the caller already has.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractor;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineFilesModule_ProvideOfflineFilesInteractorFactory implements Factory<OfflineFilesInteractor> {

    /**
     * Module whose provide method does the actual construction; the factory holds it and never
     * replaces it.
     */
    private final OfflineFilesModule module;

    private final Provider<OfflineFilesRepository> offlineFilesRepositoryProvider;

    private final Provider<LocalFileRepository> localFileRepositoryProvider;

    private final Provider<FileInteractor> fileInteractorProvider;

    public OfflineFilesModule_ProvideOfflineFilesInteractorFactory(OfflineFilesModule module, Provider<OfflineFilesRepository> offlineFilesRepositoryProvider, Provider<LocalFileRepository> localFileRepositoryProvider, Provider<FileInteractor> fileInteractorProvider) {

        this.module = module;
        this.offlineFilesRepositoryProvider = offlineFilesRepositoryProvider;
        this.localFileRepositoryProvider = localFileRepositoryProvider;
        this.fileInteractorProvider = fileInteractorProvider;
    }

    @Override
    public OfflineFilesInteractor get() {
        // Fetches each dependency anew on every call, as this class caches nothing; a null from
        // the module throws NullPointerException with the given message instead of being returned.
        return Preconditions.checkNotNull(module.provideOfflineFilesInteractor(offlineFilesRepositoryProvider.get(), localFileRepositoryProvider.get(), fileInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OfflineFilesInteractor> create(OfflineFilesModule module, Provider<OfflineFilesRepository> offlineFilesRepositoryProvider, Provider<LocalFileRepository> localFileRepositoryProvider, Provider<FileInteractor> fileInteractorProvider) {
        return new OfflineFilesModule_ProvideOfflineFilesInteractorFactory(module, offlineFilesRepositoryProvider, localFileRepositoryProvider, fileInteractorProvider);
    }

    /**
     * Unlike get(), passes the module's result through without a null check.
     */
    public static OfflineFilesInteractor proxyProvideOfflineFilesInteractor(OfflineFilesModule instance, OfflineFilesRepository offlineFilesRepository, LocalFileRepository localFileRepository, FileInteractor fileInteractor) {
        return instance.provideOfflineFilesInteractor(offlineFilesRepository, localFileRepository, fileInteractor);
    }

}
