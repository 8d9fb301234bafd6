/*
 * Uploads vault files as multipart form posts through the injected API, one RxJava subscription
 * per file, and reports progress through a BehaviorSubject and a single notification. Bound
 * clients call setUploadFiles, whose batch runs on a private HandlerThread: it counts the files,
 * shows the notification and starts each upload. Each upload's disposable stays in
 * mCompositeDisposable until completeUpload removes it, so the file total minus the container size
 * gives the uploaded count used in events and notification text. When the container empties, the
 * subject completes, which shows the finished notification and stops the service; a
 * non-authorization error instead errors the subject and stops it.
 */
package com.fenvonia.ao.clean_architecture.data.file.upload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.UploadApi;
import com.fenvonia.ao.clean_architecture.data.vault.ProgressRequestBody;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultVersionedFile;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.localisation.LocalisationManager;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Upload service.
 *
 * <p>
 * Upload progress is published to bound components through a BehaviorSubject.
 */

public class UploadService extends Service {

    private static final String TAG = "UploadService";
    /**
     * Seconds since the epoch, truncated to int when the class loads; all three notify calls post
     * under this one id, so each update replaces the previous notification.
     */
    private static final int ID = (int) (System.currentTimeMillis() / 1000);

    @Inject
    ExceptionMapper mExceptionMapper;
    @Inject
    UploadApi mApi;
    @Inject
    PublishSubject<UploadedVersionedFileEvent> uploadedVersionedFileSubject;

    /**
     * Holds one disposable per in-flight upload plus, after a server response, the local-path
     * save; its size is what the uploaded counts subtract from mCountFiles.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Runs the Runnable posted by setUploadFiles; it is started in the constructor and quit in
     * onDestroy.
     */
    private final HandlerThread mHandlerThread = new HandlerThread(TAG);
    private final Handler mHandler;
    private final IBinder mBinder;

    /**
     * Replays the latest UploadResponseBody to each new subscriber, so a client binding mid-upload
     * sees current progress.
     */
    private final BehaviorSubject<UploadResponseBody> mSubject;
    /**
     * File names keyed 0, 1, 2… in the order uploads start, read back in that order for the
     * completion notification.
     */
    private final SparseArray<String> mFileNames;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Running total across every batch since the service was created; only ever increased.
     */
    private int mCountFiles;

    public Observable<UploadResponseBody> getObservable() {
        return mSubject;
    }

    /**
     * Send file to upload.
     *
     * @param files list of files
     */
    public void setUploadFiles(@NonNull final ArrayList<UploadVaultFile> files) {
        // The batch runs on the handler thread and holds the service monitor that completeUpload
        // also takes, so counts cannot change mid-batch. Example: a first batch of 3 files with
        // nothing pending gives mCountFiles 3 and uploaded 3 - 3 - 0 = 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (UploadService.this) {
                    mCountFiles += files.size();
                    // Any earlier file not held in mCompositeDisposable counts as uploaded. This is
                    // computed before this batch's uploads are added to it.
                    int uploaded = mCountFiles - files.size() - mCompositeDisposable.size();
                    showUploadNotification(mCountFiles, uploaded);
                    for (UploadVaultFile uploadFile : files) {
                        uploadSingleFile(uploadFile);
                    }
                    // With more than one file, an initial event announces the batch counts before
                    // any upload finishes; a single file instead gets byte progress from
                    // ProgressRequestBody.
                    if (mCountFiles > 1) {
                        sendFirstEvent(uploaded);
                    }
                }
            }
        });
    }

    /**
     * Position 0 and an empty name mark this as a batch-level event; the observer set up in
     * onCreate then recomputes both counts before updating the notification.
     */
    private void sendFirstEvent(int uploaded) {
        UploadResponseBody dummy = new UploadResponseBody(0, mCountFiles, "");
        dummy.setCountFiles(mCountFiles);
        dummy.setCountUploadedFiles(uploaded);
        mSubject.onNext(dummy);
    }

    public UploadService() {
        // The thread starts here, before onCreate, so the Handler can be built from its looper in
        // the constructor.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mBinder = new UploadBinder();
        mSubject = BehaviorSubject.create();
        mFileNames = new SparseArray<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this, "CHANNEL_DEFAULT");
        AOApplication application = (AOApplication) getApplication();
        // Fills the three @Inject fields; this must happen before setUploadFiles reaches mApi.
        application.getApplicationComponent().plusUploadComponent().inject(this);
        mSubject.observeOn(Schedulers.io());
        // Every emitted event has its counts recomputed from mCountFiles and the container size,
        // then drives the notification. Example: 4 files with 1 disposable left gives uploaded
        // count 3.
        mSubject.subscribe(new DisposableObserver<UploadResponseBody>() {
            @Override
            public void onNext(@NonNull UploadResponseBody responseBody) {
                int uploadedCount = mCountFiles - mCompositeDisposable.size();
                responseBody.setCountFiles(mCountFiles);
                responseBody.setCountUploadedFiles(uploadedCount);
                updateUploadSingleNotification(mCountFiles, uploadedCount, responseBody.getProgress());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Disposes all pending uploads and path saves before stopping the service.
                mCompositeDisposable.clear();
                stopSelf();
            }

            @Override
            public void onComplete() {
                // Reached only after completeUpload finds the container empty.
                showCompleteNotification();
                stopSelf();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed the system does not recreate the service; uploads begin only
        // through the binder.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing outstanding uploads keeps their callbacks from running after destruction; then
        // the handler looper stops.
        mCompositeDisposable.clear();
        mHandlerThread.quit();
    }

    private void uploadSingleFile(final UploadVaultFile file) {
        // Relationship and user names are captured at upload start for the vault event sent on
        // completion.
        final String relationId = PrefsUtils.getPickedRelationshipId();
        final String relationDN = PrefsUtils.getPickedRelationshipName();
        final String userDN = PrefsUtils.getUserPersonalName();
        final File readFile = new File(file.getFilePath());

        mFileNames.put(mFileNames.size(), file.getFileName());

        final UploadResponseBody responseBody = new UploadResponseBody(file.getPosition(), mCountFiles, file.getFileName());
        RequestBody requestBody = createUploadObject(file, readFile);
        // Only when the running total is exactly one file is the body wrapped to push byte
        // progress into mSubject; with more files, progress is counted in whole files.
        if (mCountFiles == 1) {
            requestBody = new ProgressRequestBody(requestBody, responseBody, mSubject);
        }

        // A one-element array lets the anonymous observer store the path-save disposable and hand
        // it to completeUpload later.
        final Disposable[] disposableFile = new Disposable[1];
        Disposable disposable = mApi.uploadFile(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<NewVaultItem>() {
                    @Override
                    public void onNext(@NonNull NewVaultItem responseBody) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.name = file.getFileName();
                        fileInfo.id = responseBody.fileId;
                        fileInfo.localPath = file.getFilePath();

                        // Once the server returns the new file id, the id-to-local-path mapping is
                        // saved; this disposable joins the container so completeUpload can remove
                        // it too.
                        disposableFile[0] = saveUploadFileLocalPaths(fileInfo)
                                .subscribeOn(Schedulers.io())
                                .subscribe();
                        mCompositeDisposable.add(disposableFile[0]);

                        if(file instanceof UploadVaultVersionedFile) {
                            // Versioned uploads also announce the new file id on the shared
                            // subject.
                            uploadedVersionedFileSubject.onNext(new UploadedVersionedFileEvent(responseBody.fileId));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An authorization failure is counted like a finished upload, so the other
                        // uploads carry on; any other error goes to the subject, whose observer
                        // clears every upload and stops the service.
                        if (mExceptionMapper.transformHttpToDomain(e) instanceof UserNotAuthorizedException) {
                            completeUpload(responseBody, this, disposableFile[0]);
                        } else {
                            synchronized (UploadService.this) {
                                mSubject.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On success, a sound plays, the upload is marked complete, and a vault
                        // event with the localized message goes to PubnubManager.
                        SoundEventManager.playActionSound(UploadService.this, SoundEventManager.ACTION_FILE_MESSAGE);
                        completeUpload(responseBody, this, disposableFile[0]);
                        PubnubManager.sendVaultEvent("file", new LocalisationManager(UploadService.this).getValueIfExists(getString(R.string.n_new_file_added_to_vault)), relationId, userDN, relationDN);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Runs under the service monitor. Example: 3 files, and after the second finishes 1 disposable
     * remains, so uploaded = 2 and progress is set to 100. An empty container completes the
     * subject.
     */
    private synchronized void completeUpload(UploadResponseBody responseBody, Disposable disposable, Disposable disposable1) {
        mCompositeDisposable.remove(disposable);
        if (disposable1 != null) {
            mCompositeDisposable.remove(disposable1);
        }

        int uploadedCount = mCountFiles - mCompositeDisposable.size();
        responseBody.setCompleted(true);
        responseBody.setProgress(100);
        responseBody.setCountUploadedFiles(uploadedCount);
        mSubject.onNext(responseBody);

        updateUploadSingleNotification(mCountFiles, uploadedCount, responseBody.getProgress());

        if (mCompositeDisposable.size() == 0) {
            mSubject.onComplete();
        }
    }

    private RequestBody createUploadObject(UploadVaultFile file, File readFile) {
        // The MIME type comes from the file name via MimeTypeResolver with "F"; the content is
        // read from readFile.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeResolver.getInstance().resolveMimeType(file.getFileName(), "F").getNativeMimeType()), readFile);

        MultipartBody.Part part = MultipartBody.Part.createFormData("UploadFileInd", file.getFileName(), requestBody);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("AuthToken", PrefsUtils.getUserAuthToken());
        builder.addFormDataPart("UserName", PrefsUtils.getSystemUserName());
        builder.addFormDataPart("RelationId", file.getRelationId());
        // A null folder id leaves the FolderId field out.
        if (file.getFolderId() != null) {
            builder.addFormDataPart("FolderId", file.getFolderId());
        }

        if (file instanceof UploadVaultVersionedFile) {
            UploadVaultVersionedFile versionedFile = (UploadVaultVersionedFile) file;
            // Versioned uploads send flag "Y" with the target file id; VersionText is added only
            // when present.
            builder.addFormDataPart("CreateNewVersionFlag", "Y");
            builder.addFormDataPart("FileId", versionedFile.getVersionedFileId());
            if (versionedFile.getVersionText() != null) {
                builder.addFormDataPart("VersionText", versionedFile.getVersionText());
            }
        }

        // The file part is added after all text fields.
        builder.addPart(part);

        return builder.build();
    }

    private void showUploadNotification(int countFiles, int uploaded) {
        mBuilder.setContentTitle(String.format(getString(R.string.notification_upload_files_title), countFiles))
                .setSmallIcon(getNotificationIcon());

        mBuilder.setAutoCancel(false);

        Intent startIntent = new Intent(this, VaultActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("OPEN_FROM_NOTIFICATION", true);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0; a tap opens
        // VaultActivity with OPEN_FROM_NOTIFICATION set.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        // If 1 file only then we should show % of progress
        if (countFiles == 1) {
            mBuilder.setContentText(String.format(getString(R.string.notification_upload_single_file_text), 0));
            mBuilder.setProgress(100, 0, false);
        } else {
            // Multi-file text shows uploaded out of total, for example 2 of 5, with a determinate
            // bar whose maximum is the file count.
            String message = String.format(getString(R.string.notification_upload_multiple_files_text), uploaded, countFiles);
            mBuilder.setContentText(message);
            mBuilder.setProgress(countFiles, uploaded, false);
        }

        mNotifyManager.notify(ID, mBuilder.build());
    }

    private void updateUploadSingleNotification(int countFiles, int uploaded, int progress) {
        // Events emitted before onCreate sets the manager skip the update.
        if (mNotifyManager != null) {
            // If 1 file only then we should show % of progress
            if (countFiles == 1) {
                mBuilder.setContentText(String.format(getString(R.string.notification_upload_single_file_text), progress));
                mBuilder.setProgress(100, progress, false);
            } else {
                String message = String.format(getString(R.string.notification_upload_multiple_files_text), uploaded, countFiles);
                mBuilder.setContentText(message);
                mBuilder.setProgress(countFiles, uploaded, false);
            }

            mNotifyManager.notify(ID, mBuilder.build());
        }
    }

    private void showCompleteNotification() {
        mBuilder.setContentTitle(getString(R.string.notification_upload_complete_title));

        StringBuilder completeUploaded = new StringBuilder();
        // Names are joined with newlines in start order, for example "a.pdf\nb.jpg", shown
        // expanded through BigTextStyle.
        completeUploaded.append(mFileNames.valueAt(0));
        for (int i = 1; i < mFileNames.size(); i++) {
            completeUploaded.append("\n").append(mFileNames.valueAt(i));
        }
        String text = completeUploaded.toString();

        mBuilder.setContentText(text);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        mBuilder.setStyle(style);
        // A zero maximum removes the progress bar; auto-cancel lets a tap dismiss the
        // notification.
        mBuilder.setProgress(0, 0, false);

        mBuilder.setAutoCancel(true);

        mNotifyManager.notify(ID, mBuilder.build());
    }

    /**
     * Returns the service itself, so a bound client calls setUploadFiles and getObservable
     * directly.
     */
    public class UploadBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    public Completable saveUploadFileLocalPaths(@NonNull final FileInfo file) {
        // The Completable completes as soon as the callable returns, because parsing runs on a
        // separate new Thread started inside; completion does not wait for the save, and a
        // CancelRequestException there is ignored.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new LocalFileInfoHandler(getApplicationContext(), getApplicationContext().getContentResolver())
                                    .parseAndApply(new DownloadFileInfo(file.id, file.name, null, file.localPath));
                        } catch (CancelRequestException e) {
                            // Ignored
                        }
                    }
                }).start();
                return null;
            }
        });
    }

    public int getNotificationIcon() {
        return R.mipmap.ic_launcher_lolipop;
    }
}
