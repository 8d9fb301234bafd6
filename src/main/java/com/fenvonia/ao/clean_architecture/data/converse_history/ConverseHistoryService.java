/*
 * Runs conversation-history loading as a started service. Each start intent becomes a Message that
 * a background HandlerThread handles one at a time, and the handler dispatches the request code to
 * the presenter. The presenter calls finishLoading when its chain ends, which stops the service
 * against the start id being handled. Connectivity events from the event bus both notify the
 * presenter and queue a refresh.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.network.InternetStateChangedEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ConverseHistoryService extends Service implements ConverseHistoryServiceView {

    public static final String TAG = "ConverseHistoryService";

    private static final String ARG_LOADING_REQUEST = "arg_loading_request";

    /**
     * UNDEFINED is the default when the extra is missing, so onStartCommand rejects any intent
     * that was not built by the static starters.
     */
    private static final int UNDEFINED = 1000;
    private static final int INITIALIZATION = 1001;
    private static final int PULL_TO_REFRESH = 1002;
    private static final int PUBNUB_EVENT = 1003;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            UNDEFINED,
            INITIALIZATION,
            PULL_TO_REFRESH,
            PUBNUB_EVENT
    })
    public @interface Request {}

    /**
     * Each starter puts a request code in the intent, and startService then reaches onStartCommand
     * with a new start id.
     */
    public static void initialize(@NonNull Context context) {
        Intent intent = new Intent(context, ConverseHistoryService.class);
        intent.putExtra(ARG_LOADING_REQUEST, INITIALIZATION);
        context.startService(intent);
    }

    public static void refreshEvents(@NonNull Context context) {
        Intent intent = new Intent(context, ConverseHistoryService.class);
        intent.putExtra(ARG_LOADING_REQUEST, PULL_TO_REFRESH);
        context.startService(intent);
    }

    public static void loadPubnubEvents(@NonNull Context context) {
        throw new IllegalStateException("Not implemented yet.");
    }

    public static void logEvent(@NonNull String msg) {
    }

    private Looper mLooper;
    private ServiceHandler mHandler;
    /**
     * Written on the handler thread and read by finishLoading on whichever thread the presenter's
     * callback runs on, hence volatile.
     */
    private volatile int mCurrentStartId;

    @Inject
    ConverseHistoryServicePresenter mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        logEvent("Service onCreate.");
        ((AOApplication)getApplication()).plusConverseHistoryComponent().plusConverseHistoryServiceComponent(new ConverseHistoryServiceModule()).inject(this);
        logEvent("Thread before start.");
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mLooper = handlerThread.getLooper();
        mHandler = new ServiceHandler(mLooper);
        mPresenter.attachView(this);
        BusProvider.getInstance().register(this);
        logEvent("Thread started.");
    }

    /**
     * Detaching clears the presenter's subscriptions, and quitting the looper discards any request
     * messages that have not been handled yet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logEvent("Service onDestroy.");
        BusProvider.getInstance().unregister(this);
        mPresenter.detachView();
        mLooper.quit();
        logEvent("Thread quieted.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logEvent("Service onStartCommand.");
        int loadingRequest = intent.getIntExtra(ARG_LOADING_REQUEST, UNDEFINED);

        if (loadingRequest == UNDEFINED) {
            throw new IllegalArgumentException("Use static method to start service.");
        } else {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = startId;
            msg.what = loadingRequest;
            mHandler.sendMessage(msg);
            logEvent("Message posted.");

            return Service.START_NOT_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        logEvent("Service task removed.");
        stopSelf();
    }

    @Override
    public void finishLoading() {
        stopSelf(mCurrentStartId);
    }

    @Subscribe
    public void onInternetStateChanged(InternetStateChangedEvent event) {
        logEvent("Internet changes detected: " + event.state);

        if (event.state == NetworkInfo.State.CONNECTED) {
            mPresenter.internetStateChanged(true);
            refreshEvents(this);
        } else {
            mPresenter.internetStateChanged(false);
        }
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConverseHistoryService.logEvent("Message before handle.");
            // The start id is recorded before dispatch, so a later finishLoading stops the service
            // against this request.
            mCurrentStartId = msg.arg1;

            switch (msg.what) {
                case INITIALIZATION: {
                    mPresenter.initializationRequested();
                }; break;

                case PULL_TO_REFRESH: {
                    mPresenter.pullToRefreshRequested();
                }; break;

                // Any other code, including PUBNUB_EVENT, ends up in pubnubEventRequested.
                default: mPresenter.pubnubEventRequested();

            }

            ConverseHistoryService.logEvent("Message handled.");
        }
    }
}
