/*
 * Supplies a UserRelationshipDataSource on demand: it takes a CompatDIModule from its provider and
 * hands it to RepositoryModule.provideRelationshipDataSource. The get method rejects a null
 * result, while the static proxy method calls the same module method directly, with an argument
 * the caller supplies and no null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRelationshipDataSourceFactory implements Factory<UserRelationshipDataSource> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideRelationshipDataSourceFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  /**
   * Each call queries the provider again and invokes the module method anew, since nothing is
   * cached here. A null from the module is turned into a NullPointerException carrying the message
   * below.
   */
  @Override
  public UserRelationshipDataSource get() {
    return Preconditions.checkNotNull(module.provideRelationshipDataSource(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRelationshipDataSource> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideRelationshipDataSourceFactory(module, compatDIModuleProvider);
  }

  public static UserRelationshipDataSource proxyProvideRelationshipDataSource(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideRelationshipDataSource(compatDIModule);
  }
}
