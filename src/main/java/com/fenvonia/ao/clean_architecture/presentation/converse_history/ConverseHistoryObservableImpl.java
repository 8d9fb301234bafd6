/*
 * Fans out conversation-history events to subscribed observers. The observer list is changed
 * directly on the main thread or through posts to mMainHandler, and events are delivered through
 * posts as well. The last progress value is remembered, replayed to each new subscriber and
 * cleared when the last observer leaves. Showing and hiding the blocking progress go only to the
 * first subscriber; reload and progress events go to all. A first-load start that arrives before
 * anyone subscribes is rechecked every 100 ms until a subscriber exists or the first load has
 * ended.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObserver;

import java.util.ArrayList;

public class ConverseHistoryObservableImpl implements ConverseHistoryObservable
{
    /**
     * Sentinel meaning no progress has been seen since creation or since the last observer left.
     */
    private static final int INVALID_PROGRESS = -1;

    private final Handler mMainHandler;

    private final ArrayList<ConverseHistoryObserver> mObservers;

    /**
     * Set once by notifyFirstLoadEnded on the caller's thread, then read inside handler callbacks
     * to stop the retry loop for the first-load start.
     */
    private boolean isFirstLoadEndedCalled;
    private int mLastProgress;

    public ConverseHistoryObservableImpl(Handler mainHandler)
    {
        mMainHandler = mainHandler;
        mObservers = new ArrayList<>();

        mLastProgress = INVALID_PROGRESS;
    }

    @Override
    public void subscribe(@NonNull final ConverseHistoryObserver observer)
    {
        if (isMainThread())
        {
            subscribeInternal(observer);
        }
        else
        {
            mMainHandler.post(() -> subscribeInternal(observer));
        }
    }

    private void subscribeInternal(ConverseHistoryObserver observer)
    {
        mObservers.add(observer);

        // A late subscriber immediately catches up with the last progress instead of waiting for
        // the next update.
        if (mLastProgress != INVALID_PROGRESS)
        {
            observer.showHistoryProgress(mLastProgress);
        }
    }

    @Override
    public void unsubscribe(@NonNull final ConverseHistoryObserver observer)
    {
        if (isMainThread())
        {
            unsubscribeInternal(observer);
        }
        else
        {
            mMainHandler.post(() -> unsubscribeInternal(observer));
        }
    }

    private void unsubscribeInternal(ConverseHistoryObserver observer)
    {
        mObservers.remove(observer);

        // The last observer leaving forgets the progress, so the next subscriber gets no stale
        // replay.
        if (mObservers.isEmpty())
        {
            if (mLastProgress != INVALID_PROGRESS)
            {
                mLastProgress = INVALID_PROGRESS;
            }
        }
    }

    @Override
    public void notifyFirstLoadStarted()
    {
        mMainHandler.post(() ->
        {
            if (!mObservers.isEmpty())
            {
                mObservers.get(0).showBlockingProgress();
            }
            else
            {
                if (!isFirstLoadEndedCalled)
                {
                    // Calling notifyFirstLoadStarted again posts a new check, so the loop repeats
                    // in 100 ms steps. For example, a subscriber that arrives after 250 ms gets
                    // showBlockingProgress on about the third retry.
                    mMainHandler.postDelayed(() -> { if (!isFirstLoadEndedCalled) notifyFirstLoadStarted(); }, 100);
                }
            }
        });
    }

    @Override
    public void notifyFirstLoadEnded()
    {
        isFirstLoadEndedCalled = true;

        mMainHandler.post(() ->
        {
            if (!mObservers.isEmpty())
            {
                mObservers.get(0).hideBlockingProgress();
            }
        });
    }

    @Override
    public void notifyReloadEvents()
    {
        mMainHandler.post(() ->
        {
            if (!mObservers.isEmpty())
            {
                for (int i = 0; i < mObservers.size(); i++)
                {
                    ConverseHistoryObserver historyObserver = mObservers.get(i);
                    historyObserver.reloadEvents();
                }
            }
        });
    }

    @Override
    public void notifyHistoryProgressChanged(int progress)
    {
        mMainHandler.post(() ->
        {
            // Stored before delivery, so an observer subscribing later receives this value.
            mLastProgress = progress;

            for (ConverseHistoryObserver observer : mObservers)
            {
                observer.showHistoryProgress(progress);
            }
        });
    }

    private static boolean isMainThread()
    {
        // myLooper is null on threads without a looper, and those count as not the main thread.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
