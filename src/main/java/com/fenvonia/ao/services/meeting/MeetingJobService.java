/*
 * Hosts the meeting poller inside a service. onCreate builds the MeetingExecutor, onStartCommand
 * begins polling, and onDestroy stops its thread.
 */
package com.fenvonia.ao.services.meeting;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MeetingJobService extends JobService {

    private MeetingExecutor mExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps a single executor per service instance.
        if(mExecutor == null) {
            mExecutor = new MeetingExecutor(this);
            mExecutor.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This assumes onCreate has already built the executor.
        mExecutor.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning true tells the scheduler the job is still running. Polling itself starts only
        // from onStartCommand.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mExecutor.startFirstRequest();
        // START_STICKY asks the system to recreate the service after it is killed. Recreation
        // calls onStartCommand again and restarts polling.
        return START_STICKY;
    }
}
