/*
 * Logs in while a system property tells the stub that terms with id 2 are pending for demo. The
 * test accepts the terms, checks that the app goes on to MainActivity, and checks that a fresh
 * server login no longer returns AcceptTermsId. The @After method clears the property so that
 * later tests log in with no terms.
 */
package com.fenvonia.ao.clean_architecture.presentation.terms;

import static org.junit.Assert.assertFalse;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTermsAndConditionsFragmentTest {

    @After
    public void noTermsPending() {
        System.clearProperty("stub.termsId.demo");
    }

    @Test
    public void acceptedTermsLetTheLoginGoOn() {
        System.setProperty("stub.termsId.demo", "2");
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "demo", "demo123");
        LoginTermsAndConditionsActivity terms = AppHost.next(LoginTermsAndConditionsActivity.class);
        terms.findViewById(R.id.hbtn_login_terms_accept).performClick();
        // The terms screen must finish before MainActivity is taken as the next activity.
        AppHost.runUntil(terms::isFinishing);
        AppHost.next(MainActivity.class);
        // accepted on the server: a new login brings no terms
        assertFalse(OtherDevice.of("demo").post("authUserLogin.php", "UserName", "demo", "UserPwd", "demo123",
                "CompanyIdent", "chatfoss").contains("AcceptTermsId"));
    }
}
