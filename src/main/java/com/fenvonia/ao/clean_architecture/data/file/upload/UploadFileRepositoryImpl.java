/*
 * Runs vault uploads through a bound UploadService and exposes their responses as an RxJava
 * Observable. On subscription, the background thread binds the service and busy-waits until the
 * ServiceConnection callback marks it bound. It then hands the files over, relays the service's
 * events downstream and unbinds once the service's stream terminates. The bound flag and service
 * reference are volatile fields shared between the connection callbacks and the subscribing
 * thread. A separate static helper records local paths of uploaded files on its own thread.
 */
package com.fenvonia.ao.clean_architecture.data.file.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class UploadFileRepositoryImpl extends BaseHttpRepository implements UploadFileRepository {

    /**
     * Set in onServiceConnected and read by the subscribing thread after it sees the bound flag.
     * One instance and one connection serve every subscription of this repository.
     */
    private volatile UploadService mUploadService;
    private volatile boolean isUploadServiceBound;

    public UploadFileRepositoryImpl(Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor, UserRemovedExecutor userRemovedExecutor){
        super(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Override
    public Observable<UploadResponseBody> uploadVaultFiles(@NonNull ArrayList<UploadVaultFile> files) {
        // The relationship id is written into the caller's file objects right away, when the
        // Observable is built, not when it is subscribed.
        for (UploadVaultFile f : files) {
            f.setRelationId(mAuthHolder.getRelationshipId());
        }
        return Observable.create(new ObservableOnSubscribe<UploadResponseBody>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<UploadResponseBody> emitter) throws Exception {
                final Intent intent = new Intent(mContext, UploadService.class);
                // ServiceConnection callbacks arrive on the main thread, so the wait below would
                // never end there; hence the early error.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    emitter.onError(new IllegalStateException("Upload must not be subscribed on the main thread"));
                    return;
                }
                if (!mContext.bindService(intent, mUploadConnection, Context.BIND_AUTO_CREATE)) {
                    emitter.onError(new IllegalStateException("Could not bind to UploadService"));
                    return;
                }

                // Polls every 10 ms until the service is bound; binding has been accepted above.
                while (!isUploadServiceBound) {
                    // If the thread is interrupted while sleeping, Observable.create hands the
                    // InterruptedException to the emitter as an error.
                    Thread.sleep(10);
                }

                mUploadService.setUploadFiles(files);
                // The inner observer is not tied to the emitter's disposal. After downstream
                // disposes, events are only dropped, and the service stays bound until its
                // observable terminates.
                mUploadService.getObservable().subscribeWith(new DisposableObserver<UploadResponseBody>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UploadResponseBody responseBody) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(responseBody);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }
                        unbindService();
                    }

                    @Override
                    public void onComplete() {
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        unbindService();
                    }
                });
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UploadResponseBody>>() {
            @Override
            public ObservableSource<? extends UploadResponseBody> apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                return handleObservableRequestHttpError(throwable);
            }
        });
    }

    /**
     * Returns at once. A new thread wraps each FileInfo, together with the message id, into a
     * DownloadFileInfo and passes it to LocalFileInfoHandler.parseAndApply, with no completion
     * signal to the caller.
     */
    public static void saveUploadFileLocalPathsCompat(Context context, List<FileInfo> uploadFileInfos, String messageId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The try encloses the whole loop, so a CancelRequestException also stops
                // processing of the remaining files.
                try {
                    LocalFileInfoHandler infoHandler = new LocalFileInfoHandler(context, context.getContentResolver());
                    for (FileInfo fileInfo : uploadFileInfos) {
                        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(fileInfo.id, fileInfo.name, messageId, fileInfo.localPath);
                        infoHandler.parseAndApply(downloadFileInfo);
                    }
                } catch (CancelRequestException e){
                    // cancelled requests are ignored
                }
            }
        }).start();
    }

    private ServiceConnection mUploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UploadService.UploadBinder binder = (UploadService.UploadBinder) service;
            mUploadService = binder.getService();
            // The flag is written after mUploadService, so a thread that reads true from the
            // volatile flag also sees the service reference.
            isUploadServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared and mUploadService is kept, which also makes a later
            // unbindService skip the unbind call.
            isUploadServiceBound = false;
        }
    };

    private void unbindService(){
        if(isUploadServiceBound){
            // The flag is cleared before unbinding, so a second terminal event does not unbind
            // twice.
            isUploadServiceBound = false;
            mContext.unbindService(mUploadConnection);
        }
    }
}
