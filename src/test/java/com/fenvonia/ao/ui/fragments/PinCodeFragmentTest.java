/*
 * Walks the PIN step that follows anna's login: the correct PIN leading to the main screen, the
 * PIN asked again when the app returns from the background, a forgotten PIN reset, and wrong PINs
 * counted by the server. annaAtThePin submits the login form and hands the PIN screen back through
 * a one-element array, since its return value is the login activity. Each test then types a PIN,
 * or uses the forgotten-PIN link, and waits for the screen that follows.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinCodeFragmentTest {

    /**
     * pin is filled in place: the caller passes a one-element array and reads pin[0] afterwards.
     */
    private static LoginActivity annaAtThePin(PinCodeActivity[] pin) {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "anna", "anna1234");
        pin[0] = AppHost.next(PinCodeActivity.class);
        return login;
    }

    @Test
    public void pinConfirmsTheLogin() {
        PinCodeActivity[] pin = new PinCodeActivity[1];
        annaAtThePin(pin);
        AuthSteps.typePin(pin[0], "1234");
        // The PIN screen finishing is awaited before the main activity is taken as the next one
        // started.
        AppHost.runUntil(pin[0]::isFinishing);
        AppHost.next(MainActivity.class);
    }

    @Test
    public void returningAfterAWhileAsksForThePinAgain() {
        PinCodeActivity[] pin = new PinCodeActivity[1];
        annaAtThePin(pin);
        AuthSteps.typePin(pin[0], "1234");
        AppHost.runUntil(pin[0]::isFinishing);
        AppHost.next(MainActivity.class);
        AppHost.historyLoaded();
        // The token from the first login is kept to compare with the one the later unlock leaves
        // behind.
        String token = PrefsUtils.getUserAuthToken();
        // the app went to the background 16 s ago and is opened again from the launcher
        PrefsUtils.setAppWentInBgTimestamp(System.currentTimeMillis() - 16_000);
        // Building SplashActivity stands for opening the app again; with the background timestamp
        // 16000 ms old, login and then the PIN screen are expected in turn.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity again = AppHost.next(LoginActivity.class);
        PinCodeActivity unlock = AppHost.next(PinCodeActivity.class);
        AuthSteps.typePin(unlock, "1234");
        AppHost.runUntil(unlock::isFinishing);
        AppHost.next(MainActivity.class);
        // The unlock replaces the stored auth token: it must differ from the one saved before.
        assertNotEquals(token, PrefsUtils.getUserAuthToken());
    }

    @Test
    public void forgottenPinIsResetOnTheServer() {
        PinCodeActivity[] pin = new PinCodeActivity[1];
        annaAtThePin(pin);
        android.widget.TextView forgotten = pin[0].findViewById(com.fenvonia.ao.R.id.tv_pin_code_forgotten_pin);
        assertEquals("Forgotten your PIN?", forgotten.getText().toString());
        forgotten.performClick();
        // The forgotten-PIN link opens a dialog in the PIN screen's fragment manager, which is
        // answered with option 1.
        AuthSteps.answerDialog(pin[0].getSupportFragmentManager(), 1);
        // After the reset the app goes back to the splash screen.
        AppHost.next(SplashActivity.class);
        // with no PIN left, the next login sets a new one
        OtherDevice.login("anna", "anna1234", "9999");
    }

    @Test
    public void aWrongPinShowsTheServersCountThenOffersAReset() {
        PinCodeActivity[] pin = new PinCodeActivity[1];
        annaAtThePin(pin);
        AuthSteps.typePin(pin[0], "1111");
        AppHost.runUntil(() -> AuthSteps.snackbar(pin[0]) != null);
        // The remaining attempts in the snackbar come from the server's reply to the first wrong
        // PIN.
        assertEquals("Incorrect PIN 4 attempts left", AuthSteps.snackbar(pin[0]));
        AuthSteps.typePin(pin[0], "2222");
        // A second wrong PIN brings up a dialog whose text must match the pin_code_251 string
        // resource.
        AppHost.runUntil(() -> AuthSteps.dialogText().equals(pin[0].getString(com.fenvonia.ao.R.string.pin_code_251)));
    }
}
