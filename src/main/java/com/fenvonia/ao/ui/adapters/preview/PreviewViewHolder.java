/*
 * Binds one FileInfo into a preview row: it picks a source path, loads a thumbnail with Glide or
 * shows a fixed audio icon, and controls the progress bar, the "no preview" text, the play overlay
 * and the offline marker. It also sets the e-sign label from the file's required flag and status.
 * Only a pending status in a screen other than send-message shows accept and reject buttons, which
 * report back through OnESignStatusChangeListener. The activity flags given at construction decide
 * the offline-icon and label rules. Every visibility is set again on each bind because holders are
 * recycled across items.
 */
package com.fenvonia.ao.ui.adapters.preview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ESignStatus;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.io.File;

/**
 * ViewHolder to populate preview data
 */
public class PreviewViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views from view hierarchy.
     */
    private ImageView ivPreview;
    private ImageView ivPlayable;
    private TextView tvOfflineFileIcon;
    private TextView tvRemove;
    private TextView tvNoPreview;
    private View pbPreview;
    private HelveticaNeueTextView htvESignLabel;
    private IconedTextView itvAccept;
    private HelveticaNeueTextView htvAccept;
    private LinearLayout llAccept;
    private IconedTextView itvReject;
    private HelveticaNeueTextView htvReject;
    private LinearLayout llReject;

    /**
     * Listener to e-sign status change actions
     */
    private final OnESignStatusChangeListener onESignStatusChangeListener;

    /**
     * Flag to check whether the view holder should be used in item details activity or not.
     */
    private final boolean isItemDetailsActivity;

    /**
     * Flag to check whether the view holder should be used in send message activity or not.
     */
    private final boolean isSendMessageActivity;

    /**
     * View references are looked up once here and reused on every bind, so the layout passed in
     * must contain all the ids findView reads.
     */
    public PreviewViewHolder(View itemView, OnESignStatusChangeListener onESignStatusChangeListener,
                      boolean isItemDetailsActivity, boolean isSendMessageActivity) {
        super(itemView);
        findView(itemView);
        this.onESignStatusChangeListener = onESignStatusChangeListener;
        this.isItemDetailsActivity = isItemDetailsActivity;
        this.isSendMessageActivity = isSendMessageActivity;
    }

    /**
    Get reference to views from view hierarchy.
     @param itemView Item view to find views in its view hierarchy.
     */
    private void findView(View itemView) {
        ivPreview = itemView.findViewById(R.id.iv_preview);
        ivPlayable = itemView.findViewById(R.id.iv_playable);
        tvRemove = itemView.findViewById(R.id.tv_remove);
        tvNoPreview = itemView.findViewById(R.id.tv_no_preview);
        pbPreview = itemView.findViewById(R.id.pb_preview);
        tvOfflineFileIcon = itemView.findViewById(R.id.tv_offline_file);
        htvESignLabel = itemView.findViewById(R.id.htv_e_sign_required);
        itvAccept = itemView.findViewById(R.id.itv_accept);
        htvAccept = itemView.findViewById(R.id.htv_accept);
        llAccept = itemView.findViewById(R.id.ll_accept);
        itvReject = itemView.findViewById(R.id.itv_reject);
        htvReject = itemView.findViewById(R.id.htv_reject);
        llReject = itemView.findViewById(R.id.ll_reject);
    }

    /**
     * Bind preview data with views.
     * @param fileInfo Instance of {@link FileInfo} for showing preview.
     */
    public void bind(FileInfo fileInfo) {
        // A preview path wins over the local path; with neither, path is null.
        String path = fileInfo.previewPath != null ? fileInfo.previewPath : fileInfo.localPath;
        boolean localPath = false;
        // The type comes from the file name alone, and it drives both the audio and video branches
        // below.
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(fileInfo.name, "F");
        // The offline marker appears only for files with a local copy, and only in the item
        // details screen; in every other case it is set to GONE to clear recycled state.
        if (fileInfo.localPath != null) {
            if (isItemDetailsActivity) {
                tvOfflineFileIcon.setVisibility(View.VISIBLE);
            } else {
                tvOfflineFileIcon.setVisibility(View.GONE);
            }
            if (MimeTypeResolver.isVideo(mimeType)) {
                path = Uri.decode(Uri.fromFile(new File(fileInfo.localPath)).toString());
                localPath = true;
            }
        } else {
            tvOfflineFileIcon.setVisibility(View.GONE);
        }
        // The spinner stays up until a Glide callback, or the audio branch, hides it.
        showProgress(true);
        if (MimeTypeResolver.isAudio(mimeType)) {
            // This cancels any load still running from the holder's previous item, which could
            // otherwise overwrite the static audio icon when it finishes.
            Glide.clear(ivPreview);
            showProgress(false);
            showPreview(true);
            ivPreview.setImageResource(R.drawable.ic_audio_file);
        } else {
            // Local videos cache only the transformed result, while remote or preview sources
            // cache the downloaded source. Success and failure both hide the spinner and toggle
            // between the image and the no-preview text.
            Glide.with(ivPreview.getContext()).
                    load(path).
                    asBitmap().
                    diskCacheStrategy(localPath ? DiskCacheStrategy.RESULT : DiskCacheStrategy.SOURCE).
                    listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target,
                                                   boolean isFirstResource) {
                            showPreview(false);
                            showProgress(false);
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            showPreview(true);
                            showProgress(false);
                            // Returning false lets Glide set the bitmap into ivPreview itself.
                            return false;
                        }
                    }).
                    into(ivPreview);
        }
        // Audio and video both get the play overlay; all other types have it cleared.
        if (MimeTypeResolver.isAudio(mimeType) || MimeTypeResolver.isVideo(mimeType)) {
            ivPlayable.setVisibility(View.VISIBLE);
        } else {
            ivPlayable.setVisibility(View.GONE);
        }

        // Hide the accept/reject buttons by default
        llReject.setVisibility(View.GONE);
        llAccept.setVisibility(View.GONE);

        // Set the accept /reject button visibility status based on eSignStatusInd in ItemDetails.
        if(fileInfo.reqESignFlag != null && fileInfo.reqESignFlag.equals("Y")) {
            // The label shows only when reqESignFlag is exactly "Y"; null or any other value hides
            // it.
            htvESignLabel.setVisibility(View.VISIBLE);
            // On the send-message screen the label always reads "required" and ignores
            // eSignStatusInd.
            if (isSendMessageActivity) {
                htvESignLabel.setText(R.string.misc_e_sign_required);
                htvESignLabel.setBackgroundColor(htvESignLabel.getContext().getResources().getColor(R.color.e_sign_background));
            } else if(fileInfo.eSignStatusInd != null ) {
                // Enum valueOf throws IllegalArgumentException when the string is not the exact
                // name of an ESignStatus constant.
                if(ESignStatus.valueOf(fileInfo.eSignStatusInd) == ESignStatus.R) {
                    htvESignLabel.setText(R.string.misc_e_sign_rejected);
                    htvESignLabel.setBackgroundColor(htvESignLabel.getContext().getResources().getColor(R.color.e_sign_reject_label));
                } else if(ESignStatus.valueOf(fileInfo.eSignStatusInd) == ESignStatus.A) {
                    htvESignLabel.setText(R.string.misc_e_sign_accepted);
                    htvESignLabel.setBackgroundColor(htvESignLabel.getContext().getResources().getColor(R.color.e_sign_background));
                } else if(ESignStatus.valueOf(fileInfo.eSignStatusInd) == ESignStatus.P) {
                    htvESignLabel.setText(R.string.misc_e_sign_required);
                    htvESignLabel.setBackgroundColor(htvESignLabel.getContext().getResources().getColor(R.color.e_sign_background));
                    // Pending e-sign: offer accept/reject actions
                    llReject.setVisibility(View.VISIBLE);
                    llAccept.setVisibility(View.VISIBLE);

                    // Each lambda captures this bind's FileInfo, so rebinding replaces them. For
                    // other statuses the earlier listeners stay attached, but their layouts are
                    // hidden.
                    itvAccept.setOnClickListener(v -> onESignStatusChangeListener.onAcceptClicked(fileInfo));
                    htvAccept.setOnClickListener(v -> onESignStatusChangeListener.onAcceptClicked(fileInfo));
                    itvReject.setOnClickListener(v -> onESignStatusChangeListener.onRejectClicked(fileInfo));
                    htvReject.setOnClickListener(v -> onESignStatusChangeListener.onRejectClicked(fileInfo));
                } else {
                    // This covers any ESignStatus constant other than R, A or P.
                    htvESignLabel.setText(R.string.misc_e_sign_requested);
                    htvESignLabel.setBackgroundColor(htvESignLabel.getContext().getResources().getColor(R.color.e_sign_background));
                }
            } else {
                // When signing is required but no status is known outside send-message, the label
                // is hidden.
                htvESignLabel.setVisibility(View.GONE);
            }

        } else {
            htvESignLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Show preview
     * @param show show preview when set to true. When set to false preview will be hidden and "No Preview..." text
     * will be shown.
     */
    private void showPreview(boolean show) {
        // INVISIBLE keeps the space reserved, so toggling between image and text does not resize
        // the row.
        ivPreview.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        tvNoPreview.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Show progress bar.
     * @param show Show when set to true and hide if false.
     */
    private void showProgress(boolean show) {
        if (show) {
            pbPreview.setVisibility(View.VISIBLE);
        } else {
            pbPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Listener to e-sign status change actions
     */
    public interface OnESignStatusChangeListener {
        /**
         * Called with the FileInfo that was bound when the button was tapped, only while that
         * item's status is pending.
         */
        void onAcceptClicked(@NonNull FileInfo fileInfo);
        void onRejectClicked(@NonNull FileInfo fileInfo);
    }

}
