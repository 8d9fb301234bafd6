package com.fenvonia.ao.ui.fragments.base;

/**
 * Base of the main screen's tab pages that check for a newer app version when the user turns to
 * them. Coming back to the app is already checked by the activity; this adds the check on a
 * switch of tab, through the same throttled checkVersion.
 */
public abstract class BaseVersionCheckerFragment extends BaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean becameVisible = isVisibleToUser && !getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // The pager also sets the hint while it builds its pages, before they are resumed; only a
        // resumed page is being turned to by the user.
        if (becameVisible && isResumed()) {
            checkVersion();
        }
    }
}
