/*
 * Tests the login screen and the flows around it through Robolectric: server errors, form
 * validation, the sign-up link, forgotten and reset passwords, and invitation links. AuthSteps
 * opens the login screen, submits credentials and reads the snackbar. Deep links are delivered by
 * building SplashActivity with a VIEW intent on the proxy URL, the way a tapped link arrives.
 * Server effects are checked through OtherDevice, and AuthSteps.sentCode retrieves the code sent
 * for a password reset.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.ForgotPasswordActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.ResetPasswordActivity;
import com.fenvonia.ao.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "demo", "wrong-one");
        AppHost.runUntil(() -> AuthSteps.snackbar(login) != null);
        // The server's error is shown in the snackbar.
        assertEquals("Invalid user name or password Check the user name and password", AuthSteps.snackbar(login));
        // The password field stays masked after the failure.
        assertTrue(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        // A failed login starts no activity.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefusedOnTheForm() {
        LoginActivity login = AuthSteps.loginScreen();
        // A user name made only of spaces counts as empty and is refused on the form.
        AuthSteps.submit(login, "  ", "demo123");
        EditText userName = login.findViewById(R.id.et_username);
        assertEquals("Username is empty", String.valueOf(userName.getError()));
        // No service is started, so the refusal happens before any login request.
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
    }

    @Test
    public void registerOpensTheSignUpPage() {
        LoginActivity login = AuthSteps.loginScreen();
        login.findViewById(R.id.btn_register).performClick();
        // The register button opens its link at once, so no waiting is needed before reading the
        // started activity.
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(login.getString(R.string.link_register), browser.getDataString());
    }

    @Test
    public void forgotPasswordHasTheServerSendAResetLink() {
        LoginActivity login = AuthSteps.loginScreen();
        login.findViewById(R.id.btn_forgot_password).performClick();
        ForgotPasswordActivity forgot = AppHost.next(ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.et_username)).setText("demo");
        ((EditText) forgot.findViewById(R.id.et_email)).setText("demo@example.test");
        forgot.findViewById(R.id.btn_send).performClick();
        AppHost.runUntil(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.n_msg_reset_pass), ShadowToast.getTextOfLatestToast());
        // A reset code for demo must have been sent, which shows the server acted on the request.
        assertNotNull(AuthSteps.sentCode("password reset code for demo"));
    }

    @Test
    public void resetLinkSetsTheNewPasswordForTheNextLogin() {
        LoginActivity first = AuthSteps.loginScreen();
        // The reset link is requested directly from the server, so the test can build the link
        // from the code that was sent.
        OtherDevice.of("demo").post("genUserPasswordResetLink.php", "UserName", "demo", "EmailAddress", "demo@example.test");
        // The link is built on the proxy URL with the pwdreset.html path, the reset code and
        // companyIdent.
        Uri link = Uri.parse(System.getProperty("ao.proxy.url")).buildUpon().path("pwdreset.html")
                .appendQueryParameter("reset", AuthSteps.sentCode("password reset code for demo"))
                .appendQueryParameter("companyIdent", "chatfoss").build();
        // Building SplashActivity with this VIEW intent is how the app receives the link.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // the link's LoginActivity clears the task, so the login screen under it ends
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        LoginActivity login = AppHost.next(LoginActivity.class);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // the user taps
        ResetPasswordActivity reset = AppHost.next(ResetPasswordActivity.class);
        // Robolectric's getCurrentFocus is only what a test sets; Android's is the window's focused view
        shadowOf(reset).setCurrentFocus(reset.getWindow().getDecorView().findFocus());
        // Submitting without a new password fails the server's length rule.
        reset.findViewById(R.id.btn_reset).performClick();
        AppHost.runUntil(() -> AuthSteps.snackbar(reset) != null);
        assertEquals("The password is too short Use at least 6 characters", AuthSteps.snackbar(reset));
        assertTrue(((EditText) reset.findViewById(R.id.et_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        ((EditText) reset.findViewById(R.id.et_password)).setText("fresh5678");
        ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("fresh5678");
        reset.findViewById(R.id.btn_reset).performClick();
        AppHost.runUntil(reset::isFinishing);
        // After the reset, the login screen is prefilled with demo's user name.
        AppHost.runUntil(() -> "demo".equals(((EditText) login.findViewById(R.id.et_username)).getText().toString()));
        // The old password is now refused with status 422.
        assertEquals(422, OtherDevice.of("demo").status("authUserLogin.php", "UserName", "demo", "UserPwd", "demo123"));
        AuthSteps.submit(login, "demo", "fresh5678");
        // Reaching MainActivity proves the new password logs demo in.
        AppHost.next(MainActivity.class);
    }

    @Test
    public void inviteLinkAsksTheLinksHostForTheInvitation() {
        // The server is started here because this test logs no one in before reading ao.proxy.url.
        AppHost.server();
        Uri link = Uri.parse(System.getProperty("ao.proxy.url")).buildUpon().path("teleport.html")
                .appendQueryParameter("promo", "NOSUCHCODE").build();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);
        AppHost.runUntil(() -> AuthSteps.snackbar(login) != null);
        // An unknown promo code gives this snackbar on the login screen.
        assertEquals("This invitation link is not valid", AuthSteps.snackbar(login));
    }
}
