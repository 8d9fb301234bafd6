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

    private AuthSteps() {
    }

    /** Opens the login screen from the launcher, with the server's output recorded from now on. */
    public static LoginActivity loginScreen() {
        AppHost.server();
        final PrintStream console = System.out;
        if (!(console.toString().startsWith("Tee"))) {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    sOut.write(b);
                    console.write(b);
                }

                @Override
                public String toString() {
                    return "Tee";
                }
            }, true));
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

    /** Hands the result of a finished screen back to the screen that started it, as Android does. */
    public static void returnResult(Activity caller, Activity finished) {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
    }

    /** The screen comes back to the front after the one above it closed. */
    public static void comeBack(Activity screen) {
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(screen);
        inst.callActivityOnResume(screen);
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
