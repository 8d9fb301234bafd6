/*
 * Stores an uploaded voice record by first copying the recorded file into the local media
 * directory and then saving the file record to the database. The database write runs only after
 * the copy emits its list, and it uses the list's first entry as the path, not the original
 * filePath.
 */
package com.fenvonia.ao.clean_architecture.domain.record_voice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import io.reactivex.Completable;

import java.util.ArrayList;

public class RecordVoiceInteractorImpl implements RecordVoiceInteractor
{
	private final FileInteractor fileInteractor;
	private final LocalFileRepository localFileRepository;

	public RecordVoiceInteractorImpl(
			final FileInteractor fileInteractor,
			final LocalFileRepository localFileRepository)
	{
		this.fileInteractor = fileInteractor;
		this.localFileRepository = localFileRepository;
	}

	@Override
	public Completable saveUploadedRecord(@NonNull final String fileId, @NonNull final String fileName,
			@Nullable final String messageId, @NonNull final String filePath)
	{
		// copyLocalFile takes a list, so the single path is wrapped in one.
		final ArrayList<String> filesToCopy = new ArrayList<>();
		filesToCopy.add(filePath);
		return localFileRepository
				.copyLocalFile(filesToCopy, localFileRepository.getMediaDirPath(), null)
				.flatMapCompletable(list -> fileInteractor.saveUploadedFileToDb(fileId, fileName, messageId, list.get(0)));
	}
}
