/*
 * Configures the versioned-vault list screen for one file. The module holds the file id and an
 * optional folder id given at construction and passes both to each VaultVersionedListPresenter.
 * The interactor comes from CompatDIModule, as in VaultVersionedCreateModule. Since both modules
 * bind VaultVersionedInteractor, a single component can include only one of them.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class VaultVersionedListModule {

    private final String vaultFileId;
    private final String vaultFolderId;

    public VaultVersionedListModule(@NonNull String vaultFileId,@Nullable String vaultFolderId) {
        this.vaultFileId = vaultFileId;
        this.vaultFolderId = vaultFolderId;
    }

    @Provides
    @FragmentScope
    VaultVersionedInteractor provideVaultVersionedInteractor(CompatDIModule compatDIModule){
        return compatDIModule.getVaultVersionedInteractor();
    }

    @Provides
    @FragmentScope
    VaultVersionedListPresenter provideVaultVersionedListPresenter(VaultVersionedInteractor interactor, Router router, ResourceManager resourceManager){
        // Both ids are Strings, so swapping them here would still compile. The file id goes second
        // and the possibly null folder id goes last.
        return new VaultVersionedListPresenter(interactor,vaultFileId,router,resourceManager,vaultFolderId);
    }
}
