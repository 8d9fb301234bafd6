/*
 * Abstract base for alert-style dialogs: subclasses fill the nullable title, message, view and
 * button-label fields before onCreateDialog runs, and onCreateDialog adds to the AlertDialog only
 * the parts that are non-null. The positive and negative buttons both call
 * returnResultToTargetFragment, with true and false, so each subclass decides what to send back.
 * When the dialog is shown, onShow reads the ThemeManager from the application and tints the
 * button text through applyTheme.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.view.View;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.utils.ThemeManager;

/**
 * Abstract {@link DialogFragment}, which is used for display different types of {@link Dialog}'s.
 */

public abstract class BaseAlertDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener {
    /**
     * A null value leaves this part out of the built dialog.
     */
    @Nullable
    protected String mTitle;
    @Nullable
    protected String mMessage;
    @Nullable
    protected String mPositiveMessage;
    @Nullable
    protected String mNegativeMessage;
    @Nullable
    protected View mView;
    /**
     * When true, mMessage is parsed as HTML instead of being shown as plain text.
     */
    protected boolean isHtmlMessage;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(mTitle != null) {
            builder.setTitle(mTitle);
        }

        if(mMessage != null) {
            if (isHtmlMessage) {
                // API 24 and later use the overload that takes a mode flag; older versions use the
                // single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    builder.setMessage(Html.fromHtml(mMessage, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    builder.setMessage(Html.fromHtml(mMessage));
                }
            } else {
                builder.setMessage(mMessage);
            }
        }

        if(mView != null) {
            builder.setView(mView);
        }

        if(mPositiveMessage != null) {
            // Each button listener only passes the choice to the subclass; the alert dialog itself
            // handles closing.
            builder.setPositiveButton(mPositiveMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    returnResultToTargetFragment(true);
                }
            });
        }

        if(mNegativeMessage != null) {
            builder.setNegativeButton(mNegativeMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    returnResultToTargetFragment(false);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog already exists here because onCreateDialog has run, so onShow fires each time
        // it is shown.
        getDialog().setOnShowListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Assumes the application object is an AOApplication.
        ThemeManager themeManager = ((AOApplication) getActivity().getApplication()).getThemeManager();
        applyTheme((AlertDialog) dialogInterface, themeManager);
    }

    /**
     * Applies company theme.
     *
     * @param dialog {@link AlertDialog}, which color should be changed
     * @param themeManager {@link ThemeManager}
     */
    @CallSuper
    protected void applyTheme(AlertDialog dialog, ThemeManager themeManager) {
        // These null checks match the ones in onCreateDialog, so only buttons that were added get
        // tinted with the theme color.
        if(mPositiveMessage != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeManager.getColor());
        }

        if(mNegativeMessage != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeManager.getColor());
        }
    }

    /**
     * Returns result data to the {@link Fragment} from which this dialog was summoned.
     *
     * @param confirmed true on positive button press, false on negative button press
     */
    protected abstract void returnResultToTargetFragment(boolean confirmed);
}
