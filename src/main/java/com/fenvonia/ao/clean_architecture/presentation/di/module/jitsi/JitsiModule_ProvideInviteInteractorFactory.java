/*
 * Adapts JitsiModule.provideInviteInteractor to Dagger's Factory interface, producing a
 * JitsiInteractor. get() first resolves the JitsiRepository provider, then the AuthRepository
 * provider, and passes both to the module method. The result is checked for null. create() wraps
 * the constructor, and the proxy method calls the module with values the caller already has.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractor;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JitsiModule_ProvideInviteInteractorFactory implements Factory<JitsiInteractor> {
  private final JitsiModule module;

  private final Provider<JitsiRepository> jitsiRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public JitsiModule_ProvideInviteInteractorFactory(JitsiModule module, Provider<JitsiRepository> jitsiRepositoryProvider, Provider<AuthRepository> authRepositoryProvider) {
    this.module = module;
    this.jitsiRepositoryProvider = jitsiRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public JitsiInteractor get() {
    // Java evaluates arguments left to right, so the repository is obtained before the auth
    // repository on every call. Nothing is cached between calls, and a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideInviteInteractor(jitsiRepositoryProvider.get(), authRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JitsiInteractor> create(JitsiModule module, Provider<JitsiRepository> jitsiRepositoryProvider, Provider<AuthRepository> authRepositoryProvider) {
    return new JitsiModule_ProvideInviteInteractorFactory(module, jitsiRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Proxies {@link JitsiModule#provideInviteInteractor(JitsiRepository, AuthRepository)}.
   */
  public static JitsiInteractor proxyProvideInviteInteractor(JitsiModule instance, JitsiRepository jitsiRepository, AuthRepository authRepository) {
    // This path does not apply the null check that get() does.
    return instance.provideInviteInteractor(jitsiRepository, authRepository);
  }
}
