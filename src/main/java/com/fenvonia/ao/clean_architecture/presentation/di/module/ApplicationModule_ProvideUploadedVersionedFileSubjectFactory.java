/*
 * Supplies a PublishSubject of UploadedVersionedFileEvent by delegating to the module's
 * provideUploadedVersionedFileSubject with a CompatDIModule taken from a provider. Build it with
 * create or the constructor, then call get for each request. The provider is consulted only at
 * that point and no subject is cached, so whether every consumer receives the same subject depends
 * on the module method or on scoping outside this class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUploadedVersionedFileSubjectFactory
    implements Factory<PublishSubject<UploadedVersionedFileEvent>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideUploadedVersionedFileSubjectFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<UploadedVersionedFileEvent> get() {
    // Rejects a null subject with a NullPointerException and this message, so injection fails at
    // the point of lookup.
    return Preconditions.checkNotNull(
        module.provideUploadedVersionedFileSubject(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<UploadedVersionedFileEvent>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvideUploadedVersionedFileSubjectFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideUploadedVersionedFileSubject(CompatDIModule)}.
   */
  public static PublishSubject<UploadedVersionedFileEvent>
      proxyProvideUploadedVersionedFileSubject(
          ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.provideUploadedVersionedFileSubject(compatDIModule);
  }
}
