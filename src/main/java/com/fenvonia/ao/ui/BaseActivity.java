/*
 * Shared base for the app's screens, tying each activity to the event bus and the app foreground
 * tracker from onCreate until onDestroy. It tracks the most recently attached content fragment and
 * routes bus events to it: deploy URL results, login results and changes in internet state. On
 * resume it uses a 15-second background window to decide whether stale account and dashboard data
 * is refetched. On return to the foreground it uses the same window to decide whether the current
 * fragment runs a version check. It also provides localised action bar titles, logo loading and
 * red, green or settings-linked snackbars.
 */
package com.fenvonia.ao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.eventbus.ApiDeployBaseUrlEvent;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.network.InternetStateChangedEvent;
import com.fenvonia.ao.eventbus.pincode.IgnorePinOnCallActionEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.CompanyInfoLoaded;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.services.meeting.MeetingJobService;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.ui.fragments.LoginFragment;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.glide.AOGlideModule;
import com.fenvonia.ao.utils.imm_leaks.IMMLeaks;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements AppForeground.Listener {

	private static final String TAG = "BaseActivity";

	/**
	 * Most recent login result, held so that a deploy URL answered later can replay it;
	 * clearLoginInfo drops it.
	 */
	private UserLoginEvent mLoggedInUserInfo;
  /**
   * True from onPause until the next onResume; checkVersion does nothing while it is set.
   */
  private boolean mIsPaused;

  protected ThemeManager mThemeManager;
	protected LocalisationManager mLocalisationManager;
	private Snackbar mSbNoInternet;
	/**
	 * Last attached fragment, skipping dialogs and Glide support fragments; in MainActivity it
	 * stops changing once a DashboardTabFragment holds it.
	 */
	protected Fragment mCurrentFragment;

  /**
   * These four dialog flags are only stored and exposed through the setters and getters below;
   * nothing in this class acts on them.
   */
  protected boolean mShowSaveDialog;
  protected boolean mShowExitDialog;
  protected boolean mShowSaveToDraftsDialog;
  protected boolean mCanShowSaveToDraftsDialog;

  public void setShowExitDialog(boolean show) {
    mShowExitDialog = show;
  }

  public void setShowSaveDialog(boolean show) {
    mShowSaveDialog = show;
  }

  public void setShowSaveToDraftsDialog(boolean show) {
    mShowSaveToDraftsDialog = show;
  }

  public void setCanShowSaveToDraftsDialog(boolean show) {
    mCanShowSaveToDraftsDialog = show;
  }

	public boolean isShowSaveDialog() {
		return mShowSaveDialog;
	}

	public boolean isShowExitDialog() {
		return mShowExitDialog;
	}

  public boolean isShowSaveToDraftsDialog() {
    return mShowSaveToDraftsDialog;
  }

	public boolean isCanShowSaveToDraftsDialog() {
		return mCanShowSaveToDraftsDialog;
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IMMLeaks.fixFocusedViewLeak(getApplication());
		// Registration lets the @Subscribe handlers receive events, and onDestroy undoes it
		// together with the foreground listener.
		BusProvider.getInstance().register(this);

		AppForeground.get(this).addListener(this);

    mThemeManager = AOApplication.getApplication(this).getThemeManager();
		mLocalisationManager = AOApplication.getApplication(this).getLocalisationManager();

		// Get support action bar
		if (!(this instanceof SplashActivity) && !(this instanceof LoginActivity) && !(this instanceof MainActivity)) {
			final ActionBar supportActionBar = getSupportActionBar();

			if (supportActionBar != null) {
				supportActionBar.setDisplayHomeAsUpEnabled(true);
				setActionBarTitle(getTitle());
			}
		}
	}

	private static boolean shouldSetSecureFlag(String environment, boolean hasUsitechMetadata) {
		return !environment.equals("dev") && !hasUsitechMetadata;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		// The up arrow closes the screen and hides the keyboard, consuming the event.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ActivityUtils.hideKeyboard(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {

		super.onResume();
    mIsPaused = false;
		// Example: with a PIN set and the app 20000 ms in background, the first branch runs and
		// nothing is refreshed; after 10000 ms the final branch refreshes. Splash, login and PIN
		// screens never refresh here.
		if (PrefsUtils.getAppRequirePin()
				&& System.currentTimeMillis() - PrefsUtils.getAppWentInBgTimestamp() > 15000
				&& !(this instanceof SplashActivity)
				&& !(this instanceof LoginActivity)
				&& !(this instanceof PinCodeActivity)) {
			// PIN is required again; data is refreshed after unlocking
    } else if (this instanceof SplashActivity || this instanceof LoginActivity || this instanceof PinCodeActivity) {
		} else {
			updateAppDataIfNeeded();
		}

    // The keep-screen-on preference is read on every resume, so a change made elsewhere applies
    // when this screen returns.
    boolean preventAutoLock = PreferencePrefs.getPreferenceSettingById("ao_settings_prevent_auto_liock");
    setPreventAutoLockFlag(preventAutoLock);
	}

	/**
	 * Each flag is cleared before its requests are issued, so later resumes skip them until the
	 * flag is set again.
	 */
	private void updateAppDataIfNeeded() {
		//update relations and managed accounts if needed
		if (PrefsUtils.needUpdateAccountManage()) {
			PrefsUtils.setNeedUpdateAccountManage(false);
			AOService.getManagedUsers(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
			AOService.getUserRelations(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
			AOService.getRelatedUsers(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
			AOService.getUserInfo(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), null);
			UserController.updateConverseHistoryTotals(this);
		}

		if (PrefsUtils.needUpdateDashboard()) {
			PrefsUtils.setNeedUpdateDashboard(false);
			ConverseHistoryService.refreshEvents(this);
		}
	}

  /**
   * FLAG_KEEP_SCREEN_ON affects only this activity's window, so each screen applies it itself on
   * resume.
   */
  public void setPreventAutoLockFlag(boolean isPreventAutoLockEnabled) {
    if (isPreventAutoLockEnabled) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

	@Override protected void onPause() {
		super.onPause();
    mIsPaused = true;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
		AppForeground.get(this).removeListener(this);
	}

	/**
	 * The share screen is ignored entirely. A logged-in user gets a version check only if the app
	 * was away under 15000 ms or no PIN is required; with a PIN and 30000 ms away there is no
	 * check. A logged-out user is always checked.
	 */
	@Override
	public void onBecameForeground() {
    if (this instanceof ShareWithRelationshipActivity) {
      return;
    }
		if (UserController.isUserLoggedIn()) {
			if (System.currentTimeMillis() - PrefsUtils.getAppWentInBgTimestamp() < 15000 ||
					!PrefsUtils.getAppRequirePin()) {
        checkVersion();
			}
		} else {
      checkVersion();
		}

		// The meeting service is started only for a logged-in user and only if it is not already
		// running, so repeated foregrounds do not start it twice.
		if (!ApplicationUtils.isServiceRunning(this, MeetingJobService.class) && UserController.isUserLoggedIn()) {
			ApplicationUtils.startMeetingService(this);
		}
	}

	@Override
	public void onBecameBackground() {
	}

	/**
	 * Dialogs and Glide's helper fragments are not screen content, so they never replace
	 * mCurrentFragment.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof DialogFragment) {
			return;
		}

		if (this instanceof MainActivity && mCurrentFragment instanceof DashboardTabFragment) {
			return;
		}

		if (AOGlideModule.isSupportGlideFragment(fragment)) {
			return;
		}

    mCurrentFragment = fragment;
	}

	/**
	 * Only a visible LoginFragment reacts. The application component is recreated before any
	 * handler runs, so those handlers see it rebuilt.
	 */
	@Subscribe
	public void onApiDeployBaseUrlGot(ApiDeployBaseUrlEvent event) {
		if (mCurrentFragment instanceof LoginFragment) {
			((AOApplication) getApplicationContext()).recreateApplicationComponent();

			// For a plain lookup (not an app update and no temporary credentials), a pending
			// password reset wins, then a stored login is replayed; every other case hands the
			// event straight to the fragment.
			if (!event.becauseOfAppUpdate && event.securityCodeTempCredentials == null) {
				if (((LoginFragment) mCurrentFragment).shouldHandleResetPassword()) {
					((LoginFragment) mCurrentFragment).resetUserPassword();
				} else if (mLoggedInUserInfo != null) {
					onUserLoggedIn(mLoggedInUserInfo);
				} else {
					((LoginFragment) mCurrentFragment).onApiDeployBaseUrlGot(event);
				}
			} else {
				((LoginFragment) mCurrentFragment).onApiDeployBaseUrlGot(event);
			}
		}
	}

	/**
	 * First step of a chain: the stored login is replayed by onApiDeployBaseUrlGot once the deploy
	 * URL request it starts answers.
	 */
	@Subscribe
	public void onCompanyInfoLoaded(CompanyInfoLoaded loaded) {
		mLoggedInUserInfo = loaded.userLoginEvent;
		AOService.getCompanyApiDeployBaseUrl(this, PrefsUtils.getCompanyIdent(), false, null);
	}

  /**
   * A finishing screen ignores the event. Otherwise the event is always stored, and a login
   * fragment shows terms first when they must be accepted, or else receives the login.
   */
  @Subscribe
	public void onUserLoggedIn(final UserLoginEvent userLoginEvent) {
		if (isFinishing()) {
			return;
		}

		this.mLoggedInUserInfo = userLoginEvent;

		if (mCurrentFragment instanceof LoginFragment) {
      if (userLoginEvent.shouldAcceptTermsAndConditions()) {
				((LoginFragment) mCurrentFragment).showTermsAndConditions(userLoginEvent);
			} else if (mCurrentFragment instanceof LoginFragment){
				((LoginFragment) mCurrentFragment).onUserLoggedIn(userLoginEvent);
			}
		}
	}

	/**
	 * After this call, a later deploy URL event can no longer replay the login.
	 */
	public void clearLoginInfo() {
		mLoggedInUserInfo = null;
	}

	/**
	 * Apply theme
	 */
	@Subscribe public void applyTheme(final GetCompanyThemeResult getCompanyThemeResult) {}

  /**
   * Empty hook; as with applyTheme, a subclass override receives the bus event.
   */
  @Subscribe
  public void onIgnorePinOnCallAction(IgnorePinOnCallActionEvent event) {}

	/**
	 * Apply user rights
	 */
	public void applyUserRights() {}

	/**
	 * Exit application
	 */
	public void exitApplication() {
		finish();
	}

	/**
	 * Set the main action bar title
	 *
	 * @param title The new title
	 */
	public void setActionBarTitle(final CharSequence title) {
		// A null title is shown as empty text. The text goes through the localisation manager, and
		// the span uses false, so 20sp is converted to a pixel size first.
		final ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar == null) {
			return;
		}
		final CharSequence safeTitle = title == null ? "" : title;
		final SpannableString spannableTitle = new SpannableString(mLocalisationManager.getValueIfExists(safeTitle.toString()));
		spannableTitle.setSpan(new AbsoluteSizeSpan(Utils.spToPx(20.0f, this), false), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		supportActionBar.setTitle(spannableTitle);
	}

	/**
	 * Set the main action bar navigation icon
	 *
	 * @param resId The new icon
	 */
	public void setActionBarNavigationIcon(@DrawableRes final int resId) {
		getSupportActionBar().setHomeAsUpIndicator(resId);
	}

	/**
	 * Set action bar visibility
	 *
	 * @param visible
	 *            Defines the visibility of the action bar
	 */
	public void setActionBarVisibility(final boolean visible) {
		final ActionBar supportActionBar = getSupportActionBar();

		if (supportActionBar != null) {
			if (visible)
				supportActionBar.show();
			else
				supportActionBar.hide();
		}
	}

	/**
	 * Load logo based on the logo root url.
	 * Outside the PIN screen the bundled logo is used as placeholder and on error.
	 *
	 * @param targetView
	 */
	public void loadLogo(final ImageView targetView) {
		// Does nothing without a view or a logo root. The URL is the root plus the small-logo
		// suffix, and neither cache is used (a new logo keeps the URL).
		if (targetView != null && mThemeManager.getLogoRoot() != null) {
			// On the PIN screen no placeholder or error image is set, so the view stays empty
			// until the download succeeds.
			final String logoUrl = mThemeManager.getLogoRoot() + mThemeManager.getSmallLogoLastUrlPart();
      if (BaseActivity.this instanceof PinCodeActivity) {
        Glide.with(BaseActivity.this).load(logoUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(targetView);
      } else {
        Glide.with(BaseActivity.this).load(logoUrl).asBitmap().placeholder(R.drawable.logo).error(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(targetView);
      }
    }
	}

	/**
	 * The resource string is resolved first, then passed to the localisation manager.
	 */
	public String getLocalisedString(final int id) {
		return mLocalisationManager.getValueIfExists(getString(id));
	}

	public String getLocalisedString(final String constant) {
		return mLocalisationManager.getValueIfExists(constant);
	}

		/**
		 * Green, long-duration confirmation with a localised message and no action.
		 */
		public void showSuccessMessage(@StringRes final int message) {
		final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getLocalisedString(message), Snackbar.LENGTH_LONG);
		snackbar.getView().setBackgroundColor(getResources().getColor(R.color.scheme_color_green));
		snackbar.show();
	}

	/**
	 * The indefinite snackbar is kept in mSbNoInternet so onInternetStateChanged can dismiss it;
	 * tapping it dismisses it, and its action opens Wi-Fi settings.
	 */
	public void showConnectionError(final int messageResId) {
		mSbNoInternet = Snackbar.make(findViewById(android.R.id.content), getLocalisedString(messageResId), Snackbar.LENGTH_INDEFINITE);
		final View snackBarView = mSbNoInternet.getView();
		snackBarView.setBackgroundColor(Color.RED);
		snackBarView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mSbNoInternet.dismiss();
			}
		});
		mSbNoInternet.setActionTextColor(Color.WHITE);
		mSbNoInternet.setAction(getLocalisedString(R.string.misc_settings), new View.OnClickListener() {
			@Override public void onClick(final View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				mSbNoInternet.dismiss();
			}
		});

		mSbNoInternet.show();
	}

  /**
   * Shows error for 5 seconds.
   *
   * @param messageText non-localised error to display
   */
	public void showErrorWithoutAction(@NonNull String messageText) {
		// Duration is 5000 ms passed directly; the text is shown as given. An action colour is
		// set, but no action is added.
		final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), messageText, 5000);
		final View snackBarView = snackbar.getView();
		snackBarView.setBackgroundColor(Color.RED);
		snackbar.setActionTextColor(Color.WHITE);

		snackbar.show();
	}

  /**
   * Runs only while resumed and only when the current fragment is a BaseFragment.
   */
  private void checkVersion() {
    if (mIsPaused) {
      return;
    }
    if (mCurrentFragment instanceof BaseFragment) {
      ((BaseFragment) mCurrentFragment).checkVersion();
    }
  }

	/**
	 * If the connection snackbar is showing, it is dismissed and no fragment is told of the
	 * change. Otherwise main and preview screens notify every BaseFragment, with preview also
	 * notifying itself; other screens notify only mCurrentFragment.
	 */
	@Subscribe public void onInternetStateChanged(InternetStateChangedEvent event) {
		NetworkInfo.State state = event.state;
		if (mSbNoInternet != null) {
			mSbNoInternet.dismiss();
			mSbNoInternet = null;
		} else if (this instanceof MainActivity) {
			for (Fragment fragment: getSupportFragmentManager().getFragments()) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment)fragment).onInternetStateChanged(state);
				}
			}
		} else if (this instanceof PreviewViewerActivity) {
			for (Fragment fragment: getSupportFragmentManager().getFragments()) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment)fragment).onInternetStateChanged(state);
				}
			}
			((PreviewViewerActivity)this).onInternetStateChanged(state);
		} else if (mCurrentFragment instanceof BaseFragment) {
			((BaseFragment)mCurrentFragment).onInternetStateChanged(state);
		}
		// Checked after the branches above, so a login fragment learns of a new connection even
		// when the snackbar was just dismissed.
		if (state == NetworkInfo.State.CONNECTED && mCurrentFragment instanceof LoginFragment) {
			((LoginFragment)mCurrentFragment).onInternetConnected(event);
		}
	}

  /**
   * The message is shown as given, not localised; the action opens this app's system details page,
   * built from a "package" URI of its own name.
   */
  protected void showPermissionDeniedSnack(String message) {
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    snackbar.getView().setBackgroundColor(Color.RED);
    snackbar.setActionTextColor(Color.WHITE);
    snackbar.setAction(getLocalisedString(R.string.misc_settings),
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          }
        });
    snackbar.show();
  }

  /**
   * Red, 3000 ms, with no action.
   */
  protected void showPermissionExplanationSnack(String message) {
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, 3000);
    snackbar.getView().setBackgroundColor(Color.RED);
    snackbar.show();
  }
}
