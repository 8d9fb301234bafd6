package com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.utils.ThemeManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract {@link DialogFragment}, which is used for display different types of {@link Dialog}'s.
 */
@Deprecated
public abstract class BaseDialogFragment extends DialogFragment {
    protected ThemeManager mThemeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, which supplies the application and its theme manager.
        mThemeManager = AOApplication.getApplication(getActivity()).getThemeManager();
        // Subclasses that call setStyle after super.onCreate override this style.
        setStyle(STYLE_NO_FRAME, R.style.AoDialogStyle);
    }

    /**
     * Returns a localized String by resource id.
     *
     * @param id the resource id
     * @return the localized string
     */
    public String getLocalisedString(int id) {
        // Strings come from the application rather than getResources. This requires an attached
        // activity.
        AOApplication application = (AOApplication) getActivity().getApplicationContext();
        return application.getLocalisedString(id);
    }

    /**
     * Returns a localized String by key.
     *
     * @param key the key
     * @return the localized string
     */
    public String getLocalisedString(String key) {
        AOApplication application = (AOApplication) getActivity().getApplicationContext();
        return application.getLocalisedString(key);
    }

    /**
     * Shows error message using snackbar.
     *
     * @param message the error message
     */
    public void showErrorMessage(String message) {
        // Anchored to the activity's content view, not this fragment's view.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shows success message using snackbar.
     *
     * @param message the success message
     */
    public void showSuccessMessage(String message) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.scheme_color_green));
        snackbar.show();
    }

    /**
     * Shows snackbar and include button for opening settings activity to enable permissions.
     *
     * @param message the error message
     */
    protected void showPermissionDeniedSnack(String message) {
        // Uses this fragment's own view, so it may only be called while that view exists.
        final Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction(getLocalisedString(R.string.misc_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open the specific App Info page:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name opens this app's page in system
                // settings.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
            }

        });
        snackbar.show();
    }

    /**
     * Shows snack message explaining required permission.
     *
     * @param message the message
     */
    protected void showPermissionExplanationSnack(String message) {
        // The duration is given in milliseconds: 3000 shows it for three seconds.
        final Snackbar snackbar = Snackbar.make(getView(), message, 3000);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
    }

    /**
     * Sets theme.
     *
     * @param event the event
     */
    @Subscribe
    public void applyTheme(GetCompanyThemeResult event) {

    }

    /**
     * Applies user rights.
     */
    public void applyUserRights() {

    }
}
