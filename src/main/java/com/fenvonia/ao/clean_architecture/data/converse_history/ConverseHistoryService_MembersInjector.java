/*
 * Fills ConverseHistoryService's package-visible mPresenter field from a Provider asked for an
 * instance at injection time, so whether instances are shared depends on the provider's binding.
 * create is a static factory, and injectMembers rejects a null service.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConverseHistoryService_MembersInjector implements MembersInjector<ConverseHistoryService> {
  private final Provider<ConverseHistoryServicePresenter> mPresenterProvider;

  public ConverseHistoryService_MembersInjector(
      Provider<ConverseHistoryServicePresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ConverseHistoryService> create(
      Provider<ConverseHistoryServicePresenter> mPresenterProvider) {  
      return new ConverseHistoryService_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ConverseHistoryService instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static variant that does the same assignment without the null check.
   */
  public static void injectMPresenter(ConverseHistoryService instance, Provider<ConverseHistoryServicePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
