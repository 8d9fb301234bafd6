package com.fenvonia.ao.clean_architecture.data.net;

import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServiceTest;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthHolderTest {

    private static StubServer loginDemo() {
        StubServer server = AppHost.server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.next(MainActivity.class);
        return server;
    }

    /** M14: a request with an expired token gets a 401, the token is renewed and the request resent. */
    @Test
    public void expiredTokenIsRenewedAndTheRequestGoesThrough() {
        StubServer server = loginDemo();
        String before = PrefsUtils.getUserAuthToken();
        String msgId = ConverseHistoryServiceTest.sendFromOtherDevice("After lunch");
        server.expireSessions("demo");
        ConverseHistoryService.refreshEvents(AppHost.app());
        AppHost.runUntil(() -> "After lunch".equals(ConverseHistoryServiceTest.stored(msgId)));
        assertNotEquals(before, PrefsUtils.getUserAuthToken());
    }
}
