/*
 * Shows a bottom sheet of actions for one file and returns the chosen action to the target
 * fragment. Each getInstance factory stores just one of the file, an AttachmentAction or a
 * MimeType, and onCreate reads all three back, leaving the others null. onViewCreated finds the
 * MIME type, from the file name when none was passed, then picks the visible items by the target
 * fragment type and by whether the type is playable. onClick sends the action code, the file and,
 * if present, the updated attachment to the target fragment's onActivityResult, then dismisses.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.AttachmentAction;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.ui.views.BottomSheetDialogItem;
import com.fenvonia.ao.utils.MimeTypes;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PreviewActionDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "PreviewActionDialog";

    /**
     * Action codes sent under ARG_ACTION; UNDEFINED is what a click on an unknown view yields.
     */
    public static final int UNDEFINED = 1000;

    public static final int DELETE = 1001;

    public static final int OPEN_FILE = 1002;

    public static final int PLAY_AUDIO = 1003;

    public static final int PLAY_VIDEO = 1004;

    public static final int DOWNLOAD = 1005;

    public static final int DOWNLOAD_AND_OPEN = 1006;

    public static final int MOVE_TO_VAULT = 1007;

    /**
     * Set only by the FileInfo factory and null otherwise, in which case it is sent as null under
     * ARG_SELECTED_FILE.
     */
    private FileInfo mClickedPreview;

    /**
     * Set only by the AttachmentAction factory; onClick changes it before sending it back.
     */
    private AttachmentAction mClickedAttachment;

    /**
     * Given by the MimeType factory or, if null, resolved in onViewCreated.
     */
    private MimeType mFileMimeType;

    private BottomSheetDialogItem mBsdiDelete;

    private BottomSheetDialogItem mBsdiOpenFile;

    private BottomSheetDialogItem mBsdiPlayAudio;

    private BottomSheetDialogItem mBsdiPlayVideo;

    private BottomSheetDialogItem mBsdiDownload;

    private BottomSheetDialogItem mBsdiDownloadAndOpen;

    private BottomSheetDialogItem mBsdiMoveToVault;

    /**
     * Stores the file as a Serializable under ARG_SELECTED_FILE, the only argument this factory
     * sets.
     */
    public static PreviewActionDialog getInstance(FileInfo clickedFile) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_SELECTED_FILE", clickedFile);
        PreviewActionDialog previewActionDialog = new PreviewActionDialog();
        previewActionDialog.setArguments(args);
        return previewActionDialog;
    }

    public static PreviewActionDialog getInstance(@NonNull AttachmentAction attachmentAction) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_CLICKED_ATTACHMENT", attachmentAction);
        PreviewActionDialog previewActionDialog = new PreviewActionDialog();
        previewActionDialog.setArguments(args);
        return previewActionDialog;
    }

    /**
     * With only a MIME type there is no file, so the result's ARG_SELECTED_FILE is null.
     */
    public static PreviewActionDialog getInstance(@NonNull MimeType mimeType) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_FILE_MIME_TYPE", mimeType);
        PreviewActionDialog previewActionDialog = new PreviewActionDialog();
        previewActionDialog.setArguments(args);
        return previewActionDialog;
    }

    /**
     * Reads every key whichever factory ran; keys that were not set come back null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClickedPreview = (FileInfo) getArguments().getSerializable("ARG_SELECTED_FILE");
        mClickedAttachment = getArguments().getParcelable("ARG_CLICKED_ATTACHMENT");
        mFileMimeType = (MimeType) getArguments().getSerializable("ARG_FILE_MIME_TYPE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.bottom_sheet_dialog_preview_action, container,
                false);

        mBsdiDelete = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_delete);
        mBsdiOpenFile = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_open_file);
        mBsdiPlayAudio = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_play_audio);
        mBsdiPlayVideo = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_play_video);
        mBsdiDownload = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_download);
        mBsdiDownloadAndOpen = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_download_and_open);
        mBsdiMoveToVault = (BottomSheetDialogItem) dialogView.findViewById(R.id.bsdi_preview_action_move_to_vault);

        // All items share this listener; which ones are shown is decided later in onViewCreated.
        mBsdiDelete.setOnClickListener(this);
        mBsdiOpenFile.setOnClickListener(this);
        mBsdiPlayAudio.setOnClickListener(this);
        mBsdiPlayVideo.setOnClickListener(this);
        mBsdiDownload.setOnClickListener(this);
        mBsdiDownloadAndOpen.setOnClickListener(this);
        mBsdiMoveToVault.setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a MIME type argument a file or an attachment must exist, because if both are
        // null mClickedAttachment.getFile() throws.
        if (mFileMimeType == null) {
            // The direct file is used when set, otherwise the attachment's file.
            FileInfo fileInfo = (mClickedPreview == null) ? mClickedAttachment.getFile()
                    : mClickedPreview;
            mFileMimeType = MimeTypeResolver.getInstance()
                    .resolveMimeType(fileInfo.name, "F");
        }
        // Computed once and shared by both branches below.
        boolean isPlayable = MimeTypeResolver.isPlayable(mFileMimeType);

        // A SendMessageFragment target gets delete and open-or-play, while Chat, Vault and
        // ItemDetails targets get download actions. Any other target, including none, throws.
        if (getTargetFragment() instanceof SendMessageFragment) {
            showOpenDeleteActions(mFileMimeType, isPlayable);
        } else if (getTargetFragment() instanceof ChatFragment
                || getTargetFragment() instanceof VaultFragment
                || getTargetFragment() instanceof ItemDetailsFragment) {
            showOpenDownloadActions(mFileMimeType, isPlayable);
        } else {
            throw new IllegalArgumentException("Unknown target fragment.");
        }
    }

    /**
     * Delete is always shown here; a playable file gets a play item in place of Open file.
     */
    private void showOpenDeleteActions(MimeType mimeType, boolean isPlayable) {
        mBsdiDelete.setVisibility(View.VISIBLE);

        if (isPlayable) {
            showPlayableAction(mimeType);
        } else {
            mBsdiOpenFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Download is always shown and Move to vault only for a ChatFragment target. A playable file
     * gets a play item instead of Download and open.
     */
    private void showOpenDownloadActions(MimeType mimeType, boolean isPlayable) {
        mBsdiDownload.setVisibility(View.VISIBLE);

        if (getTargetFragment() instanceof ChatFragment) {
            mBsdiMoveToVault.setVisibility(View.VISIBLE);
        } else {
            mBsdiMoveToVault.setVisibility(View.GONE);
        }

        if (isPlayable) {
            showPlayableAction(mimeType);
        } else {
            mBsdiDownloadAndOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playable types that are not audio fall through to the video item.
     */
    private void showPlayableAction(MimeType mimeType) {
        if (MimeTypeResolver.isAudio(mimeType)) {
            mBsdiPlayAudio.setVisibility(View.VISIBLE);
        } else {
            mBsdiPlayVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Stays UNDEFINED if the clicked view matches no case.
        @Action int resultAction = UNDEFINED;
        switch (view.getId()) {
            case R.id.bsdi_preview_action_delete:
                resultAction = DELETE;
                break;
            case R.id.bsdi_preview_action_open_file:
                resultAction = OPEN_FILE;
                break;
            case R.id.bsdi_preview_action_play_audio:
                resultAction = PLAY_AUDIO;
                break;
            case R.id.bsdi_preview_action_play_video:
                resultAction = PLAY_VIDEO;
                break;
            case R.id.bsdi_preview_action_download:
                resultAction = DOWNLOAD;
                break;
            case R.id.bsdi_preview_action_download_and_open:
                resultAction = DOWNLOAD_AND_OPEN;
                break;
            case R.id.bsdi_preview_action_move_to_vault:
                resultAction = MOVE_TO_VAULT;
                break;
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("ARG_ACTION", resultAction);
        resultIntent.putExtra("ARG_SELECTED_FILE", mClickedPreview);

        if (mClickedAttachment != null) {
            // Reset on every click, so the flag is true only for DOWNLOAD_AND_OPEN; for example,
            // DOWNLOAD sets it false.
            mClickedAttachment.setShouldOpenFile(resultAction == DOWNLOAD_AND_OPEN);

            // Only the play actions set the media MIME type; other actions leave the attachment's
            // previous value.
            if (resultAction == PLAY_AUDIO) {
                mClickedAttachment.setLoadMediaUrlMimeType(MimeTypes.AUDIO);
            } else if (resultAction == PLAY_VIDEO) {
                mClickedAttachment.setLoadMediaUrlMimeType(MimeTypes.VIDEO);
            }

            resultIntent.putExtra("ARG_CLICKED_ATTACHMENT", mClickedAttachment);
        }

        // The result always carries RESULT_OK, even for UNDEFINED, and the sheet closes after the
        // target has handled it.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        dismiss();
    }

    /**
     * True for DOWNLOAD (1005) and DOWNLOAD_AND_OPEN (1006), false for every other code.
     */
    public static boolean isDownloadAction(int action) {
        return action == DOWNLOAD || action == DOWNLOAD_AND_OPEN;
    }

    /**
     * Source-retained int set that lint uses to check resultAction and other action codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNDEFINED, DELETE, OPEN_FILE, PLAY_AUDIO, PLAY_VIDEO, DOWNLOAD, DOWNLOAD_AND_OPEN,
            MOVE_TO_VAULT})
    public @interface Action {
    }
}
