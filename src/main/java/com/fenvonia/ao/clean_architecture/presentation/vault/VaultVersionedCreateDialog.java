/*
 * Alert dialog that requires VaultVersionedCreateArguments in its arguments and returns them
 * unchanged in the result Intent for whichever button is pressed.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;

public class VaultVersionedCreateDialog extends AlertDialogFragment {

    private VaultVersionedCreateArguments vaultVersionedCreateArguments;

    @Override
    public void initContentComponents(@NonNull Bundle arguments) {
        super.initContentComponents(arguments);
        // The same key holds the arguments in the result Intent.
        vaultVersionedCreateArguments = arguments.getParcelable("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS");
        if (vaultVersionedCreateArguments == null) {
            // Fails when the dialog is initialised, before any button can return a result without
            // them.
            throw new IllegalArgumentException("Provide vaultVersionedCreateArguments as args.");
        }
    }

    @Nullable
    @Override
    protected Intent createButtonClickedResult(int which) {
        Intent intent = new Intent();
        // The button index is ignored; every button returns the same extra.
        intent.putExtra("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS", vaultVersionedCreateArguments);
        return intent;
    }
}
