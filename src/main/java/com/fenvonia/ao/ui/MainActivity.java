/*
 * Runs the main screen: a view pager of three tab fragments with custom tab views, plus startup
 * work for the messaging and meeting services. On first creation it starts the PubnubService if it
 * isn't running, subscribes and asks for current statuses, and starts the meeting service if
 * needed. It then builds the pager and tabs, handles any notification extras, and creates a
 * history delegate whose load callback is passed to the dashboard and My Area fragments. The
 * private adapter keeps live fragments in a sparse array by position, so page-selection, history
 * and theme code can reach them. Meeting-list events update a count badge on the relationships
 * tab.
 */
package com.fenvonia.ao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate;
import com.fenvonia.ao.eventbus.MeetingsInfoEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.PubnubService;
import com.fenvonia.ao.services.meeting.MeetingJobService;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.ui.fragments.MyAreaFragment;
import com.fenvonia.ao.ui.fragments.RelationshipsTabFragment;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.NotificationPostClickActionManager;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * main activity - hosts view pager with 3 pages: Dashboard, Relationships and My Area
 * fragments
 */
public class MainActivity extends BaseActivity implements ConverseHistoryDelegate.ConverseHistoryLoadListener {
	/**
	 * The TABS, TAB_ICONS and TAB_TITLES arrays are indexed by the same tab position, so they must
	 * keep the same order and length; TABS.length also gives the adapter's page count.
	 */
	private static Class<?>[] TABS = { DashboardTabFragment.class, RelationshipsTabFragment.class,
			MyAreaFragment.class };
	private static int[] TAB_ICONS = { R.string.ic_dashboard_tab, R.string.ic_relationships,
			R.string.ic_user };
	private static int[] TAB_TITLES = { R.string.n_dashboard_nav_mobile_label, R.string.n_relationships_nav_mobile_label,
			R.string.n_me_nav_label };

	/**
	 * These indices match the order of the TABS array: 0 is the dashboard, 1 the relationships tab
	 * and 2 My Area.
	 */
	public static final int INDEX_TAB_RECENT = 0;
	public static final int INDEX_TAB_CONTACTS = 1;
	public static final int INDEX_TAB_MY_AREA = 2;

	private ViewPager mPager;
	private TabsPagerAdapter mPagerAdapter;
	private TabLayout mTabs;
	private LayoutInflater mInflater;
	private ConverseHistoryDelegate mConverseHistoryDelegate;

	/**
	 * Nonzero after a notification click has been handled; onResume reads it to skip clearing the
	 * picked relationship once.
	 */
	private int notificationRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Service startup runs only on the first creation, not after a configuration change or
		// restore.
		if (null == savedInstanceState) {
			// if PubnubService is not running - start it, then
			// subscribe for channels and obtain current statuses
			if (!Utils.isServiceRunning(PubnubService.class, this)) {
				PubnubManager.start();
			}
			PubnubManager.subscribe();
			PubnubManager.obtainCurrentStatuses();

			// start services
			if (!ApplicationUtils.isServiceRunning(this, MeetingJobService.class)) {
				ApplicationUtils.startMeetingService(this);
			}
		}

		mInflater = LayoutInflater.from(this);
		initViews();

		Bundle extras = getIntent().getExtras();
		// Notification extras are handled only on first creation; onNewIntent covers intents that
		// arrive while the activity already exists.
		if (extras != null && null == savedInstanceState) {
            processNotificationEvent(extras);
		}

		mConverseHistoryDelegate = new ConverseHistoryDelegate(this, this);
		mConverseHistoryDelegate.onCreate();
	}

    private void processNotificationEvent(Bundle extras){
        // A missing key gives 0, so only a positive request code counts as a notification click,
        // and the click sends the user to the dashboard tab.
        notificationRequestCode = extras.getInt("notification_request_code", 0);
        if(notificationRequestCode > 0) {
            setTabSelected(INDEX_TAB_RECENT);
            NotificationPostClickActionManager.processPhoneNotificationClick(this,
                    notificationRequestCode, extras);
        }
    }

    @Override
    protected void onResume() {
	    super.onResume();
        applyTheme(null);
        // The first resume after a notification click keeps the picked relationship values and
        // resets the code to 0; later resumes clear them.
        if(notificationRequestCode > 0) {
            notificationRequestCode = 0;
        }else{
            //clear relationship values
            PrefsUtils.setPickedRelationshipId(null);
            PrefsUtils.setPickedRelationshipName(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras()!= null)
            processNotificationEvent(intent.getExtras());
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
		FiltersStateManager.getInstance().resetFilters();
		mConverseHistoryDelegate.onDestroy();
	}

	@Override
	public void onBackPressed() {
		exitApplication();
	}

	@Override
	public void onConverseHistoryPageLoaded() {
		// Positions 0 and 2 are cast to DashboardTabFragment and MyAreaFragment, which holds only
		// while the TABS order is kept.
		if (mPagerAdapter.getCount() == 0) {
			// no pages to notify
			return;
		}
		Fragment fragment = mPagerAdapter.getItem(0);
		if (null != fragment) {
			((DashboardTabFragment) fragment).onConvHistoryLoaded(new ConvHistoryLoadedEvent());
		}
		fragment = mPagerAdapter.getItem(2);
		if (null != fragment) {
			((MyAreaFragment) fragment).onConvHistoryLoaded();
		}
	}

	private void initViews() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mTabs = (TabLayout) findViewById(R.id.sliding_tabs);
		setupPages();
	}

	public void setupPages() {
		mPagerAdapter = new TabsPagerAdapter();
		mPager.setAdapter(mPagerAdapter);
		// With an offscreen limit of 3, all three pages stay instantiated, so getItem normally
		// finds a fragment for every position.
		mPager.setOffscreenPageLimit(3);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// mCurrentFragment comes from the adapter's sparse array and is null for a page
				// that hasn't been instantiated, hence the early return.
				mCurrentFragment = mPagerAdapter.getItem(position);
				if (mCurrentFragment == null) {
					return;
				}
				if (mCurrentFragment instanceof DashboardTabFragment) {
                    PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_NOTIFICATIONS");
				} else if (mCurrentFragment instanceof MyAreaFragment) {
                    PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_MY_OFFICE");
				} else {
					((RelationshipsTabFragment) mCurrentFragment).reloadRelationsList(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mTabs.setupWithViewPager(mPager);
		// A transparent indicator hides the underline; the selected state is shown through the
		// custom view's selected flag instead.
		mTabs.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));

		// create tabs
		for (int i = 0; i < mTabs.getTabCount(); i++) {
			TabLayout.Tab tab = mTabs.getTabAt(i);
			if (tab != null)
				tab.setCustomView(getTabView(i));
		}
		// Selecting tab 0 here also sets the dashboard's custom view as selected and records the
		// current fragment.
		setTabSelected(INDEX_TAB_RECENT);
	}

	public View getTabView(int position) {
		View v = mInflater.inflate(R.layout.view_main_tab, mTabs, false);

		TextView tabIcon = (TextView) v.findViewById(R.id.tab_icon);
		TextView tabTitle = (TextView) v.findViewById(R.id.tab_title);

		// contacts and my area tabs use the iconed typeface for their icons
		if (position == INDEX_TAB_CONTACTS || position == INDEX_TAB_MY_AREA) {
			// Only the relationships and My Area icons get the icon typeface; the dashboard icon
			// keeps the layout's default.
			tabIcon.setTypeface(AOApplication.getIconedStayPrivateTypeface(this));
		}

		adjustTabIcons(v, tabIcon, position);

		tabIcon.setText(TAB_ICONS[position]);
		tabTitle.setText(getLocalisedString(TAB_TITLES[position]));

		return v;
	}

	private void adjustTabIcons(View v, TextView tabIcon, int position) {
		// The top padding defaults to 3dp. Relationships keeps that and gets text size 27;
		// dashboard uses 6dp; My Area uses 7dp with text size 20. Dashboard and My Area also get a
		// 3dp bottom margin on the icon.
		float verticalPadding = 3;
		int paddingInPx;
		if (position == INDEX_TAB_CONTACTS) {
			tabIcon.setTextSize(27);
		} else if (position == INDEX_TAB_RECENT || position == INDEX_TAB_MY_AREA) {

			if (position == INDEX_TAB_MY_AREA) {
				verticalPadding = 7;
				tabIcon.setTextSize(20);
			} else {
				verticalPadding = 6;
			}
			// The 3dp bottom margin is converted to pixels for the current display density.
			paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
					.getDisplayMetrics());

			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabIcon.getLayoutParams();
			params.setMargins(0, 0, 0, paddingInPx);
		}

		paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalPadding, getResources()
				.getDisplayMetrics());
		v.setPadding(0, paddingInPx, 0, 0);
	}

	private Fragment getFragmentForPosition(int position) {
		// Creates a new instance of the class listed in TABS for this position each time it is
		// called.
		return android.support.v4.app.Fragment.instantiate(this, TABS[position].getName());
	}

	private void setTabSelected(int position) {
		mPager.setCurrentItem(position);
		// The tab's custom view must already be set, so this runs only after the loop in
		// setupPages.
		mTabs.getTabAt(position).getCustomView().setSelected(true);
		mCurrentFragment = mPagerAdapter.getItem(position);
	}

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        super.applyTheme(result);
        // Assumes the tab custom views exist, which holds once initViews has run in onCreate,
        // before the first onResume.
        for (int i = 0; i < TABS.length; i++){
            ViewGroup tabView = (ViewGroup) mTabs.getTabAt(i).getCustomView();
            mThemeManager.applyThemeMobileTabs(tabView);
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMeetingListReceived(@NonNull MeetingsInfoEvent event) {
		// A null meeting list counts as zero meetings, which hides the badge.
		updateMeetingIndicatorState(event.mApiMeetingList!= null ? event.mApiMeetingList.size() : 0);

	}

	private void updateMeetingIndicatorState(int meetingCount) {
        TextView tvMeetingIndicator = (TextView) mTabs.getTabAt(INDEX_TAB_CONTACTS).getCustomView()
                .findViewById(R.id.tv_tab_meeting_indicator);
        // 0 hides the badge, 1 to 9 show the count, and 10 or more show "9+"; for example, 12
        // meetings show "9+".
        if (meetingCount == 0) {
            tvMeetingIndicator.setVisibility(View.GONE);
        } else if (meetingCount > 0 && meetingCount < 10) {
            tvMeetingIndicator.setText(String.valueOf(meetingCount));
            tvMeetingIndicator.setVisibility(View.VISIBLE);
        } else {
            tvMeetingIndicator.setText("9+");
            tvMeetingIndicator.setVisibility(View.VISIBLE);
        }
    }

	private class TabsPagerAdapter extends FragmentStatePagerAdapter
	{

		/**
		 * Maps each position to its live fragment; it is filled in instantiateItem and cleared in
		 * destroyItem.
		 */
		private SparseArray<Fragment> fragments = new SparseArray<>(getCount());

		public TabsPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return TABS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter's instantiateItem calls getItem when it has no fragment
			// for this position, so a fresh instance is stored first for that lookup to return.
			fragments.put(position, getFragmentForPosition(position));
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// The stored entry is replaced with the fragment the superclass actually used, which
			// may be one it restored from saved state.
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removing the entry makes getItem return null for pages that are no longer attached.
			fragments.remove(position);
		}
	}
}
