package com.fenvonia.ao.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps of the auth tests: the login form, the codes the stub server "sends", the snackbar text. */
public final class AuthSteps {

    private static final ByteArrayOutputStream sOut = new ByteArrayOutputStream();
    private static PrintStream sTee;

    private AuthSteps() {
    }

    /** Opens the login screen from the launcher, with the server's output recorded from now on. */
    public static LoginActivity loginScreen() {
        AppHost.server();
        // each test sandbox loads this class anew, so each puts its own recorder in front
        if (System.out != sTee) {
            final PrintStream console = System.out;
            sTee = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    sOut.write(b);
                    console.write(b);
                }
            }, true);
            System.setOut(sTee);
        }
        sOut.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHost.next(LoginActivity.class);
    }

    public static void submit(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The last code of the given kind the stub server printed, e.g. "security code for carl". */
    public static String sentCode(String what) {
        Matcher m = Pattern.compile(Pattern.quote(what) + " .*?: (\\S+)").matcher(sOut.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Types a PIN on the PIN pad of the screen. */
    public static void typePin(Activity screen, String pin) {
        int[] keys = {R.id.tv_pin_code_zero, R.id.tv_pin_code_one, R.id.tv_pin_code_two, R.id.tv_pin_code_three,
                R.id.tv_pin_code_four, R.id.tv_pin_code_five, R.id.tv_pin_code_six, R.id.tv_pin_code_seven,
                R.id.tv_pin_code_eight, R.id.tv_pin_code_nine};
        for (char c : pin.toCharArray()) {
            screen.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Opens My Area -> settings on the main screen and returns the settings screen. */
    public static com.fenvonia.ao.ui.fragments.SettingsFragment settings(MainActivity main) {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.runUntil(() -> main.findViewById(R.id.hrb_my_area_settings) != null);
        main.findViewById(R.id.hrb_my_area_settings).performClick();
        android.support.v4.app.Fragment[] found = new android.support.v4.app.Fragment[1];
        AppHost.runUntil(() -> (found[0] = findFragment(main.getSupportFragmentManager(),
                com.fenvonia.ao.ui.fragments.SettingsFragment.class)) != null && found[0].isResumed());
        return (com.fenvonia.ao.ui.fragments.SettingsFragment) found[0];
    }

    /** Presses the positive (1) or negative (2) button of the alert dialog on the screen. */
    public static void answerDialog(android.support.v4.app.FragmentManager manager, int which) {
        AppHost.runUntil(() -> manager.findFragmentByTag("AlertDialogFragment") != null);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((android.support.v4.app.DialogFragment) manager.findFragmentByTag("AlertDialogFragment")).getDialog();
        dialog.getButton(which == 1 ? android.content.DialogInterface.BUTTON_POSITIVE
                : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The message of the dialog shown last, or "". */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null
                : find(dialog.getWindow().getDecorView(), android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    private static android.support.v4.app.Fragment findFragment(android.support.v4.app.FragmentManager manager,
            Class<?> type) {
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = f.isAdded() ? findFragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text of the snackbar shown on the screen, or null. */
    public static String snackbar(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
