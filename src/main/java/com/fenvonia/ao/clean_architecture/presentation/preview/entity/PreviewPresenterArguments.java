/*
 * Immutable bundle of the arguments a preview presenter starts with: the item to show plus eight
 * flags describing where the preview was opened from. Everything is set in the single constructor
 * and exposed through getters. There is no validation and no rule tying the flags together, so
 * several can be true at once.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview.entity;

import android.support.annotation.NonNull;

public class PreviewPresenterArguments {
    private final PreviewItem previewItem;
    private final boolean isOpenFromEmail;
    private final boolean isOpenFromChat;
    private final boolean isOpenFromManagedOfflineFiles;
    private final boolean isOpenFromQuickEmail;
    private final boolean isOpenFromVersionHistory;
    private final boolean isOpenFromVault;
    private final boolean isOpenFromFileInfo;
    private final boolean isOpenFromVersionedCreated;

    /**
     * The eight booleans are positional and share one type, so callers must follow this exact
     * order; swapping isOpenFromVault and isOpenFromFileInfo, for example, compiles but changes
     * behaviour. previewItem is annotated non-null but not checked.
     */
    public PreviewPresenterArguments(@NonNull PreviewItem previewItem, boolean isOpenFromEmail, boolean isOpenFromChat,
                                     boolean isOpenFromManagedOfflineFiles, boolean isOpenFromQuickEmail,
                                     boolean isOpenFromVersionHistory, boolean isOpenFromVault,
                                     boolean isOpenFromFileInfo, boolean isOpenFromVersionedCreated) {
        // The item reference is stored as given, so later setter calls on it, such as
        // setLocalPath, are visible through getPreviewItem.
        this.previewItem = previewItem;
        this.isOpenFromEmail = isOpenFromEmail;
        this.isOpenFromChat = isOpenFromChat;
        this.isOpenFromManagedOfflineFiles = isOpenFromManagedOfflineFiles;
        this.isOpenFromQuickEmail = isOpenFromQuickEmail;
        this.isOpenFromVersionHistory = isOpenFromVersionHistory;
        this.isOpenFromVault = isOpenFromVault;
        this.isOpenFromFileInfo = isOpenFromFileInfo;
        this.isOpenFromVersionedCreated = isOpenFromVersionedCreated;
    }

    @NonNull
    public PreviewItem getPreviewItem() {
        return previewItem;
    }

    public boolean isOpenFromEmail() {
        return isOpenFromEmail;
    }

    public boolean isOpenFromChat() {
        return isOpenFromChat;
    }

    public boolean isOpenFromManagedOfflineFiles() {
        return isOpenFromManagedOfflineFiles;
    }

    public boolean isOpenFromQuickEmail() {
        return isOpenFromQuickEmail;
    }

    public boolean isOpenFromVersionHistory() {
        return isOpenFromVersionHistory;
    }

    public boolean isOpenFromVault() {
        return isOpenFromVault;
    }

    public boolean isOpenFromFileInfo() {
        return isOpenFromFileInfo;
    }

    public boolean isOpenFromVersionedCreated() {
        return isOpenFromVersionedCreated;
    }
}
