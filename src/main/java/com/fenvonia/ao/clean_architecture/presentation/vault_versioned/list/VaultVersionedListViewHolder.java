/*
 * Holds one row of the versioned-file list. The constructor looks up the preview, text and icon
 * views once and applies theme colours, and bind() writes a file's name, upload date, version
 * number, notes and offline marker into them. In active mode the action icon is hidden, the
 * preview becomes clickable, and selected rows get an overlay background. The two background
 * colours are static, so every holder shares them, and each constructor sets them again.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.SmallPreviewView;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.ThemeManager;

public class VaultVersionedListViewHolder extends RecyclerView.ViewHolder {

    private SmallPreviewView spvPreview;
    private HelveticaNeueTextView htvName;
    private HelveticaNeueTextView htvUploadDate;
    private HelveticaNeueTextView htvNumber;
    private HelveticaNeueTextView htvNote;
    private ImageView ivAction;
    /**
     * Static and shared by every holder, so it holds a value only after the first holder has been
     * constructed.
     */
    @ColorInt
    private static int COLOR_CHOICE_MODE_LINEAR;
    @ColorInt
    private static int COLOR_DEFAULT_BACKGROUND_LINEAR;
    private TextView tvOfflineFileIcon;

    public VaultVersionedListViewHolder(@NonNull final View itemView, @NonNull final ThemeManager themeManager) {
        super(itemView);

        spvPreview = (SmallPreviewView) itemView.findViewById(R.id.spv_list_item_vault_versioned_list_preview);
        htvName = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_vault_versioned_list_name);
        htvUploadDate = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_vault_versioned_list_upload_date);
        htvNumber = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_vault_versioned_list_number);
        ivAction = (ImageView) itemView.findViewById(R.id.iv_list_item_vault_versioned_list_action);
        htvNote = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_vault_versioned_list_note);
        tvOfflineFileIcon = (TextView) itemView.findViewById(R.id.tv_list_item_vault_versioned_list_offline_file);

        applyTheme(themeManager);
    }

    private void applyTheme(@NonNull final ThemeManager themeManager) {
        // The action icon is a selector drawable built from the theme's disabled colour and its
        // main colour, so its tint follows the view's state.
        ivAction.setImageDrawable(Drawing.createDrawableSelector(itemView.getContext(),
                R.drawable.ic_vault_file_actions,
                themeManager.getColorDisabled(),
                themeManager.getColor()));

        spvPreview.applyTheme(themeManager);

        COLOR_CHOICE_MODE_LINEAR = ContextCompat.getColor(itemView.getContext(), R.color.overlay_vault_choice_mode);
        COLOR_DEFAULT_BACKGROUND_LINEAR = ContextCompat.getColor(itemView.getContext(), R.color.scheme_color_white);
    }

    public void bind(@NonNull final VaultFile file, final boolean isActiveMode) {
        final Context context = itemView.getContext();
        // versioned is used without a null check, so bind requires a file that carries version
        // data.
        VaultFileVersioned versioned = file.getVersioned();
        final String uploadDateText = String.format(context.getString(R.string.vault_versioned_template_uploaded_date),
                file.getUploadedDate());
        // The number template takes two arguments: the version number, then either the
        // current-version label or an empty string. For a non-current version, the label slot is
        // left blank.
        final String numberText = String.format(context.getString(R.string.vault_versioned_template_number),
                versioned.getNumber(),
                (versioned.isCurrentVersion() ? context.getString(R.string.vault_versioned_current_version) : ""));

        spvPreview.updateChildState(file, isActiveMode);

        htvName.setText(file.getName());
        htvUploadDate.setText(uploadDateText);
        htvNumber.setText(numberText);
        htvNote.setText(versioned.getNotes());
        // A non-null local path shows the offline icon. Both branches set the visibility so that a
        // recycled holder does not keep the marker from a previous row.
        if (file.getLocalPath() != null )
            tvOfflineFileIcon.setVisibility(View.VISIBLE);
          else  tvOfflineFileIcon.setVisibility(View.GONE);
        handleActiveMode(isActiveMode, file.isSelected());
    }

    /**
     * Both background branches are set explicitly so that a recycled holder never keeps another
     * row's selection overlay.
     */
    private void handleActiveMode(boolean isActiveMode, boolean itemSelected) {
        ivAction.setVisibility(isActiveMode ? View.GONE : View.VISIBLE);
        spvPreview.setClickable(isActiveMode);
        // Example: an unselected file in active mode, or any file outside active mode, gets the
        // white default background.
        if (isActiveMode && itemSelected) {
            itemView.setBackgroundColor(COLOR_CHOICE_MODE_LINEAR);
        } else {
            itemView.setBackgroundColor(COLOR_DEFAULT_BACKGROUND_LINEAR);
        }
    }
}
