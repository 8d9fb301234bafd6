package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

/**
 * Maps a file access URI to its event id; FileInteractorImpl starts one vault download per emitted id.
 */
public interface FileAccessRepository {

    Observable<String> getFileEventId(@NonNull String fileAccessUri);
}
