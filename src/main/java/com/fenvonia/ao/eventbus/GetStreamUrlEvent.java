/*
 * Event carrying the file whose stream URL is requested. BusProvider checks this type for
 * subscribers.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.vault.FileInfo;

public class GetStreamUrlEvent {

    private FileInfo mFile;

    public GetStreamUrlEvent(@NonNull FileInfo file){
        mFile = file;
    }

    @NonNull
    public FileInfo getFile () {
        return mFile;
    }
}
