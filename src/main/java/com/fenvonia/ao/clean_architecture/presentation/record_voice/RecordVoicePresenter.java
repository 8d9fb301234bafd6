/*
 * Saves a voice record that has already been uploaded, by way of the interactor, and reports the
 * result to the attached view. The interactor's call runs on the io scheduler and its result comes
 * back on the Android main thread. The subscription is added to the base presenter's
 * mCompositeDisposable.
 */
package com.fenvonia.ao.clean_architecture.presentation.record_voice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecordVoicePresenter extends BasePresenter<RecordVoiceView> {

    private final RecordVoiceInteractor interactor;
    public RecordVoicePresenter(RecordVoiceInteractor interactor) {
        this.interactor = interactor;
    }

    public void saveUploadedRecord(@NonNull String fileId, @NonNull String fileName,
                                   @Nullable String messageId,  @NonNull String filePath){
        // Success and failure both hide the loading indicator with true. Failure also hands the
        // throwable to showErrorMessage.
        mCompositeDisposable.add(interactor.saveUploadedRecord(fileId, fileName, messageId, filePath)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(() -> {
                                                mView.hideLoading(true);
                                            }, throwable -> {
                                                mView.hideLoading(true);
                                                showErrorMessage(throwable);
                                            }));
    }

}
