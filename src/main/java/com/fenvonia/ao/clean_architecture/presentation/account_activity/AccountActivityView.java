/*
 * Contract the presenter uses for this screen, adding empty-state toggling and list show and hide
 * to BaseView. clearList asks the implementation to replace the current rows instead of appending.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityItem;

import java.util.List;

public interface AccountActivityView extends BaseView {

    void showEmptyState(boolean isVisible);

    void showActivityList(@NonNull List<AccountActivityItem> list, @NonNull String currentIPAddress, boolean clearList);

    void hideActivityList();

}
