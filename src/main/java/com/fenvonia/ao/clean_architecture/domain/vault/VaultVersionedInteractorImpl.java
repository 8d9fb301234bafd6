/*
 * Serves the versioned-file screens of the vault by combining the vault repository, local and
 * upload file repositories and the file interactor behind one interface. Version lists come from
 * the repository sorted newest first, and uploads copy the chosen file into the media directory
 * before sending it as a new version. Deletes pick whole-file or per-version removal from a flag.
 * Renames change the server name first and only then the local database path and the file on disk.
 * The two event streams are passed in at construction and handed out unchanged.
 */
package com.fenvonia.ao.clean_architecture.domain.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultVersionedFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VaultVersionedInteractorImpl implements VaultVersionedInteractor {

    /**
     * Shared by every call to getVersionedFiles; it holds no state.
     */
    private static final Comparator<VaultFile> VERSION_NUMBER_COMPARATOR = new VersionNumberComparator();
    private final VaultRepository vaultRepository;
    private final Observable<UploadedVersionedFileEvent> observableUploadedVersionedFileEvent;
    private final Observable<PreviewFileAction> observablePreviewFileAction;
    private final FileInteractor fileInteractor;
    private final UploadFileRepository uploadFileRepository;
    private final LocalFileRepository localFileRepository;

    public VaultVersionedInteractorImpl(VaultRepository vaultRepository, UploadFileRepository uploadFileRepository, LocalFileRepository localFileRepository, FileInteractor fileInteractor, Observable<UploadedVersionedFileEvent> observableUploadedVersionedFileEvent, Observable<PreviewFileAction> observablePreviewFileAction) {
        this.vaultRepository = vaultRepository;
        this.uploadFileRepository = uploadFileRepository;
        this.localFileRepository = localFileRepository;
        this.fileInteractor = fileInteractor;
        this.observableUploadedVersionedFileEvent = observableUploadedVersionedFileEvent;
        this.observablePreviewFileAction = observablePreviewFileAction;
    }

    @Override
    public Observable<List<VaultFile>> getVersionedFiles(@NonNull String fileId) {
        // listSorter sorts each emitted list with the comparator and emits that list, so
        // subscribers get versions ordered from highest number to lowest.
        return vaultRepository.getVersionedFiles(fileId).map(Functions.listSorter(VERSION_NUMBER_COMPARATOR));
    }

    @Override
    public Observable<UploadResponseBody> uploadFile(@NonNull String filePath, @NonNull String versionedFileId, @Nullable String folderId, @Nullable String versionText, @NonNull String fileName  ) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(filePath);

        // The source file is first copied into the media directory under fileName, and only the
        // copied paths are uploaded.
        return localFileRepository.copyLocalFile(paths, localFileRepository.getMediaDirPath(), fileName )
                .map(filePaths -> {
                    ArrayList<UploadVaultFile> files = new ArrayList<>();
                    for (int i = 0; i < filePaths.size(); i++) {
                        // Each copied path becomes one upload entry whose first argument is its
                        // 1-based position in the list, so a single copied file gets 1.
                        files.add( new UploadVaultVersionedFile(i + 1, folderId, filePaths.get(i), fileName , versionedFileId, versionText));
                    }
                    return files;
                })
                .flatMapObservable(uploadFileRepository::uploadVaultFiles);
    }

    @Override
    public Single<List<String>> deleteVersionedFiles(@NonNull List<VaultFile> vaultFiles, final boolean deleteWholeFile) {
        HashMap<String, String> idsWithLocalPaths = new HashMap<String, String>();
        final ArrayList<String> fileIds = new ArrayList<String>();
        // In whole-file mode only one id is sent, the one belonging to the current version, even
        // when the list holds several versions.
        if(deleteWholeFile) {
            // the whole file is deleted through its current version
            Iterator<VaultFile> iterator = vaultFiles.iterator();
            VaultFile vaultFile;
            // The loop stops at the first entry whose versioned info reports the current version,
            // so the list must contain one; if none matches, iterator.next() throws
            // NoSuchElementException, and an empty list throws on the first call.
            do {
                vaultFile = iterator.next();
            } while (!vaultFile.getVersioned().isCurrentVersion());
            fileIds.add(vaultFile.getId());
            idsWithLocalPaths.put(vaultFile.getId(), vaultFile.getLocalPath());
            // The empty list is passed as deleteVaultFiles' second argument, so only the ids in
            // fileIds are deleted.
            return fileInteractor.deleteVaultFiles(fileIds, new ArrayList<>(), idsWithLocalPaths);
        }

        // Per-version mode sends every given id together with its local path; a duplicate id
        // appears twice in fileIds but only once in the map.
        for (VaultFile vaultFile : vaultFiles) {
            fileIds.add(vaultFile.getId());
            idsWithLocalPaths.put(vaultFile.getId(), vaultFile.getLocalPath());
        }
        return fileInteractor.deleteVersionedVaultFiles(fileIds, idsWithLocalPaths);
    }

    @Override
    public Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, final boolean deleteWholeFile) {
        HashMap<String, String> idsWithLocalPaths = new HashMap<String, String>();
        ArrayList<String> fileIds = new ArrayList<String>();
        fileIds.add(vaultFile.getId());
        idsWithLocalPaths.put(vaultFile.getId(), vaultFile.getLocalPath());
        // The flag chooses the same two deletion calls as deleteVersionedFiles, but here the given
        // file is used directly with no search for the current version.
        if(deleteWholeFile) {
            return fileInteractor.deleteVaultFiles(fileIds, new ArrayList<>(), idsWithLocalPaths);
        }
        return fileInteractor.deleteVersionedVaultFiles(fileIds, idsWithLocalPaths);
    }

    @Override
    public Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull VaultFile vaultFile) {
        return fileInteractor.downloadVaultFile(openAfterDownload, fileAccessUri, vaultFile.getName(), vaultFile.getId());
    }

    @Override
    public Completable removeFileFromDevice(@NonNull List<String> ids) {
        List<Completable> completables = new ArrayList<>();
        for (String id : ids) {
            completables.add(fileInteractor.deleteLocalFileFromDeviceAndDb(id));
        }
        // concat subscribes to each deletion only after the previous one completes, so the files
        // are removed one after another and an error stops the rest; an empty id list completes at
        // once.
        return Completable.concat(completables);
    }

    @Override
    public Single<String> renameFile(@NonNull String id, @NonNull String name, @Nullable String localPath) {
        // The server rename runs first, and its result string is what the returned Single finally
        // emits on every path.
        return vaultRepository.renameFile(id, name)
                .flatMap(s -> {
                    // With no local path, or with a path whose file no longer exists, only the
                    // server name changes.
                    if (localPath == null) {
                        return Single.just(s);
                    }
                    return localFileRepository.isLocalFileExist(localPath)
                            .flatMap(aBoolean -> {
                                if (!aBoolean) {
                                    return Single.just(s);
                                }
                                String newLocalPath = composeNewLocalPath(name, localPath);
                                Completable dbRename = fileInteractor.renameFileLocalPathDb(id, newLocalPath, name);
                                Completable deviceRename = fileInteractor.renameFileOnDevice(localPath, newLocalPath);
                                // concatArray runs the database update before the move on disk,
                                // and the server result is emitted only after both complete; if
                                // either fails, the Single fails.
                                return Completable.concatArray(dbRename, deviceRename).andThen(Single.just(s));
                            });
                });
    }

    /**
     * Keeps the directory part of localPath, including its last slash, and replaces the file part
     * with the new name with spaces turned into underscores, so "/media/old.pdf" renamed to "My
     * report.pdf" gives "/media/My_report.pdf". With no slash, lastIndexOf gives -1 and the result
     * is only the adjusted name. Callers pass a non-null path.
     */
    private String composeNewLocalPath(@NonNull String name, @Nullable String localPath) {
        return localPath.substring(0, localPath.lastIndexOf("/") + 1) + name.replace(" ", "_");
    }

    @Override
    public Observable<UploadedVersionedFileEvent> observeUploadedVersionedFileEvent() {
        return observableUploadedVersionedFileEvent;
    }

    @Override
    public Observable<PreviewFileAction> observePreviewFileAction() {
        return observablePreviewFileAction;
    }

    @Override
    public Single<Pair<VaultVersionAction, String>> isUploadFileSupportVersioned(@NonNull String fileName, @NonNull String filePath) {
        // The name found from the upload path is compared with the name of the existing file.
        return localFileRepository.getUploadFileNameFromPath(filePath).flatMap(s -> {
            String extension = composeExtension(fileName);
            String existingFileNameExtension = composeExtension(s);
            String fileNameStripExt = composeFileName(fileName);
            String existingfileNameStripedExt = composeFileName(s);
            // The extension is checked before the base name, so a file that differs in both is
            // reported as DIFFERENT_EXTENSION, and that result carries no path.
            if (!extension.equals(existingFileNameExtension)) {
                return Single.just(new Pair<>(VaultVersionAction.DIFFERENT_EXTENSION, null));
            }
            if (!fileNameStripExt.equals(existingfileNameStripedExt)) {
                return Single.just(new Pair<>(VaultVersionAction.DIFFERENT_NAME, filePath));
            }
            // The extension test ignores case but the base-name test does not, so "Report.PDF"
            // against "Report.pdf" gives SAME_NAME while "report.pdf" against "Report.pdf" gives
            // DIFFERENT_NAME.
            return Single.just(new Pair<>(VaultVersionAction.SAME_NAME, filePath));
        });
    }

    @NonNull
    private String composeExtension(@NonNull String fileName) {
        // Takes the text after the last dot, in lower case, so "a.b.TXT" gives "txt". A name with
        // no dot gives lastIndexOf -1, so the whole name in lower case is returned.
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    @NonNull
    private String composeFileName(@NonNull String name) {
        // Cuts at the last dot, so "a.b.txt" gives "a.b"; a name without a dot comes back
        // unchanged.
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex < 0) {
            return name;
        }
        return name.substring(0, dotIndex);
    }

    @Override
    public Single<String> getCurrentVersionFileId(@NonNull String vaultId) {
        return vaultRepository.getVersionedFilesFromServer(vaultId).map(vaultFiles -> {
            // A missing list, a missing first entry, or missing version data or current id on it
            // all fall back to the vault id passed in. Only the first entry of the server list is
            // checked.
            if (vaultFiles == null || vaultFiles.isEmpty() || vaultFiles.get(0) == null || vaultFiles.get(0).getVersioned() == null || vaultFiles.get(0).getVersioned().getCurrentFIleId() == null) {
                return vaultId;
            }
            return vaultFiles.get(0).getVersioned().getCurrentFIleId();
        });
    }

    private static class VersionNumberComparator implements Comparator<VaultFile> {
        @Override
        public int compare(VaultFile o1, VaultFile o2) {
            VaultFileVersioned versioned = o1.getVersioned();
            // The arguments are read in reverse order, so higher version numbers sort first:
            // numbers 1, 3, 2 come out as 3, 2, 1. Both entries must have versioned data.
            return Integer.compare(o2.getVersioned().getNumber(), versioned.getNumber());
        }
    }

}
