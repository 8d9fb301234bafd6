/*
 * Shows a swipeable pager of preview items that arrive in the launching intent under a nested
 * "ARG_BUNDLE" bundle, and keeps the presenter's item list in step with the pager adapter. On
 * create, and again on each new intent, it resets the toolbar and flags, rebuilds the adapter from
 * the intent, selects the chosen page and starts watching a screenshots folder; each file created
 * there is reported to the presenter with the current page's item. Fragment callbacks for removed,
 * updated and downloaded items change both presenter and adapter, and the screen closes with a
 * result once no item remains. Back navigation can send a PubNub vault event before finishing.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;
import com.fenvonia.ao.eventbus.FileToOpenDownloadedEvent;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.views.internetstatebar.InternetStateBar;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the pager's page listener, so the toolbar title follows the selected page, and as the
 * fragments' OnPreviewListener, so page-level actions come back here.
 */
public class PreviewViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseView, PreviewFragment.OnPreviewListener {

    /**
     * The preview slide animation duration.
     */
    public static final int DURATION_ANIMATION_SLIDING = 150;

    /**
     * The preview slide out animation delay.
     */
    public static final int DELAY_ANIMATION_SLIDING_OUT = 50;

    /**
     * Toolbar height value.
     */
    public static int mToolbarHeight;

    /**
     * Indicates whether full screen mode is needed or not.
     */
    public static boolean isFullScreenMode;

    /**
     * Preview viewer container.
     */
    private ViewGroup mPreviewViewer;

    /**
     * View pager item adapter.
     */
    private PreviewFragmentPagerAdapter mPageAdapter;

    /**
     * Internet state bar.
     */
    private InternetStateBar mInternetStateBar;

    /**
     * Preview data holder view.
     */
    private PreviewViewPager mViewPager;

    /**
     * Preview activity toolbar.
     */
    private Toolbar mToolbar;

    /**
     * A flag that indicates whether Activity needs the PubNub.
     */
    private boolean isNeedPubNub;

    /**
     * The id of the picked Relationship.
     */
    private String mRelId;

    /**
     * Flag that indicates whether the picked relationship id has changed.
     */
    private boolean isPickedRelationshipIdChanged;

    /**
     * Screenshot observer.
     */
    private FileObserver mFileObserver;

    /**
     * Presenter.
     */
    @Inject
    PreviewViewerPresenter mPresenter;

    /**
     * Preview animator helper class.
     */
    @Inject
    PreviewAnimator previewAnimator;

    /**
     * Show flag that condition that progress dialog shown.
     */
    private boolean isProgressDialogShown;

    /**
     * Flag that indicates whether preview viewer start permission request call or not .
     */
    private boolean isPermissionRequestCall;

    @Override
    public void onCreate(Bundle bundle) {
        // Injection fills mPresenter and previewAnimator, so it has to run before the presenter is
        // first used by attachView below.
        super.onCreate(bundle);
        ((AOApplication) getApplication())
                .getApplicationComponent()
                .plusPreviewViewerComponent(new PreviewViewerModule()).inject(this);

        setContentView(R.layout.activity_preview_viewer);

        mPresenter.attachView(this);

        // The order matters: findViews sets mViewPager and mToolbar, which setListeners and init
        // need, and setupPages creates mPageAdapter, which the screenshot observer's callback
        // reads.
        findViews();
        setListeners();
        init();
        setupPages(getIntent());
        setupDetectionScreenshot();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The views and the page listener from onCreate are reused; only state, pages and the
        // screenshot observer are rebuilt from the new intent.
        init();
        setupPages(intent);
        setupDetectionScreenshot();
    }

    private void findViews() {
        mPreviewViewer = findViewById(R.id.fl_preview_viewer);
        mViewPager = findViewById(R.id.vp_preview);
        mToolbar = findViewById(R.id.tb_preview);
    }

    private void setListeners() {
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Initialize activity state.
     */
    private void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Static, so the value is shared by every instance of this activity and can be read
        // without a reference to it.
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        this.isNeedPubNub = false;
        this.isProgressDialogShown = false;
        // isFullScreenMode is static as well, so each init also resets the mode seen by other
        // readers of this field.
        this.isFullScreenMode = false;
    }

    /**
     * Sets action bar title.
     *
     * @param position current position.
     */
    private void setActionBarTitle(int position) {
        // The position is zero-based and the title is one-based; for example, position 2 with 5
        // pages gives "3 of 5".
        setActionBarTitle((position + 1) + " of " + mPageAdapter.getCount());
    }

    private void setupPages(@NonNull Intent intent) {
        // A fresh adapter each time, so the pages of an earlier intent are dropped.
        mPageAdapter = new PreviewFragmentPagerAdapter(getSupportFragmentManager());
        addPreviewItems(intent);
        mViewPager.setAdapter(mPageAdapter);
        // A 20 dp gap between pages, converted to pixels for the current screen density.
        mViewPager.setPageMargin(Utils.dpToPx(20));
        int chosenPosition = 0;
        // By this point addPreviewItems has already checked that the extras and "ARG_BUNDLE"
        // exist; the position comes in as a String, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (intent.getExtras().getBundle("ARG_BUNDLE").getString("ARG_PREVIEW_CHOSEN_POSITION") != null) {
            chosenPosition = Integer.parseInt(intent.getExtras().getBundle("ARG_BUNDLE").getString("ARG_PREVIEW_CHOSEN_POSITION"));
        }
        mViewPager.setCurrentItem(chosenPosition);
        // Selecting page 0 on a new adapter does not move the pager, so the title is set here; for
        // any other position it is set by onPageSelected when the pager moves to that page.
        if (chosenPosition == 0) {
            setActionBarTitle(chosenPosition);
        }
    }

    private void addPreviewItems(@NonNull Intent intent) {
        // The intent has to carry the bundle with a preview list; otherwise the activity fails at
        // once with IllegalArgumentException.
        if (intent.getExtras() == null || intent.getExtras().getBundle("ARG_BUNDLE") == null || intent.getExtras().getBundle("ARG_BUNDLE").getSerializable("ARG_PREVIEW_LIST") == null) {
            throw new IllegalArgumentException("Extras is empty. Please add to intent preview list.");
        }

        ArrayList<PreviewItem> previewItems = (ArrayList<PreviewItem>) intent.getExtras().getBundle("ARG_BUNDLE").getSerializable("ARG_PREVIEW_LIST");
        // The relationship id is taken from the first item only; an empty list throws
        // IndexOutOfBoundsException here.
        mRelId = previewItems.get(0).getRelId();

        // Each source flag defaults to false when absent and is handed to the adapter before the
        // items are added at the end of this method.
        boolean isOpenFromEmail = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_EMAIL", false);
        mPageAdapter.setOpenFromEmail(isOpenFromEmail);

        boolean isOpenFromManagedOfflineFiles = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_MANAGED_OFFLINE_FILES", false);
        mPageAdapter.setOpenFromManagedOfflineFiles(isOpenFromManagedOfflineFiles);

        boolean isOpenFromChat = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_CHAT", false);
        mPageAdapter.setOpenFromChat(isOpenFromChat);

        boolean isOpenFromQuickEmail = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_QUICK_EMAIL", false);
        mPageAdapter.setOpenFromQuickEmail(isOpenFromQuickEmail);

        boolean isOpenFromVersionHistory = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_VERSION_HISTORY", false);
        mPageAdapter.setOpenFromVersionHistory(isOpenFromVersionHistory);

        boolean isOpenFromVault = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_VAULT", false);
        mPageAdapter.setOpenFromVault(isOpenFromVault);

        boolean isOpenFromFileInfoActivity = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_FILE_INFO", false);
        mPageAdapter.setOpenFromFileInfo(isOpenFromFileInfoActivity);

        boolean isOpenFromVersionedCreate = intent.getExtras().getBundle("ARG_BUNDLE").getBoolean("ARG_FROM_VERSIONED_CREATE", false);
        mPageAdapter.setOpenFromVersionedCreated(isOpenFromVersionedCreate);

        mPageAdapter.addPreviewItems(previewItems);
        // The presenter stores this list reference, so its later removals and local path updates
        // act on this same list.
        mPresenter.setItems(previewItems);
    }

    /**
     * Sets screenshots listener.
     */
    private void setupDetectionScreenshot() {
        String dir;
        // Below Android M the folder watched is Pictures/Screenshots on external storage; from M
        // on it is DCIM/Screenshots.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator;
        } else {
            dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator;
        }

        // Only CREATE events are requested, so the callback fires for each new file in that
        // folder; path is the file name and may be null, which the presenter ignores.
        mFileObserver = new FileObserver(dir, FileObserver.CREATE) {
            @Override
            public void onEvent(int event, String path) {
                // With no pages there is no current item to report, so the event is dropped.
                if (mPageAdapter.getCount() > 0) {
                    mPresenter.screenshotDetected(path, mPageAdapter.getPreviewItem(mViewPager.getCurrentItem()));
                }
            }
        };
        mFileObserver.startWatching();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any progress dialog flag left from before the pause is cleared.
        setProgressDialogShown(false);
        // A fragment may report a relationship change through onPickedRelationshipIdChanged; the
        // id of the first preview item is then written to preferences once and the flag is
        // cleared.
        if (isPickedRelationshipIdChanged) {
            refreshPickedRelId(mRelId);
            isPickedRelationshipIdChanged = false;
        }

        setUIFlags();
    }

    /**
     * Sets immersive mode.
     */
    private void setUIFlags() {
        // The current visibility bits are read first and OR-ed with the new ones, so bits that are
        // already set stay set.
        int flags = getWindow().getDecorView().getSystemUiVisibility();

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sticky immersive keeps the system bars hidden until the user swipes, and LAYOUT_STABLE
        // stops the content layout from changing when they appear.
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the observer before the presenter is detached means later screenshot events no
        // longer reach the presenter.
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it sends the same PubNub event and
        // finishes the activity the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refresh picked relationship id.
     *
     * @param relId current relationship id.
     */
    private void refreshPickedRelId(String relId) {
        PrefsUtils.setPickedRelationshipId(relId);
    }

    /**
     * These BaseView callbacks do nothing in this activity; messages are shown with the
     * BaseActivity helpers used in onFileToOpenDownloaded.
     */
    @Override
    public void showErrorMessage(@NonNull String message) {

    }

    @Override
    public void showNoInternetError() {

    }

    @Override
    public void showUrlNotFoundError() {

    }

    @Override
    public void showSucceededMessage(@NonNull String message) {

    }

    @Override
    public void showLoading(boolean isEnabled) {

    }

    @Override
    public void hideLoading(boolean isEnabled) {

    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * Indicates that event from internet state bar has arrived.
     *
     * @param state current network internet state.
     */
    public void onInternetStateChanged(NetworkInfo.State state) {
        // Only CONNECTED counts as online; every other state, CONNECTING included, is passed to
        // the presenter as offline, which stops screenshot reporting.
        mPresenter.internetStateChanged(state == NetworkInfo.State.CONNECTED);
    }

    /**
     * Sets isNeedPubNub flag equal a true value.
     */
    public void setIsNeedPubNub() {
        // The flag stays set until init clears it on the next new intent, and it is read only by
        // onBackPressed.
        isNeedPubNub = true;
    }

    public boolean isProgressDialogShown() {
        return isProgressDialogShown;
    }

    public void setProgressDialogShown(boolean progressDialogShown) {
        isProgressDialogShown = progressDialogShown;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setActionBarTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean isPermissionRequestCall() {
        return isPermissionRequestCall;
    }

    public void setPermissionRequestCall(boolean permissionRequestCall) {
        isPermissionRequestCall = permissionRequestCall;
    }

    /**
     * Return internet state bar.
     *
     * @return internet state bar.
     */
    public InternetStateBar getInternetStateBarInstance() {
        // The bar is created on first call and attached to the preview container; later calls
        // return the same instance.
        if (mInternetStateBar == null) {
            mInternetStateBar = InternetStateBar.make(mPreviewViewer);
        }
        return mInternetStateBar;
    }

    /**
     * Update all available fragments.
     */
    private void updateFragments() {
        mPageAdapter.updateFragments();
    }

    @Override
    public void onPickedRelationshipIdChanged(boolean isChanged) {
        // Only recorded here; the preference is updated on the next onResume.
        this.isPickedRelationshipIdChanged = isChanged;
    }

    @Override
    public void onItemRemoved(@NonNull PreviewItem item) {
        // The presenter drops the item first, and the position is read before the adapter removes
        // it, because the item can no longer be found afterwards.
        mPresenter.itemRemoved(item);
        int position = mPageAdapter.getPreviewItemPosition(item);
        mPageAdapter.removeItem(item);
        // Example: with 3 pages, removing index 2 leaves a count of 2, equal to the old position,
        // so the title moves to index 1, "2 of 2"; removing index 0 leaves position 0, "1 of 2".
        // With one page left, a version-history viewer returns RESULT_OK and closes, and any other
        // viewer shows page 0.
        if (mPageAdapter.getCount() == 1) {
            // last item on page
            if (mPageAdapter.isOpenFromVersionHistory()) {
                Intent intent = new Intent();
                intent.putExtra("ARG_FROM_VERSION_HISTORY", mPageAdapter.isOpenFromVersionHistory());
                intent.putExtra("ARG_FROM_VAULT", mPageAdapter.isOpenFromVault());
                setResult(RESULT_OK, intent);
                onBackPressed();
            } else {
                position = 0;
            }
        } else if (mPageAdapter.getCount() == position) {
            position = mPageAdapter.getCount() - 1;
        }
        setActionBarTitle(position);

        // When the last item is gone, the caller gets RESULT_OK with the vault flag and the screen
        // closes.
        if (mPageAdapter.getCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("ARG_FROM_VAULT", mPageAdapter.isOpenFromVault());
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onItemUpdated(@NonNull PreviewItem item) {
        // The item is found by its position in the adapter, and that page is refreshed with the
        // item's current local path.
        int position = mPageAdapter.getPreviewItemPosition(item);
        mPageAdapter.updateItem(position, item.getLocalPath());
    }

    @Override
    public void onPreviewBackPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The vault event goes out only if a fragment requested PubNub through setIsNeedPubNub,
        // and it uses the relationship and user names held in preferences.
        if (isNeedPubNub) {
            PubnubManager.sendVaultEvent("vault_activity", null, PrefsUtils.getPickedRelationshipId(), PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());
        }
        finish();
    }

    @Override
    public void onToggleFullScreen() {
        toggleFullScreen();
    }

    /**
     * Toggle preview viewer into full and not full screen mode.
     */
    public void toggleFullScreen() {
        // Each call flips the static mode, animates the toolbar in or out, shows or hides the
        // internet state bar, and then has every page update for the new mode.
        if (isFullScreenMode) {
            previewAnimator.showToolbar(mToolbar);
            mInternetStateBar.setViability(true);
            isFullScreenMode = false;
        } else {
            previewAnimator.dismissToolbar(mToolbar);
            mInternetStateBar.setViability(false);
            isFullScreenMode = true;
        }
        updateFragments();
    }

    /**
     * Handler function for file downloading.
     *
     * @param event downloaded file event.
     */
    @Subscribe
    public void onFileToOpenDownloaded(@NonNull FileToOpenDownloadedEvent event) {
        // A null local path means the download failed; otherwise the presenter sets the path on
        // the first item in its list with the same file id, emits a DOWNLOAD action, and returns
        // that item, or null if none matches, in which case no page is refreshed.
        FileInfo file = event.file;
        if (file.localPath == null) {
            showErrorWithoutAction(getLocalisedString(R.string.n_file_download_failed));
        } else {
            showSuccessMessage(R.string.n_file_download_finished);
            PreviewItem item = mPresenter.fileDownloaded(file.id, file.localPath);
            if (item != null) {
                int position = mPageAdapter.getPreviewItemPosition(item);
                mPageAdapter.updateItem(position, item.getLocalPath());
            }
        }
    }
}
