package com.fenvonia.ao.clean_architecture.presentation.preview;

/**
 * What was done to a file from the preview screen, told to the screens that list it.
 */
public enum PreviewFileActionType {
    DOWNLOAD,
    REMOVE_FROM_DEVICE,
    DELETE_FROM_SERVER,
    DELETE_CURRENT_VERSION,
    DELETE_VERSION_HISTORY
}
