/*
 * Supplies the versioned-vault create screen. The module is built with a
 * VaultVersionedCreateArguments and passes it into each VaultVersionedCreatePresenter it makes.
 * The interactor is not constructed here but fetched from CompatDIModule, so its setup and
 * lifetime are decided there. Because the module's only constructor takes an argument, it must be
 * handed to the component explicitly.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreatePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class VaultVersionedCreateModule {

    @NonNull
    private final VaultVersionedCreateArguments vaultVersionedCreateArguments;

    public VaultVersionedCreateModule(@NonNull VaultVersionedCreateArguments vaultVersionedCreateArguments){
        this.vaultVersionedCreateArguments = vaultVersionedCreateArguments;
    }

    @Provides
    @FragmentScope
    VaultVersionedInteractor provideVaultVersionedInteractor(CompatDIModule compatDIModule){
        return compatDIModule.getVaultVersionedInteractor();
    }

    @Provides
    @FragmentScope
    VaultVersionedCreatePresenter provideVaultVersionedPresenter(VaultVersionedInteractor interactor,Router router){
        // The constructor order is interactor, arguments, router, which differs from this method's
        // parameter order.
        return new VaultVersionedCreatePresenter(interactor,vaultVersionedCreateArguments,router);
    }
}
