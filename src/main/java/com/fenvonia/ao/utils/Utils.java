package com.fenvonia.ao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.fenvonia.ao.utils.html_escape.LookupTranslator;

import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens, the PubNub code and the request builders.
 */
public class Utils {

    /**
     * Request code under which the file chooser delivers the picked files.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 3;

    private static final LookupTranslator HTML_ESCAPER = new LookupTranslator(
            new String[][]{
                    {"&", "&amp;"},
                    {"<", "&lt;"},
                    {">", "&gt;"},
                    {"\"", "&quot;"},
                    {"'", "&#039;"}
            });

    private static final LookupTranslator HTML_UNESCAPER = new LookupTranslator(
            new String[][]{
                    {"&amp;", "&"},
                    {"&lt;", "<"},
                    {"&gt;", ">"},
                    {"&quot;", "\""},
                    {"&#039;", "'"},
                    {"&#39;", "'"},
                    {"&apos;", "'"}
            });

    /**
     * Escapes the HTML special characters of a chat message before it is sent.
     */
    @NonNull
    public static String escapeString(@NonNull String text) {
        return HTML_ESCAPER.translate(text);
    }

    /**
     * Turns the HTML entities of a received message back into the characters.
     */
    @Nullable
    public static String unescapeString(@Nullable String text) {
        return text == null ? null : HTML_UNESCAPER.translate(text);
    }

    /**
     * The values joined with ';', as the backend takes lists in one parameter.
     */
    @NonNull
    public static String getSemicolonString(@NonNull List<String> values) {
        return TextUtils.join(";", values);
    }

    /**
     * A call duration as "m:ss", or "h:mm:ss" from one hour on.
     */
    @NonNull
    public static String convertSecondsToTimeString(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int spToPx(float sp, @NonNull Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The device's identifier, as the login and the requests send it: the serial number, or the
     * Android id where the serial is unknown.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(@NonNull Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        return serial == null || serial.equals("unknown") ? androidId : serial;
    }

    /**
     * The login part of a system user name stored as "name:suffix", as UserController reads it.
     */
    public static String removeDoubleDotsInUsername(@Nullable String systemUserName) {
        return UserController.getFormattedManagedUser(systemUserName);
    }

    public static boolean isServiceRunning(@NonNull Class<?> service, @NonNull Context context) {
        return ApplicationUtils.isServiceRunning(context, service);
    }

    public static void openLink(@NonNull Activity activity, @NonNull String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the system picker for any number of files of any type; the result arrives with
     * REQUEST_CODE_FILE_CHOOSER and is read with IOUtils.getMultiplePaths.
     */
    public static void showFileChooserForResult(@NonNull Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
    }
}
