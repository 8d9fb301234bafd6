/*
 * Drives the conversation-history loading UI for a host activity. It shows a blocking progress
 * dialog during the first load and an inline progress bar with percentage text while history
 * loads. The host calls onCreate once its layout is set, because onCreate injects the presenter,
 * finds views in the activity, applies the theme and only then attaches to the presenter, which
 * starts delivering callbacks. onDestroy detaches. Reload notifications go on to the
 * ConverseHistoryLoadListener given at construction.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDelegateModule;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.ThemeManager;

import javax.inject.Inject;

public class ConverseHistoryDelegate implements ConverseHistoryDelegateView
{
    /**
     * Assigned during onCreate's inject call and null before it, so no callback may run before
     * onCreate.
     */
    @Inject ConverseHistoryDelegatePresenter mPresenter;
    private final BaseActivity mActivity;
    private ConverseHistoryDelegate.ConverseHistoryLoadListener mLoadListener;

    private LinearLayout mLlProgressContainer;
    private ProgressBar mPbProgress;
    private HelveticaNeueTextView mHtvProgress;

    /**
     * Format template that receives the progress integer as its single argument.
     */
    private String mProgressTemplate;

    public ConverseHistoryDelegate(BaseActivity activity, ConverseHistoryDelegate.ConverseHistoryLoadListener loadListener)
    {
        mActivity = activity;
        mLoadListener = loadListener;
    }

    public void onCreate()
    {
        getApplication()
                .plusConverseHistoryComponent()
                .plusConverseHistoryDelegateComponent(new ConverseHistoryDelegateModule())
                .inject(this);

        findViews();

        applyTheme(getApplication().getThemeManager());

        mProgressTemplate = mActivity.getString(R.string.converse_history_template);

        // Hidden and reset to 0 until the first progress update arrives.
        mLlProgressContainer.setVisibility(View.GONE);
        setProgress(0);

        // Attached last because the observable may at once replay the last known progress, which
        // needs the views and template already set up.
        mPresenter.attachView(this);
    }

    private AOApplication getApplication()
    {
        return (AOApplication) mActivity.getApplicationContext();
    }

    private void findViews()
    {
        mLlProgressContainer = (LinearLayout) mActivity.findViewById(R.id.ll_converse_history_progress_container);
        mPbProgress = (ProgressBar) mActivity.findViewById(R.id.pb_converse_history_progress);
        mHtvProgress = (HelveticaNeueTextView) mActivity.findViewById(R.id.htv_converse_history_progress);
    }

    private void applyTheme(ThemeManager themeManager)
    {
        int color = themeManager.getColor();

        // Only the progress drawable is tinted. SRC_IN keeps the drawable's shape and replaces its
        // colour with the theme colour.
        mPbProgress.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void onDestroy()
    {
        mPresenter.detachView();
    }

    @Override
    public Context context()
    {
        return mActivity;
    }

    @Override
    public void showLoading(boolean isVisible)
    {
        // A false argument does nothing; the dialog is dismissed only through hideLoading.
        if (isVisible)
        {
            String message =
                    mActivity.getLocalisedString(R.string.misc_initial_setup_may_take_several_minutes);

            ProgressManager.show(mActivity, message);
        }
    }

    @Override
    public void hideLoading(boolean isVisible)
    {
        if (isVisible)
        {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void showErrorMessage(@NonNull String message)
    {

    }

    @Override
    public void showSucceededMessage(@NonNull String message)
    {

    }

    @Override
    public void showNoInternetError()
    {

    }

    @Override
    public void showUrlNotFoundError()
    {

    }

    @Override
    public String getScreenName()
    {
        return mActivity.getClass().getSimpleName();
    }

    @Override
    public void reloadEvents()
    {
        mLoadListener.onConverseHistoryPageLoaded();
    }

    @Override
    public void showHistoryProgress(int progress)
    {
        // Any value below 100 shows the bar; 100 or more hides it. For example, 42 shows the
        // container with the text formatted from 42, while 100 hides it. The bar and text are
        // updated in both cases.
        if (progress < 100)
        {
            if (mLlProgressContainer.getVisibility() == View.GONE)
            {
                mLlProgressContainer.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mLlProgressContainer.setVisibility(View.GONE);
        }

        setProgress(progress);
    }

    private void setProgress(int progress)
    {
        mPbProgress.setProgress(progress);
        mHtvProgress.setText(String.format(mProgressTemplate, progress));
    }

    public interface ConverseHistoryLoadListener
    {
        void onConverseHistoryPageLoaded();
    }
}
