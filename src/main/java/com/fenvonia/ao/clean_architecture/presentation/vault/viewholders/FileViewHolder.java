/*
 * Binds one vault list entry to one of three row layouts, chosen by the layout resource id passed
 * as the view type: a grid tile, a linear folder-file row, or any other row, which gets the
 * small-preview form. The constructor looks up only the views that layout has, wires taps to an
 * OnFileActionListener, and applies the theme. bindTo then fills the views from a BaseFileItem,
 * taking the offline or the vault path according to the flag fixed at construction. Both paths end
 * in handleChoiceMode, which reads the two static colors written during theming, so a holder must
 * be constructed before it is bound.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.viewholders;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.OnFileActionListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultSortDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.LargePreviewView;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.SmallPreviewView;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.ThemeManager;

public class FileViewHolder extends RecyclerView.ViewHolder {

    //COLOR
    @ColorInt
    private static int COLOR_CHOICE_MODE_LINEAR;
    /**
     * Both colors are static, so every holder shares the values last written by applyTheme; the
     * choice-mode color marks a selected non-grid row and the default color restores an unselected
     * one.
     */
    @ColorInt
    private static int COLOR_DEFAULT_BACKGROUND_LINEAR;

    /**
     * Layout resource id of this row; every view lookup and every layout branch compares it
     * against the grid and linear folder-file layouts.
     */
    private int mViewType;
    /**
     * Item from the last bindTo, read by the click handlers; it stays null until the first bind.
     */
    private BaseFileItem mItem;
    //NAME
    private HelveticaNeueTextView mHtvName;
    //ACTION

    private ImageView mIvAction;
    //Grid item
    private View mVwGridOverlayChoiceMode;
    /**
     * These grid views, like the overlay above, are looked up only for the grid layout and stay
     * null for the other layouts.
     */
    private IconedTextView mItvGridIcon;
    private LargePreviewView mLpvIcon;
    //Linear item
    private SmallPreviewView mSpvIcon;
    /**
     * Looked up only for the linear folder-file layout and null otherwise; the small offline icon
     * below is looked up for every layout.
     */
    private HelveticaNeueTextView mHtvUploadedTime;
    private TextView mTvOfflineFileBigIcon;
    private LinearLayout mLlUploadedTime;
    private TextView mTvOfflineFileIcon;

    /**
     * Fixed at construction, it picks the offline or the vault path on every bind.
     */
    private boolean isOfflineFile;

    /**
     * Versioned badge, looked up only for the grid and linear folder-file layouts.
     */
    private TextView tvVersioned;

    /**
     * findViews must run first because setListeners and applyTheme dereference the views it
     * assigns, and applyTheme must run before any bind reads the shared colors.
     */
    public FileViewHolder(View itemView, int viewType, OnFileActionListener listener, ThemeManager themeManager, boolean isOfflineFile) {
        super(itemView);

        mViewType = viewType;
        this.isOfflineFile = isOfflineFile;
        findViews();
        setListeners(listener);
        applyTheme(themeManager);
    }

    /**
     * findViewById returns null for ids the inflated layout lacks, so each layout-specific view is
     * looked up only under its own layout check.
     */
    private void findViews() {

        //name
        mHtvName = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_file_name);
        mIvAction = (ImageView) itemView.findViewById(R.id.iv_list_item_file_action);
        mSpvIcon = (SmallPreviewView) itemView.findViewById(R.id.vspv_list_item_file_preview);
        mTvOfflineFileIcon = (TextView) itemView.findViewById(R.id.tv_offline_file);

        if (mViewType == R.layout.list_item_linear_folder_file) {
            mHtvUploadedTime = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_file_uploaded_time);
            mTvOfflineFileBigIcon = (TextView) itemView.findViewById(R.id.ifawtv_offline_file_big_icon);
            mLlUploadedTime = (LinearLayout) itemView.findViewById(R.id.ll_uploaded_time);
        }
        if (mViewType == R.layout.list_item_grid_file) {
            //grid
            mVwGridOverlayChoiceMode = itemView.findViewById(R.id.vw_grid_item_vault_overlay_choice_mode);
            mItvGridIcon = (IconedTextView) itemView.findViewById(R.id.itv_grid_item_file_icon);
            mLpvIcon = (LargePreviewView) itemView.findViewById(R.id.vlpv_grid_item_file_preview);
        }
        if (mViewType == R.layout.list_item_grid_file || mViewType == R.layout.list_item_linear_folder_file) {
            tvVersioned = (TextView) itemView.findViewById(R.id.tv_list_item_vault_versioned);
        }
    }

    private void setListeners(final OnFileActionListener listener) {

        // The action icon always opens more actions; the preview, large for grid and small for the
        // rest, takes the other route through handleClick.
        mIvAction.setOnClickListener(v -> FileViewHolder.this.handleClick(true, listener));
        if (mViewType == R.layout.list_item_grid_file) {
            mLpvIcon.setOnClickListener(v -> FileViewHolder.this.handleClick(false, listener));
        } else {
            mSpvIcon.setOnClickListener(v -> FileViewHolder.this.handleClick(false, listener));
        }
    }

    private void handleClick(boolean isMoreActionClick, final OnFileActionListener listener) {
        // A holder whose item was removed or is being changed reports NO_POSITION, and the tap is
        // dropped instead of reaching the listener with an invalid position.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isMoreActionClick) {
            listener.onFileMoreActionsClick(mItem, position);
        } else if (mItem.isSelected()) {
            listener.onFileClick(mItem, position, itemView);
        } else {
            listener.onFileLongClick(mItem, position, itemView);
        }
    }

    private void applyTheme(ThemeManager themeManager) {
        if (mViewType == R.layout.list_item_grid_file) {
            mItvGridIcon.setTextColor(themeManager.getColor());
        }
        mIvAction.setImageDrawable(Drawing.createDrawableSelector(itemView.getContext(), R.drawable.ic_vault_file_actions, themeManager.getColorDisabled(), themeManager.getColor()));
        if (mViewType == R.layout.list_item_grid_file) {
            mLpvIcon.applyTheme(themeManager);
        } else {
            mSpvIcon.applyTheme(themeManager);
        }
        if (mViewType == R.layout.list_item_grid_file || mViewType == R.layout.list_item_linear_folder_file) {
            tvVersioned.setTextColor(themeManager.getColor());
        }
        // These statics are written again on every construction, so the context of the most
        // recently constructed holder decides the colors all holders use.
        COLOR_CHOICE_MODE_LINEAR = ContextCompat.getColor(itemView.getContext(), R.color.overlay_vault_choice_mode);
        COLOR_DEFAULT_BACKGROUND_LINEAR = ContextCompat.getColor(itemView.getContext(), R.color.scheme_color_white);
    }

    public void bindTo(@NonNull BaseFileItem item, boolean isChoiceMode,  int sortBy) {
        // Stored before binding so that a later tap hands the listener the item currently shown.
        mItem = item;
        if (isOfflineFile) {
            bindOfflineFileTo(item, isChoiceMode, sortBy);
        } else {
            bindVaultFileTo(item, isChoiceMode, sortBy);
        }
    }

    /**
     * Offline rows show the offline marker in place of upload details: linear folder-file rows
     * swap the upload-time row for the big offline icon, other non-grid rows show the small
     * offline icon, and the versioned badge is hidden; sortBy plays no part here.
     */
    private void bindOfflineFileTo(@NonNull BaseFileItem item, boolean isChoiceMode,  int sortBy) {
        //Update item as child state
        if (mViewType == R.layout.list_item_grid_file) {
            mLpvIcon.updateChildState(item, isChoiceMode);
        } else {
            mSpvIcon.updateChildState(item, isChoiceMode);
        }
        // Update name
        mHtvName.setText(item.getName());
        //Update subtitle
        if (mViewType == R.layout.list_item_grid_file) {
            mItvGridIcon.setText(item.getMimeType().getIconResource());
        } else if (mViewType == R.layout.list_item_linear_folder_file) {
            mTvOfflineFileBigIcon.setVisibility(View.VISIBLE);
            mLlUploadedTime.setVisibility(View.GONE);
        } else {
            mTvOfflineFileIcon.setVisibility(View.VISIBLE);
        }
        if (mViewType == R.layout.list_item_grid_file || mViewType == R.layout.list_item_linear_folder_file) {
            tvVersioned.setVisibility(View.GONE);
        }
        //Choice mode
        handleChoiceMode(isChoiceMode, item.isSelected());
    }

    /**
     * Every item reaching this path is cast to VaultFile, so a BaseFileItem of another type would
     * throw ClassCastException.
     */
    private void bindVaultFileTo(@NonNull BaseFileItem item, boolean isChoiceMode, int sortBy) {
        //Update item as child state
        if (mViewType == R.layout.list_item_grid_file) {
            mLpvIcon.updateChildState(item, isChoiceMode);
        } else {
            mSpvIcon.updateChildState(item, isChoiceMode);
        }

        // Update name
        mHtvName.setText(item.getName());

        //Update subtitle
        if (mViewType == R.layout.list_item_grid_file) {
            mItvGridIcon.setText(item.getMimeType().getIconResource());
        } else if (mViewType == R.layout.list_item_linear_folder_file) {

            // Sorted by file size: show the size instead of the upload date
            if (sortBy == VaultSortDialog.SORT_BY_FILE_SIZE || sortBy == VaultSortDialog.SORT_BY_FILE_SIZE_REVERS) {
                mHtvUploadedTime.setVisibility(View.VISIBLE);
                // getSizeMB yields megabytes as a possibly null string, which calculateFileSize
                // turns into a unit-labelled text.
                String size = calculateFileSize(itemView.getContext(), ((VaultFile) item).getSizeMB());
                mHtvUploadedTime.setText(size);
            } else {
                if (((VaultFile) item).getUploadedDate() != null) {
                    mHtvUploadedTime.setVisibility(View.VISIBLE);
                    // Files and folders use different templates, each filled with the uploaded
                    // date through String.format; a null date hides the line instead.
                    String uploadInfo =item.isFile() ? mHtvUploadedTime.getContext().getString(R.string.text_vault_file_uploaded_template) : mHtvUploadedTime.getContext().getString(R.string.text_vault_folder_created_template);
                    mHtvUploadedTime.setText(String.format(uploadInfo, ((VaultFile) item).getUploadedDate()));
                } else {
                    mHtvUploadedTime.setVisibility(View.GONE);
                }
            }

        }
        // A non-null local path shows the small offline icon; the null check on the hide branch
        // allows for a layout where that lookup found no view.
        if (((VaultFile) item).getLocalPath() == null) {
            if (mTvOfflineFileIcon != null) {
                mTvOfflineFileIcon.setVisibility(View.GONE);
            }
        } else {
            mTvOfflineFileIcon.setVisibility(View.VISIBLE);
        }

        if (mViewType == R.layout.list_item_grid_file || mViewType == R.layout.list_item_linear_folder_file) {
            if (item.isFile()) {
                VaultFileVersioned versioned = ((VaultFile) item).getVersioned();
                // The badge is shown only for files whose version record reports the current
                // version, so getVersioned must return non-null for files.
                tvVersioned.setVisibility(versioned.isCurrentVersion() ? View.VISIBLE : View.GONE);
            } else {
                tvVersioned.setVisibility(View.GONE);
            }
        }

        //Choice mode
        handleChoiceMode(isChoiceMode, item.isSelected());
    }

    private void handleChoiceMode(boolean isChoiceMode, boolean isItemSelected) {
        // In choice mode the action icon is hidden and the preview is made clickable; outside it
        // the preview is set not clickable.
        mIvAction.setVisibility(isChoiceMode ? View.GONE : View.VISIBLE);
        if (mViewType == R.layout.list_item_grid_file) {
            mLpvIcon.setClickable(isChoiceMode);
        } else {
            mSpvIcon.setClickable(isChoiceMode);
        }
        if (mViewType == R.layout.list_item_grid_file) {
            // Grid tiles mark selection with an overlay and other rows with a background color;
            // both branches set the state every time because recycled holders keep the previous
            // item's look.
            if (isChoiceMode && isItemSelected) {
                mVwGridOverlayChoiceMode.setVisibility(View.VISIBLE);
            } else {
                mVwGridOverlayChoiceMode.setVisibility(View.GONE);
            }
        } else {

            if (isChoiceMode && isItemSelected) {
                itemView.setBackgroundColor(COLOR_CHOICE_MODE_LINEAR);
            } else {
                itemView.setBackgroundColor(COLOR_DEFAULT_BACKGROUND_LINEAR);
            }
        }
    }

    // Input size is in MB; the result is rounded to two decimals in KB, MB or GB
    @NonNull
    private static String calculateFileSize(@NonNull Context context, @Nullable String inputSize) {
        // A null or zero size gives the same placeholder text, while a non-numeric string makes
        // parseDouble throw NumberFormatException.
        if (inputSize == null) {
            return context.getString(R.string.msg_vault_nullable_file_size);
        }
        double size = Double.parseDouble(inputSize);
        if (size == 0) {
            return context.getString(R.string.msg_vault_nullable_file_size);
        }
        String sizeValue;
        String unit;
        // Negative values also fall into this KB branch.
        if (size < 1) {
            // Size times 100000 is KB times 100; ceil(x - 0.5) rounds to the nearest whole number
            // with halves going down, and dividing by 100 leaves two decimals. Example: 0.5 MB
            // gives 50000 and the text "500.0", because concatenating a double does not pad to two
            // decimals.
            sizeValue = (double) ((long) Math.ceil(size * 100000 - 0.5)) / 100 + "";
            unit = context.getString(R.string.kb);
        } else if (size >= 1 && size < 1000) {
            // Example: 1.234 MB gives 123.4, ceil(122.9) is 123, and the text is "1.23".
            sizeValue = (double) ((long) Math.ceil(size * 100 - 0.5)) / 100 + "";
            unit = context.getString(R.string.mb);
        } else {
            // Dividing by 10 gives GB times 100, using 1000 MB per GB; 2500 MB gives 250 and the
            // text "2.5".
            sizeValue = (double) ((long) Math.ceil(size / 10 - 0.5)) / 100 + "";
            unit = context.getString(R.string.gb);
        }
        return String.format(context.getString(R.string.msg_vault_file_size), sizeValue, unit);
    }
}
