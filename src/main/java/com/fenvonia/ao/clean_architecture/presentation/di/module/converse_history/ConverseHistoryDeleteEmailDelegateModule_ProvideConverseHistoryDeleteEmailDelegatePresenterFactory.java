/*
 * Creates a ConverseHistoryDeleteEmailDelegatePresenter by drawing a ConverseHistoryInteractor and
 * a PublishSubject of MessageDeletedEvent from two providers and passing them to the module's
 * provide method. Control runs from get() through both providers into the module, and the result
 * is checked for null before it is returned. The factory stores nothing beyond the module and the
 * providers, so it can be asked repeatedly and each call goes back to the providers.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractor;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegatePresenter;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * @see ConverseHistoryDeleteEmailDelegateModule#provideConverseHistoryDeleteEmailDelegatePresenter(ConverseHistoryInteractor, PublishSubject)
 */
public final class ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryDeleteEmailDelegatePresenterFactory implements Factory<ConverseHistoryDeleteEmailDelegatePresenter> {
  /**
   * Module instance whose provide method does the actual construction; it is held for the
   * factory's lifetime.
   */
  private final ConverseHistoryDeleteEmailDelegateModule module;

  private final Provider<ConverseHistoryInteractor> converseHistoryInteractorProvider;

  /**
   * Supplies the event subject; if it returns the same instance each time, every presenter built
   * here is handed that one subject.
   */
  private final Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider;

  public ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryDeleteEmailDelegatePresenterFactory(
      ConverseHistoryDeleteEmailDelegateModule module,
      Provider<ConverseHistoryInteractor> converseHistoryInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {
    this.module = module;
    this.converseHistoryInteractorProvider = converseHistoryInteractorProvider;
    this.publishSubjectMessageDeletedEventProvider = publishSubjectMessageDeletedEventProvider;
  }

  @Override
  public ConverseHistoryDeleteEmailDelegatePresenter get() {
    // The interactor is resolved before the subject because Java evaluates arguments left to
    // right. A null presenter becomes NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryDeleteEmailDelegatePresenter(converseHistoryInteractorProvider.get(), publishSubjectMessageDeletedEventProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }


  /**
   * Static way to obtain this factory as a Factory, the same as calling the constructor.
   */
  public static Factory<ConverseHistoryDeleteEmailDelegatePresenter> create(
      ConverseHistoryDeleteEmailDelegateModule module,
      Provider<ConverseHistoryInteractor> converseHistoryInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {
    return new ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryDeleteEmailDelegatePresenterFactory(module, converseHistoryInteractorProvider, publishSubjectMessageDeletedEventProvider);
  }

  /**
   * Proxies {@link ConverseHistoryDeleteEmailDelegateModule#provideConverseHistoryDeleteEmailDelegatePresenter(ConverseHistoryInteractor, PublishSubject)}.
   */
  public static ConverseHistoryDeleteEmailDelegatePresenter proxyProvideConverseHistoryDeleteEmailDelegatePresenter(
      ConverseHistoryDeleteEmailDelegateModule instance,
      ConverseHistoryInteractor converseHistoryInteractor,
      PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject) {
    // Bypasses both providers and the null check.
    return instance.provideConverseHistoryDeleteEmailDelegatePresenter(converseHistoryInteractor, messageDeletedEventPublishSubject);
  }
}
