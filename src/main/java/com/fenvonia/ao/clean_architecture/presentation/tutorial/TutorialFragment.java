/*
 * Shows a single tutorial page. It reads its image, title and description resource ids from the
 * fragment arguments, sets the texts through getLocalisedString and loads either the portrait or
 * the landscape image with Glide, depending on the current orientation. Before each load both
 * image views are resized from the display metrics. A layout-change listener on the title runs
 * showImages again, so a rotation picks the matching image and size. onDestroy sets RESULT_OK on
 * the host activity.
 */
package com.fenvonia.ao.clean_architecture.presentation.tutorial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;

public class TutorialFragment extends BaseFragment {

    private ImageView mIvImage;
    private ImageView mIvImageLandscape;
    private TextView mTvTitle;
    private TextView mTvDescription;

    @DrawableRes private int mImageId;
    @DrawableRes private int mImageLandscapeId;

    /**
     * Portrait image height is 45% of the display height, and landscape image width is 40% of the
     * display width. For example, a display 1920 pixels tall gives a portrait height of (int)(1920
     * × .45) = 864, and one 1080 pixels wide gives a landscape width of 432.
     */
    private final double IMAGE_SCALE = .45;
    private final double IMAGE_SCALE_LANDSCAPE = .4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        findViews(view);
        initViews();
        setListeners();

        return view;
    }

    private void findViews(View view) {
        mIvImage = (ImageView) view.findViewById(R.id.iv_tutorial_image);
        mIvImageLandscape = (ImageView) view.findViewById(R.id.iv_tutorial_image_landscape);
        mTvTitle = (TextView) view.findViewById(R.id.tv_tutorial_title);
        mTvDescription = (TextView) view.findViewById(R.id.tv_tutorial_description);
    }

    private void initViews() {
        // getInt returns 0 for a key that is absent, so a page created without these arguments
        // gets resource id 0.
        mImageId = getArguments().getInt("ARG_TUTORIAL_IMAGE");
        mImageLandscapeId = getArguments().getInt("ARG_TUTORIAL_IMAGE_LANDSCAPE");
        @StringRes int title = getArguments().getInt("ARG_TUTORIAL_TITLE");
        @StringRes int description = getArguments().getInt("ARG_TUTORIAL_DESCRIPTION");

        showImages();
        mTvTitle.setText(getLocalisedString(title));
        mTvDescription.setText(getLocalisedString(description));
    }

    private void showImages() {
        // Sizes are recomputed from the current metrics on every call, so after a rotation the new
        // width and height apply.
        calculateImageSize();

        //noinspection ResourceType
        if (getActivity().getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait: only the portrait view is shown, and the landscape view's drawable is
            // cleared so the hidden view no longer holds its bitmap.
            mIvImage.setVisibility(View.VISIBLE);
            mIvImageLandscape.setImageResource(0);
            mIvImageLandscape.setVisibility(View.GONE);

            //noinspection ResourceType
            Glide.with(TutorialFragment.this).load(mImageId).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvImage);
        } else {
            mIvImage.setVisibility(View.GONE);
            // Landscape mirrors the portrait branch: the portrait view is hidden and cleared, and
            // only the landscape view gets the image.
            mIvImage.setImageResource(0);
            mIvImageLandscape.setVisibility(View.VISIBLE);

            //noinspection ResourceType
            Glide.with(TutorialFragment.this).load(mImageLandscapeId).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvImageLandscape);
        }
    }

    private void calculateImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The cast requires both image views to sit inside a LinearLayout. Any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
        params.height = (int) (height * IMAGE_SCALE);
        mIvImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) mIvImageLandscape.getLayoutParams();
        params.width = (int) (width * IMAGE_SCALE_LANDSCAPE);
        mIvImageLandscape.setLayoutParams(params);
    }

    private void setListeners() {

        // adjust size when orientation changes
        mTvTitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires on every layout pass of the title, including the one after a configuration
                // change, and reruns sizing and image selection each time.
                showImages();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sets RESULT_OK on the host activity whenever this page is destroyed.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * No themed views on this page, so the theme result is ignored.
     */
    @Override
    public void applyTheme(GetCompanyThemeResult result) {

    }
}
