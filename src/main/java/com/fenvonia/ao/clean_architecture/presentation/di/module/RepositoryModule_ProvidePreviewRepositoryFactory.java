/*
 * Creates a PreviewRepository from a provided context via
 * RepositoryModule.providePreviewRepository, throwing on a null result in get() but not in the
 * static proxy.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePreviewRepositoryFactory implements Factory<PreviewRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvidePreviewRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreviewRepository get() {
    // One provider call and one module call per get(), with no instance kept between calls; a null
    // result throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.providePreviewRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewRepository> create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvidePreviewRepositoryFactory(module, contextProvider);
  }

  public static PreviewRepository proxyProvidePreviewRepository(RepositoryModule instance,
      Context context) {
    return instance.providePreviewRepository(context);
  }
}
