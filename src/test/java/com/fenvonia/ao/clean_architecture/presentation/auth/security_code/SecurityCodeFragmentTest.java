/*
 * Logs carl in as if from a new device. The login leads to the security code screen, and the code
 * the server sent is read through `AuthSteps.sentCode` and typed in. Sending it must finish that
 * screen and start `MainActivity`.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityCodeFragmentTest {

    @Test
    public void newDeviceLogsInWithTheCodeTheServerSent() {
        LoginActivity login = AuthSteps.loginScreen();
        AuthSteps.submit(login, "carl", "carl1234");
        SecurityCodeActivity screen = AppHost.next(SecurityCodeActivity.class);
        String code = AuthSteps.sentCode("security code for carl");
        // A null code means no matching code was found, so the test stops here rather than typing
        // null.
        assertNotNull(code);
        ((EditText) screen.findViewById(R.id.tiet_security_code_temp)).setText(code);
        screen.findViewById(R.id.btn_security_code_send).performClick();
        // The screen finishes once the code is accepted, and only then is `MainActivity` expected.
        AppHost.runUntil(() -> screen.isFinishing());
        AppHost.next(MainActivity.class);
    }
}
