/*
 * Requests a streaming URL for a media file on behalf of one of four screens and handles the
 * reply, which arrives as an event on the bus. Each constructor stores the host fragment and the
 * relationship, conversation type, item type and id that decide which service call is made.
 * startLoadMediaStreamUrl makes that call and keeps a request tag that a CancelRequestEvent uses
 * to cancel it. Events arrive only between onAttach and onDetach. On the preview screen, a reply
 * that is not ready opens a waiting dialog and requests again, a ready reply opens the file, and a
 * reply for another file may raise a notification.
 */
package com.fenvonia.ao.ui.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.CancelRequestEvent;
import com.fenvonia.ao.eventbus.GetStreamUrlEvent;
import com.fenvonia.ao.eventbus.HideLoadMediaUrlEvent;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.PBEventNotificationBuilder;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.MimeTypes;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import org.greenrobot.eventbus.Subscribe;

public class LoadMediaUrlDelegate {
    private final static String TAG = LoadMediaUrlDelegate.class.getSimpleName();
    /**
     * Kept so a repeated request and the dialog wording use the same type as the first request.
     */
    private MimeTypes mFileType;
    private BaseFragment mFragment;

    private String mRelId;
    private String mConverseType;
    private String mItemType;
    private String mFileId;
    private String mId;
    /**
     * Status captured at request time and copied onto the reply's file.
     */
    private String mCurrentRecordFileStatus;
    /**
     * True while the waiting dialog opened by a not-ready reply is up; isMediaLoaded returns this
     * value.
     */
    private boolean isOpenedDialog;
    /**
     * Set by each request branch to 77, 78 or 79 and passed to the cancel call; it stays 0 until a
     * request sets it.
     */
    private int mRequestTag;

    /**
     * The chat screen supplies the item id on each request through the four-argument overload.
     */
    public LoadMediaUrlDelegate(@NonNull ChatFragment mChatFragment, @NonNull String relId, @NonNull String converseType) {
        mFragment = mChatFragment;
        mRelId = relId;
        mConverseType = converseType;
    }

    public LoadMediaUrlDelegate(@NonNull ItemDetailsFragment itemDetailsFragment, @NonNull String itemType, @NonNull String relId, @NonNull String converseType, @NonNull String id) {
        mFragment = itemDetailsFragment;
        mItemType = itemType;
        mRelId = relId;
        mConverseType = converseType;
        mId = id;
    }

    /**
     * The vault screen fixes the item type to "F", so requests take the vault branch and send no
     * conversation type.
     */
    public LoadMediaUrlDelegate(@NonNull VaultFragment vaultFragment, @NonNull String relationId) {
        mFragment = vaultFragment;
        mItemType = "F";
        mRelId = relationId;
    }

    public LoadMediaUrlDelegate(@NonNull PreviewFragment previewFragment, @NonNull String relId, @Nullable String itemType, @Nullable String converseType, @Nullable String id) {
        mFragment = previewFragment;
        // A null item type falls back to "F", the vault branch.
        if (itemType == null) {
            mItemType = "F";
        } else {
            mItemType = itemType;
        }
        mRelId = relId;
        mConverseType = converseType;
        mId = id;
    }

    public void onAttach() {
        BusProvider.getInstance().register(this);
    }

    public void onDetach() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Always makes the conversation-file call with tag 79 and stores itemId in mId so that a
     * repeated request reuses it.
     */
    public void startLoadMediaStreamUrl(@NonNull FileInfo file, @NonNull MimeTypes fileType, @NonNull String itemId, boolean isImage) {
        // The service takes the image flag as "Y" or "N".
        String isImageString = isImage ? "Y" : "N";
        mId = itemId;
        mFileType = fileType;
        mFileId = file.id;
        mRequestTag = 79;

        AOService.getMediaStreamUrlForConverseFile(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                mRelId, mConverseType, itemId, file.id, file.name, isImageString, mFileType.toString());
    }

    public void startLoadMediaStreamUrl(@NonNull FileInfo file, @NonNull MimeTypes mimeType, boolean isImage) {
        String isImageString = isImage ? "Y" : "N";
        mFileType = mimeType;
        mFileId = file.id;
        mCurrentRecordFileStatus = file.getRecordFileStatus();

        // The case-sensitive item type picks the call: "S", "E" and "T" go to conversation files,
        // "R" and "C" to recordings, "F" to the vault and "CFA" to conversation files. Any other
        // value starts no request and leaves the tag unchanged.
        switch (mItemType) {
            case "S":
            case "E":
            case "T":
                mRequestTag = 79;
                AOService.getMediaStreamUrlForConverseFile(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                        mRelId, mConverseType, mId, file.id, file.name, isImageString, mFileType.toString());
                break;

            case "R":
            case "C":
                mRequestTag = 77;
                // Only recording status "S" starts a request; other statuses show a message, yet
                // the tag is still set to 77.
                if ("S".equals(file.getRecordFileStatus())) {
                    AOService.getMediaStreamUrlForRecordingFile(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                            mRelId, mConverseType, mId, file.id, file.name, isImageString, mFileType.toString());
                } else {
                    showRecordingErrorMessage(file.getRecordFileStatus());
                }
                break;

            case "F":
            case "CFA":
                if (mItemType.equalsIgnoreCase("F")) {
                    mRequestTag = 78;
                    AOService.getMediaStreamUrlForVaultFile(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                            mRelId, file.id, file.name, isImageString, mFileType.toString());
                } else {
                    mRequestTag = 79;
                    AOService.getMediaStreamUrlForConverseFile(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                            mRelId, mConverseType, mId, file.id, file.name, isImageString, mFileType.toString());
                }
                break;
        }
    }

    /**
     * Repeats the request for the same file with the stored mime type, routed by host type; the
     * image flag is always false.
     */
    private void startLoadMediaStreamUrlInternal(@NonNull FileInfo file) {
        if (mFragment instanceof ChatFragment) {
            startLoadMediaStreamUrl(file, mFileType, mId, false);
        } else if (mFragment instanceof ItemDetailsFragment) {
            startLoadMediaStreamUrl(file, mFileType, false);
        } else if (mFragment instanceof VaultFragment) {
            startLoadMediaStreamUrl(file, mFileType, false);
        } else if (mFragment instanceof PreviewFragment) {
            startLoadMediaStreamUrl(file, mFileType, false);
        }
    }

    @Subscribe
    public void onStreamUrlReceived(@NonNull GetStreamUrlEvent streamUrlEvent) {
        FileInfo file = streamUrlEvent.getFile();
        if (mCurrentRecordFileStatus != null)
            file.setRecordFileStatus(mCurrentRecordFileStatus);

        if (mFragment instanceof ItemDetailsFragment) {
            ((ItemDetailsFragment) mFragment).onStreamUrlReceived(file);
        }

        // The dialog and notification handling below only applies to the preview screen
        if (!(mFragment instanceof PreviewFragment)) {
            return;
        }

        // The reply is checked against the file currently shown in the preview by id.
        if (((PreviewFragment) mFragment).getPreviewItem().getFileId().equals(file.id)) {
            // "N" means the stream is not ready yet; any other value is treated as ready.
            if (file.getStreamUrlAvailableFlag().equals("N")) {
                isOpenedDialog = true;
                openProgressDialog(file);

            } else {
                openReadyForStreamingInternal(file);
                isOpenedDialog = false;
            }
        } else {
            // A reply for a file that is not being previewed can only lead to a notification.
            showNotification(file);
        }
    }

    private void openProgressDialog(@NonNull FileInfo file) {
        String fileType;
        // Any type other than audio is worded as video.
        if (mFileType == MimeTypes.AUDIO) {
            fileType = mFragment.getLocalisedString(R.string.mime_type_audio);
        } else {
            fileType = mFragment.getLocalisedString(R.string.mime_type_video);
        }

        // The request is repeated before the dialog is shown, so each "N" reply triggers another
        // request.
        startLoadMediaStreamUrlInternal(file);
        // The message is formatted with the file type, a literal "%s" left in place for later
        // formatting, and the application name. The estimated time must be a decimal integer
        // string, or parseInt throws.
        ProgressManager.showLoadMediaStreamUrlDialog(mFragment.getActivity(),
                mFragment.getLocalisedString(R.string.n_dialog_load_media_stream_url_title),
                String.format(mFragment.getLocalisedString(R.string.n_dialog_load_media_stream_url_message), fileType, "%s", ApplicationUtils.getApplicationName(mFragment.getActivity())),
                fileType,
                Integer.parseInt(file.getEstimatedMoveTime()));

        ((PreviewViewerActivity) ((PreviewFragment) mFragment).getActivity()).setProgressDialogShown(true);
    }

    private void openReadyForStreamingInternal(@NonNull FileInfo file) {
        ProgressManager.dismiss();
        ((PreviewViewerActivity) ((PreviewFragment) mFragment).getActivity()).setProgressDialogShown(false);
        openFile(file);
    }

    public void showNotification(FileInfo file) {
        // Notifies only while the host activity reports a progress dialog shown and the reply's
        // flag is "Y".
        if (((PreviewViewerActivity) ((PreviewFragment) mFragment).getActivity()).isProgressDialogShown() && file.getStreamUrlAvailableFlag().equals("Y")) {
            String message;
            // The file name's resolved type chooses between audio and video wording.
            MimeType fileType = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");
            if (MimeTypeResolver.isAudio(fileType)) {
                message = String.format(((PreviewFragment) mFragment).getLocalisedString(R.string.n_dialog_ready_media_stream_url_message), ((PreviewFragment) mFragment).getLocalisedString(R.string.mime_type_audio), file.name);
            } else {
                message = String.format(((PreviewFragment) mFragment).getLocalisedString(R.string.n_dialog_ready_media_stream_url_message), ((PreviewFragment) mFragment).getLocalisedString(R.string.mime_type_video), file.name);
            }
            ApplicationUtils.getNotificationManager(((PreviewFragment) mFragment).context()).sendNotification(AONotificationManager.ID_READY_MEDIA_URL,
                    PBEventNotificationBuilder.buildReadyMediaUrlNotification(((PreviewFragment) mFragment).context(),
                    ((PreviewFragment) mFragment).getString(R.string.app_name),
                    message, file));
        }
    }

    public void openFile(@NonNull FileInfo file) {
        MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");
        // The mime type is resolved from the file name, and the file is opened from its stream
        // field.
        IOUtils.openFile(mFragment.getActivity(), file.name, file.stream, mimeType);
    }

    private void showRecordingErrorMessage(String state) {
        // "P" and "F" match case-insensitively and show localized errors; any other status is only
        // logged.
        if ("P".equalsIgnoreCase(state)) {
            mFragment.showErrorWithoutAction(mFragment.getLocalisedString(R.string.l_file_being_prepared));
        } else if ("F".equalsIgnoreCase(state)) {
            mFragment.showErrorWithoutAction(mFragment.getLocalisedString(R.string.n_recording_not_available));
        } else {
            Log.w(TAG, "Unknown recording state value: " + state);
        }
    }

    /**
     * Clears the dialog flag so isMediaLoaded returns false after a failure.
     */
    public void onRequestFailed() {
        isOpenedDialog = false;
        ProgressManager.dismiss();
    }

    @Subscribe
    public void onCancelRequest(@NonNull CancelRequestEvent cancelRequestEvent) {
        // Cancels the most recently started request through its tag.
        AOService.cancelRequest(mFragment.getActivity(), mRequestTag);
    }

    @Subscribe
    public void onHideMediaUrlLoading(HideLoadMediaUrlEvent event) {
        // Only the item details screen reacts to this event.
        if (mFragment instanceof ItemDetailsFragment) {
            ((ItemDetailsFragment) mFragment).hideMediaUrlLoading(event.getFileMimeType());
        }
    }

    public boolean isMediaLoaded() {
        return isOpenedDialog;
    }

}
