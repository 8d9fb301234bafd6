/*
 * Supplies a PublishSubject of RemoveUserPubnubEvent by passing a provider-supplied CompatDIModule
 * into the module's providePubnubRemoveRelationSubject. get performs that lookup and call anew
 * every time. It returns the module's result unchanged once it passes a null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.pubnub.models.RemoveUserPubnubEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePubnubRemoveRelationSubjectFactory
    implements Factory<PublishSubject<RemoveUserPubnubEvent>> {
  private final ApplicationModule module;

  /**
   * Kept as a provider rather than an instance, so the CompatDIModule is obtained only when get
   * runs.
   */
  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvidePubnubRemoveRelationSubjectFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<RemoveUserPubnubEvent> get() {
    return Preconditions.checkNotNull(
        module.providePubnubRemoveRelationSubject(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<RemoveUserPubnubEvent>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvidePubnubRemoveRelationSubjectFactory(
        module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#providePubnubRemoveRelationSubject(CompatDIModule)}. */
  public static PublishSubject<RemoveUserPubnubEvent>
      proxyProvidePubnubRemoveRelationSubject(
          ApplicationModule instance, CompatDIModule compatDIModule) {
    // Bypasses the provider and the null check, so a null from the module method reaches the
    // caller here.
    return instance.providePubnubRemoveRelationSubject(compatDIModule);
  }
}
