package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "demo", "wrong-one");
        AppHost.runUntil(() -> AuthSteps.snackbar(login) != null);
        assertEquals("Invalid user name or password Check the user name and password", AuthSteps.snackbar(login));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefusedOnTheForm() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "  ", "demo123");
        EditText userName = login.findViewById(R.id.et_username);
        assertEquals("Username is empty", String.valueOf(userName.getError()));
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
    }
}
