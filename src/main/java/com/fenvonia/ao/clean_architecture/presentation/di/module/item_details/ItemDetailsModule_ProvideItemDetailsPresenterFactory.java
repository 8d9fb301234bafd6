/*
 * Adapts ItemDetailsModule.provideItemDetailsPresenter to Dagger's Factory interface. Four
 * providers are kept, one each for the interactor, the PublishSubject of PreviewFileAction, the
 * Router and the ResourceManager. On each get() they are resolved left to right and handed to the
 * module, which constructs the presenter. The static create() and proxy methods offer the same
 * construction without calling new on this class, and without the providers, respectively.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.item_details;

import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ItemDetailsModule_ProvideItemDetailsPresenterFactory implements Factory<ItemDetailsPresenter> {
  private final ItemDetailsModule module;

  private final Provider<ItemDetailsInteractor> itemDetailsInteractorProvider;

  /**
   * The Provider is typed with the full generic PublishSubject<PreviewFileAction>, so only a
   * binding of exactly that parameterised type can satisfy it.
   */
  private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public ItemDetailsModule_ProvideItemDetailsPresenterFactory(ItemDetailsModule module, Provider<ItemDetailsInteractor> itemDetailsInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<Router> routerProvider, Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.itemDetailsInteractorProvider = itemDetailsInteractorProvider;
    this.publishSubjectProvider = publishSubjectProvider;
    this.routerProvider = routerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  /**
   * Resolving the interactor provider here also triggers any construction behind it. Because the
   * factory keeps nothing between calls, that work repeats on every get().
   */
  @Override
  public ItemDetailsPresenter get() {
    // A null presenter from the module ends in a NullPointerException with this message rather
    // than being returned.
    return Preconditions.checkNotNull(
        module.provideItemDetailsPresenter(itemDetailsInteractorProvider.get(), publishSubjectProvider.get(), routerProvider.get(), resourceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ItemDetailsPresenter> create(ItemDetailsModule module, Provider<ItemDetailsInteractor> itemDetailsInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<Router> routerProvider, Provider<ResourceManager> resourceManagerProvider) {
    return new ItemDetailsModule_ProvideItemDetailsPresenterFactory(module, itemDetailsInteractorProvider, publishSubjectProvider, routerProvider, resourceManagerProvider);
  }

  /**
   * Proxies {@link ItemDetailsModule#provideItemDetailsPresenter(ItemDetailsInteractor, PublishSubject, Router, ResourceManager)}.
   */
  public static ItemDetailsPresenter proxyProvideItemDetailsPresenter(ItemDetailsModule instance, ItemDetailsInteractor itemDetailsInteractor, PublishSubject<PreviewFileAction> previewFileActionPublishSubject, Router router, ResourceManager resourceManager) {
    // This path calls the module with caller-supplied arguments and skips the null check done in
    // get().
    return instance.provideItemDetailsPresenter(itemDetailsInteractor, previewFileActionPublishSubject, router, resourceManager);
  }
}
