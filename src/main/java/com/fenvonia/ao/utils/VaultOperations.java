package com.fenvonia.ao.utils;

/**
 * The vault request VaultManager sent last.
 */
public enum VaultOperations {
    COPY_TO,
    MOVE_TO,
    RENAME,
    FILE_UPLOAD,
    UPLOAD_FILE_LIST,
    REMOVE,
    SAVE_FILE_LOCALLY,
    CREATE_FOLDER
}
