package com.fenvonia.ao.clean_architecture.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServiceTest;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthHolderTest {

    private StubServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type) {
        Intent[] started = new Intent[1];
        AppHost.runUntil(() -> (started[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null);
        ActivityController<T> screen = Robolectric.buildActivity(type, started[0]).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Logs demo in as AppHost.login does, keeping the server and the screens. */
    private void loginDemo() {
        server = AppHost.server();
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        open(MainActivity.class);
    }

    private void expireAndRefresh() {
        String before = PrefsUtils.getUserAuthToken();
        // expired first: only a request with a renewed token can then bring the new message
        server.expireSessions("demo");
        String msgId = ConverseHistoryServiceTest.sendFromOtherDevice("After lunch");
        ConverseHistoryService.refreshEvents(AppHost.app());
        AppHost.runUntil(() -> "After lunch".equals(ConverseHistoryServiceTest.stored(msgId)));
        assertNotEquals(before, PrefsUtils.getUserAuthToken());
    }

    /** A request with an expired token gets a 401, the token is renewed and the request resent. */
    @Test
    public void expiredTokenIsRenewedAndTheRequestGoesThrough() {
        loginDemo();
        expireAndRefresh();
    }

    /** Closing every screen aborts a renewal waiting for the PIN; it must not fail a later renewal. */
    @Test
    public void renewalWorksAfterTheScreensWereClosed() {
        loginDemo();
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        expireAndRefresh();
    }

    /** A session ended elsewhere cannot be renewed: the app logs out and says why. */
    @Test
    public void sessionEndedElsewhereLogsOut() {
        loginDemo();
        OtherDevice.login("demo", "demo123", null).call("signOutElsewhere.php", "SignOutType", "S");
        ConverseHistoryService.refreshEvents(AppHost.app());
        open(SplashActivity.class);
        assertEquals("You have been signed out from another device", ShadowToast.getTextOfLatestToast());
    }
}
