package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;

/**
 * Base of the app's bottom sheets. Subclasses build their rows in onCreateView and report the
 * chosen row to their target fragment. The two hooks below let a sheet color its own views with
 * the company theme and hide the rows the user has no right to; rows from the layouts already take
 * the theme color.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Applies the company theme to the sheet's own views.
     *
     * @param getCompanyThemeResult the theme event, or null to apply the current theme
     */
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
    }

    /**
     * Hides the rows the user is not allowed to use.
     */
    public void applyUserRights() {
    }

    /**
     * A row built in code for sheets without a layout: the localised label in the theme color.
     */
    @NonNull
    protected TextView createItemView(@StringRes int label) {
        AOApplication application = AOApplication.getApplication(getActivity());
        TextView item = new TextView(getActivity());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setText(application.getLocalisedString(label));
        item.setTextColor(application.getThemeManager().getColor());
        return item;
    }
}
