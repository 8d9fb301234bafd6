/*
 * Shows a contact avatar in one of three modes: an image loaded from a URL and cut into a circle,
 * a default image, or a short-name text on a theme-tinted background. Each show method hides the
 * views of the other modes. A separate indicator image marks selection. Which indicator it uses
 * depends on the horizontal-list flag, so that flag must be set before setContactSelected is
 * called.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ThemeManager;

public class ContactAvatarView extends FrameLayout{

    private HelveticaNeueTextView mHtvShortName;
    private ImageView mIvStateSelected;
    private ImageView mIvStateClosed;
    private ImageView mIvPreview;
    private ImageView mIvDefault;

    /**
     * Picks the indicator that setContactSelected toggles: the closed-state image when true, the
     * selected-state image when false. Changing it later does not move an indicator that is
     * already shown.
     */
    private boolean isInHorizontalList;


    public void setInHorizontalList(boolean inHorizontalList) {
        isInHorizontalList = inHorizontalList;
    }

    public ContactAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public ContactAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame before findViews runs, because the child ids only
     * resolve once the layout is attached.
     */
    public ContactAvatarView(@NonNull final Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_contact_avatar, this);
        findViews();
        ThemeManager themeManager = AOApplication.getApplication(context).getThemeManager();
        // SRC_IN keeps the background's shape and paints it in the theme color. The layout must
        // give the short-name view a background for this call to have a drawable.
        mHtvShortName.getBackground().setColorFilter(themeManager.getColor(), PorterDuff.Mode.SRC_IN);
    }

    private void findViews() {
        mHtvShortName = findViewById(R.id.htv_contact_avatar_short_name);
        mIvStateSelected = findViewById(R.id.iv_contact_avatar_state_selected);
        mIvStateClosed = findViewById(R.id.iv_contact_avatar_state_closed);
        mIvPreview = findViewById(R.id.iv_contact_avatar_preview);
        mIvDefault = findViewById(R.id.iv_contact_avatar_default);
    }

    /**
     * Hides the text and default image and shows the preview. Glide shows the default avatar
     * drawable while the URL loads, then center-crops the result to the view.
     */
    public void showAvatar(@NonNull String avatarUrl){
        mHtvShortName.setVisibility(GONE);
        mIvDefault.setVisibility(GONE);
        mIvPreview.setVisibility(VISIBLE);

        Glide.with(getContext())
                .load(avatarUrl)
                .asBitmap()
                .placeholder(R.drawable.ic_avatar_default)
                .centerCrop()
                .into(new BitmapImageViewTarget(mIvPreview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIvPreview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public void showDefaultAvatar(){
        mHtvShortName.setVisibility(GONE);
        mIvPreview.setVisibility(GONE);
        mIvDefault.setVisibility(VISIBLE);

        Glide.with(getContext())
                .load(R.drawable.contact_avatar_default)
                .asBitmap()
                .into(mIvPreview);

    }

    /**
     * Only the two avatar images are hidden here, so a selection indicator stays as it was.
     */
    public void showShortName(@NonNull String shortName){
        mIvPreview.setVisibility(GONE);
        mIvDefault.setVisibility(GONE);

        mHtvShortName.setVisibility(VISIBLE);
        mHtvShortName.setText(shortName);
    }

    public void setContactSelected(boolean selected){
        setContactSelectedInternal(isInHorizontalList ? mIvStateClosed : mIvStateSelected, selected);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
     */
    private void setContactSelectedInternal(ImageView view, boolean selected){
        if(selected){
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
}
