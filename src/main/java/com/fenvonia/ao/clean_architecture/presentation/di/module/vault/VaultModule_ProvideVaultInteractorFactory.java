/*
 * Turns VaultModule.provideVaultInteractor into a Factory the component can call. The constructor
 * or create() stores the module and one Provider per parameter. Each get() reads all five
 * providers in parameter order, passes the values to the module method and rejects a null result.
 * get() keeps no instance, so two calls run the module method twice and yield two
 * VaultInteractorImpl objects; holding one per fragment scope is left to whatever wraps this
 * factory. proxyProvideVaultInteractor makes the same module call for code that already has the
 * five values.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractor;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaultModule_ProvideVaultInteractorFactory implements Factory<VaultInteractor> {
  /**
   * The module instance get() delegates to; VaultModule holds no state, so any instance gives the
   * same wiring.
   */
  private final VaultModule module;

  private final Provider<VaultRepository> vaultRepositoryProvider;

  private final Provider<LocalFileRepository> fileRepositoryProvider;

  private final Provider<UploadFileRepository> uploadFileRepositoryProvider;

  private final Provider<RelationshipRepository> userRelationRepositoryProvider;

  private final Provider<FileInteractor> fileInteractorProvider;

  public VaultModule_ProvideVaultInteractorFactory(
      VaultModule module,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<LocalFileRepository> fileRepositoryProvider,
      Provider<UploadFileRepository> uploadFileRepositoryProvider,
      Provider<RelationshipRepository> userRelationRepositoryProvider,
      Provider<FileInteractor> fileInteractorProvider) {
    this.module = module;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.uploadFileRepositoryProvider = uploadFileRepositoryProvider;
    this.userRelationRepositoryProvider = userRelationRepositoryProvider;
    this.fileInteractorProvider = fileInteractorProvider;
  }

  @Override
  public VaultInteractor get() {
    // Every provider is asked on each call, so a provider that builds new objects yields new
    // repositories each time. A null from the module throws NullPointerException with the message
    // below instead of entering the graph.
    return Preconditions.checkNotNull(
        module.provideVaultInteractor(
            vaultRepositoryProvider.get(),
            fileRepositoryProvider.get(),
            uploadFileRepositoryProvider.get(),
            userRelationRepositoryProvider.get(),
            fileInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor; the providers are only stored, so nothing is built until get() runs.
   */
  public static Factory<VaultInteractor> create(
      VaultModule module,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<LocalFileRepository> fileRepositoryProvider,
      Provider<UploadFileRepository> uploadFileRepositoryProvider,
      Provider<RelationshipRepository> userRelationRepositoryProvider,
      Provider<FileInteractor> fileInteractorProvider) {
    return new VaultModule_ProvideVaultInteractorFactory(
        module,
        vaultRepositoryProvider,
        fileRepositoryProvider,
        uploadFileRepositoryProvider,
        userRelationRepositoryProvider,
        fileInteractorProvider);
  }

  /** Proxies {@link VaultModule#provideVaultInteractor(VaultRepository, LocalFileRepository, UploadFileRepository, RelationshipRepository, FileInteractor)}. */
  public static VaultInteractor proxyProvideVaultInteractor(
      VaultModule instance,
      VaultRepository vaultRepository,
      LocalFileRepository fileRepository,
      UploadFileRepository uploadFileRepository,
      RelationshipRepository userRelationRepository,
      FileInteractor fileInteractor) {
    // Unlike get(), this path takes ready values rather than providers and applies no null check.
    return instance.provideVaultInteractor(
        vaultRepository, fileRepository, uploadFileRepository, userRelationRepository, fileInteractor);
  }
}
