package com.fenvonia.ao.clean_architecture.domain.record_voice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Completable;

public interface RecordVoiceInteractor
{
	/**
	 * Completes once the recorded file is stored for relationId. fileName may be null.
	 */
	Completable saveUploadedRecord(@NonNull String relationId, @NonNull String description, @Nullable String fileName, @NonNull String filePath);
}
