/*
 * Coordinates file work across six repositories: remote vault and conversation deletions, database
 * records of local paths, device file checks and deletions, access-info storage, and downloads. A
 * deletion removes the remote file first. Then, for each removed token with a known local path, it
 * deletes the database row and, if the device file exists, the file itself. Each of the three
 * download methods runs the SD-card check before downloading. Path lookups remove database rows
 * whose device file no longer exists, so callers see only paths that were present when checked.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileInteractorImpl implements FileInteractor {

    private final LocalFileRepository localFileRepository;
    private final DownloadFileRepository downloadFileRepository;
    private final VaultRepository vaultRepository;
    private final ConverseFileRepository converseFileRepository;
    private final FileRepository fileRepository;
    private final FileAccessRepository fileAccessRepository;

    public FileInteractorImpl(LocalFileRepository localFileRepository, DownloadFileRepository downloadFileRepository, VaultRepository vaultRepository, ConverseFileRepository converseFileRepository, FileRepository fileRepository, FileAccessRepository fileAccessRepository) {
        this.localFileRepository = localFileRepository;
        this.downloadFileRepository = downloadFileRepository;
        this.vaultRepository = vaultRepository;
        this.converseFileRepository = converseFileRepository;
        this.fileRepository = fileRepository;
        this.fileAccessRepository = fileAccessRepository;
    }

    @Override
    public Single<List<String>> deleteVaultFiles(@NonNull ArrayList<String> allTokens, @NonNull ArrayList<String> allEventIds,
                                            @NonNull HashMap<String, String> localPathMap) {
        // The vault call decides which tokens were deleted, and only those get local cleanup, so a
        // token the vault does not return keeps its local file and row. flatMap runs the per-token
        // work concurrently, so the emitted list may not follow the vault's order.
        return vaultRepository.deleteFiles(allTokens, allEventIds)
                .flattenAsObservable(tokens -> tokens)
                .flatMap(token -> {
                    // A missing or null map entry means no local copy is tracked, so the token is
                    // emitted without any local work.
                    if(localPathMap.get(token) != null) {
                        final String localPath = localPathMap.get(token);
                        // The database row is removed first and then the device file, one after
                        // the other; if the file is already gone, only the row is removed. The
                        // token is emitted only after these steps complete, so any failure fails
                        // the whole Single.
                        return localFileRepository.isLocalFileExist(localPath).flatMapObservable(isExist ->
                                (isExist ? Completable.concatArray(
                                        fileRepository.deleteOutdatedFileFromDb(localPath), localFileRepository.deleteLocalFile(localPath))
                                            : fileRepository.deleteOutdatedFileFromDb(localPath)).andThen(Observable.just(token)));
                    }
                    return Observable.just(token);
                })
                .toList();
    }

    @Override
    public Single<List<String>> deleteVersionedVaultFiles(@NonNull ArrayList<String> allTokens,
                                                     @NonNull HashMap<String, String> localPathMap) {
        // Builds one deletion Single per token, in allTokens order. None of them runs until the
        // zip below is subscribed.
        ArrayList<Single<String>> deletions = new ArrayList<>();
        for(String token : allTokens) {
            deletions.add(vaultRepository.deleteVersionedFile(token));
        }
        // zip emits only after every deletion succeeds and fails if any one fails. Values arrive
        // in the order of deletions, so the list mirrors allTokens.
        return Single.zip(deletions, values -> {
            ArrayList<String> deletedTokens = new ArrayList<>();
            for(Object object : values) {
                deletedTokens.add((String) object);
            }
            return deletedTokens;
        })
                .flattenAsObservable(tokens -> tokens)
                .flatMap(token -> {
                    // Same local cleanup as deleteVaultFiles: a map lookup, then removal of the
                    // row and, when the file exists, removal of the device file before the token
                    // is emitted.
                    if(localPathMap.get(token) != null) {
                        final String localPath = localPathMap.get(token);
                        return localFileRepository.isLocalFileExist(localPath).flatMapObservable(isExist ->
                                (isExist ? Completable.concatArray(
                                        fileRepository.deleteOutdatedFileFromDb(localPath), localFileRepository.deleteLocalFile(localPath))
                                        : fileRepository.deleteOutdatedFileFromDb(localPath)).andThen(Observable.just(token)));
                    }
                    return Observable.just(token);
                })
                .toList();
    }

    @Override
    public Single<String> deleteConverseFile(@NonNull String fileId, @Nullable String localPath, @NonNull String converseType, @NonNull String eventId, boolean deleteLocal, boolean isGroup) {
        // Group files are deleted through the call without a relationship id. Afterwards only the
        // device file is removed, when localPath is given, with no database step.
        if(isGroup) {
            return converseFileRepository.deleteConverseFilesWithoutRelId(converseType, eventId, fileId)
                    .flatMap(tokens -> {
                       if(localPath == null) {
                           return Single.just(fileId);
                       }
                       return localFileRepository.deleteLocalFile(localPath).andThen(Single.just(fileId));
                    });
        } else {
           // For non-group files, deleteLocal true removes only the device file, while deleteLocal
           // false with a path goes through deleteLocalFileFromDeviceAndDb, which also drops the
           // database row. Example: deleteLocal=false with localPath "/d/a.pdf" removes the row
           // and the file; a null localPath skips local work in both cases.
           return converseFileRepository.deleteConverseFiles(converseType, eventId, fileId)
                   .flatMap(tokens -> {
                      if(deleteLocal && localPath != null) {
                           return localFileRepository.deleteLocalFile(localPath).andThen(Single.just(fileId));
                      } else if(localPath != null) {
                          return deleteLocalFileFromDeviceAndDb(localPath).andThen(Single.just(fileId));
                      }
                      return Single.just(fileId);
                   });
        }
    }

    @Override
    public Completable deleteLocalFileFromDeviceAndDb(@NonNull String localPath) {
        // Checks existence first, so deleteLocalFile is called only for a file that is present.
        // The database row is removed either way, and before the file.
        return localFileRepository.isLocalFileExist(localPath).flatMapCompletable(isExist -> {
            if(isExist) {
                return Completable.concatArray(
                        fileRepository.deleteOutdatedFileFromDb(localPath), localFileRepository.deleteLocalFile(localPath)
                );
            } else {
                return fileRepository.deleteOutdatedFileFromDb(localPath);
            }
        });
    }

    @Override
    public Completable deleteFileFromDevice(@NonNull String localPath) {
        // filter turns a false result into an empty Maybe, so a missing file completes without
        // calling deleteLocalFile and without touching the database.
        return localFileRepository.isLocalFileExist(localPath).filter(exists -> exists)
                .flatMapCompletable(isExist -> localFileRepository.deleteLocalFile(localPath));
    }

    @Override
    public Completable deleteOutdatedFileFromDb(@NonNull String localPath) {
        return fileRepository.deleteOutdatedFileFromDb(localPath);
    }

    @Override
    public Completable storeConverseFileAccessInfo(@NonNull String converseType, @NonNull String converseId, @NonNull String accessInd, @NonNull String fileId, @NonNull String fileName) {
        return converseFileRepository.storeConverseFileAccessInfo(converseType, converseId, accessInd, fileId, fileName);
    }

    @Override
    public Completable storeVaultFileAccessInfo(@NonNull String accessInd, @NonNull String fileId, @NonNull String fileName, @NonNull String relationId) {
        return vaultRepository.storeVaultFileAccessInfo(accessInd, fileId, fileName, relationId);
    }

    @Override
    public Completable storeFileAccessInfo(@NonNull String relationId, @Nullable String converseType, @Nullable String converseId, @NonNull String accessInd, @NonNull String fileId, @NonNull String fileName) {
        // The converse store is used only when both converseType and converseId are present;
        // otherwise the vault store is used.
        if(converseType != null && converseId != null) {
            return converseFileRepository.storeConverseFileAccessInfo(converseType, converseId, accessInd, fileId, fileName);
        } else {
            return vaultRepository.storeVaultFileAccessInfo(accessInd, fileId, fileName, relationId);
        }
    }

    @Override
    public Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull String relationshipId, @Nullable String converseType,
                                    @Nullable String converseId, @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent) {
        // Both conversation fields must be non-null to take a conversation path; if either is
        // null, the vault path is used and the event id is resolved from fileAccessUri. Example:
        // converseType "R" with converseId set goes to downloadRecordFile, and any other type goes
        // to downloadConverseFile.
        if(converseType != null && converseId != null) {
            // "R" marks a record file
            if(converseType.equals("R")) {
                return downloadRecordFile(openAfterDownload, relationshipId, converseType, converseId, fileName, fileId);
            } else {
                return downloadConverseFile(openAfterDownload, relationshipId, converseType, converseId, fileName, fileId, sendESignEvent);
            }
        } else {
            return downloadVaultFile(openAfterDownload, fileAccessUri, fileName, fileId);
        }
    }

    @Override
    public Completable downloadVaultFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull String fileName, @NonNull String fileId) {
        // concatArray subscribes to the download only after isSdCardAvailable completes, so an
        // SD-card error stops everything before the event-id lookup. Each emitted event id starts
        // its own download, run concurrently by flatMapCompletable, with the download directory
        // read at that moment. The result completes once all downloads have.
        return Completable.concatArray(localFileRepository.isSdCardAvailable(), fileAccessRepository.getFileEventId(fileAccessUri).flatMapCompletable(eventId ->
                downloadFileRepository.downloadVaultFile(openAfterDownload, eventId, escapeWrongFileName(fileName), fileId, localFileRepository.getDownloadDirPath())));
    }

    @NonNull
    private String escapeWrongFileName(@NonNull String fileName) {
        // Replaces every space, colon and plus sign with an underscore and leaves other characters
        // alone. Example: "scan 1:2+3.pdf" becomes "scan_1_2_3.pdf".
        return fileName.replace(" ", "_").replace(":", "_").replace("+", "_");
    }

    @Override
    public Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId,
                                            @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent) {
        // The arguments, including the escaped name and the download directory, are computed when
        // this method is called. The download Completable is subscribed only after the SD-card
        // check completes.
        return Completable.concatArray(localFileRepository.isSdCardAvailable(), downloadFileRepository.downloadConverseFile(openAfterDownload, relationshipId, converseType, converseId, escapeWrongFileName(fileName), fileId, localFileRepository.getDownloadDirPath(), sendESignEvent));
    }

    /**
     * The repository takes converseType and converseId before relationshipId, unlike this method's
     * own parameter order. The SD-card check runs first, as in the other downloads.
     */
    @Override
    public Completable downloadRecordFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId,
                                          @NonNull String fileName, @NonNull String fileId) {
        // The escaped file name goes into the repository's fileName slot, after fileId.
        return Completable.concatArray(localFileRepository.isSdCardAvailable(), downloadFileRepository.downloadRecordFile(openAfterDownload, converseType, converseId, relationshipId, fileId, escapeWrongFileName(fileName), localFileRepository.getDownloadDirPath()));
    }

    @Override
    public Completable saveUploadedFileToDb(@NonNull String fileId, @NonNull String fileName, @Nullable String eventId, @NonNull String localPath) {
        return fileRepository.saveUploadFileToDb(fileId, fileName, eventId, localPath);
    }

    @Override
    public Single<List<Pair<String, String>>> getFilesLocalPath(@NonNull List<String> tokens) {
        // Checks each stored pair on the device. Pairs whose file is present are kept; for missing
        // ones the row is deleted and the pair is dropped through an empty Observable. The list
        // can therefore be shorter than the requested tokens and, because of flatMap, in a
        // different order.
        return fileRepository.getFilesLocalPath(tokens).flattenAsObservable(list -> list).flatMap(pair -> {
                    return localFileRepository.isLocalFileExist(pair.second).flatMapObservable(isExist -> {
                        if(isExist) {
                            return Observable.just(pair);
                        }
                        return deleteOutdatedFileFromDb(pair.second).andThen(Observable.<Pair<String, String>>empty());
                    });
        }).toList();
    }

    @Override
    public Single<Pair<String, String>> getFileLocalPath(@NonNull String token) {
        ArrayList<String> tokens = new ArrayList<>();
        tokens.add(token);
        // An empty result becomes (token, null), and when there are several rows the last one is
        // used. Example: rows [(t, "/a"), (t, "/b")] yield (t, "/b").
        return fileRepository.getFilesLocalPath(tokens).map(list -> list.size() == 0 ? new Pair<String, String>(token, null) : list.get(list.size() - 1))
                .flatMap(pair -> {
                    // A null path needs no device check and is returned unchanged.
                    if(pair.second == null) {
                        return Single.just(pair);
                    } else {
                        return localFileRepository.isLocalFileExist(pair.second).flatMap(aBoolean -> {
                            final Pair<String, String> finalPair;
                            if(aBoolean) {
                                finalPair = new Pair<>(pair.first, pair.second);
                            } else {
                                // A stale path is removed from the database, and the pair with a
                                // null path is emitted only after that deletion completes.
                                finalPair = new Pair<>(pair.first, null);
                                return deleteOutdatedFileFromDb(pair.second).andThen(Single.just(finalPair));
                            }
                            return Single.just(finalPair);
                        });
                    }
                });
    }

    @Override
    public Completable renameFileLocalPathDb(@NonNull String fileId, @NonNull String localPath, @NonNull String name) {
        // Updates only the database record; the device file is renamed through renameFileOnDevice.
        return fileRepository.updateFileLocalPathDb(fileId, localPath, name);
    }

    @Override
    public Completable renameFileOnDevice(@NonNull String localPath, @NonNull String newLocalPath) {
        return localFileRepository.renameLocalFile(localPath, newLocalPath);
    }


}
