/*
 * Manages the app's files on external storage under a base folder named after the app, with Temp,
 * Download, Media and upload subfolders. Photo and video capture files are created in the upload
 * folder, which is emptied between captures and read back to find the file to upload. Copies get
 * fresh names made of an escaped base name plus a millisecond timestamp, retried until the name is
 * free. Most file work runs inside Rx sources on subscription. The directory path getters run at
 * once and create missing folders as a side effect.
 */
package com.fenvonia.ao.clean_architecture.data.file;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.file.entities.LocalFolders;
import com.fenvonia.ao.clean_architecture.domain.exceptions.SdCardUnavailableException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UnableToRenameFileException;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.IOUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class LocalFileRepositoryImpl implements LocalFileRepository {
    /**
     * Subfolder names placed under the base folder by the path getters and by getStorageDir.
     */
    public static final String TEMP_FOLDER = "Temp";
    public static final String DOWNLOAD_FOLDER = "Download";
    public static final String UPLOAD_FOLDER = "upload";
    public static final String MEDIA_FOLDER = "Media";
    private static final String ROOT_FOLDER = "Android/data/com.fenvonia.ao/";

    private Context context;
    private ResourceManager resourceManager;

    public LocalFileRepositoryImpl(Context context, ResourceManager resourceManager) {
        this.context = context;
        this.resourceManager = resourceManager;
    }

    @NonNull
    @Override
    public Single<File> createTempPhotoFile() {
        // createTempFile inserts a generated number between the dated prefix and the suffix, so
        // two captures on the same day still get distinct names.
        return Single.fromCallable(() -> File.createTempFile("photo_" + DateTimeFormatter.getTodayDateFormatted(),
                ".png", getStorageDir()));
    }

    @NonNull
    @Override
    public Single<File> createTempVideoFile() {
        return Single.fromCallable(() -> File.createTempFile("video_" + DateTimeFormatter.getTodayDateFormatted(),
                ".mp4", getStorageDir()));
    }

    @NonNull
    private File getStorageDir() {
        // Each call re-resolves the base folder, which prepareDirPath also creates if missing,
        // before creating the upload folder.
        File file = new File(getBasicDirPath(), UPLOAD_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    @Override
    public Observable<String> getFileUriForUpload() {
        // The folder is emptied before each capture (VaultInteractorImpl), so it holds that capture
        // alone. An empty folder or a non-directory ends in an IOException.
        return Observable.fromCallable(() -> {
            File dir = getStorageDir();
            if(dir.isDirectory()) {
                String[] children = dir.list();
                if (children.length != 0) {
                    int lastChildIndex = children.length - 1;
                    return new File(dir, children[lastChildIndex]).getPath();
                }
            }

            throw new IOException("File not exist.");
        });
    }

    @Override
    public Single<String> clearUploadFolder() {
        return Single.fromCallable(() -> {
            File dir = getStorageDir();
            deleteAllFilesInFolder(dir);
            return dir.getPath();
        });
    }

    private void deleteAllFilesInFolder(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Deletion is one level deep. File.delete fails on a non-empty subfolder, which is
            // then left in place, and no failure is reported.
            for (String aChildren : children) {
                new File(dir, aChildren).delete();
            }
        }
    }

    @Override
    public Single<LocalFolders> getLocalFolders(@NonNull String currentPath,
                                                @NonNull String rootPath) {
        return Single.fromCallable(() -> {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            File[] files = new File(currentPath).listFiles();
            // listFiles gives null when currentPath is not a readable directory, and that case is
            // treated as having no subfolders.
            if (files == null) {
                files = new File[0];
            }

            for (File file : files) {
                // Only visible, readable directories are kept. Titles and paths are filled
                // together, so index i in each list refers to the same folder.
                if (!file.isHidden() && file.canRead() && file.isDirectory()) {
                    paths.add(file.getPath());
                    titles.add(file.getName());
                }
            }
            return new LocalFolders(titles, paths);
        });
    }

    @Override
    public Completable isSdCardAvailable() {
        return Completable.fromAction(() -> {
            if (!IOUtils.isSdCardAvailable(context)) {
                // The check runs on subscription, and a missing card is reported through onError
                // with a localized message.
                throw new SdCardUnavailableException(resourceManager
                        .getLocalizedString(R.string.n_sdcard_unavailable));
            }
        });
    }

    @Override
    public Single<Boolean> isLocalFileExist(@NonNull String path) {
        return Single.fromCallable(() -> new File(path).exists());
    }

    @Override
    public String getAppRootDirPath() {
        return getBasicDirPath();
    }

    @NonNull
    private String getBasicDirPath() {
        // Example: with external storage at /storage/emulated/0 and an app name of "My App", the
        // base folder is /storage/emulated/0/MyApp.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String appFolderName = context.getString(R.string.app_name).replace(" ", "");
        return prepareDirPath(rootDir, appFolderName);
    }

    @NonNull
    private String prepareDirPath(@NonNull String rootPath, @NonNull String dirPath) {
        // Used for the base folder and for each subfolder below it; a folder that already exists
        // is returned as is.
        String path = rootPath + File.separator + dirPath;

        final File filePath = new File(path);

        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        return filePath.getPath();
    }

    @Override
    public String getTempDirPath() {
        return prepareDirPath(getBasicDirPath(), TEMP_FOLDER);
    }

    @Override
    public String getDownloadDirPath() {
        return prepareDirPath(getBasicDirPath(), DOWNLOAD_FOLDER);
    }

    @Override
    public String getMediaDirPath() {
        return prepareDirPath(getBasicDirPath(), MEDIA_FOLDER);
    }

    @Override
    public Completable deleteLocalFile(@NonNull String path) {
        // The result of delete is dropped, so a missing file still completes normally.
        return Completable.fromAction(() -> new File(path).delete());
    }

    @Override
    public Single<List<String>> copyLocalFile(@NonNull List<String> srcPath, @NonNull String destinationPath,
                                              @Nullable String escapedFileName) {
        return Single.fromCallable(() -> {
            // Copied paths are collected in srcPath order. An exception on any file fails the
            // whole Single, though copies made before it stay on disk.
            List<String> moveToPaths = new ArrayList<>();
            for (String filePath : srcPath) {
                File src = new File(filePath);
                File dest;

                // With escapedFileName set, every source gets the same base name. Only the
                // millisecond suffix separates the copies. If a destination is already taken,
                // a new name is composed until a free one is found.
                if (escapedFileName != null) {
                    dest = new File(destinationPath, composeFileName(escapedFileName));
                } else {
                    dest = new File(destinationPath, composeFileName(src.getName()));
                }

                // createNewFile fails when the name already exists, and each retry composes a new
                // name with the current time.
                while (!dest.createNewFile()) {
                    dest = new File(destinationPath, composeFileName(
                            escapedFileName != null ? escapedFileName : src.getName()));
                }

                // The whole source is copied, from position 0 to its size. The output channel is
                // closed before the input channel.
                FileChannel inChannel = new FileInputStream(src).getChannel();
                try {
                    FileChannel outChannel = new FileOutputStream(dest).getChannel();
                    try {
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        moveToPaths.add(dest.getPath());
                    } finally {
                        outChannel.close();
                    }
                } finally {
                    inChannel.close();
                }
            }

            return moveToPaths;
        });
    }

    @NonNull
    private String composeFileName(@NonNull String fileName) {
        String escapedSymbols = escapeWrongSymbols(fileName);
        // Example: "a:b.c.txt" escapes to "a_b_c.txt", then becomes "a_b_c_<millis>.txt". A name
        // without a dot gets only the suffix.
        if (escapedSymbols.lastIndexOf(".") < 0) {
            return escapedSymbols + "_" + String.valueOf(System.currentTimeMillis());
        }
        // Splitting at the last dot keeps only the final extension after the timestamp.
        String name = escapedSymbols.substring(0, escapedSymbols.lastIndexOf("."));
        String extension = escapedSymbols.substring(escapedSymbols.lastIndexOf(".") + 1);
        return name + "_" + String.valueOf(System.currentTimeMillis()) + "." + extension;
    }

    @NonNull
    private String escapeWrongSymbols(String fileName) {
        // Colons become underscores everywhere, but dots become underscores only before the last
        // dot, so the final extension survives. A name with no dot only loses its colons, so "x:y"
        // becomes "x_y".
        if (fileName.lastIndexOf(".") < 0) {
            return fileName.replace(":", "_");
        }
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String newFileName = name.replace(":", "_").replace(".", "_");
        return newFileName + "." + extension;
    }

    @Override
    public Completable clearTempDir() {
        // As with the upload folder, only the top level of Temp is emptied.
        return Completable.fromAction(() -> deleteAllFilesInFolder(new File(getTempDirPath())));
    }

    @Override
    public Completable renameLocalFile(@NonNull String localPath, @NonNull String newFilePath) {
        return Completable.fromAction(() -> {
            // renameTo reports failure by returning false rather than throwing, so the flag is
            // turned into an exception delivered through onError.
            boolean isRenamed = new File(localPath).renameTo(new File(newFilePath));
            if (!isRenamed) {
                throw new UnableToRenameFileException("Rename a file on the device is failed.");
            }
        });
    }

    @Override
    public Single<String> getUploadFileNameFromPath(@NonNull String filePath) {
        // Unlike the names given to copies, this keeps the escaped name without a timestamp.
        return Single.fromCallable(() -> escapeWrongSymbols(new File(filePath).getName()));
    }
}
