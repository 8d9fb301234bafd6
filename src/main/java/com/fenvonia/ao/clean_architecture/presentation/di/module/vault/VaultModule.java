/*
 * Wires the vault screen's objects for a fragment-scoped component. One method assembles a
 * VaultInteractorImpl from four repositories and a FileInteractor. The other builds the
 * VaultPresenter on whatever VaultInteractor the graph binds, which is the one the first method
 * provides. Both bindings carry @FragmentScope, so a component of that scope reuses one instance
 * of each for its lifetime. The module has no state and a no-argument constructor, so Dagger can
 * create it without help.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractor;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultPresenter;

import dagger.Module;
import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@Module
public class VaultModule {

    @Provides
    @FragmentScope
    VaultInteractor provideVaultInteractor(VaultRepository vaultRepository,
                                           LocalFileRepository fileRepository,
                                           UploadFileRepository uploadFileRepository,
                                           RelationshipRepository userRelationRepository,
                                           FileInteractor fileInteractor){
        // Argument order must match VaultInteractorImpl's constructor. The parameter named
        // fileRepository is the LocalFileRepository, not the upload repository.
        return new VaultInteractorImpl(vaultRepository,fileRepository,uploadFileRepository,userRelationRepository,fileInteractor);
    }

    @Provides
    @FragmentScope
    VaultPresenter provideVaultPresenter(VaultInteractor interactor, Router router,
                                         ResourceManager resourceManager,
                                         PublishSubject<PinCodeAction> pinCodeActionSubject){
        // The PinCodeAction subject is not created here; the graph supplies it, so its lifetime is
        // set by that other binding.
        return new VaultPresenter(interactor, router, resourceManager, pinCodeActionSubject);
    }
}
