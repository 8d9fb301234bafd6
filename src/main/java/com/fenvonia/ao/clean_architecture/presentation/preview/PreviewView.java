package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.utils.mimetype.MimeType;

/**
 * Contract the preview presenter drives to update the viewer screen. Only the video and image
 * layouts take a boolean and can be switched off. The PDF, audio, TXT and HTML setters take no
 * argument, so each only switches its own layout on. Every toolbar menu item has its own
 * visibility setter, and download and delete also have an enabled setter, so callers set each item
 * separately. displayPreviewThumbnail and displayLocalFilePreview accept null, so implementations
 * must handle a missing URL or path. The other string parameters are non-null. The
 * unsupported-file and refresh messages take isVaultFile, so the same call can show vault-specific
 * text.
 */
public interface PreviewView extends BasePermissionView {

    /**
     * Indicates that preview needs PubNub.
     */
    void setIsPubNubNeed();

    /**
     * @param fileName preview file name.
     */
    void setPreviewName(@NonNull String fileName);

    /**
     * Sets the visibility of download menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setDownloadMenuItemVisible(boolean isVisible);

    /**
     * Sets the visibility of delete menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setDeleteMenuItemVisible(boolean isVisible);

    /**
     * Sets the visibility of the 'Remove from device' menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setRemoveFromDeviceMenuItemVisible(boolean isVisible);

    /**
     * Sets the visibility of the 'Move to vault' menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setMoveToVaultMenuItemVisible(boolean isVisible);

    /**
     * Sets the visibility of open in menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setOpenInMenuItemVisible(boolean isVisible);

    /**
     * Sets the visibility of share menu item on the toolbar.
     *
     * @param isVisible true - to set visible the visibility of this menu item. Otherwise false.
     */
    void setShareMenuItemVisible(boolean isVisible);

    /**
     * Sets whether the download button is enabled.
     *
     * @param isEnabled true - to set enable download button. Otherwise false.
     */
    void setDownloadButtonEnabled(boolean isEnabled);

    /**
     * Sets whether the delete button is enabled.
     *
     * @param isEnabled true - to set enable delete button. Otherwise false.
     */
    void setDeleteButtonEnabled(boolean isEnabled);

    /**
     * @param isVisible true - to set visible icon of offline file. Otherwise false.
     */
    void setOfflineFileIconVisible(boolean isVisible);

    /**
     * Set preview viewer state for video preview.
     *
     * @param isEnabled true - to set visible views for video preview. Otherwise false.
     */
    void setViewVisibilityForVideo(boolean isEnabled);

    /**
     * Set preview viewer state for image preview.
     *
     * @param isEnabled true - to set visible views for image preview. Otherwise false.
     */
    void setViewVisibilityForImage(boolean isEnabled);

    /**
     * Set visibility of views for PDF file preview.
     */
    void setViewVisibilityForPdf();

    /**
     * Set visibility for audio file.
     */
    void setViewVisibilityForAudio();

    /**
     * Set visibility of views for TXT file preview.
     */
    void setViewVisibilityForTxt();

    /**
     * Set visibility of views for HTML file preview.
     */
    void setViewVisibilityForHtml();

    /**
     * Enable and disable play button depending on file.
     *
     * @param isEnabled true - if play button need to be enabled. Otherwise false.
     * @param isOffline true - if the file is offline. Otherwise false.
     */
    void setEnablePlayButton(boolean isEnabled, boolean isOffline);

    /**
     * Open share activity.
     */
    void openShareActivity();

    /**
     * Refresh activity.
     */
    void refreshActivity();

    /**
     * Refresh activity after remove file from device.
     */

    void refreshActivityAfterRemoveFileFromDevice();

    /**
     * Open the specified file.
     *
     * @param filePath file path to preview.
     * @param fileName file name.
     * @param mimeType file mime type.
     */
    void openFile(@NonNull String filePath, @NonNull String fileName, @NonNull MimeType mimeType);

    /**
     * Display preview thumbnail.
     * @param thumbnailUrl preview thumbnail URL.
     */
    void displayPreviewThumbnail(@Nullable String thumbnailUrl);

    /**
     * Set local file path for preview.
     * @param filePath preview file path.
     */
    void displayLocalFilePreview(@Nullable String filePath);

    /**
     * Start display specified preview
     *
     * @param urlPath preview URL.
     * @param isVideo is video preview.
     */
    void displayPreview(@NonNull String urlPath, boolean isVideo);

    /**
     * Refresh state of download button.
     *
     * @param previewItem preview item.
     */
    void refreshStateOfDownloadButton(@NonNull PreviewItem previewItem);

    /**
     * Display info message.
     */
    void showStartDownloadMessage();

    /**
     * Display error message about fail OFFLINE file download.
     */
    void showFileDownloadFailed();

    /**
     * Display info message about successful OFFLINE file download.
     */
    void showFileDownloadFinished();

    /**
     * Display info message for unsupported file.
     *
     * @param isVaultFile true - if displaying file is vault file. Otherwise false.
     */
    void addInfoMessageForUnsupportedFile(boolean isVaultFile);

    /**
     * Display info message for text files.
     */
    void addInfoMessageForTextFile();

    /**
     * Display info message that it's possible to refresh preview.
     *
     * @param isOffline true - if the file is offline. Otherwise false.
     * @param isVaultFile true - if displaying file is vault file. Otherwise false.
     */
    void showRefreshPreviewMessage(boolean isOffline, boolean isVaultFile);

    /**
     * Show information dialog about removing file.
     *
     * @param fileName removing file name.
     */
    void showRemoveDialog(@NonNull String fileName);

    /**
     * Display information for versioned item delete.
     */
    void showDeleteVersionedFileDialog();

    /**
     * Display Pdf view at viewer.
     */
    void displayPdf();

    /**
     * Display Txt view at viewer.
     */
    void displayTxt();

    /**
     * Display Html view at viewer.
     */
    void displayHtml();
}
