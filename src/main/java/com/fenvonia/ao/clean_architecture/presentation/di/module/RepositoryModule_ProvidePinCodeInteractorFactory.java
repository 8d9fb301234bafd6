/*
 * Supplies a PinCodeInteractor by handing the CompatDIModule from its provider to
 * RepositoryModule.providePinCodeInteractor, failing in get() on a null result while the static
 * proxy returns the module value unchecked.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePinCodeInteractorFactory implements Factory<PinCodeInteractor> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvidePinCodeInteractorFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PinCodeInteractor get() {
    // Every get() resolves the provider and calls the module again, since this class caches
    // nothing; if the module returns null, a NullPointerException with the message below is
    // thrown.
    return Preconditions.checkNotNull(module.providePinCodeInteractor(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PinCodeInteractor> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvidePinCodeInteractorFactory(module, compatDIModuleProvider);
  }

  public static PinCodeInteractor proxyProvidePinCodeInteractor(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.providePinCodeInteractor(compatDIModule);
  }
}
