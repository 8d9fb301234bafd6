/*
 * Exercises account security from My account. A changed password and a changed PIN are each
 * confirmed by a fresh login from another device once the change screen finishes. A sign-out
 * requested from another session sends the app back to the splash screen with a toast. myAccount
 * walks from the main screen through settings to My account and is shared by the first two tests.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinActivity;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.ChangePasswordActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.MyAccountInfoActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.SplashActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password and the PIN from My account, and the logout forced by the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /**
     * Opens settings, taps the My account row and returns the activity that row starts.
     */
    private static MyAccountInfoActivity myAccount(MainActivity main) {
        AuthSteps.settings(main);
        main.findViewById(R.id.ll_my_account).performClick();
        return AppHost.next(MyAccountInfoActivity.class);
    }

    @Test
    public void changedPasswordIsTheOneTheServerTakes() {
        MyAccountInfoActivity account = myAccount(AppHost.login("demo", "demo123"));
        account.findViewById(R.id.ll_change_pass).performClick();
        ChangePasswordActivity change = AppHost.next(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.et_current_password)).setText("demo123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("better456");
        ((EditText) change.findViewById(R.id.et_conf_new_password)).setText("better456");
        // The new password field masks what is typed.
        assertTrue(((EditText) change.findViewById(R.id.et_new_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        change.findViewById(R.id.tv_save).performClick();
        AppHost.runUntil(change::isFinishing);
        // A 422 for the old password shows the server no longer accepts it; the login with
        // better456 that follows is expected to succeed.
        assertEquals(422, OtherDevice.of("demo").status("authUserLogin.php", "UserName", "demo", "UserPwd", "demo123"));
        OtherDevice.login("demo", "better456", null);
    }

    /**
     * Anna, who has a PIN, types her current one and the new one twice; the phone turns, the screen
     * made anew keeps what she typed with Save on; the server then takes the new one.
     */
    @Test
    public void changedPinIsTheOneTheServerTakes() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "anna", "anna1234");
        PinCodeActivity pin = AppHost.next(PinCodeActivity.class);
        AuthSteps.typePin(pin, "1234");
        AppHost.runUntil(pin::isFinishing);
        MainActivity main = AppHost.next(MainActivity.class);
        AppHost.historyLoaded();
        MyAccountInfoActivity account = myAccount(main);
        account.findViewById(R.id.ll_change_pin).performClick();
        ChangePinActivity change = AppHost.next(ChangePinActivity.class);
        ((EditText) change.findViewById(R.id.et_current_pin)).setText("1234");
        ((EditText) change.findViewById(R.id.et_new_pin)).setText("4321");
        ((EditText) change.findViewById(R.id.et_conf_new_pin)).setText("4321");
        // recreate destroys this instance and builds a new one, as a rotation would.
        change.recreate();
        AppHost.runUntil(change::isDestroyed);
        // The new instance is taken as the first activity in the RESUMED stage, which relies on it
        // being the only resumed one.
        change = (ChangePinActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        // Save being enabled on the new instance shows that the typed PINs survived recreation.
        assertTrue(change.findViewById(R.id.tv_save).isEnabled());
        assertTrue(((EditText) change.findViewById(R.id.et_new_pin)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        change.findViewById(R.id.tv_save).performClick();
        AppHost.runUntil(change::isFinishing);
        // A login with PIN 4321 confirms the server now holds the new PIN.
        OtherDevice.login("anna", "anna1234", "4321");
    }

    @Test
    public void signedOutFromAnotherDeviceTheAppLogsOut() {
        MainActivity main = AppHost.login("demo", "demo123");
        // Ends demo's session through a separate login, so the app's own session is no longer
        // valid.
        OtherDevice.login("demo", "demo123", null).call("signOutElsewhere.php", "SignOutType", "H");
        // the app's next request is refused
        AuthSteps.settings(main);
        main.findViewById(R.id.ll_my_account).performClick();
        AppHost.next(MyAccountInfoActivity.class);
        // After My account starts, the app lands on the splash screen, and the last toast must
        // carry the logout-elsewhere message.
        AppHost.next(SplashActivity.class);
        assertEquals(main.getString(R.string.n_logout_elsewhere_message), ShadowToast.getTextOfLatestToast());
    }
}
