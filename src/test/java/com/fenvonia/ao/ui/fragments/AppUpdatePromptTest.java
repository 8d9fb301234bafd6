/*
 * Checks that when the stub.appVersion system property reports 5.8.0, the settings screen shows an
 * alert dialog prompt, and that its positive button opens the store page in a browser. The
 * property is set before the screen opens so the version check reads it, and it is cleared after
 * each test. The store URL is derived from the deploy URL, and a browser is registered for it
 * before the click. The test then waits for the VIEW intent the app starts and compares its action
 * and data with that URL.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app update prompt (BaseFragment.checkVersion), shown when My Area is turned to. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdatePromptTest {

    /**
     * Runs after every test in the class. It removes the stubbed version so tests run later in the
     * same JVM do not see it.
     */
    @After
    public void storeOffersTheCurrentVersionAgain() {
        System.clearProperty("stub.appVersion");
    }

    @Test
    public void newerVersionLeadsToTheStore() {
        // The property must be set before SettingsScreen.open, because the prompt is looked for as
        // soon as the screen is running.
        System.setProperty("stub.appVersion", "5.8.0");
        SettingsFragment settings = SettingsScreen.open("demo", "demo123");
        // A one-element array lets the polling lambda keep the fragment it finds, since a lambda
        // can only capture effectively final locals.
        DialogFragment[] prompt = new DialogFragment[1];
        // The fragment can be found by tag before its dialog exists, so the wait also needs
        // getDialog() to be non-null before the dialog is cast below.
        AppHost.runUntil(() -> (prompt[0] = (DialogFragment) settings.getActivity().getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)) != null && prompt[0].getDialog() != null);
        AlertDialog dialog = (AlertDialog) prompt[0].getDialog();
        // The prompt must also offer a negative button, so the user can decline.
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        String storeUrl = PrefsUtils.getApiBaseDeployUrl().replaceAll("^(https://[^/]+/).*", "$1app/");
        // Robolectric's package manager resolves nothing by default, so a browser activity is
        // registered for exactly this VIEW intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getActivity().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)), browser);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start may happen after the click returns, so the test polls with peek, which leaves
        // the intent queued for getNextStartedActivity below.
        AppHost.runUntil(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);

        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(storeUrl, opened.getDataString());
    }
}
