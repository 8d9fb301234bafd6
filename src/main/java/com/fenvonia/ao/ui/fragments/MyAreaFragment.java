/*
 * Switches between a contact-actions child fragment and a settings child fragment with a radio
 * group. Each child is created on its first selection and added under its class simple name; after
 * that, tabs are switched by hiding one child and showing the other. After a restore, both
 * children are looked up again by those tags. Connectivity changes and conversation-history loads
 * are forwarded to the contact-actions child once it exists.
 */
package com.fenvonia.ao.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseVersionCheckerFragment;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.UserController;

public class MyAreaFragment extends BaseVersionCheckerFragment implements
        RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MyAreaFragment";
    private RadioGroup mRgActions;
    private View mRoot;
    private Fragment mContactActionsFragment;
    private Fragment mSettingsFragment;
    /**
     * Set after a restore so that the next onCheckedChanged call is swallowed once instead of
     * adding a duplicate child.
     */
    private boolean mustPreventCheckedAction;

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_my_area, container, false);
        mRgActions = (RadioGroup) mRoot.findViewById(R.id.rg_my_area_action);
        mRgActions.setOnCheckedChangeListener(this);

        applyTheme(null);
        applyUserRights();

        return mRoot;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a private area, the first button is hidden and the weight sum is reduced to 1,
        // so the remaining button fills the row.
        if (UserController.hasNoPrivateArea()) {
            mRgActions.getChildAt(0).setVisibility(View.GONE);
            mRgActions.setWeightSum(1);
        }

        // On first creation, checking a button fires onCheckedChanged, which creates and adds the
        // matching child.
        if (savedInstanceState == null) {
            String defValue = PrefsUtils.getPickedRelationshipName();

            if (defValue == null) {
                PrefsUtils.setPickedRelationshipName(getLocalisedString(R.string.nav_my_office));
            }

            if (UserController.hasNoPrivateArea()) {
                ((RadioButton) mRgActions.getChildAt(1)).setChecked(true);
            } else {
                ((RadioButton) mRgActions.getChildAt(0)).setChecked(true);
            }
        } else {
            // Restored: keep the existing child fragments and skip the restored check event
            mustPreventCheckedAction = true;
            FragmentManager fragmentManager = getChildFragmentManager();
            // These tags match the ones passed to ft.add, which come from
            // getClass().getSimpleName().
            mContactActionsFragment = fragmentManager.findFragmentByTag(
                    ContactActionsFragment.class.getSimpleName()
            );

            mSettingsFragment = fragmentManager.findFragmentByTag(
                    SettingsFragment.class.getSimpleName()
            );
        }
    }

    @Override protected void onDisconnectedState() {
        // Nothing is forwarded before the private-area tab has been opened once.
        if (mContactActionsFragment == null) {
            return;
        }
        ((ContactActionsFragment) mContactActionsFragment).onDisconnectedState();
    }

    @Override public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override protected void onConnectedState() {
        if (mContactActionsFragment == null) {
            return;
        }
        ((ContactActionsFragment) mContactActionsFragment).onConnectedState();
    }

    @Override public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        mThemeManager.applyThemeBtnsSequence(mRgActions);
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mustPreventCheckedAction) {
            mustPreventCheckedAction = false;
            return;
        }

        // A checked id of -1 means the selection was cleared, so no tab is changed.
        if (checkedId == -1) {
            return;
        }

        Fragment fragmentToShow = null;
        Fragment fragmentToCreate = null;

        // Any id other than the private-area button selects settings.
        if (checkedId == R.id.hrb_my_area_private_area) {

            if (mContactActionsFragment == null) {
                mContactActionsFragment = new ContactActionsFragment();
                fragmentToCreate = mContactActionsFragment;
                Bundle args = new Bundle();
                // Pick the person SOLO
                args.putString("relation_type", "SOLO");
                args.putBoolean("is_myself", true);

                mContactActionsFragment.setArguments(args);
            } else {
                fragmentToShow = mContactActionsFragment;

            }

        } else {

            if (mSettingsFragment == null) {
                mSettingsFragment = new SettingsFragment();
                fragmentToCreate = mSettingsFragment;
            } else {
                fragmentToShow = mSettingsFragment;
            }
        }

        // For example, picking private area while settings exists hides settings; if the other
        // child has never been created, nothing is hidden.
        Fragment fragmentToHide = getFragmentToHide(
                fragmentToCreate != null ? fragmentToCreate : fragmentToShow);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Add, hide and show go into one transaction, so the switch is applied as a single step.
        if (fragmentToCreate != null) {
            ft.add(R.id.fl_my_area_content_container,
                    fragmentToCreate,
                    fragmentToCreate.getClass().getSimpleName());
        }

        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }

        if (fragmentToShow != null) {
            ft.show(fragmentToShow);
        }

        ft.commit();
    }

    /**
     * Returns the other child, or null if it has not been created.
     */
    @Nullable private Fragment getFragmentToHide(@NonNull Fragment activeFragment) {
        return activeFragment == mContactActionsFragment ?
                mSettingsFragment : mContactActionsFragment;
    }

    public void onConvHistoryLoaded() {
        // Skipped until the contact-actions child exists and is attached.
        if (mContactActionsFragment == null || ! mContactActionsFragment.isAdded()) {
            return;
        }
        ((ContactActionsFragment) mContactActionsFragment).onConvHistoryLoaded(
                new ConvHistoryLoadedEvent()
        );
    }
}
