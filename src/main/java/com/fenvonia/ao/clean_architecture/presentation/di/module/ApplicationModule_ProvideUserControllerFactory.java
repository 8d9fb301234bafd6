/*
 * Provides a UserController by handing an Android Context, obtained from a provider, to the
 * module's provideUserController. Every get call fetches the Context and calls the module again,
 * storing nothing, so reuse of one UserController is up to the module or to scoping outside this
 * class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.utils.UserController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserControllerFactory
    implements Factory<UserController> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideUserControllerFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserController get() {
    // A null UserController from the module causes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideUserController(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserController> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideUserControllerFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserController(Context)}. */
  public static UserController proxyProvideUserController(
      ApplicationModule instance, Context context) {
    return instance.provideUserController(context);
  }
}
