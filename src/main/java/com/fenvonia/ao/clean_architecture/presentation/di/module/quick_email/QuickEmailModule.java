/*
 * Dagger module for the quick-email feature. It builds a QuickEmailInteractorImpl from the email,
 * local-file and invite repositories. It also builds a QuickEmailPresenter from that interactor,
 * resources, the preview-file-action subject, the router and the user controller. Both bindings
 * are fragment-scoped, so within one such component the presenter is given the interactor instance
 * the component already holds.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractor;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItemMapper;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailPresenter;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipsMapper;
import com.fenvonia.ao.utils.UserController;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class QuickEmailModule {

    @Provides
    @FragmentScope
    QuickEmailInteractor provideQuickEmailInteractor(QuickEmailRepository quickEmailRepository,
                                                     LocalFileRepository localFileRepository,
                                                     InviteRepository inviteRepository) {
        // ContactItemMapper is created inline rather than injected, so each interactor gets its
        // own mapper and the graph needs no binding for it.
        return new QuickEmailInteractorImpl(quickEmailRepository,
                localFileRepository,
                inviteRepository,
                new ContactItemMapper());
    }

    /**
     * The QuickEmailInteractor parameter resolves to provideQuickEmailInteractor above, which
     * makes the interactor binding a prerequisite for the presenter.
     */
    @Provides
    @FragmentScope
    QuickEmailPresenter provideQuickEmailPresenter(QuickEmailInteractor quickEmailInteractor,
                                                   ResourceManager resourceManager,
                                                   PublishSubject<PreviewFileAction> previewFileActionPublishSubject,
                                                   Router router,
                                                   UserController userController) {
        // ContactChipsMapper is likewise built inline. The other five arguments come from the
        // graph in the order the presenter constructor takes them.
        return new QuickEmailPresenter(quickEmailInteractor,
                new ContactChipsMapper(),
                resourceManager,
                previewFileActionPublishSubject,
                router,
                userController);
    }

}
