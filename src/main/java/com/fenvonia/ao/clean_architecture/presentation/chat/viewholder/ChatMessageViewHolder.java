/*
 * Binds one chat message to a recycled list row. It sets the sender label, sent time, bubble
 * background, either the text body or an attachment preview, and an optional day divider. bindTo
 * is the only entry point. Because holders are reused, each branch sets the visibility of every
 * view it governs, so nothing carries over from the previously bound message. Attachment previews
 * load asynchronously with Glide through a TokenRetryImageLoadingListener, which retries with a
 * rewritten URL when the URL's auth token is stale. The preview spinner is shown before a request
 * and hidden on success, failure or retry.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.viewholder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.io.File;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder
{
    private FrameLayout flLoadingOverlay;
    private ProgressBar pbLoading;
    private TextView    tvOfflineFileIcon;
    private TextView tvMessage;
    private TextView tvSender;
    private TextView tvDate;
    private TextView tvDayDividerDate;
    private ImageView ivPreview;
    private ImageView ivPreviewPlayable;
    private LinearLayout llDayDividerContainer;
    private FrameLayout flMessageBackground;

    /**
     * Copy of the last bound message's flag, so the row can be queried through
     * isFirstUserMessage() without keeping the message itself.
     */
    private boolean isFirstUserMessage;

    public ChatMessageViewHolder(View view)
    {
        super(view);
        flLoadingOverlay = (FrameLayout) view.findViewById(R.id.fl_item_chat_loading_overlay);
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_item_chat_preview);
        tvMessage = (TextView) view.findViewById(R.id.tv_item_chat_message);
        tvSender = (TextView) view.findViewById(R.id.tv_item_chat_sender);
        tvDate = (TextView) view.findViewById(R.id.tv_item_chat_date);
        tvDayDividerDate = (TextView) view.findViewById(R.id.tv_item_chat_day_divider);
        ivPreview = (ImageView) view.findViewById(R.id.iv_item_chat_preview);
        ivPreviewPlayable = (ImageView) view.findViewById(R.id.iv_item_chat_preview_playable);
        tvOfflineFileIcon = (TextView) view.findViewById(R.id.tv_offline_file);
        llDayDividerContainer = (LinearLayout) view.findViewById(R.id.ll_item_chat_day_divider_container);
        flMessageBackground = (FrameLayout) view.findViewById(R.id.fl_chat_message_background);
    }

    /**
     * The sender name appears only when all three hold: showSender is true, the message starts a
     * run by one user, and it is not the current user's own. For example, showSender true with one
     * of my own messages still hides the name.
     */
    public void bindTo(@NonNull final ChatMessage message, boolean showSender)
    {
        isFirstUserMessage = message.isFirstUserMessage();

        if (showSender && message.isFirstUserMessage() && !message.isMine())
        {
            tvSender.setVisibility(View.VISIBLE);
            tvSender.setText(message.getSenderName());
        }
        else
        {
            tvSender.setVisibility(View.GONE);
        }

        tvDate.setText(message.getSentTime());

        changeMessageBackground(message);

        // Reset here because the text branch never touches it; displayPreview turns it back on
        // only for attachments with a local copy.
        tvOfflineFileIcon.setVisibility(View.GONE);

        if (message.isAttachment())
        {
            tvMessage.setVisibility(View.GONE);
            ivPreview.setVisibility(View.VISIBLE);
            displayPreview(message.getFile(), message.isLoading());
        }
        else
        {
            // Text rows hide every preview view, because a recycled holder may last have shown an
            // attachment with its overlay, spinner or play icon.
            flLoadingOverlay.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            ivPreview.setVisibility(View.GONE);
            ivPreviewPlayable.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message.getBody());
        }

        // The divider shows only on the first message of a day and is hidden otherwise, so reused
        // rows do not keep a stale date.
        if (message.isFirstMessageOfDay())
        {
            llDayDividerContainer.setVisibility(View.VISIBLE);
            tvDayDividerDate.setText(message.getNewDayDate());
        }
        else
        {
            llDayDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Own text messages get the mine bubble. Own attachments and every message from others get the
     * foreign bubble.
     */
    private void changeMessageBackground(ChatMessage message)
    {
        if (message.isMine())
        {
            if (message.isAttachment())
            {
                flMessageBackground.setBackgroundResource(R.drawable.bg_chat_message_foreign);
            }
            else
            {
                flMessageBackground.setBackgroundResource(R.drawable.bg_chat_message_mine);
            }
        }
        else
        {
            flMessageBackground.setBackgroundResource(R.drawable.bg_chat_message_foreign);
        }
    }

    /**
     * Picks the preview by the MIME type resolved from the file name. Audio gets a static icon and
     * no load. Everything else is loaded by Glide as a center-cropped bitmap, falling back to the
     * unknown-file icon on error. Images and videos with a local copy load from a file URI instead
     * of previewPath.
     */
    private void displayPreview(@NonNull FileInfo file, boolean isLoading)
    {
        MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");
        boolean isAudio = MimeTypeResolver.isAudio(mimeType);
        boolean isImage = MimeTypeResolver.isImage(mimeType);
        boolean isVideo = MimeTypeResolver.isVideo(mimeType);
        // Audio and video both get the play overlay; images and other types do not.
        boolean showPlayIcon = isAudio || isVideo;

        boolean isImageOrVideo = isImage || isVideo;

        if (showPlayIcon)
        {
            ivPreviewPlayable.setVisibility(View.VISIBLE);
        }
        else
        {
            ivPreviewPlayable.setVisibility(View.GONE);
        }

        // The offline marker depends only on a local copy existing, whatever the file type,
        // including audio.
        if (file.localPath != null)
        {
            tvOfflineFileIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            tvOfflineFileIcon.setVisibility(View.GONE);
        }

        if (isAudio)
        {
            pbLoading.setVisibility(View.GONE);
            // Cancels any Glide request still aimed at this recycled view, so a late bitmap from
            // an earlier bind cannot replace the audio icon.
            Glide.clear(ivPreview);
            ivPreview.setImageResource(R.drawable.ic_audio_file);
        }
        else
        {
            // Remote preview URL by default; it is replaced only for local images and videos.
            String path = file.previewPath;
            // Only a locally stored video is decoded from its source and cached as the result
            boolean isLocalVideo = false;

            if (file.localPath != null)
            {
                if (isImageOrVideo)
                {
                    File filePreview = new File(file.localPath);
                    Uri fileUri = Uri.fromFile(filePreview);
                    // Uri.decode turns the percent-encoded file URI back into plain text before it
                    // is passed to Glide. For example, a space that fromFile encoded as %20
                    // becomes a space again.
                    path = Uri.decode(fileUri.toString());
                    isLocalVideo = isVideo;
                }
            }

            // Shown before the request starts; each listener path below hides it again.
            pbLoading.setVisibility(View.VISIBLE);

            Glide.with(ivPreview.getContext())
                    .load(path)
                    .asBitmap()
                    .diskCacheStrategy(isLocalVideo ? DiskCacheStrategy.RESULT : DiskCacheStrategy.SOURCE)
                    .error(R.drawable.ic_unknown_file)
                    .centerCrop()
                    .listener(new TokenRetryImageLoadingListener()
                    {
                        @Override
                        public void onTokenChanged(Target<Bitmap> target, String url)
                        {
                            // Writes the rewritten URL back into the shared FileInfo, so later
                            // binds of the same file start with the current token instead of
                            // failing first.
                            file.previewPath = url;

                            pbLoading.setVisibility(View.GONE);

                            // The retry goes into the original target without a listener, so a
                            // second failure simply shows the error icon and starts no further
                            // token swap.
                            Glide.with(ivPreview.getContext())
                                    .load(url)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .error(R.drawable.ic_unknown_file)
                                    .centerCrop()
                                    .into(target);
                        }

                        @Override
                        public void onDefaultException(Exception exception)
                        {
                            // Without a token to swap, only the spinner is hidden; Glide still
                            // shows the error drawable.
                            pbLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public boolean onResourceReady(
                                Bitmap resource,
                                String model,
                                Target<Bitmap> target,
                                boolean isFromMemoryCache,
                                boolean isFirstResource)
                        {
                            pbLoading.setVisibility(View.GONE);
                            // Returning false lets Glide go on to put the bitmap into the view
                            // itself.
                            return false;
                        }
                    })
                    .into(ivPreview);
        }

        // The overlay tracks the message's own loading state, separately from the preview spinner.
        if (isLoading)
        {
            flLoadingOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            flLoadingOverlay.setVisibility(View.GONE);
        }
    }

    public boolean isFirstUserMessage()
    {
        return isFirstUserMessage;
    }
}
