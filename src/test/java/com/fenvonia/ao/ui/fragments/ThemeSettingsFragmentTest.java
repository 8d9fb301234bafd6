/*
 * Runs one long scenario over the theme settings activity opened from settings. pickBorder finds
 * the colour picker by the tag formed from the edit view's id and sets its three seek bars. After
 * a pick, the test saves and asks the server through AOProxyClient for the stored colour, then
 * resets. It next switches to the logos tab, answers the file chooser with a red PNG and reads the
 * shown logo through centre(). Finally it leaves with an unsaved pick, discards it and returns to
 * settings. Each step waits with AppHost.runUntil because the screen updates asynchronously.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.ui.ThemeSettingsActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSettingsFragmentTest {

    @Test
    public void pickedBorderColorIsSavedForTheCompanyAndResetShowsTheDefault() throws Exception {
        View settings = SettingsScreen.open("demo", "demo123").getView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_theme).getVisibility());
        settings.findViewById(R.id.ll_theme).performClick();
        ThemeSettingsActivity theme = AppHost.next(ThemeSettingsActivity.class);
        // it opens on the Styles tab alone
        assertTrue(((RadioButton) theme.findViewById(R.id.rbtn_styles)).isChecked());
        assertFalse(theme.findViewById(R.id.ll_logos).isShown());
        TextView border = theme.findViewById(R.id.tv_border_color_edit);
        // The default border is compared in lower case, so a colour shown in upper case still
        // matches.
        assertEquals("#cccccc", border.getText().toString().toLowerCase());

        pickBorder(theme, 0x11, 0x22, 0x33);
        // The bars set to 0x11, 0x22 and 0x33 must show as #112233, compared without regard to
        // case.
        AppHost.runUntil(() -> "#112233".equalsIgnoreCase(border.getText().toString()));
        // A colour that is picked but not saved sets the flag that makes leaving ask about saving.
        assertTrue(theme.isShowSaveDialog());

        theme.findViewById(R.id.btn_update_theme).performClick();
        // A separate client reads the company theme from the server, so the check covers what was
        // stored, not only what the screen shows.
        AOProxyClient client = new AOProxyClient(theme);
        AppHost.runUntil(() -> {
            try {
                return "#112233".equalsIgnoreCase(client.getCompanyTheme(
                        PrefsUtils.getCompanyIdent().toLowerCase(), 0).borderColor);
            } catch (Exception e) {
                // A failed request ends the test at once instead of being retried by the poll.
                throw new AssertionError(e);
            }
        });

        theme.findViewById(R.id.btn_reset_theme).performClick();
        AppHost.runUntil(() -> "#cccccc".equalsIgnoreCase(border.getText().toString()));

        // the Logos tab offers each logo type
        theme.findViewById(R.id.rbtn_logos).performClick();
        Spinner type = theme.findViewById(R.id.sp_logo_navigation);
        assertTrue(type.isShown());
        // Choosing the second logo type must show the small logo view and hide the main one.
        type.setSelection(1);
        AppHost.runUntil(() -> theme.findViewById(R.id.iv_small_logo).isShown());
        assertFalse(theme.findViewById(R.id.iv_main_logo).isShown());

        // a new small logo, picked in the file chooser, shows at the same URL
        ImageView small = theme.findViewById(R.id.iv_small_logo);
        // Waits until the current small logo is drawn, so the red checked later comes from the
        // picked file and not from a logo still loading.
        AppHost.runUntil(() -> centre(small) != 0);
        File red = new File(theme.getCacheDir(), "red.png");
        // An 8x8 bitmap filled red and written as a PNG gives a file whose centre pixel, at (4,
        // 4), is red.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(red)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        theme.findViewById(R.id.btn_choose_file).performClick();
        // The intent started for a result is captured and answered with the file's URI, as if the
        // user had chosen it.
        Intent chooser = shadowOf(theme).getNextStartedActivityForResult().intent;
        shadowOf(theme).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        AppHost.runUntil(() -> centre(small) == Color.RED);

        // a colour picked, then Back and Discard: the reset theme reaches Settings, shown again,
        // and the rows the rights hide stay hidden
        pickBorder(theme, 0x44, 0x55, 0x66);
        AppHost.runUntil(theme::isShowSaveDialog);
        theme.onBackPressed();
        // Back with an unsaved pick must raise the alert under AlertDialogFragment.TAG, and its
        // negative button is pressed below.
        AppHost.runUntil(() -> theme.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        ((AlertDialog) ((DialogFragment) theme.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG))
                .getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The activity must be destroyed before settings is checked, which shows that discarding
        // closed it.
        AppHost.runUntil(theme::isDestroyed);
        // This is the settings view taken at the start, which must be shown again once the theme
        // screen has gone.
        AppHost.runUntil(() -> settings.findViewById(R.id.ll_theme).isShown());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_tutorial).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_log_out_elsewhere_soft).getVisibility());
    }

    /** Taps the border colour and picks the colour in its picker. */
    private static void pickBorder(ThemeSettingsActivity theme, int red, int green, int blue) {
        theme.findViewById(R.id.tv_border_color_edit).performClick();
        // The picker's dialog fragment is tagged with the string form of the edit view's id.
        AppHost.runUntil(() -> theme.getSupportFragmentManager().findFragmentByTag(
                String.valueOf(R.id.tv_border_color_edit)) != null);
        AlertDialog picker = (AlertDialog) ((DialogFragment) theme.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.tv_border_color_edit))).getDialog();
        List<SeekBar> rgb = new ArrayList<>();
        // The bars are collected in depth-first order, and the code takes the first three as red,
        // green and blue.
        collect(picker.getWindow().getDecorView(), rgb);
        rgb.get(0).setProgress(red);
        rgb.get(1).setProgress(green);
        rgb.get(2).setProgress(blue);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the pixel at the bitmap's centre, for example (4, 4) of an 8x8 image, or 0 when no
     * BitmapDrawable is shown.
     */
    private static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void collect(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
