package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherLeadsThroughLoginToTheMainScreen() {
        AppHost.server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);

        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();

        MainActivity main = AppHost.next(MainActivity.class);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabCount());
    }
}
