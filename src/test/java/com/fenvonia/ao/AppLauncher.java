/*
 * Starts the app from its launcher screen in Robolectric and writes out each screen it reaches.
 * `main` runs the single `launch` test through JUnit and turns the outcome into an exit code.
 * `launch` builds the splash screen and then the login screen that follows it, and passes each to
 * `show`. `show` prints the visible text of the view tree and saves a PNG of the decor view. The
 * qualifiers give a 360dp-wide xhdpi screen, which is 720 pixels wide. `NATIVE` graphics mode is
 * what lets `draw` produce real pixels.
 */
package com.fenvonia.ao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app from its launcher in Robolectric against stubs/server, as the README's
 * start command does, and shows each screen it reaches: its visible text, and a PNG in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // `Request.method` limits the run to `launch`, while `JUnitCore` still honours `@RunWith`,
        // so Robolectric sets up the Android environment.
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when `launch` passed, so a shell can test the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws IOException {
        System.out.println("stubs/server: " + AppHost.server().baseUrl());
        // `setup()` drives create, start and resume, so the splash screen has been laid out before
        // it is drawn.
        show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        show(AppHost.next(LoginActivity.class));
    }

    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        printText(root);
        // The bitmap takes the decor view's measured size. `createBitmap` throws if either side is
        // 0, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // `mkdirs` creates `target/screens` on the first run. Its false result when the folder
        // already exists is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + png + ")");
    }

    private static void printText(View view) {
        // `isShown` is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Non-empty text prints as it is, and an empty `EditText` prints its hint in brackets
            // instead. An empty field with no hint prints "[null]" through string concatenation.
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText)
                    ? textView.getText() : "[" + textView.getHint() + "]";
            // An empty plain `TextView` prints nothing.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
