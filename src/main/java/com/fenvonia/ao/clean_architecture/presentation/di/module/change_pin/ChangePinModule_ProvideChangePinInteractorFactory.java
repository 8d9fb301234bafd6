/*
 * Supplies a UserInteractor by passing the UserRepository from its provider into
 * ChangePinModule.provideChangePinInteractor, and it does this again on every get().
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin;

import com.fenvonia.ao.clean_architecture.domain.user.UserInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePinModule_ProvideChangePinInteractorFactory implements Factory<UserInteractor> {
  private final ChangePinModule module;

  /**
   * This provider is asked again on every get(), so whether the repository is shared depends on
   * how the provider was built.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePinModule_ProvideChangePinInteractorFactory(
      ChangePinModule module, Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserInteractor get() {
    // Nothing is cached here, so two get() calls make two module calls. A null from the module
    // becomes a NullPointerException at this point.
    return Preconditions.checkNotNull(
        module.provideChangePinInteractor(userRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInteractor> create(
      ChangePinModule module, Provider<UserRepository> userRepositoryProvider) {
    return new ChangePinModule_ProvideChangePinInteractorFactory(module, userRepositoryProvider);
  }

  /** Proxies {@link ChangePinModule#provideChangePinInteractor(UserRepository)}. */
  public static UserInteractor proxyProvideChangePinInteractor(
      ChangePinModule instance, UserRepository userRepository) {
    // Skips the null check that get() applies.
    return instance.provideChangePinInteractor(userRepository);
  }
}
