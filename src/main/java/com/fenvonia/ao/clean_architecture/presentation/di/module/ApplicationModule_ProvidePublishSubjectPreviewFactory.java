/*
 * Produces the PublishSubject of PreviewFileAction for injection by calling the module's
 * providePublishSubjectPreview with a CompatDIModule from the held provider. Both references are
 * fixed at construction. The provider is only consulted when get runs, so the CompatDIModule is
 * resolved lazily and again on every request.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePublishSubjectPreviewFactory
    implements Factory<PublishSubject<PreviewFileAction>> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvidePublishSubjectPreviewFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PublishSubject<PreviewFileAction> get() {
    // Null from the module is rejected with a NullPointerException carrying this message; a
    // non-null subject is returned as is.
    return Preconditions.checkNotNull(
        module.providePublishSubjectPreview(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the public constructor, but the result is returned under the Factory interface
   * type.
   */
  public static Factory<PublishSubject<PreviewFileAction>> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvidePublishSubjectPreviewFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link ApplicationModule#providePublishSubjectPreview(CompatDIModule)}.
   */
  public static PublishSubject<PreviewFileAction> proxyProvidePublishSubjectPreview(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.providePublishSubjectPreview(compatDIModule);
  }
}
