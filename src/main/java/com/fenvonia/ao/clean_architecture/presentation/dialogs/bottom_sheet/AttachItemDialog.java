/*
 * Shows a bottom sheet of attach actions and returns the chosen one to the target fragment.
 * onCreateView binds the five items, wires them to onClick, applies the theme and then hides items
 * the context can't support. A click packs the matching BUTTON_ constant under
 * ARG_VAULT_DIALOG_BUTTON, hands it to the target fragment's onActivityResult with RESULT_OK and
 * dismisses the sheet. A target fragment must therefore be set before the sheet is shown.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.ui.views.BottomSheetDialogItem;
import com.fenvonia.ao.utils.SystemFeatureController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttachItemDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Result codes sent under ARG_VAULT_DIALOG_BUTTON; the Action annotation below limits ints to
     * these values for lint checks.
     */
    public static final int BUTTON_CREATE_FOLDER = 1;

    public static final int BUTTON_UPLOAD_FILE = 2;

    public static final int BUTTON_RECORD_VIDEO = 3;

    public static final int BUTTON_RECORD_AUDIO = 4;

    public static final int BUTTON_TAKE_PICTURE = 5;

    private BottomSheetDialogItem mBsdiCreateFolder;

    private BottomSheetDialogItem mBsdiUploadFile;

    private BottomSheetDialogItem mBsdiRecordVideo;

    private BottomSheetDialogItem mBsdiRecordAudio;

    private BottomSheetDialogItem mBsdiTakePicture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.bottom_sheet_dialog_attach_item, container, false);

        findViews(dialogView);
        setListeners();
        applyTheme(null);
        // Runs after findViews, since it changes the visibility of the items found there.
        applyUserRights();
        return dialogView;
    }

    private void findViews(View view) {
        mBsdiCreateFolder = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attach_create_folder);
        mBsdiUploadFile = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attach_upload_file);
        mBsdiRecordVideo = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attach_record_video);
        mBsdiRecordAudio = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attach_record_audio);
        mBsdiTakePicture = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attach_take_picture);
    }

    private void setListeners() {
        mBsdiCreateFolder.setOnClickListener(this);
        mBsdiUploadFile.setOnClickListener(this);
        mBsdiRecordVideo.setOnClickListener(this);
        mBsdiRecordAudio.setOnClickListener(this);
        mBsdiTakePicture.setOnClickListener(this);
    }

    @Override
    public void applyUserRights() {
        // Folder creation is offered only when the target fragment is a VaultFragment.
        if (!(getTargetFragment() instanceof VaultFragment)) {
            mBsdiCreateFolder.setVisibility(View.GONE);
        }

        // Video needs both a microphone and a camera, so it is hidden if either is missing. For
        // example, a device with a camera but no microphone keeps only Create folder, Upload file
        // and Take picture, with the folder item still subject to the check above.
        if (!SystemFeatureController.hasMicrophoneFeature(getActivity())) {
            mBsdiRecordAudio.setVisibility(View.GONE);
            mBsdiRecordVideo.setVisibility(View.GONE);
        }

        if (!SystemFeatureController.hasCameraFeature(getActivity())) {
            mBsdiRecordVideo.setVisibility(View.GONE);
            mBsdiTakePicture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();

        // An id outside these cases leaves the Intent without the extra.
        switch (view.getId()) {
            case R.id.bsdi_attach_create_folder:
                resultIntent.putExtra("ARG_VAULT_DIALOG_BUTTON", BUTTON_CREATE_FOLDER);
                break;
            case R.id.bsdi_attach_upload_file:
                resultIntent.putExtra("ARG_VAULT_DIALOG_BUTTON", BUTTON_UPLOAD_FILE);
                break;
            case R.id.bsdi_attach_record_video:
                resultIntent.putExtra("ARG_VAULT_DIALOG_BUTTON", BUTTON_RECORD_VIDEO);
                break;
            case R.id.bsdi_attach_record_audio:
                resultIntent.putExtra("ARG_VAULT_DIALOG_BUTTON", BUTTON_RECORD_AUDIO);
                break;
            case R.id.bsdi_attach_take_picture:
                resultIntent.putExtra("ARG_VAULT_DIALOG_BUTTON", BUTTON_TAKE_PICTURE);
                break;
        }

        // The result goes straight to the target fragment rather than through an activity,
        // carrying the request code given with setTargetFragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        dismiss();
    }

    /**
     * Source-only annotation marking int values that must be one of the BUTTON_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BUTTON_CREATE_FOLDER, BUTTON_UPLOAD_FILE, BUTTON_RECORD_VIDEO, BUTTON_RECORD_AUDIO,
            BUTTON_TAKE_PICTURE})
    public @interface Action {
    }
}
