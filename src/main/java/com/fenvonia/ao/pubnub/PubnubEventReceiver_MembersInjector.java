/*
 * Sets PubnubEventReceiver's package-visible repository field from a Provider; create wraps the
 * provider in an injector. injectMembers rejects a null receiver, while the static
 * injectRepository does the same assignment without that check.
 */
package com.fenvonia.ao.pubnub;

import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PubnubEventReceiver_MembersInjector implements MembersInjector<PubnubEventReceiver> {
  private final Provider<PubnubEventRepository> repositoryProvider;

  public PubnubEventReceiver_MembersInjector(Provider<PubnubEventRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PubnubEventReceiver> create(Provider<PubnubEventRepository> repositoryProvider) {
    return new PubnubEventReceiver_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PubnubEventReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new provider value is fetched on each call; whether that is a new repository depends on
    // the provider's scope.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(PubnubEventReceiver instance, Provider<PubnubEventRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
