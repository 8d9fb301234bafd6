/*
 * Declares the chat use case that turns selected file paths into paths ready for upload.
 */
package com.fenvonia.ao.clean_architecture.domain.chat;

import android.support.annotation.NonNull;

import io.reactivex.Single;

import java.util.List;

public interface ChatInteractor {

    Single<List<String>> prepareUploadPath(@NonNull List<String> list);

}
