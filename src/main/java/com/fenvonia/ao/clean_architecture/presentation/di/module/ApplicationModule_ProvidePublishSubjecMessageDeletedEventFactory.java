/*
 * Supplies a PublishSubject of MessageDeletedEvent by forwarding to the module's
 * providePublishSubjecMessageDeletedEvent, feeding it the CompatDIModule taken from the stored
 * provider. The factory must be built, through create or the constructor, before get is called.
 * Each get repeats the provider lookup and the module call, and keeps no instance of its own.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePublishSubjecMessageDeletedEventFactory
    implements Factory<PublishSubject<MessageDeletedEvent>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvidePublishSubjecMessageDeletedEventFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<MessageDeletedEvent> get() {
    // A null returned by the module method fails fast here as a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providePublishSubjecMessageDeletedEvent(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<MessageDeletedEvent>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvidePublishSubjecMessageDeletedEventFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link ApplicationModule#providePublishSubjecMessageDeletedEvent(CompatDIModule)}.
   */
  public static PublishSubject<MessageDeletedEvent>
      proxyProvidePublishSubjecMessageDeletedEvent(
          ApplicationModule instance, CompatDIModule compatDIModule) {
    // Unlike get, this path applies no null check and takes the CompatDIModule directly instead of
    // through a provider.
    return instance.providePublishSubjecMessageDeletedEvent(compatDIModule);
  }
}
