package com.fenvonia.ao.clean_architecture.domain.record_voice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Completable;

public interface RecordVoiceInteractor
{
	/**
	 * Completes once the recorded file is stored under fileId. messageId may be null.
	 */
	Completable saveUploadedRecord(@NonNull String fileId, @NonNull String fileName, @Nullable String messageId, @NonNull String filePath);
}
