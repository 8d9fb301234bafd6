/*
 * Hands out a PublishSubject of PinCodeAction by delegating to the module's
 * providePinCodeActionSubject with a CompatDIModule drawn from a provider. Build it via create or
 * the constructor, then call get per request. Nothing is cached here, so whether callers share one
 * subject depends on the module method or on scoping outside this class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePinCodeActionSubjectFactory
    implements Factory<PublishSubject<PinCodeAction>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvidePinCodeActionSubjectFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<PinCodeAction> get() {
    // The provider is queried on every call. A null result is then turned into a
    // NullPointerException carrying this message rather than being injected.
    return Preconditions.checkNotNull(
        module.providePinCodeActionSubject(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<PinCodeAction>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvidePinCodeActionSubjectFactory(
        module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#providePinCodeActionSubject(CompatDIModule)}. */
  public static PublishSubject<PinCodeAction> proxyProvidePinCodeActionSubject(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.providePinCodeActionSubject(compatDIModule);
  }
}
