package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One folder on the vault's navigation stack. A null id is the root. Two elements are equal when
 * they name the same folder id.
 */
public class VaultFolderNavigationElement {
    @Nullable
    private final String id;
    @NonNull
    private final String name;

    public VaultFolderNavigationElement(@Nullable String id, @NonNull String name) {
        this.id = id;
        this.name = name;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VaultFolderNavigationElement)) return false;
        VaultFolderNavigationElement that = (VaultFolderNavigationElement) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
