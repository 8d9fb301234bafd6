/*
 * Bottom-sheet dialog offering sort by name, creation time or file size. The current sort type
 * arrives through the arguments set by newInstance and is marked with an up or down arrow on its
 * label. A tap sends the new sort type to the target fragment through onActivityResult with
 * RESULT_OK and dismisses the sheet: tapping the current option reverses it, and tapping another
 * selects its ascending form. Closing the sheet without a tap sends RESULT_CANCELED instead. The
 * target fragment must be a BaseFragment, and setThemeManager must be called before the view is
 * created for the text colours to apply.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ThemeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VaultSortDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Source-retained, so this only lets lint check the values passed to newInstance.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SORT_BY_NAME, SORT_BY_NAME_REVERS, SORT_BY_CREATE_TIME, SORT_BY_CREATE_TIME_REVERS, SORT_BY_FILE_SIZE, SORT_BY_FILE_SIZE_REVERS})
    public @interface SortBy {

    }

    /**
     * Each option has a pair: the odd value is the forward order and the next even value is the
     * reverse.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_NAME_REVERS = 2;
    public static final int SORT_BY_CREATE_TIME = 3;
    public static final int SORT_BY_CREATE_TIME_REVERS = 4;
    public static final int SORT_BY_FILE_SIZE = 5;
    public static final int SORT_BY_FILE_SIZE_REVERS = 6;
    private TextView mBsdiSortByName;
    private TextView mBsdiSortByCreateTime;
    private TextView mBsdiSortByFileSize;
    /**
     * Set by onClick so that onDismiss does not also report a cancel.
     */
    private boolean isActionSelected;
    private int mSelectedSortType;
    private ThemeManager mThemeManager;


    public static VaultSortDialog newInstance(@SortBy int selectedSortType) {
        VaultSortDialog vaultSortDialog = new VaultSortDialog();
        Bundle args = new Bundle();
        // The same key carries the chosen sort type in the result Intent.
        args.putInt("ARG_DIALOG_SORT_TYPE", selectedSortType);
        vaultSortDialog.setArguments(args);

        return vaultSortDialog;
    }

    public void setThemeManager(ThemeManager themeManager) {
        this.mThemeManager = themeManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without the key this reads 0, which matches no
        // case, so no arrow is shown.
        mSelectedSortType = getArguments().getInt("ARG_DIALOG_SORT_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customFragment = inflater.inflate(R.layout.bottom_sheet_dialog_sort_vault, container, false);

        findViews(customFragment);
        setListeners();
        // Passes no theme result; the labels are coloured only if a ThemeManager was set before
        // this point.
        applyTheme(null);
        applyUserRights();
        showArrow();
        return customFragment;
    }

    //Find views by ID.
    private void findViews(@NonNull View customFragment) {
        mBsdiSortByName = customFragment.findViewById(R.id.bsdi_bottom_sheet_sort_by_name);
        mBsdiSortByCreateTime = customFragment.findViewById(R.id.bsdi_bottom_sheet_sort_by_create_time);
        mBsdiSortByFileSize = customFragment.findViewById(R.id.bsdi_bottom_sheet_sort_by_file_size);
    }

    private void setListeners() {
        mBsdiSortByName.setOnClickListener(this);
        mBsdiSortByCreateTime.setOnClickListener(this);
        mBsdiSortByFileSize.setOnClickListener(this);
    }

    private void showArrow() {
        // All three labels are first reset to their plain localised text, then the label of the
        // current sort gets an arrow; the cast fails unless the target fragment is a BaseFragment.
        mBsdiSortByName.setText(((BaseFragment) getTargetFragment()).getLocalisedString(R.string.n_bottom_sheet_sort_dialog_by_name));
        mBsdiSortByCreateTime.setText(((BaseFragment) getTargetFragment()).getLocalisedString(R.string.n_bottom_sheet_sort_dialog_by_create_time));
        mBsdiSortByFileSize.setText(((BaseFragment) getTargetFragment()).getLocalisedString(R.string.n_bottom_sheet_sort_dialog_by_size));
        switch (mSelectedSortType) {
            case SORT_BY_NAME:
                // Forward orders show the up arrow and reverse orders the down arrow.
                mBsdiSortByName.setText(String.format(getContext().getString(R.string.sort_by_name_dialog), getResources().getString(R.string.arrow_up)));
                break;
            case SORT_BY_NAME_REVERS:
                mBsdiSortByName.setText(String.format(getContext().getString(R.string.sort_by_name_dialog), getResources().getString(R.string.arrow_down)));
                break;
            case SORT_BY_CREATE_TIME:
                mBsdiSortByCreateTime.setText(String.format(getContext().getString(R.string.sort_by_create_time_dialog), getResources().getString(R.string.arrow_up)));
                break;
            case SORT_BY_CREATE_TIME_REVERS:
                mBsdiSortByCreateTime.setText(String.format(getContext().getString(R.string.sort_by_create_time_dialog), getResources().getString(R.string.arrow_down)));
                break;
            case SORT_BY_FILE_SIZE:
                mBsdiSortByFileSize.setText(String.format(getContext().getString(R.string.sort_by_file_size_dialog), getResources().getString(R.string.arrow_up)));
                break;
            case SORT_BY_FILE_SIZE_REVERS:
                mBsdiSortByFileSize.setText(String.format(getContext().getString(R.string.sort_by_file_size_dialog), getResources().getString(R.string.arrow_down)));
                break;
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        super.applyTheme(getCompanyThemeResult);
        // Without a theme manager the labels keep their layout colours.
        if (mThemeManager != null) {
            mBsdiSortByName.setTextColor(mThemeManager.getColor());
            mBsdiSortByCreateTime.setTextColor(mThemeManager.getColor());
            mBsdiSortByFileSize.setTextColor(mThemeManager.getColor());
        }
    }

    @Override
    public void applyUserRights() {

    }

    @Override
    public void onClick(View v) {
        Intent dataResult = new Intent();

        switch (v.getId()) {
            case R.id.bsdi_bottom_sheet_sort_by_name:

                // Example: current 1 (name) gives 2; current 2 gives 1; current 3 (create time)
                // also gives 1.
                if (mSelectedSortType == SORT_BY_NAME) {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_NAME_REVERS);
                } else {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_NAME);
                }

                break;
            case R.id.bsdi_bottom_sheet_sort_by_create_time:

                if (mSelectedSortType == SORT_BY_CREATE_TIME) {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_CREATE_TIME_REVERS);
                } else {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_CREATE_TIME);
                }

                break;
            case R.id.bsdi_bottom_sheet_sort_by_file_size:

                if (mSelectedSortType == SORT_BY_FILE_SIZE) {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_FILE_SIZE_REVERS);
                } else {
                    dataResult.putExtra("ARG_DIALOG_SORT_TYPE", SORT_BY_FILE_SIZE);
                }

                break;
        }
        // Set before dismiss, which triggers onDismiss, so no cancel result follows.
        isActionSelected = true;
        // Delivered by calling the target fragment directly with the request code given by
        // setTargetFragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, dataResult);
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isActionSelected) {
            // Back press or a tap outside the sheet reports a cancel with null data.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
