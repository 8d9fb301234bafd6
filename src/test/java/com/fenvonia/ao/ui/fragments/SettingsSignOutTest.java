/*
 * Logs in, opens settings through AuthSteps, taps either the log-out row or the sign-out-elsewhere
 * row, and answers the confirmation dialog with AuthSteps.answerDialog. Log-out is checked three
 * ways: the app returns to the splash screen, the stored auth token is empty, and a fresh login
 * reaches the main screen. Signing out elsewhere is checked by its info message appearing.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertTrue;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsSignOutTest {

    @Test
    public void logOutEndsTheSessionAndTheNextLoginReachesTheMainScreen() {
        MainActivity main = AppHost.login("demo", "demo123");
        SettingsFragment settings = AuthSteps.settings(main);
        main.findViewById(R.id.ll_log_out).performClick();
        AuthSteps.answerDialog(settings.getFragmentManager(), 1);
        AppHost.next(SplashActivity.class);
        // TextUtils.isEmpty accepts both null and "", so either form of a cleared token passes.
        assertTrue(android.text.TextUtils.isEmpty(PrefsUtils.getUserAuthToken()));
        LoginActivity login = AppHost.next(LoginActivity.class);
        // A second login with the same credentials must reach MainActivity, so the cleared state
        // does not block a new session.
        AuthSteps.submit(login, "demo", "demo123");
        AppHost.next(MainActivity.class);
    }

    @Test
    public void signOutElsewhereTellsTheUser() {
        MainActivity main = AppHost.login("demo", "demo123");
        SettingsFragment settings = AuthSteps.settings(main);
        main.findViewById(R.id.ll_log_out_elsewhere).performClick();
        AuthSteps.answerDialog(settings.getFragmentManager(), 1);
        // the info dialog replaces the question once the server has signed the other sessions out
        AppHost.runUntil(() -> AuthSteps.dialogText().contains(main.getString(R.string.msg_sign_out_elsewhere_message)));
    }
}
