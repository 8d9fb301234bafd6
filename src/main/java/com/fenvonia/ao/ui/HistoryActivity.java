/*
 * Hosts the history fragment and passes converse-history load notices on to it. The fragment is
 * added only on first creation and gets the launching intent's data as its arguments. A
 * ConverseHistoryDelegate lives for as long as the activity does, and it calls back into this
 * activity when a history page has loaded.
 */
package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.ui.fragments.HistoryFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * fragment host activity for displaying converse relationship's history
 */
public class HistoryActivity extends BaseActivity implements ConverseHistoryDelegate.ConverseHistoryLoadListener {

    private ConverseHistoryDelegate mConverseHistoryDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // A null state means this is the first creation; after recreation the fragment manager
        // restores the fragment on its own, so adding it again would give two fragments.
        if (null == savedInstanceState) {
            final Bundle args = new Bundle();
            args.putAll(ActivityUtils.intentToFragmentArguments(getIntent()));

            HistoryFragment fragment = new HistoryFragment();
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_history_fragment_container, fragment).commit();
        }

        // The activity is passed in as the load listener, so onConverseHistoryPageLoaded is the
        // delegate's way back into this activity.
        mConverseHistoryDelegate = new ConverseHistoryDelegate(this, this);
        mConverseHistoryDelegate.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the delegate's lifecycle together with the activity's.
        mConverseHistoryDelegate.onDestroy();
    }

    @Override
    public void onConverseHistoryPageLoaded() {
        // let fragment know that converse history has been loaded
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_history_fragment_container);
        // The container may not hold the fragment yet (for example, while the add transaction is
        // still pending), so a null lookup skips the notification.
        if (null != fragment) {
            ((HistoryFragment) fragment).onConvHistoryLoaded(new ConvHistoryLoadedEvent());
        }
    }
}
