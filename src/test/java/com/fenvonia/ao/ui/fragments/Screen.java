/*
 * Reads a screen the way a user sees it. text() walks the view tree depth first and appends each
 * visible TextView's text followed by '|'. fragment() searches an activity's fragments and their
 * direct children for a given type. confirm() uses fragment() with AppHost.runUntil to wait for
 * the alert dialog, press its positive button and wait until the dialog is gone.
 */
package com.fenvonia.ao.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;

/** Reads what a screen shows and answers its dialogs, as the user would. */
public final class Screen {

    private Screen() {
    }

    /** All text shown under view, joined by '|'. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree. For example, a VISIBLE TextView
        // inside a GONE layout adds nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons extend TextView, so their labels are collected too. The '|' keeps
            // neighbouring texts apart: "A" and "B" give "A|B|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only top-level fragments and their direct children are searched, and the first match in
        // manager order wins. A fragment nested two levels down returns null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Child fragments are searched only in fragments that are currently added.
            if (f.isAdded()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return (T) child;
                    }
                }
            }
        }
        return null;
    }

    /** Waits for the app's alert dialog and presses its positive button. */
    public static void confirm(FragmentActivity activity) {
        AlertDialogFragment[] shown = new AlertDialogFragment[1];
        // The condition checks, in order, that the fragment exists, that its Dialog was created
        // and that it is showing. The cast below expects a support AlertDialog.
        AppHost.runUntil(() -> (shown[0] = fragment(activity, AlertDialogFragment.class)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        ((AlertDialog) shown[0].getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for removal lets the caller continue from the state after the dialog is
        // dismissed.
        AppHost.runUntil(() -> !shown[0].isAdded());
    }
}
