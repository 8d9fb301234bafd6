/*
 * Produces a UserShortNameCreator by calling RepositoryModule.provideUserShortNameCreator, which
 * takes no inputs, so this factory holds only the module.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideUserShortNameCreatorFactory implements Factory<UserShortNameCreator> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideUserShortNameCreatorFactory(RepositoryModule module) {
    this.module = module;
  }

  /**
   * Calls the module each time and throws a NullPointerException with the message below if it
   * returns null.
   */
  @Override
  public UserShortNameCreator get() {
    return Preconditions.checkNotNull(module.provideUserShortNameCreator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserShortNameCreator> create(RepositoryModule module) {
    return new RepositoryModule_ProvideUserShortNameCreatorFactory(module);
  }

  /**
   * Returns the module's result without checking it.
   */
  public static UserShortNameCreator proxyProvideUserShortNameCreator(RepositoryModule instance) {
    return instance.provideUserShortNameCreator();
  }
}
