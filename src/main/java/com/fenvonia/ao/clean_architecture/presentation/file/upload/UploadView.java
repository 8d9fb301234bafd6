/*
 * Contract through which upload logic drives a progress dialog: show or update it with the current
 * upload state, or dismiss it.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.upload;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;

public interface UploadView {

    void dismissProgressDialog();

    void showProgressDialog(boolean show, @NonNull UploadResponseBody responseBodyFile, boolean hideBtnVisibility);

}
