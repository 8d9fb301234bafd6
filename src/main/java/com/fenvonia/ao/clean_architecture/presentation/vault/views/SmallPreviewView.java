/*
 * Shows one vault file as a small tile, with the same parts and load paths as the large tile, but
 * with different display rules. Folders and undefined types get an icon, and Glide crops every
 * bitmap with centerCrop. The audio drawable gets 10dp rounded corners. In selection mode, a
 * selected item hides both the icon and the preview, so only the selection marker is visible.
 * updateChildState sets the base icon-or-preview state first, and its selection block then
 * overrides that state. setFilePreview draws the loaded bitmaps through BitmapImageViewTarget
 * subclasses.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.viewholder.TokenRetryImageLoadingListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.ui.views.FilePreviewImageView;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

public class SmallPreviewView extends FrameLayout{
    private IconedTextView  mItvIcon;
    private FilePreviewImageView       mIvPreview;
    private FrameLayout     mFlItemPreviewContainer;
    private ImageView       mIvPlay;
    private VaultSelectedView   mVsvSelectedContainer;

    public SmallPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public SmallPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before findViews runs, because each lookup searches the
        // inflated children.
        View.inflate(getContext(), R.layout.view_vault_small_icon_view, this);
        findViews();
    }

    private void findViews() {
        mItvIcon = (IconedTextView) findViewById(R.id.itv_small_item_vault_file_icon);
        mIvPreview = (FilePreviewImageView) findViewById(R.id.iv_small_item_vault_file_preview);
        mIvPlay = (ImageView) findViewById(R.id.iv_small_item_vault_file_play);
        mVsvSelectedContainer = (VaultSelectedView) findViewById(R.id.vsv_small_item_vault_selected_container);
        mFlItemPreviewContainer = (FrameLayout) findViewById(R.id.fl_small_item_vault_file_preview_container);
    }

    public void applyTheme(ThemeManager themeManager){
        mItvIcon.setTextColor(themeManager.getColor());
    }

    /**
     * Example: a selected photo in selection mode still starts a preview load, but the selection
     * block then hides the container. An unselected photo, or any photo outside selection mode,
     * ends with the preview container visible.
     */
    public void updateChildState(@NonNull final BaseFileItem file, boolean selectionMode) {
        // Display item Icon ItemType != Media(Photo, Video)
        if (file.isFolder() || MimeTypeResolver.isUndefined(file.getMimeType())) {
            mItvIcon.setVisibility(VISIBLE);
            mFlItemPreviewContainer.setVisibility(GONE);
            // The folder case also takes its glyph from the item's mime type.
            mItvIcon.setText(file.getMimeType().getIconResource());
        }
        // Draw preview image for photo and video files
        else {
            // Resource id 0 clears the previous bitmap, so a reused tile does not show another
            // file's preview while loading.
            mIvPreview.setImageResource(0);
            mFlItemPreviewContainer.setVisibility(VISIBLE);
            mItvIcon.setVisibility(GONE);
            // Visibility is set before the load starts, because the asynchronous failure callback
            // may hide the container again later.
            setFilePreview(file);
        }
        // Play triangle shown
        if (MimeTypeResolver.isPlayable(file.getMimeType())) {
            mIvPlay.setVisibility(VISIBLE);
        } else {
            mIvPlay.setVisibility(GONE);
        }
        // Draw selector if stage is private item selecting
        if (selectionMode) {
            mVsvSelectedContainer.setVisibility(VISIBLE);
            // A selected item shows only the selector, with both the icon and the preview hidden.
            if(file.isSelected()){
                mItvIcon.setVisibility(GONE);
                mFlItemPreviewContainer.setVisibility(GONE);
            }else{
                // Shows again the same view that the first branch chose, whether icon or preview,
                // for the unselected case.
                if (file.isFolder() || MimeTypeResolver.isUndefined(file.getMimeType())) {
                    mItvIcon.setVisibility(VISIBLE);
                }else{
                    mFlItemPreviewContainer.setVisibility(VISIBLE);
                }
            }
            // Runs after the visibility choice, so the marker's selected or unselected image
            // always matches the item.
            mVsvSelectedContainer.setViewSelected(file.isSelected());
        } else {
            mVsvSelectedContainer.setVisibility(GONE);
            // Outside selection mode, the view that the first branch chose is shown again, in the
            // same way.
            if (file.isFolder() || MimeTypeResolver.isUndefined(file.getMimeType())) {
                mItvIcon.setVisibility(VISIBLE);
            }else{
                mFlItemPreviewContainer.setVisibility(VISIBLE);
            }
        }
    }

    private void setFilePreview(final BaseFileItem file) {
        // Converts 10dp to pixels for the current screen. For example, a density of 2.0 gives a
        // radius of 20 and a density of 3.0 gives 30.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        if (MimeTypeResolver.isAudio(file.getMimeType())) {
            Glide.with(getContext())
                    .load(R.drawable.ic_audio_file)
                    .asBitmap()
                    .centerCrop()
                    .listener(new RequestListener<Integer, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new BitmapImageViewTarget(mIvPreview) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(radius);
                            mIvPreview.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            // Any path that contains the external storage root string counts as local; all other
            // paths go through the token-retry branch.
            if (file.getPreviewPath().contains(Environment.getExternalStorageDirectory().toString())) {
                if (MimeTypeResolver.isVideo(file.getMimeType())) {
                    // Cancels a pending Glide load on this view, so it cannot replace the
                    // thumbnail decoded next.
                    Glide.clear(mIvPreview);
                    // Only this branch sets a scale type, because the thumbnail is not cropped by
                    // Glide.
                    mIvPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mIvPreview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                            file.getPreviewPath(), MediaStore.Images.Thumbnails.MINI_KIND));
                } else {
                    Glide.with(getContext())
                            .load(file.getPreviewPath())
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // If the local image fails to load, the tile falls back to the
                                    // mime type icon and the preview container is hidden.
                                    mItvIcon.setText(file.getMimeType().getIconResource());
                                    mItvIcon.setVisibility(VISIBLE);
                                    mFlItemPreviewContainer.setVisibility(GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(new BitmapImageViewTarget(mIvPreview) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    mIvPreview.setImageBitmap(resource);
                                }
                            });

                }
            } else {
                Glide.with(getContext())
                        .load(file.getPreviewPath())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .listener(new TokenRetryImageLoadingListener() {
                            @Override
                            public void onTokenChanged(final Target<Bitmap> target, String newPreviewPath) {
                                // Storing the new path on the item means the next bind loads from
                                // the refreshed path.
                                file.setPreviewPath(newPreviewPath);
                                Glide.with(SmallPreviewView.this.getContext())
                                        .load(newPreviewPath)
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .centerCrop()
                                        .listener(new RequestListener<String, Bitmap>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                               // A failed retry does not fall back to the icon
                                               // here, so the preview container stays as it was.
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
                        .into(new BitmapImageViewTarget(mIvPreview) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                mIvPreview.setImageBitmap(resource);
                            }
                        });
            }
        }
    }

    @NonNull
    private Drawable getCircularBitmap(@NonNull Bitmap bitmap, float radius) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(radius);
        return roundedBitmapDrawable;
    }
}
