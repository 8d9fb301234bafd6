/*
 * Fills the repository field of a UserPresenceReceiver from a Provider, calling get once per
 * injection, so the provider decides whether receivers share one repository. injectMembers rejects
 * a null receiver with a NullPointerException, while the static injectRepository makes the same
 * assignment without that check.
 */
package com.fenvonia.ao.pubnub;

import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPresenceReceiver_MembersInjector implements MembersInjector<UserPresenceReceiver> {
  private final Provider<OnlinePresenceRepository> repositoryProvider;

  public UserPresenceReceiver_MembersInjector(Provider<OnlinePresenceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UserPresenceReceiver> create(Provider<OnlinePresenceRepository> repositoryProvider) {
    return new UserPresenceReceiver_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UserPresenceReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(UserPresenceReceiver instance, Provider<OnlinePresenceRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
