/*
 * Shows one vault file as a large tile: either a font icon for types with no preview, or a preview
 * image, plus a play mark and a selection marker. The constructor inflates the layout and looks up
 * the children once. Callers may call applyTheme, then call updateChildState each time an item is
 * bound. updateChildState picks between the icon and the preview, then hands image loading to
 * setFilePreview. setFilePreview picks one of three loaders: a bundled audio drawable, a file
 * under external storage, or any other path loaded through TokenRetryImageLoadingListener. Glide
 * failure callbacks later switch the tile back to the icon by changing the same views that
 * updateChildState set.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.viewholder.TokenRetryImageLoadingListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

public class LargePreviewView extends FrameLayout {
    private IconedTextView  mItvIcon;
    private ImageView       mIvPreview;
    /**
     * Its visibility decides between preview mode and icon mode: it is VISIBLE for previews and
     * GONE when the icon is shown.
     */
    private FrameLayout     mFlItemPreviewContainer;
    /**
     * Shown only for item types that MimeTypeResolver reports as playable.
     */
    private ImageView       mIvPlay;
    private VaultSelectedView   mVsvSelectedContainer;

    public LargePreviewView(@NonNull Context context) {
        this(context, null);
    }

    public LargePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout's views as children of this view, so findViews must run
        // after it or every lookup would return null.
        View.inflate(getContext(), R.layout.view_vault_large_icon_view, this);
        findViews();
    }

    private void findViews() {
        mItvIcon = (IconedTextView) findViewById(R.id.itv_large_item_vault_file_icon);
        mIvPreview = (ImageView) findViewById(R.id.iv_large_item_vault_file_preview);
        mIvPlay = (ImageView) findViewById(R.id.iv_large_item_vault_file_play);
        mVsvSelectedContainer = (VaultSelectedView) findViewById(R.id.vsv_large_item_vault_selected_container);
        mFlItemPreviewContainer = (FrameLayout) findViewById(R.id.fl_large_item_vault_file_preview_container);
    }

    public void applyTheme(ThemeManager themeManager){
        mItvIcon.setTextColor(themeManager.getColor());
    }

    /**
     * Every branch sets visibility for both states, so a tile reused for another item never keeps
     * the previous item's icon, play mark or selector.
     */
    public void updateChildState(@NonNull final BaseFileItem item, boolean selectionMode) {
        // Display item Icon ItemType != Media(Photo, Video)
        if (MimeTypeResolver.isUndefined(item.getMimeType())) {
            mFlItemPreviewContainer.setVisibility(GONE);
            mItvIcon.setText(item.getMimeType().getIconResource());
            mItvIcon.setVisibility(VISIBLE);
        }
        // Draw preview image for photo and video files
        else {
            // Resource id 0 clears the current image, so a reused tile shows nothing instead of
            // the old item's picture while the new load runs.
            mIvPreview.setImageResource(0);
            mFlItemPreviewContainer.setVisibility(VISIBLE);
            // The load is asynchronous, and its failure callback may later show the icon again
            // even though the next line hides it.
            setFilePreview(item);
            mItvIcon.setVisibility(GONE);
        }
        // Play triangle shown
        if (MimeTypeResolver.isPlayable(item.getMimeType())) {
            mIvPlay.setVisibility(VISIBLE);
        } else {
            mIvPlay.setVisibility(GONE);
        }
        // Draw selector if stage is private item selecting
        if (selectionMode) {
            // The selector is shown only in selection mode, and it reflects the item's own
            // selected flag at bind time.
            mVsvSelectedContainer.setVisibility(VISIBLE);
            mVsvSelectedContainer.setViewSelected(item.isSelected());

        } else {
            mVsvSelectedContainer.setVisibility(GONE);
        }
    }

    private void setFilePreview(BaseFileItem file) {
        if (MimeTypeResolver.isAudio(file.getMimeType())) {
            // CENTER draws the audio drawable at its own size without scaling, unlike the cropped
            // photo and video previews.
            mIvPreview.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(getContext())
                    .load(R.drawable.ic_audio_file)
                    .asBitmap()
                    .listener(new RequestListener<Integer, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal handling, so
                            // these audio callbacks change nothing.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mIvPreview);

        } else {
            mIvPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Any path that contains the external storage root string is treated as a local file;
            // every other path goes to the token-retry branch below.
            if (file.getPreviewPath().contains(Environment.getExternalStorageDirectory().toString())) {
                if (MimeTypeResolver.isVideo(file.getMimeType())) {
                    // Cancels any pending Glide request on this view, so a late Glide result
                    // cannot overwrite the thumbnail set just below.
                    Glide.clear(mIvPreview);
                    // The thumbnail is decoded synchronously. If it cannot be made, the result is
                    // null and the preview stays empty.
                    mIvPreview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                            file.getPreviewPath(), MediaStore.Images.Thumbnails.MINI_KIND));
                } else {
                    Glide.with(getContext())
                            .load(file.getPreviewPath())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // On failure the tile switches to the mime type icon, the same
                                    // look as the undefined-type branch of updateChildState.
                                    mItvIcon.setText(file.getMimeType().getIconResource());
                                    mItvIcon.setVisibility(VISIBLE);
                                    mFlItemPreviewContainer.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(mIvPreview);
                }
            } else {
                Glide.with(getContext())
                        .load(file.getPreviewPath())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new TokenRetryImageLoadingListener() {
                            @Override
                            public void onTokenChanged(final Target<Bitmap> target, String newPreviewPath) {
                                // Storing the new path on the item means the next bind starts from
                                // the refreshed path instead of the old one.
                                file.setPreviewPath(newPreviewPath);
                                Glide.with(LargePreviewView.this.getContext())
                                        .load(newPreviewPath)
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .listener(new RequestListener<String, Bitmap>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                                // If the retried load also fails, the tile falls
                                                // back to the icon, as the local-file branch does.
                                                mItvIcon.setText(file.getMimeType().getIconResource());
                                                mItvIcon.setVisibility(VISIBLE);
                                                mFlItemPreviewContainer.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                return false;
                                            }
                                        })
                                        .into(target);
                            }
                        })
                        .into(mIvPreview);
            }
        }
    }
}
