/*
 * Static Android helpers for reading the app's display label, reaching the notification manager
 * held by the application object, starting and stopping the meeting job service, checking whether
 * a service class is running, and tearing down per-user state at logout.
 * releaseResourcesBeforeLogout drives the logout path in order. It dismisses progress UI, deletes
 * the user's download folder through removedDownloadFolder and deleteRecursive, and clears user
 * prefs. It then stops background services and notifications, cancels pending requests, empties
 * the users table and drops a sticky pin-code event.
 */
package com.fenvonia.ao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.PubnubService;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.services.meeting.MeetingJobService;

import java.io.File;
import java.util.List;

public class ApplicationUtils {

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        // When labelRes is 0 the label was given as literal text rather than as a string resource,
        // so nonLocalizedLabel is used; otherwise the resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static AONotificationManager getNotificationManager(Context context) {
        // Requires the application context to be an AOApplication; any other Application class
        // makes the cast throw ClassCastException.
        return ((AOApplication) context.getApplicationContext()).getNotificationManager();
    }

    public static void startMeetingService(@NonNull Context context) {
        Intent i = new Intent(context, MeetingJobService.class);

        context.startService(i);
    }

    public static void stopMeetingService(@NonNull Context context) {
        Intent i = new Intent(context, MeetingJobService.class);

        // stopService on a service that is not running returns false and has no other effect, so
        // this can be called unconditionally at logout.
        context.stopService(i);
    }

    public static boolean isServiceRunning(@NonNull Context context, @NonNull Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service rather than a capped number; on newer
        // Android versions this call reports only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

        if (runningServices != null) {
            for (ActivityManager.RunningServiceInfo currentService : runningServices) {
                // Matches on the fully qualified class name, so a class with the same simple name
                // in another package does not count.
                if (service.getName().equals(currentService.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void releaseResourcesBeforeLogout(@NonNull Context context) {
        ProgressManager.dismiss(); // dismiss progress dialog

        String systemUserName = PrefsUtils.getSystemUserName();

        // The folder path is built from the stored system user name, so with no name there is no
        // folder to locate, and this removal has to run before clearUserPrefs below.
        if (systemUserName != null) {
            removedDownloadFolder(context); // remove app download folder
        }

        PrefsUtils.clearUserPrefs(); // clear user prefs

        if (Utils.isServiceRunning(PubnubService.class, context)) {
            PubnubManager.unsubscribeAndStop(); // stop the pubnub service
        }

        stopMeetingService(context);

        getNotificationManager(context).cancelAllNotifications(); // dismiss all notifications

        AOService.cancelAllRequest(context); // stops all processing requests

        if (isServiceRunning(context, ConverseHistoryService.class)) {
            context.stopService(new Intent(context, ConverseHistoryService.class));
        }

        if (isServiceRunning(context, UploadService.class)) {
            context.stopService(new Intent(context, UploadService.class));
        }

        // delete all data from table users
        context.getContentResolver().delete(AoContract.UsersContract.CONTENT_DUMP_DATA_URI, null, null);

        // remove sticky event
        BusProvider.getInstance().removeStickyEvent(PinCodeAction.CompatibilityVerifiedPinCode.ACTION);
    }

    /**
     * Deletes the current user's app root directory, as resolved by IOUtils from the stored user
     * name, together with all its contents.
     */
    private static void removedDownloadFolder(@NonNull Context context) {
        String downloadFolderPath = IOUtils.getAppRootDirPath(context, PrefsUtils.getSystemUserName());

        File downloadFolder = new File(downloadFolderPath);

        if (downloadFolder.exists()) {
            deleteRecursive(downloadFolder);
        }
    }

    private static void deleteRecursive(@NonNull File fileOrDirectory) {
        // Children are deleted first because File.delete only removes empty directories; the null
        // check covers listFiles failing, in which case only the final delete is attempted.
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

}
