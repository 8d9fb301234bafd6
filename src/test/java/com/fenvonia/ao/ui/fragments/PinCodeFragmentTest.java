package com.fenvonia.ao.ui.fragments;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.PinCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinCodeFragmentTest {

    @Test
    public void pinConfirmsTheLogin() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "anna", "anna1234");
        PinCodeActivity pin = AppHost.next(PinCodeActivity.class);
        AuthSteps.typePin(pin, "1234");
        AppHost.runUntil(pin::isFinishing);
        AuthSteps.comeBack(login);
        AppHost.next(MainActivity.class);
    }
}
