/*
 * Runs the whole start-up path, Splash, Login, Tutorial and then Main, with the stub set to a
 * personal company. On the tutorial the test checks for five pages and the first title, Welcome.
 * It moves to the last page, index 4 of 0 to 4, where the skip item must read Done, and selecting
 * that item must finish the tutorial.
 */
package com.fenvonia.ao.clean_architecture.presentation.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @After
    public void standardCompanyAgain() {
        // Without this, later tests in the same run would still see a personal company.
        System.clearProperty("stub.companyType");
    }

    /** A user of a personal company sees the tutorial once, on the first login. */
    @Test
    public void firstLoginOfPersonalUserShowsTheTutorial() {
        System.setProperty("stub.companyType", "PERSONAL");
        AppHost.server();
        // setup() runs the activity through create, start and resume, so the splash can start the
        // login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();

        TutorialActivity tutorial = AppHost.next(TutorialActivity.class);
        ViewPager pages = tutorial.findViewById(R.id.vp_tutorial);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("Welcome", ((TextView) tutorial.findViewById(R.id.tv_tutorial_title)).getText().toString());
        // The test builds the menu itself and calls onCreateOptionsMenu, so it holds the items the
        // activity's menu code adds and renames.
        RoboMenu menu = new RoboMenu(tutorial);
        tutorial.onCreateOptionsMenu(menu);
        pages.setCurrentItem(4);
        // The title is read after the page change, so the activity must rename the skip item to
        // Done when it reaches the last page.
        assertEquals("Done", menu.findItem(R.id.action_tutorial_skip).getTitle().toString());
        tutorial.onOptionsItemSelected(menu.findItem(R.id.action_tutorial_skip));
        assertTrue(tutorial.isFinishing());

        // Finishing the tutorial must have started MainActivity.
        AppHost.next(MainActivity.class);
    }
}
