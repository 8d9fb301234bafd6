/*
 * Builds the object graph for the item-details screen. The vault versioned interactor comes from a
 * CompatDIModule and goes, with the repository and the file interactor, into an
 * ItemDetailsInteractorImpl. That interactor then feeds the ItemDetailsPresenter, along with a
 * PublishSubject of preview actions, a Router and a ResourceManager. Every binding is marked
 * @FragmentScope, so within one component of that scope each object is built once and shared.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.item_details;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class ItemDetailsModule {

    @FragmentScope
    @Provides
    VaultVersionedInteractor provideVaultVersionedInteractor(CompatDIModule compatDIModule) {
        // This method hands on the interactor held by the injected CompatDIModule rather than
        // building one, so the screen uses whatever instance that module exposes.
        return compatDIModule.getVaultVersionedInteractor();
    }

    @FragmentScope
    @Provides
    ItemDetailsInteractor provideItemDetailsInteractor(
            ItemDetailsRepository itemDetailsRepository,
            FileInteractor fileInteractor,
            VaultVersionedInteractor vaultVersionedInteractor
    ) {
        return new ItemDetailsInteractorImpl(
                itemDetailsRepository,
                fileInteractor,
                vaultVersionedInteractor
        );
    }

    @FragmentScope
    @Provides
    ItemDetailsPresenter provideItemDetailsPresenter(
            ItemDetailsInteractor itemDetailsInteractor,
            PublishSubject<PreviewFileAction> previewFileActionPublishSubject,
            Router router,
            ResourceManager resourceManager) {
        // The subject is injected, not created here, so the presenter receives whichever
        // PublishSubject instance the graph binds for PreviewFileAction.
        return new ItemDetailsPresenter(
                itemDetailsInteractor,
                previewFileActionPublishSubject,
                router,
                resourceManager
        );
    }
}
