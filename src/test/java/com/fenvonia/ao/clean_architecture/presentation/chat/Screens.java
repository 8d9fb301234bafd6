package com.fenvonia.ao.clean_architecture.presentation.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionsLayout;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.MainActivity;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Finds views on a screen by the text they show, as a user looks for them. */
public final class Screens {

    private Screens() {
    }

    /**
     * Logs in and opens the relationship hub of a colleague from the Relationships tab, as the
     * user does.
     */
    public static ContactActionsActivity hub(String user, String password, String colleague) {
        // a device plays the app's sounds; Robolectric plays only media it was told about
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // a phone has a microphone, which calls and voice messages need
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        MainActivity main = AppHost.login(user, password);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        View root = main.getWindow().getDecorView();
        AppHost.runUntil(() -> text(root, "Colleagues") != null);
        click(root, "Colleagues");
        AppHost.runUntil(() -> text(root, colleague) != null);
        click(root, colleague);
        return AppHost.next(ContactActionsActivity.class);
    }

    /** Clicks action 1..7 (chat, call, e-mail, recording, vault, schedule, history) of the hub. */
    public static void action(ContactActionsActivity hub, int action) {
        action(hub.getSupportFragmentManager().findFragmentById(R.id.fl_contact_actions_fragment_container), action);
    }

    /**
     * Clicks action 1..7 of the hub's fragment, on whichever screen shows it: the view the hub
     * shows for it (the hub leaves out actions the relationship lacks), or history's link.
     */
    @SuppressWarnings("unchecked")
    public static void action(Fragment hub, int action) {
        View actions = hub.getView().findViewById(R.id.cal_linear);
        if (action == ContactActionsLayout.RECENT_ACTIVITY) {
            actions.findViewById(R.id.htv_contact_actions_show_all_history).performClick();
            return;
        }
        try {
            Field shown = ContactActionsLayout.class.getDeclaredField("mChildren");
            shown.setAccessible(true);
            ((SparseArray<View>) shown.get(actions)).get(action).performClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest clickable view around it. */
    public static void click(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** All shown texts under root, for messages. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, sb);
        return sb.toString();
    }

    private static void dump(View root, StringBuilder sb) {
        if (root instanceof TextView && root.isShown()) {
            sb.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), sb);
            }
        }
    }
}
