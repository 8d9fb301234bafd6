/*
 * Provides the PublishSubject of NotifyContactAndDashboardListsPubnubEvent by delegating to the
 * module's providePubnubNotifyContactListSubject with a CompatDIModule pulled from a provider.
 * Callers create the factory once through create or the constructor, then call get whenever the
 * subject is needed. get holds no cached value, so any sharing of one subject among consumers has
 * to come from the module method or from scoping applied outside this class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePubnubNotifyContactListSubjectFactory
    implements Factory<PublishSubject<NotifyContactAndDashboardListsPubnubEvent>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvidePubnubNotifyContactListSubjectFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<NotifyContactAndDashboardListsPubnubEvent> get() {
    // Order matters here: the provider is resolved first, then the module method runs, and only
    // then is the result checked for null.
    return Preconditions.checkNotNull(
        module.providePubnubNotifyContactListSubject(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<NotifyContactAndDashboardListsPubnubEvent>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvidePubnubNotifyContactListSubjectFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link ApplicationModule#providePubnubNotifyContactListSubject(CompatDIModule)}.
   */
  public static PublishSubject<NotifyContactAndDashboardListsPubnubEvent>
      proxyProvidePubnubNotifyContactListSubject(
          ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.providePubnubNotifyContactListSubject(compatDIModule);
  }
}
