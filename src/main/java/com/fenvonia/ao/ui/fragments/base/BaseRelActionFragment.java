/*
 * Sets up the support action bar when the host activity is created, choosing one of four layouts
 * by fragment type and by whether the picked relationship is the user's own solo area. The
 * quick-email flow and the own area get a plain 20sp title, and the new-file-version flow gets the
 * custom view with a fixed title. Any other relationship gets the custom view hidden while its
 * info loads on an io thread. The load result comes back on the main thread, saves the display
 * name to prefs, and fills the title, optional subtitle, online dot and default-client label.
 * Subclasses can change the result through onRelationshipInfoLoaded, composeActionBarTitle and the
 * two shouldShow methods, and onDestroy clears the pending load.
 */
package com.fenvonia.ao.ui.fragments.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.exceptions.DefaultException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.RelationshipNotFoundException;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailFragment;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateFragment;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.Utils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseRelActionFragment extends BaseFragment {

    private RelationshipInfo mRelationship;
    /**
     * Created only when a relationship load is started, so it stays null in every other branch.
     */
    private CompositeDisposable mCompositeDisposable;

    // Custom action bar view
    private View mActionBarCustomView;
    private HelveticaNeueTextView mActionBarTitle;
    private HelveticaNeueTextView mActionBarSubTitle;
    private TextView mActionBarDefaultClientIndicator;
    private ImageView mActionBarOnlineIndicator;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ItemDetailsFragment skips action bar setup completely.
        if (!(this instanceof ItemDetailsFragment)) {
            initActionBar();
        }
    }

    protected void initActionBar() {
        // Assumes the host is a BaseActivity; any other activity type fails this cast with
        // ClassCastException.
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            if (isQuickEmailFlow(this)) {
                // QuickEmailFragment gets the quick email title, and a RecordVoiceFragment opened
                // from quick email gets the record audio title.
                int titleResId = this instanceof QuickEmailFragment ? R.string.n_quick_email : R.string.misc_record_audio;
                SpannableString titleSpan = new SpannableString(getLocalisedString(titleResId));
                // The span covers the whole title, from 0 to its length, at 20sp turned into
                // pixels for this context.
                titleSpan.setSpan(new AbsoluteSizeSpan(Utils.spToPx(20f, getContext())), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                supportActionBar.setTitle(titleSpan);
            } else if (isNewFileVersionFlow(this)) {
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setCustomView(R.layout.action_bar_rel_action_view);
                supportActionBar.setDisplayShowCustomEnabled(true);
                // Binds the custom view fields; this must happen before mActionBarCustomView or
                // mActionBarTitle is used, or they are null.
                onActionBarViewCreated(supportActionBar.getCustomView());
                mActionBarCustomView.setVisibility(View.VISIBLE);
                mActionBarTitle.setText(R.string.n_new_file_version);
            } else if (!isMyAreaSelected()) {
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setCustomView(R.layout.action_bar_rel_action_view);
                supportActionBar.setDisplayShowCustomEnabled(true);
                onActionBarViewCreated(supportActionBar.getCustomView());
                // The header stays hidden until setRelationshipInfoInActionBar makes it visible
                // after a successful load.
                mActionBarCustomView.setVisibility(View.GONE);
                // No load starts for RelationshipSettingsFragment or VaultFragment, so their
                // custom view stays hidden unless they call setRelationshipInfoInActionBar
                // themselves.
                if (shouldLoadRelationshipInfo(this)) {
                    mCompositeDisposable = new CompositeDisposable();
                    mCompositeDisposable.add(loadRelationshipInfo(PrefsUtils.getPickedRelationshipId()));
                }
            } else {
                SpannableString titleSpan = new SpannableString(getLocalisedString(R.string.nav_my_office));
                titleSpan.setSpan(new AbsoluteSizeSpan(Utils.spToPx(20f, getContext())), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                supportActionBar.setTitle(titleSpan);
            }
        }
    }

    private void onActionBarViewCreated(View customView) {
        mActionBarCustomView = customView;
        findViews(customView);
        // Colours the default-client label with the theme colour from the inherited theme manager.
        mActionBarDefaultClientIndicator.setTextColor(mThemeManager.getColor());
    }

    private void findViews(View customView) {
        mActionBarTitle = customView.findViewById(R.id.htv_action_bar_title);
        mActionBarSubTitle = customView.findViewById(R.id.htv_action_bar_subtitle);
        mActionBarDefaultClientIndicator = customView.findViewById(R.id.ifawtv_action_bar_default_client_indicator);
        mActionBarOnlineIndicator = customView.findViewById(R.id.iv_action_bar_online_status);
    }

    private static boolean isQuickEmailFlow(BaseRelActionFragment fragment) {
        if (fragment instanceof QuickEmailFragment) {
            return true;
        }
        if (fragment instanceof RecordVoiceFragment) {
            Bundle args = fragment.getArguments();
            // Missing arguments, or a missing "from quick email" flag, count as false because
            // Bundle.getBoolean defaults to false.
            return args != null && args.getBoolean("from quick email");
        }
        return false;
    }

    protected static boolean isMyAreaSelected() {
        String soloRelationshipId = PrefsUtils.getSoloRelId();
        String pickedRelationshipId = PrefsUtils.getPickedRelationshipId();
        // Returns true only when both ids are present and equal, for example solo "7" and picked
        // "7"; a null on either side gives false.
        if (soloRelationshipId != null && pickedRelationshipId != null) {
            return soloRelationshipId.equals(pickedRelationshipId);
        }
        return false;
    }

    private static boolean isNewFileVersionFlow(BaseRelActionFragment fragment) {
        return (fragment instanceof VaultVersionedCreateFragment);
    }

    private static boolean shouldLoadRelationshipInfo(@NonNull BaseRelActionFragment fragment) {
        return !(fragment instanceof RelationshipSettingsFragment)
                && !(fragment instanceof VaultFragment);
    }

    private Disposable loadRelationshipInfo(final String relationshipId) {

        // Runs on an io thread. A relationship that is not found throws
        // RelationshipNotFoundException, which Single.create passes on to onError below.
        return Single.create((SingleOnSubscribe<RelationshipInfo>) emitter -> {
            AOApplication application = (AOApplication) getContext().getApplicationContext();
            RelationshipInfo relationshipInfo = application.getCompatDIModule()
                    .getUserRelationshipDataSource().getRelationshipInfo(relationshipId);
            if (relationshipInfo == null) {
                throw new RelationshipNotFoundException(getString(R.string.error_relationship_users_not_found));
            }
            emitter.onSuccess(relationshipInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RelationshipInfo>() {
                    @Override
                    public void onSuccess(@NonNull RelationshipInfo relationshipInfo) {
                        // The display name is saved to prefs before subclasses are notified, so
                        // they can read it there.
                        PrefsUtils.setPickedRelationshipName(relationshipInfo.getDisplayName());
                        onRelationshipInfoLoaded(relationshipInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A missing relationship goes to the user-removed executor. A
                        // DefaultException shows its details; any other error shows its message.
                        if (e instanceof RelationshipNotFoundException) {
                            AOApplication.getApplication(getContext()).getCompatDIModule()
                                    .getUserRemovedExecutor().relationshipNotFound();
                        } else if (e instanceof DefaultException) {
                            showErrorWithoutAction(((DefaultException) e).getDetails());
                        } else {
                            showErrorWithoutAction(e.getMessage());
                        }
                    }
                });
    }

    @CallSuper
    protected void onRelationshipInfoLoaded(RelationshipInfo relationshipInfo) {
        mRelationship = relationshipInfo;
        setRelationshipInfoInActionBar(mRelationship);
    }

    /**
     * Needs the custom view bound by initActionBar's custom branches; called in any other case,
     * the null fields fail here.
     */
    protected final void setRelationshipInfoInActionBar(@NonNull RelationshipInfo info) {
        mActionBarCustomView.setVisibility(View.VISIBLE);
        mActionBarOnlineIndicator.setVisibility(View.VISIBLE);
        setActionBarTitle(info);
        // Subtitle and default-client label are optional parts, and the subtitle is off unless a
        // subclass overrides shouldShowActionBarSubtitle.
        if (shouldShowActionBarSubtitle()) setActionBarSubtitle(info);
        setActionBarOnlineIndicator(info);
        if (shouldShowActionBarDefaultClientIndicator()) setActionBarDefaultClientIndicator(info);
    }

    private void setActionBarTitle(RelationshipInfo info) {
        String title = composeActionBarTitle(info);
        mActionBarTitle.setText(title);
    }

    @NonNull
    protected String composeActionBarTitle(@NonNull RelationshipInfo info) {
        return info.getDisplayName();
    }

    private void setActionBarSubtitle(RelationshipInfo info) {
        // Shows "online of total" only when there is more than one user, for example 2 and 5 go
        // into the format string; with 0 or 1 users the subtitle is hidden.
        if (info.getUserCount() > 1) {
            mActionBarSubTitle.setText(
                    String.format(getString(R.string.relationship_action_bar_subtitle),
                            info.getUserOnlineCount(), info.getUserCount()));
            mActionBarSubTitle.setVisibility(View.VISIBLE);
        } else {
            mActionBarSubTitle.setVisibility(View.GONE);
        }
    }

    private void setActionBarOnlineIndicator(RelationshipInfo info) {
        // Green when anyone in the relationship is online, red otherwise.
        if (info.isAnybodyOnline()) {
            mActionBarOnlineIndicator.setBackgroundResource(R.drawable.circle_indicator_green);
        } else {
            mActionBarOnlineIndicator.setBackgroundResource(R.drawable.circle_indicator_red);
        }
    }

    protected boolean shouldShowActionBarDefaultClientIndicator() {
        // By default this follows the inherited user controller's company setting; subclasses may
        // override it.
        return mUserController.isCompanyWithDefaultRelationships();
    }

    private void setActionBarDefaultClientIndicator(RelationshipInfo info) {
        if (info.isDefaultClient()) {
            mActionBarDefaultClientIndicator.setVisibility(View.VISIBLE);
        } else {
            mActionBarDefaultClientIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending load, so its callbacks do not touch the views after
        // destroy; it is null when no load was started.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }

    protected boolean isRelationshipInfoLoaded() {
        // True only after a successful load has passed through onRelationshipInfoLoaded.
        return mRelationship != null;
    }

    protected boolean shouldShowActionBarSubtitle() {
        // Off by default, so the subtitle is only filled in for subclasses that return true.
        return false;
    }

}
