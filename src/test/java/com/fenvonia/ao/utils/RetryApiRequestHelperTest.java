package com.fenvonia.ao.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServiceTest;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.io.models.converse.FilterItemState;
import com.fenvonia.ao.services.AOService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "Retry" of BaseFragment.showError is offered only on the share screen, to a user whose
 * role may not share, and no seed user is such; so this drives the helper that Retry calls.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryApiRequestHelperTest {

    public static class Loads {
        public int count;

        @Subscribe
        public void onLoaded(ConvHistoryLoadedEvent event) {
            count++;
        }
    }

    /** Retry sends the last request again, and it brings what arrived since. */
    @Test
    public void retrySendsTheLastRequestAgain() {
        AppHost.login("demo", "demo123");
        Loads loads = new Loads();
        BusProvider.getInstance().register(loads);
        AOService.getConverseHistory(AppHost.app(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                FilterItemState.ALL, PrefsUtils.getConvTimestamp(), 0L);
        AppHost.runUntil(() -> loads.count == 1);
        String msgId = ConverseHistoryServiceTest.sendFromOtherDevice("Sent meanwhile");
        assertNull(ConverseHistoryServiceTest.stored(msgId));

        assertTrue(RetryApiRequestHelper.getInstance().retryLastApiRequest(AppHost.app()));
        AppHost.runUntil(() -> "Sent meanwhile".equals(ConverseHistoryServiceTest.stored(msgId)));
    }
}
