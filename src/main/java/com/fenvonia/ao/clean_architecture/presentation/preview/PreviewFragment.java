/*
 * Acts as the view half of PreviewPresenter for one PreviewItem. It unpacks the item and its
 * origin flags from the fragment arguments and hands them to the presenter once the view exists.
 * After that it mostly does what the presenter asks: it loads images with Glide, renders PDF, HTML
 * or plain text from the item's local path, and switches play buttons, info messages and menu
 * items. Input flows the other way: menu picks, clicks and dialog results go to the presenter,
 * taps toggle full-screen through the host's OnPreviewListener, and vertical flings close the
 * preview. Menu item fields stay null until onCreateOptionsMenu runs, and the presenter is
 * attached in onCreate and detached in onDestroy.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewPresenterArguments;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.GlideUrlWithToken;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewDirection;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.DeleteVersionedFileBottomActionsDialog;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.delegate.LoadMediaUrlDelegate;
import com.fenvonia.ao.ui.delegate.TransferFilesToVaultDelegate;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class PreviewFragment extends BaseFragment
        implements PreviewView, View.OnClickListener, View.OnTouchListener, OnPhotoTapListener,
        OnTapListener, Observer, OnSingleFlingListener {
    private static final String TAG = PreviewFragment.class.getSimpleName();
    /**
     * Host activity cast in onAttach; receives full-screen toggles, close requests and item update
     * or removal notices.
     */
    private OnPreviewListener mOnPreviewListener;

    /**
     * Root of the layout; registered for touch so taps and flings anywhere on it reach the gesture
     * detector.
     */
    private View mPreview;
    private PhotoView mIvPreview;
    private ImageView mIvPreviewThumbnails;
    private PDFView mPdfView;
    private ImageButton mIbPlay;
    private ImageButton mIbVideo;
    private WebView mWebView;
    private TextView mTextView;
    private ProgressBar mProgressBar;
    private Button mBtnOpenIn;
    private ScrollView mScrollText;
    private ScrollView mScrollWebView;
    private LinearLayout mLlAudio;
    private LinearLayout mLlMessageInfo;
    private ImageView mIvInfo;
    private TextView mTvTextMessage;
    private ImageView mIvBlurPreview;
    private TextView mTvPreviewName;
    private LinearLayout mLlBottomView;
    private TextView mTvOfflineFileIcon;

    /**
     * All six menu items are null until onCreateOptionsMenu assigns them, so the methods that
     * touch them either check for null or must run after the menu exists.
     */
    private MenuItem mMiDownload;
    private MenuItem mMiDelete;
    private MenuItem mMiShare;
    private MenuItem mMiMoveToVault;
    private MenuItem mMiOpenIn;
    private MenuItem mMiRemoveFromDevice;

    /**
     * PDF page to reopen on; restored in onCreate and passed to the PDF viewer both as the default
     * page and for fit-to-width.
     */
    private int mCurrentPage;
    /**
     * Permission code waiting for the posted callback in permissionGranted; 0 means nothing is
     * pending.
     */
    private int mPermissionRequest;
    /**
     * The item being previewed, read from the arguments; it is also mutated in place (local path
     * cleared) and handed back to the host.
     */
    private PreviewItem mPreviewItem;
    /**
     * Created in init; onTouch feeds it every event, so it must exist before the first touch
     * arrives.
     */
    private GestureDetectorCompat mGestureDetector;

    /**
     * Both fields are filled by the Dagger injection in onCreate and are null before that call.
     */
    @Inject PreviewAnimator previewAnimator;
    @Inject PreviewPresenter mPresenter;

    /**
     * Bundle key for the saved PDF page; the other argument keys are literal strings shared by
     * newInstance and composeArguments.
     */
    private static final String ARG_CURRENT_PAGE = "ARG_CURRENT_PAGE";

    public PreviewFragment() {
    }

    /**
     * Each flag records which screen opened the preview. The keys written here must match the ones
     * composeArguments reads back; a key that was never written reads as false.
     */
    public static PreviewFragment newInstance(PreviewItem item, boolean fromEmail, boolean fromChat,
            boolean fromManagedOfflineFiles, boolean fromQuickEmail, boolean fromVersionHistory,
            boolean fromVault, boolean fromFileInfo, boolean fromVersionedCreate) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_PREVIEW_ITEM", item);
        bundle.putBoolean("ARG_FROM_EMAIL", fromEmail);
        bundle.putBoolean("ARG_FROM_CHAT", fromChat);
        bundle.putBoolean("ARG_FROM_MANAGED_OFFLINE_FILES", fromManagedOfflineFiles);
        bundle.putBoolean("ARG_FROM_QUICK_EMAIL", fromQuickEmail);
        bundle.putBoolean("ARG_FROM_VERSION_HISTORY", fromVersionHistory);
        bundle.putBoolean("ARG_FROM_VAULT", fromVault);
        bundle.putBoolean("ARG_FROM_FILE_INFO", fromFileInfo);
        bundle.putBoolean("ARG_FROM_VERSIONED_CREATE", fromVersionedCreate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPreviewListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mOnPreviewListener = (OnPreviewListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusPreviewComponent(new PreviewModule())
                .inject(this);
        // Injection has to come first so that mPresenter is non-null when the view is attached to
        // it.
        mPresenter.attachView(this);

        // getData must run before the delegate is built, because the delegate reads the id, type
        // and conversation fields of mPreviewItem.
        getData();
        mPresenter.setLoadMediaUrlDelegate(new LoadMediaUrlDelegate(this, mPreviewItem.getRelId(),
                mPreviewItem.getItemType(), mPreviewItem.getConverseType(), mPreviewItem.getConverseId()));

        // On a fresh start there is no saved state, so mCurrentPage keeps its default of 0 and the
        // PDF opens on its first page.
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(ARG_CURRENT_PAGE);
        }
    }

    /**
     * Only sets mPreviewItem when arguments exist; otherwise the field stays null.
     */
    private void getData() {
        if (getArguments() != null) {
            mPreviewItem = (PreviewItem) getArguments().getParcelable("ARG_PREVIEW_ITEM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews has to run before setListeners, which registers listeners on those views. init
        // then creates the gesture detector that onTouch relies on. Only after all three is the
        // presenter told the view is ready.
        findViews(view);
        setListeners();
        init();
        mPresenter.viewCreated(composeArguments(), mUserController,
                new TransferFilesToVaultDelegate(PreviewFragment.this));
    }

    @NonNull
    private PreviewPresenterArguments composeArguments() {
        boolean fromEmail = getArguments().getBoolean("ARG_FROM_EMAIL");
        boolean fromChat = getArguments().getBoolean("ARG_FROM_CHAT");
        boolean fromManagedOfflineFiles =
                getArguments().getBoolean("ARG_FROM_MANAGED_OFFLINE_FILES");
        boolean fromQuickEmail = getArguments().getBoolean("ARG_FROM_QUICK_EMAIL");
        boolean fromVersionHistory = getArguments().getBoolean("ARG_FROM_VERSION_HISTORY");
        boolean fromVault = getArguments().getBoolean("ARG_FROM_VAULT");
        boolean fromFileInfo = getArguments().getBoolean("ARG_FROM_FILE_INFO");
        boolean fromVersionedCreate = getArguments().getBoolean("ARG_FROM_VERSIONED_CREATE");

        return new PreviewPresenterArguments(mPreviewItem, fromEmail,
                fromChat, fromManagedOfflineFiles, fromQuickEmail, fromVersionHistory, fromVault,
                fromFileInfo, fromVersionedCreate);
    }

    /**
     * The view ids must exist in fragment_preview; each cast has to match the widget type the
     * layout declares.
     */
    private void findViews(View view) {
        mPreview = (FrameLayout) view.findViewById(R.id.ll_preview);
        mIvPreview = (PhotoView) view.findViewById(R.id.iv_preview_view);
        mIvPreviewThumbnails = (ImageView) view.findViewById(R.id.iv_preview_thumbnail_view);
        mPdfView = (PDFView) view.findViewById(R.id.pdf_viewer);
        mIbPlay = (ImageButton) view.findViewById(R.id.ib_play);
        mIbVideo = (ImageButton) view.findViewById(R.id.ib_play_video);
        mWebView = (WebView) view.findViewById(R.id.wv_preview);
        mTextView = (TextView) view.findViewById(R.id.tv_preview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_preview);
        mLlAudio = (LinearLayout) view.findViewById(R.id.fl_audio);
        mScrollText = (ScrollView) view.findViewById(R.id.sv_preview_text);
        mScrollWebView = (ScrollView) view.findViewById(R.id.sv_preview_webview);
        mLlMessageInfo = (LinearLayout) view.findViewById(R.id.ll_message_info);
        mIvInfo = (ImageView) view.findViewById(R.id.iv_info);
        mTvTextMessage = (TextView) view.findViewById(R.id.tv_text_info_message);
        mBtnOpenIn = (Button) view.findViewById(R.id.btn_open_in);
        mIvBlurPreview = (ImageView) view.findViewById(R.id.iv_preview_view_blur);
        mTvPreviewName = (HelveticaNeueTextView) view.findViewById(R.id.tv_preview_name);
        mLlBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_view);
        mTvOfflineFileIcon = (TextView) view.findViewById(R.id.tv_offline_file);
    }

    /**
     * onTouch always returns true, so the views registered here hand all touches to the gesture
     * detector. That includes the text view and web view, which is why the accessibility lint is
     * suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        mIvPreview.isZoomable();
        mIvPreview.setOnPhotoTapListener(this);
        mIvPreview.setOnSingleFlingListener(this);

        mIbPlay.setOnClickListener(this);
        mIbVideo.setOnClickListener(this);
        mBtnOpenIn.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        // Touch listeners on the layout containers route taps and flings into GestureListener,
        // while the photo view reports taps and flings through its own callbacks.
        mPreview.setOnTouchListener(this);
        mLlBottomView.setOnTouchListener(this);
        mLlMessageInfo.setOnTouchListener(this);
        mTvPreviewName.setOnTouchListener(this);
        mTextView.setOnTouchListener(this);
        mWebView.setOnTouchListener(this);
    }

    public void init() {
        mGestureDetector = new GestureDetectorCompat(getActivity(), new GestureListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The booleans passed next tell the presenter whether onCreateOptionsMenu has already
        // filled the menu item fields; on a first creation they are still null.
        setHasOptionsMenu(true);
        mPresenter.refreshMenuVisibility(mMiDownload != null && mMiShare != null, mMiOpenIn != null);
    }

    /**
     * Reads the full-screen flag from PreviewViewerActivity. In full-screen the bar is animated
     * out and left INVISIBLE, so it keeps its layout space; otherwise it is made VISIBLE before
     * the show animation starts.
     */
    public void setBottomViewVisibility() {
        if (PreviewViewerActivity.isFullScreenMode) {
            previewAnimator.dismissBottomView(mLlBottomView);
            mLlBottomView.setVisibility(View.INVISIBLE);
        } else {
            mLlBottomView.setVisibility(View.VISIBLE);
            previewAnimator.showBottomView(mLlBottomView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
        // Each item is looked up and given a localised title before the presenter sets the real
        // visibility. Remove-from-device starts hidden until the file is known to be on the
        // device.
        mi.inflate(R.menu.menu_preview, menu);
        mMiDownload = menu.findItem(R.id.action_download);
        mMiDownload.setTitle(getLocalisedString(R.string.n_download));
        mMiShare = menu.findItem(R.id.action_share);
        mMiShare.setTitle(getLocalisedString(R.string.n_share));
        mMiDelete = menu.findItem(R.id.action_delete);
        mMiDelete.setTitle(getLocalisedString(R.string.misc_delete));
        mMiMoveToVault = menu.findItem(R.id.action_move_to_vault);
        mMiMoveToVault.setTitle(getLocalisedString(R.string.l_move_to_vault));
        mMiOpenIn = menu.findItem(R.id.action_open_in);
        mMiOpenIn.setTitle(getLocalisedString(R.string.n_open_in));
        mMiRemoveFromDevice = menu.findItem(R.id.action_remove_from_device);
        mMiRemoveFromDevice.setTitle(getLocalisedString(R.string.misc_remove_from_device));
        mMiRemoveFromDevice.setVisible(false);
        mPresenter.setInitialMenuVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the presenter can lay out the preview again after the fragment
        // returns from the background.
        mPresenter.updateLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending Glide loads for the three image targets, so no listener callback updates
        // views while the fragment is stopped.
        Glide.clear(mIvPreview);
        Glide.clear(mIvPreviewThumbnails);
        Glide.clear(mIvInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the page even if no PDF was shown. Page 0 is not stored because getInt returns 0
        // for a missing key anyway.
        mCurrentPage = mPdfView.getCurrentPage();
        if (mCurrentPage != 0) {
            outState.putInt(ARG_CURRENT_PAGE, mCurrentPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The remove dialog reports with AlertDialogFragment.RESULT_OK, while the versioned-delete
        // sheet uses Activity.RESULT_OK. The vault transfer result is passed on whole, whatever
        // its result code.
        switch (requestCode) {
            // remove confirmation dialog
            case ActivityUtils.REQUEST_CODE_ACTION_REMOVE:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    mPresenter.removeFilesConfirmed();
                }
                break;

            // move to vault
            case ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT:
                mPresenter.moveToVaultConfirmed(requestCode, resultCode, data);
                break;

            // delete versioned file dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing button extra reads as 0.
                    deleteActionSelected(
                            data.getIntExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", 0));
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the sheet's button to the presenter flag: true also deletes the version history, false
     * deletes only the latest version. Any other value is ignored.
     */
    private void deleteActionSelected(int type) {
        switch (type) {
            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_LATEST:
                mPresenter.deleteVaultVersionedFileConfirm(false);
                break;

            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_HISTORY:
                mPresenter.deleteVaultVersionedFileConfirm(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_in:
                // The Open-in button opens the file directly, while the Open-in menu item goes
                // through the presenter instead.
                openFile(mPreviewItem.getFileName(), mPreviewItem.getLocalPath(),
                        mPreviewItem.getMimeType());
                break;

            case R.id.ib_play:
                mPresenter.playAudioSelected();
                break;

            case R.id.ib_play_video:
                mPresenter.playVideoSelected();
                break;

            case R.id.iv_info:
                // Retry tap on the info icon: show the spinner, hide the message overlay, then ask
                // the presenter to lay out the preview again.
                mProgressBar.setVisibility(View.VISIBLE);
                showRefreshPreviewMessage(false, true);
                mPresenter.updateLayout();
                break;

            default:
                break;
        }
    }


    /**
     * Returns true for every item it forwards to the presenter, and false otherwise so other
     * handlers can process the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                mPresenter.downloadFile(true);
                return true;

            case R.id.action_delete:
                mPresenter.removeClicked();
                return true;

            case R.id.action_share:
                mPresenter.shareClicked();
                return true;

            case R.id.action_open_in:
                mPresenter.openFileClicked(mPreviewItem.getFileName(), mPreviewItem.getLocalPath(),
                        mPreviewItem.getMimeType());
                return true;

            case R.id.action_remove_from_device:
                mPresenter.removeFromDeviceClicked();
                return true;

            case R.id.action_move_to_vault:
                mPresenter.moveToVaultClicked();
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Always consumes the event, so taps and flings are only recognised by GestureListener,
        // not by the view's own click handling.
        mGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void onPhotoTap(ImageView imageView, float v, float v1) {
        toggleFullScreen();
    }

    @Override
    public boolean onTap(MotionEvent e) {
        toggleFullScreen();
        return true;
    }

    /**
     * Clears the activity's request flag at once, but posts the presenter call to the current
     * thread's looper so it runs after the current message. If this is called twice before the
     * post runs, the first runnable delivers the latest code and resets it to 0, and the second
     * runnable then sees 0 and does nothing.
     */
    public void permissionGranted(int permission) {
        mPermissionRequest = permission;
        ((PreviewViewerActivity) getActivity()).setPermissionRequestCall(false);
        new Handler(Looper.myLooper()).post(() -> {
            if (mPermissionRequest != 0) {
                mPresenter.permissionGranted(mPermissionRequest);
                mPermissionRequest = 0;
            }
        });
    }

    @Override
    public boolean isPermissionGranted(int permission) {
        // Preview and download need storage write access; both visualizer requests need audio
        // recording. An unknown code counts as not granted.
        switch (permission) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                return RequestPermissionHelper.isPermissionGranted(getContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE");

            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO:
                return RequestPermissionHelper.isPermissionGranted(getContext(),
                        "android.permission.RECORD_AUDIO");

            default:
                return false;
        }
    }

    @Override
    public void requestPermission(int permission) {
        // Storage requests check the flag on the host activity, so only one storage dialog is
        // asked for at a time by fragments sharing that activity. Audio requests are issued
        // without that check.
        switch (permission) {
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO:
                requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, permission);
                break;

            case RequestPermissionHelper.REQUEST_PREVIEW:
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                if (!((PreviewViewerActivity) getActivity()).isPermissionRequestCall()) {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            permission);
                    ((PreviewViewerActivity) getActivity()).setPermissionRequestCall(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Context context() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Only a true value shows the shared progress dialog, and only a true value in hideLoading
        // dismisses it.
        if (isLoading) {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(boolean isFinished) {
        if (isFinished) {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Goes through onInternetStateChanged so the base class's handling runs as well as the
        // presenter's offline path.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void onInternetStateChanged(NetworkInfo.State state) {
        super.onInternetStateChanged(state);
        // Every state other than CONNECTED, including connecting, is reported to the presenter as
        // offline.
        mPresenter.internetStateChanged(state == NetworkInfo.State.CONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void displayPreview(@NonNull String url, boolean isVideo) {
        // The URL is paired with the stored auth token in GlideUrlWithToken; SOURCE caching keeps
        // the original download on disk.
        GlideUrlWithToken glideUrlWithToken = new GlideUrlWithToken(url,
                PrefsUtils.getUserAuthToken());
        Glide.with(this)
                .load(glideUrlWithToken)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<GlideUrlWithToken, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrlWithToken model,
                            Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false lets Glide handle the failure on the target as usual,
                        // after the spinner is hidden and the presenter is told.
                        mProgressBar.setVisibility(View.GONE);
                        mPresenter.previewDownloadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                            GlideUrlWithToken model,
                            Target<Bitmap> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // Ordering: the presenter hears that the download finished, the
                        // placeholder layers are removed, and video-only controls are set up. Then
                        // the background is chosen and the presenter is told the preview is shown.
                        // Returning false lets Glide place the bitmap into mIvPreview.
                        mPresenter.downloadPreviewFinished();

                        hideProgressBarAndBlur();

                        if (isVideo) {
                            mIbVideo.setVisibility(View.VISIBLE);
                            // A video thumbnail is not zoomable, so pinch gestures do not fight
                            // with the play button.
                            mIvPreview.setZoomable(false);
                        }

                        setPreviewBackground();
                        mPresenter.previewDownloaded();
                        return false;
                    }
                }).into(mIvPreview);
    }

    @Override
    public void displayLocalFilePreview(@Nullable String localPath) {
        Glide.with(this)
                .load(localPath)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model,
                            Target<Bitmap> target, boolean isFirstResource) {

                        mProgressBar.setVisibility(View.GONE);
                        mPresenter.previewDownloadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        hideProgressBarAndBlur();

                        setPreviewBackground();
                        mPresenter.previewDownloaded();
                        return false;
                    }
                }).into(mIvPreview);
    }

    private void setPreviewBackground() {
        // Text and PDF renders sit on white so dark text stays readable; every other type keeps a
        // transparent background.
        if (MimeTypeResolver.isTxt(mPreviewItem.getMimeType()) || MimeTypeResolver.isPdf(
                mPreviewItem.getMimeType())) {
            mIvPreview.setBackgroundColor(
                    getResources().getColor(R.color.background_white));
        } else {
            mIvPreview.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Clears the spinner, blur overlay and low-resolution thumbnail together once the full image
     * is ready.
     */
    private void hideProgressBarAndBlur() {
        mProgressBar.setVisibility(View.GONE);
        setBlurVisibility(false);
        mIvPreviewThumbnails.setVisibility(View.GONE);
    }

    private void setBlurVisibility(boolean isVisible) {
        if (isVisible) {
            mIvBlurPreview.setVisibility(View.VISIBLE);
        } else {
            mIvBlurPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayPreviewThumbnail(@Nullable String url) {
        // The thumbnail view is shown before loading and stays visible until
        // hideProgressBarAndBlur hides it.
        mIvPreviewThumbnails.setVisibility(View.VISIBLE);
        Glide.with(context())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvPreviewThumbnails);
    }

    @Override
    public void addInfoMessageForTextFile() {
        // Shows the blurred overlay with a document icon at the standard preview size and a prompt
        // to download the document.
        mLlMessageInfo.setVisibility(View.VISIBLE);
        setBlurVisibility(true);
        mIvInfo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.file_preview_size);
        mIvInfo.getLayoutParams().width = (int) getResources().getDimension(R.dimen.file_preview_size);
        Glide.with(this)
                .load(R.drawable.document_search)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvInfo);
        mTvTextMessage.setText(getLocalisedString(R.string.n_preview_download_document));
    }

    @Override
    public void addInfoMessageForUnsupportedFile(boolean isOpenInButtonNeed) {
        mLlMessageInfo.setVisibility(View.VISIBLE);
        setBlurVisibility(true);
        mIvInfo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.file_preview_size);
        mIvInfo.getLayoutParams().width = (int) getResources().getDimension(R.dimen.file_preview_size);
        Glide.with(this)
                .load(R.drawable.unsupported_file)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvInfo);
        mTvTextMessage.setText(getLocalisedString(R.string.n_preview_open_document));

        if (isOpenInButtonNeed) {
            mBtnOpenIn.setVisibility(View.VISIBLE);
            mBtnOpenIn.setText(getLocalisedString(R.string.n_open_in));
        } else {
            mBtnOpenIn.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayPdf() {
        mProgressBar.setVisibility(View.GONE);
        mLlMessageInfo.setVisibility(View.GONE);
        setBlurVisibility(false);
        // Reads the PDF from the item's local path and opens it at mCurrentPage. Each render fits
        // that same page to the width. Taps come back through onTap.
        mPdfView.fromFile(new File(mPreviewItem.getLocalPath()))
                .defaultPage(mCurrentPage)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onRender((nbPages, pageWidth, pageHeight) -> mPdfView.fitToWidth(mCurrentPage))
                .scrollHandle(new DefaultScrollHandle(getContext()))
                .onTap(this)
                .spacing(1)
                .load();
    }

    @Override
    public void displayHtml() {
        mProgressBar.setVisibility(View.GONE);
        mLlMessageInfo.setVisibility(View.GONE);
        setBlurVisibility(false);
        mWebView.loadUrl("file://" + mPreviewItem.getLocalPath());
    }

    @Override
    public void displayTxt() {
        mProgressBar.setVisibility(View.GONE);
        mLlMessageInfo.setVisibility(View.GONE);
        setBlurVisibility(false);
        // Reads the whole file into memory line by line. Every line, including the last, is
        // followed by "\n", so CRLF endings come out as LF and the text ends with a newline. On
        // IOException the stack trace is printed and the text view keeps its old content.
        File file = new File(mPreviewItem.getLocalPath());
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line)
                        .append("\n");
            }
            br.close();
            mTextView.setText(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setViewVisibilityForAudio() {
        mLlAudio.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setViewVisibilityForVideo(boolean isVisible) {
        // When a video preview is available the image view shows it with a play button and no
        // zoom; otherwise only the blur overlay is shown.
        if (isVisible) {
            mIbVideo.setVisibility(View.VISIBLE);
            mIvPreview.setVisibility(View.VISIBLE);
            mIvPreview.setZoomable(false);
            setBlurVisibility(false);
        } else {
            setBlurVisibility(true);
        }
    }

    @Override
    public void setViewVisibilityForPdf() {
        mPdfView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewVisibilityForHtml() {
        mScrollWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewVisibilityForImage(boolean isVisible) {
        if (isVisible) {
            mIvPreview.setVisibility(View.VISIBLE);
        } else {
            mIvPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewVisibilityForTxt() {
        mScrollText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnablePlayButton(boolean isVideo, boolean isEnable) {
        // The same flag chooses between the video and audio play buttons, so only one of them
        // changes per call.
        if (isVideo) {
            mIbVideo.setEnabled(isEnable);
        } else {
            mIbPlay.setEnabled(isEnable);
        }
    }

    @Override
    public void showStartDownloadMessage() {
        showSuccessMessage(getLocalisedString(R.string.n_file_download_started));
    }

    @Override
    public void showFileDownloadFailed() {
        showErrorWithoutAction(R.string.n_file_download_failed);
    }

    @Override
    public void showFileDownloadFinished() {
        showSuccessMessage(R.string.n_file_download_finished);
    }

    @Override
    public void refreshStateOfDownloadButton(@NonNull PreviewItem previewItem) {
        // Acts only when the finished download is this fragment's file, matched by file id. It
        // then swaps Download for Share and Remove-from-device, and shows Open-in unless the
        // presenter reports the file as unsupported.
        if (mPreviewItem.getFileId().equals(previewItem.getFileId())) {
            mMiDownload.setVisible(false);
            mMiShare.setVisible(true);
            mMiRemoveFromDevice.setVisible(true);
            if (!mPresenter.isUnsupportedFile()) {
                mMiOpenIn.setVisible(true);
            }
        }
    }

    @Override
    public void showRefreshPreviewMessage(boolean isVisible, boolean isConnected) {
        // Three states. Visible and online shows a clickable refresh icon with a load-failed
        // message. Visible and offline disables the icon, Download and Delete, and shows the
        // offline text. Not visible re-enables both menu items and removes the overlay.
        if (isVisible) {
            setBlurVisibility(true);
            mLlMessageInfo.setVisibility(View.VISIBLE);
            mIvInfo.getLayoutParams().height =
                    (int) getResources().getDimension(R.dimen.file_preview_refresh_size);
            mIvInfo.getLayoutParams().width =
                    (int) getResources().getDimension(R.dimen.file_preview_refresh_size);
            Glide.with(this)
                    .load(R.drawable.ic_refresh_white)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvInfo);

            if (isConnected) {
                mIvInfo.setEnabled(true);
                mIvInfo.setClickable(true);
                mTvTextMessage.setText(getLocalisedString(R.string.n_preview_loading_fail));

                if (mMiDelete != null) {
                    mMiDelete.setEnabled(true);
                }
            } else {
                mIvInfo.setEnabled(false);

                if (mMiDownload != null) {
                    mMiDownload.setEnabled(false);
                }

                if (mMiDelete != null) {
                    mMiDelete.setEnabled(false);
                }

                mTvTextMessage.setText(getLocalisedString(R.string.n_preview_offline_message));
            }
        } else {
            if (mMiDownload != null) {
                mMiDownload.setEnabled(true);
            }

            if (mMiDelete != null) {
                mMiDelete.setEnabled(true);
            }

            setBlurVisibility(false);
            mIvInfo.setClickable(false);
            mLlMessageInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void openFile(@NonNull String fileName, @NonNull String localPath,
            @NonNull MimeType mimeType) {
        IOUtils.openInFile(getContext(), fileName, localPath, mimeType);
    }

    @Override
    public void setDownloadButtonEnabled(boolean isEnabled) {
        if (mMiDownload != null) {
            mMiDownload.setEnabled(isEnabled);
        }
    }

    @Override
    public void setDeleteButtonEnabled(boolean isEnabled) {
        // Enabling or disabling Delete applies only to vault files; for others this call leaves
        // the item as it is.
        if (mMiDelete != null && mPresenter.isVaultFile()) {
            mMiDelete.setEnabled(isEnabled);
        }
    }

    @Override
    public void showRemoveDialog(@NonNull String message) {
        DialogArgumentsBuilder dialogArgumentsBuilder =
                DialogArgumentsBuilder.builder(mLocalisationManager);
        // The dialog reports back through onActivityResult with REQUEST_CODE_ACTION_REMOVE, where
        // a positive answer calls removeFilesConfirmed.
        dialogArgumentsBuilder.setMessage(message)
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel);

        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setArguments(dialogArgumentsBuilder.getArguments());
        dialogFragment.setTargetFragment(PreviewFragment.this, ActivityUtils.REQUEST_CODE_ACTION_REMOVE);
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void refreshActivity() {
        // The host is told the item was removed, so it can drop this page.
        mOnPreviewListener.onItemRemoved(mPreviewItem);
    }

    @Override
    public void refreshActivityAfterRemoveFileFromDevice() {
        // Clearing the local path on the shared item marks it as no longer on the device before
        // the host refreshes it.
        mPreviewItem.setLocalPath(null);
        mOnPreviewListener.onItemUpdated(mPreviewItem);
    }

    @Override
    public void setPreviewName(@NonNull String fileName) {
        // Syncs the bottom bar with the current full-screen state every time a name is set.
        setBottomViewVisibility();
        mTvPreviewName.setText(fileName);
    }

    @Override
    public void setIsPubNubNeed() {
        ((PreviewViewerActivity) getActivity()).setIsNeedPubNub();
    }

    @Override
    public void setDownloadMenuItemVisible(boolean isVisible) {
        // Unlike the enable setters these do no null check, so they must only be called after
        // onCreateOptionsMenu.
        mMiDownload.setVisible(isVisible);
    }

    @Override
    public void setDeleteMenuItemVisible(boolean isVisible) {
        mMiDelete.setVisible(isVisible);
    }

    @Override
    public void setOpenInMenuItemVisible(boolean isVisible) {
        mMiOpenIn.setVisible(isVisible);
    }

    @Override
    public void setMoveToVaultMenuItemVisible(boolean isVisible) {
        mMiMoveToVault.setVisible(isVisible);
    }

    @Override
    public void setShareMenuItemVisible(boolean isVisible) {
        mMiShare.setVisible(isVisible);
    }

    @Override
    public void setRemoveFromDeviceMenuItemVisible(boolean isVisible) {
        mMiRemoveFromDevice.setVisible(isVisible);
    }

    @Override
    public void openShareActivity() {
        // The MIME type comes from the file name. The subject is the localised share label and the
        // body text is the file name. The local path travels in a custom string-list extra, and a
        // chooser lets the user pick the target.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(
                MimeTypeResolver.getInstance().getNativeMimeType(mPreviewItem.getFileName()));
        String subject = mPreviewItem.getFileName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getLocalisedString(R.string.misc_share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        ArrayList<String> filePath = new ArrayList<>();
        filePath.add(mPreviewItem.getLocalPath());
        shareIntent.putStringArrayListExtra("ARG_SHARED_FILE_PATHS", filePath);
        startActivity(Intent.createChooser(shareIntent, getLocalisedString(R.string.misc_share)));
        // Tells the host a relationship needs to be picked as part of the share flow.
        mOnPreviewListener.onPickedRelationshipIdChanged(true);
    }

    @Override
    public void setOfflineFileIconVisible(boolean isVisible) {
        if (isVisible) {
            mTvOfflineFileIcon.setVisibility(View.VISIBLE);
        } else {
            mTvOfflineFileIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteVersionedFileDialog() {
        // The sheet's chosen button comes back through onActivityResult under the versioned-delete
        // request code.
        DialogFragment bottom = new DeleteVersionedFileBottomActionsDialog();
        bottom.setTargetFragment(PreviewFragment.this,
                ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET);
        bottom.show(getFragmentManager(), bottom.getClass()
                .getSimpleName());
    }

    public PreviewItem getPreviewItem() {
        return mPreviewItem;
    }

    public void finishActivity() {
        mOnPreviewListener.onPreviewBackPressed();
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        setBottomViewVisibility();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onSwipe(getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
    }

    private PreviewDirection getDirection(float x1, float y1, float x2, float y2) {
        // The angle is measured counter-clockwise from the right, with screen y flipped: right is
        // 0, up is 90, left is 180 and down is 270.
        double angle = getAngle(x1, y1, x2, y2);
        return PreviewDirection.get(angle);
    }

    // Swipe angle in degrees, in the range [0, 360)
    private double getAngle(float x1, float y1, float x2, float y2) {
        // Worked example, swipe straight up with x2 = x1 and y2 < y1: atan2(positive, 0) = pi/2,
        // plus pi is 3pi/2, which is 270 degrees; plus 180 gives 450, and mod 360 gives 90.
        double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
        return (rad * 180 / Math.PI + 180) % 360;
    }

    private boolean onSwipe(PreviewDirection direction) {
        // Only vertical swipes close the preview, and they are consumed. Other directions return
        // false, so the fling can still reach other handlers.
        if (direction.equals(PreviewDirection.down) || direction.equals(PreviewDirection.up)) {
            finishActivity();
            return true;
        }
        return false;
    }

    /**
     * The host flips its full-screen state first, then the bottom bar is set from the new flag.
     */
    private void toggleFullScreen() {
        mOnPreviewListener.onToggleFullScreen();
        setBottomViewVisibility();
    }

    /**
     * Callbacks the host activity must implement; onAttach casts the context to this type.
     */
    public interface OnPreviewListener {
        void onToggleFullScreen();

        void onPreviewBackPressed();

        void onPickedRelationshipIdChanged(boolean isNeedPickRelationshipLoading);

        void onItemUpdated(@NonNull PreviewItem previewItem);

        void onItemRemoved(@NonNull PreviewItem previewItem);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {

    }

    /**
     * Detector callbacks for the views registered in setListeners. A confirmed single tap, not
     * part of a double tap, toggles full-screen, and a fling goes through the shared swipe logic.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleFullScreen();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float x1 = e1.getX();
            float y1 = e1.getY();
            float x2 = e2.getX();
            float y2 = e2.getY();
            PreviewDirection direction = getDirection(x1, y1, x2, y2);
            return onSwipe(direction);
        }
    }
}
