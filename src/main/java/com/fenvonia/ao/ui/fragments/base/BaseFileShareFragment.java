/*
 * Lets a fragment take in files for upload by opening a file chooser, a camera photo or video
 * capture, or an audio recorder, and cleans up the list of picked file paths. Each send method
 * checks its runtime permissions first. If they are missing it requests them, and
 * onRequestPermissionsResult calls the same send method again once they are granted, or shows an
 * explanation or denied snack if not. The pin-code subject fetched in onCreate gets a
 * NavigationToGalleryForUpload action when the chooser, camera or video app is launched, so
 * onCreate must run before any send method.
 */
package com.fenvonia.ao.ui.fragments.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.Utils;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFileShareFragment extends BaseRelActionFragment {

    /**
     * Shared subject from the application's DI module; it stays null until onCreate runs.
     */
    private PublishSubject<PinCodeAction> pinCodeActionSubject;
    /**
     * Plain file URI of the last photo target, set just before the camera is launched so a
     * subclass can find the file when the result arrives.
     */
    protected Uri mUploadingFileUri;

    public void setUploadingFileUri(Uri uploadingFileUri) {
        mUploadingFileUri = uploadingFileUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinCodeActionSubject = AOApplication.getApplication(getActivity()).getCompatDIModule()
                .getPinCodeActionSubject();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean permissionGranted = RequestPermissionHelper.isPermissionsAfterRequestGranted(grantResults);
        // Each request code leads back to the action that asked for the permission, so a grant
        // resumes that action with no second tap.
        switch (requestCode) {
            case RequestPermissionHelper.REQUEST_CAMERA_PHOTO:
                if (permissionGranted) {
                    sendTakePictureIntent();
                } else {
                    showCameraPermissionSnack(getLocalisedString(R.string.n_permission_denied_camera_picture),
                            getLocalisedString(R.string.n_permission_explanation_camera_picture));
                }
                break;
            case RequestPermissionHelper.REQUEST_CAMERA_VIDEO:
                if (permissionGranted) {
                    sendRecordVideoIntent();
                } else {
                    showCameraPermissionSnack(getLocalisedString(R.string.n_permission_denied_camera_video),
                            getLocalisedString(R.string.n_permission_explanation_camera_video));
                }
                break;
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
                if (permissionGranted) {
                    sendUploadNewFileIntent();
                } else {
                    // A true rationale means the user can still be asked again, so an explanation
                    // is shown; otherwise the denied message is shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;
            default:
                // Request codes not handled here go to the parent fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void sendUploadNewFileIntent() {
        // When permission is missing, the request below comes back through
        // onRequestPermissionsResult with REQUEST_WRITE_EXTERNAL_STORAGE, which calls this method
        // again.
        if (RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.showFileChooserForResult(this);
            pinCodeActionSubject.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    protected void sendTakePictureIntent() {
        // Camera and storage must both be granted; if either is missing, both are requested
        // together under REQUEST_CAMERA_PHOTO.
        if (RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // If creating the file throws, the catch below only logs the error and no
                    // camera activity is started.
                    File photoFile = IOUtils.createTempPhotoFile(this);

                    // Share the file with the camera app via FileProvider
                    Uri photoUri = FileProvider.getUriForFile(getContext(),
                            "example.chatfoss",
                            photoFile);

                    // The camera app gets the FileProvider content URI, since it writes into a
                    // file owned by this app.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                    setUploadingFileUri(Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE);
                    pinCodeActionSubject.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(BaseFileShareFragment.this.getClass().getSimpleName(), ex.toString());
                }
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestPermissionHelper.REQUEST_CAMERA_PHOTO);
        }
    }

    protected void sendRecordVideoIntent() {
        if (RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent recordVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // If no installed app handles video capture, nothing is launched and no message is
            // shown.
            if (recordVideo.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(recordVideo, ActivityUtils.REQUEST_CODE_VIDEO_RECORD);
                pinCodeActionSubject.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestPermissionHelper.REQUEST_CAMERA_VIDEO);
        }
    }

    protected void sendAudioRecordIntent() {
        Intent actionIntent = new Intent(getActivity(), ActionActivity.class);
        // Passes RecordVoiceFragment's class name as the ACTION_CLASS_NAME extra; no permission is
        // checked here and the result returns with REQUEST_CODE_AUDIO_RECORD.
        actionIntent.putExtra("ACTION_CLASS_NAME", RecordVoiceFragment.class.getName());
        startActivityForResult(actionIntent, ActivityUtils.REQUEST_CODE_AUDIO_RECORD);
    }

    protected void showCameraPermissionSnack(String deniedMessage, String explanationMessage) {
        // Both camera flows choose between their two messages using the CAMERA rationale only.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showPermissionExplanationSnack(explanationMessage);
        } else {
            showPermissionDeniedSnack(deniedMessage);
        }
    }

    /**
     * Builds a new list and leaves the input as it is: Google remote documents are reported by
     * name in a toast and skipped, null paths are skipped, and every other path becomes a
     * FileInfo. For example, ["a.jpg", null] gives one FileInfo.
     */
    protected List<FileInfo> parseFilePaths(List<String> selectedFilesPaths) {
        List<FileInfo> mediaFiles = new ArrayList<>();
        for (String path : selectedFilesPaths) {
            if (IOUtils.isGoogleRemoteDocument(path)) {
                String remoteFileName = IOUtils.getFileNameFromRemoteLink(path);
                String errorMsg = String.format(getLocalisedString(R.string.n_error_remote_google_file), remoteFileName);
                AoToast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                if (path != null) {
                    mediaFiles.add(FileInfo.from(new File(path)));
                }
            }
        }
        return mediaFiles;
    }

    /**
     * Edits the caller's list in place through Iterator.remove, so the list must be modifiable; an
     * unmodifiable list throws UnsupportedOperationException on the first removal.
     */
    protected void removeUnsupportedPaths(List<String> selectedFilesPaths) {
        Iterator<String> iterator = selectedFilesPaths.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (IOUtils.isGoogleRemoteDocument(path)) {
                String remoteFileName = IOUtils.getFileNameFromRemoteLink(path);
                String errorMsg = String.format(getLocalisedString(R.string.n_error_remote_google_file), remoteFileName);
                AoToast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                iterator.remove();
            } else {
                if (path == null) {
                    iterator.remove();
                }
            }
        }
    }
}
