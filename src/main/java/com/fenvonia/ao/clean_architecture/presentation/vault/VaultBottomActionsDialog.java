/*
 * Builds a bottom sheet of action rows for one mode and reports the choice to a target fragment.
 * newInstance stores the mode in the arguments and onCreate reads it back. onCreateView asks
 * actionsOf for the action ids, labels each row through labelOf and tags each row with its id. A
 * tap sends that id as RESULT_OK and dismisses the sheet; any other closing sends RESULT_CANCELED
 * with the mode, and isActionSelected keeps a tap from producing both. The target fragment and
 * request code have to be set before the sheet is shown, because both results go to them.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;

/**
 * Bottom sheet of file actions for the vault, the offline files and the version history. The
 * mode given to newInstance says what the sheet is for and so which actions it offers:
 * <ul>
 * <li>vault, more actions of one file: 1 not on the device, 8 the same and versioned, 6 on the
 * device, 9 the same and versioned; 3 one folder;</li>
 * <li>vault, selection bar: 2 one file not on the device (6 when it is), 4 one folder, 5 several
 * items;</li>
 * <li>offline files: 7;</li>
 * <li>version history, more actions: 10 current version, 11 the same on the device, 12 an older
 * version, 13 the same on the device; selection bar: 16, 17, 18, 19 likewise, 14 several
 * versions, 15 several versions all on the device.</li>
 * </ul>
 * The chosen action goes to the target fragment as RESULT_OK with "ARG_VAULT_DIALOG_BUTTON"; a
 * sheet closed without a choice sends RESULT_CANCELED with the mode under
 * "ARG_DIALOG_CAUSE_APPEARANCE".
 */
public class VaultBottomActionsDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Action ids: each is stored as a row's tag and returned under "ARG_VAULT_DIALOG_BUTTON", and
     * labelOf gives each its label.
     */
    public static final int ACTION_MOVE_TO = 1;
    public static final int ACTION_COPY_TO = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_RENAME = 4;
    public static final int ACTION_SAVE = 5;
    public static final int ACTION_COPY_TO_OTHER_AREA = 6;
    public static final int ACTION_MOVE_TO_OTHER_AREA = 7;
    public static final int ACTION_CLEAR_SELECTION = 8;
    public static final int ACTION_FILE_INFO = 9;
    public static final int ACTION_REMOVE_FROM_DEVICE = 10;
    public static final int ACTION_DOWNLOAD = 11;
    public static final int ACTION_SHARE = 12;
    public static final int ACTION_OPEN_IN = 13;
    public static final int ACTION_VERSION_HISTORY = 14;

    /**
     * The four transfer actions that most modes, 12 of the 19, start with, in this order.
     */
    private static final int[] TRANSFER_ACTIONS = {ACTION_MOVE_TO, ACTION_COPY_TO,
            ACTION_MOVE_TO_OTHER_AREA, ACTION_COPY_TO_OTHER_AREA};

    /**
     * Read from the arguments in onCreate, so it is restored with them after recreation; the
     * cancel result echoes it.
     */
    private int mMode;
    /**
     * Becomes true when a row is tapped; it is not saved in the instance state.
     */
    private boolean isActionSelected;

    /**
     * Use this factory rather than the bare constructor: onCreate reads the mode from the
     * arguments, which would otherwise be null.
     */
    public static VaultBottomActionsDialog newInstance(int mode) {
        VaultBottomActionsDialog dialog = new VaultBottomActionsDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_DIALOG_CAUSE_APPEARANCE", mode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, which actionsOf rejects when the view is built.
        mMode = getArguments().getInt("ARG_DIALOG_CAUSE_APPEARANCE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Rows appear top to bottom in the order actionsOf returns them.
        for (int action : actionsOf(mMode)) {
            TextView item = createItemView(labelOf(action));
            item.setTag(action);
            item.setOnClickListener(this);
            root.addView(item);
        }
        return root;
    }

    @NonNull
    private static int[] actionsOf(int mode) {
        // Mode 8, for example, gives ten rows: move to, copy to, move to other area, copy to other
        // area, rename, save, download, version history, file info and delete. Modes 1, 2 and 10
        // share one list, as do modes 6 and 11, and modes 3 and 4.
        switch (mode) {
            case 1:
            case 2:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_DOWNLOAD,
                        ACTION_FILE_INFO, ACTION_DELETE);
            case 8:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_DOWNLOAD,
                        ACTION_VERSION_HISTORY, ACTION_FILE_INFO, ACTION_DELETE);
            case 6:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE,
                        ACTION_FILE_INFO, ACTION_DELETE);
            case 9:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE,
                        ACTION_VERSION_HISTORY, ACTION_FILE_INFO, ACTION_DELETE);
            case 3:
            case 4:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_DELETE);
            case 5:
                return join(TRANSFER_ACTIONS, ACTION_DELETE, ACTION_CLEAR_SELECTION);
            case 7:
                return new int[]{ACTION_SHARE, ACTION_OPEN_IN, ACTION_REMOVE_FROM_DEVICE};
            case 10:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_DOWNLOAD,
                        ACTION_FILE_INFO, ACTION_DELETE);
            case 11:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE,
                        ACTION_FILE_INFO, ACTION_DELETE);
            case 12:
                // Older versions, modes 12, 13, 18 and 19, get no transfer or rename rows.
                return new int[]{ACTION_SAVE, ACTION_DOWNLOAD, ACTION_FILE_INFO, ACTION_DELETE};
            case 13:
                return new int[]{ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE, ACTION_FILE_INFO, ACTION_DELETE};
            case 16:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_DOWNLOAD,
                        ACTION_FILE_INFO, ACTION_DELETE, ACTION_CLEAR_SELECTION);
            case 17:
                return join(TRANSFER_ACTIONS, ACTION_RENAME, ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE,
                        ACTION_FILE_INFO, ACTION_DELETE, ACTION_CLEAR_SELECTION);
            case 18:
                return new int[]{ACTION_SAVE, ACTION_DOWNLOAD, ACTION_FILE_INFO, ACTION_DELETE,
                        ACTION_CLEAR_SELECTION};
            case 19:
                return new int[]{ACTION_SAVE, ACTION_REMOVE_FROM_DEVICE, ACTION_FILE_INFO,
                        ACTION_DELETE, ACTION_CLEAR_SELECTION};
            case 14:
                return new int[]{ACTION_DELETE, ACTION_CLEAR_SELECTION};
            case 15:
                return new int[]{ACTION_REMOVE_FROM_DEVICE, ACTION_DELETE, ACTION_CLEAR_SELECTION};
            default:
                // Every mode from 1 to 19 has a case; any other mode throws here, while the view
                // is built, not in newInstance.
                throw new IllegalArgumentException("Unknown actions dialog mode " + mode);
        }
    }

    @NonNull
    private static int[] join(@NonNull int[] first, int... rest) {
        int[] result = new int[first.length + rest.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(rest, 0, result, first.length, rest.length);
        return result;
    }

    @StringRes
    private static int labelOf(int action) {
        // Any id without a case, ACTION_VERSION_HISTORY among them, falls to the default and gets
        // the version history label.
        switch (action) {
            case ACTION_MOVE_TO:
                return R.string.n_vault_action_move_to;
            case ACTION_COPY_TO:
                return R.string.n_vault_action_copy;
            case ACTION_DELETE:
                return R.string.misc_delete;
            case ACTION_RENAME:
                return R.string.misc_rename;
            case ACTION_SAVE:
                return R.string.misc_save;
            case ACTION_COPY_TO_OTHER_AREA:
                return R.string.misc_copy_ty_another_rel;
            case ACTION_MOVE_TO_OTHER_AREA:
                return R.string.misc_move_ty_another_rel;
            case ACTION_CLEAR_SELECTION:
                return R.string.misc_clear_selected_files;
            case ACTION_FILE_INFO:
                return R.string.misc_open_file_info;
            case ACTION_REMOVE_FROM_DEVICE:
                return R.string.misc_remove_from_device;
            case ACTION_DOWNLOAD:
                return R.string.misc_download;
            case ACTION_SHARE:
                return R.string.misc_share;
            case ACTION_OPEN_IN:
                return R.string.n_open_in;
            default:
                return R.string.n_bottom_sheet_dialog_item_preview_action_version_history;
        }
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        // The tag holds the Integer set in onCreateView; the cast unboxes it.
        result.putExtra("ARG_VAULT_DIALOG_BUTTON", (int) v.getTag());
        // Set before dismiss, whose onDismiss would otherwise also report a cancel.
        isActionSelected = true;
        // Delivered by calling the target's onActivityResult directly, with the request code given
        // when the target was set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on each dismissal, including the one onClick starts.
        super.onDismiss(dialog);
        if (!isActionSelected) {
            Intent result = new Intent();
            // The mode goes back with a cancel, so the target can tell which mode of sheet was
            // closed.
            result.putExtra("ARG_DIALOG_CAUSE_APPEARANCE", mMode);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, result);
        }
    }
}
