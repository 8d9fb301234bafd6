/*
 * A Dagger Factory for the PublishSubject<ApplicationVisibilityEvent> binding. get fetches a
 * CompatDIModule from its provider, passes it to ApplicationModule.provideAppStartedSubject and
 * rejects a null result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.io.models.ApplicationVisibilityEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppStartedSubjectFactory implements Factory<PublishSubject<ApplicationVisibilityEvent>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideAppStartedSubjectFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<ApplicationVisibilityEvent> get() {
    // get does not cache: each call asks the provider again and reruns the module method, so any
    // single shared instance must come from the caller.
    return Preconditions.checkNotNull(
        module.provideAppStartedSubject(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<ApplicationVisibilityEvent>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvideAppStartedSubjectFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideAppStartedSubject(CompatDIModule)}. */
  public static PublishSubject<ApplicationVisibilityEvent> proxyProvideAppStartedSubject(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    // Unlike get, this static path skips the null check and returns whatever the module method
    // returns.
    return instance.provideAppStartedSubject(compatDIModule);
  }
}
