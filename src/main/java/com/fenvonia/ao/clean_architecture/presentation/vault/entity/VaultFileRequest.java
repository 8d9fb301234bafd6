/*
 * Gathers the inputs of a vault file query: a folders-only flag, a force-update flag, a search
 * query, an optional folder id and a relation id. All are set in the constructor and read through
 * getters, and nothing changes afterwards.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class VaultFileRequest {
    private boolean showOnlyFolders;
    private boolean needForceUpdate;
    @NonNull
    private String searchQuery;
    /**
     * A null folderId means the request names no folder.
     */
    @Nullable
    private String folderId;
    @NonNull
    private String relationId;

    public VaultFileRequest(boolean showOnlyFolders,
                            boolean needForceUpdate,
                            @NonNull String searchQuery,
                            @Nullable String folderId,
                            @NonNull String relationId) {
        this.needForceUpdate = needForceUpdate;
        this.showOnlyFolders = showOnlyFolders;
        this.searchQuery = searchQuery;
        this.folderId = folderId;
        this.relationId = relationId;
    }


    public boolean isShowOnlyFolders() {
        return showOnlyFolders;
    }

    public boolean needForceUpdate() {
        return needForceUpdate;
    }

    @NonNull
    public String getSearchQuery() {
        return searchQuery;
    }

    @Nullable
    public String getFolderId() {
        return folderId;
    }

    @NonNull
    public String getRelationId() {
        return relationId;
    }
}
