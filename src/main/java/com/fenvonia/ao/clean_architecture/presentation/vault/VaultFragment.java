/*
 * Shows one vault's files and folders as a list or grid and turns user gestures into calls on the
 * injected VaultPresenter, which drives the screen back through the VaultView methods here. Setup
 * follows lifecycle order: onCreate injects and attaches the presenter, onCreateView builds the
 * list and the bottom bar, onActivityCreated tells the presenter the view exists and creates the
 * animator that needs the bar, and onDestroy detaches the presenter. Dialogs use this fragment as
 * their target, and child activities are started with startActivityForResult; their answers are
 * read in onActivityResult, which routes each request code to a presenter call. The chosen layout
 * type is shared by the adapter, the layout manager, the menu icon and the animator, and it
 * survives recreation through the saved state.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.PreviewActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit.EditDialog;
import com.fenvonia.ao.clean_architecture.presentation.file.download.SaveFileActivity;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.BaseUploadFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.VaultBottomBar;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.DeleteVersionedFileBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.clean_architecture.presentation.views.NavigateView;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.VaultUpdateEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.item_decorations.FileDecoration;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class VaultFragment extends BaseUploadFragment implements VaultView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnFileActionListener,
        VaultBottomBar.OnVaultBottomViewClickListener,
        VaultAdapter.OnSectionClickListener,
        NavigateView.OnNavigationListener,
        VaultFileAnimator.OnAnimationCompleteListener {

    private static final String TAG = VaultFragment.class.getName();
    /**
     * Values held in mLayoutManagerType and saved under ARG_LAYOUT_MANAGER_TYPE; the IntDef below
     * lets lint reject any other int at annotated sites.
     */
    public static final int LINEAR_LAYOUT_MANAGER = 1;
    public static final int GRID_LAYOUT_MANAGER = 2;
    @IntDef({LINEAR_LAYOUT_MANAGER, GRID_LAYOUT_MANAGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {}

    /**
     * Grid column counts: 2 in portrait and 3 for any other orientation the configuration reports,
     * as chosen in getSpanCountAccordingToOrientation.
     */
    private static final int SPAN_COUNT_PORTRAIT = 2;
    private static final int SPAN_COUNT_LANDSCAPE = 3;

    /**
     * Makes adapter section rows fill a whole grid row while file cells take one column; in
     * portrait a section gets span 2 of 2 and a file gets 1, so two files sit side by side under
     * each section.
     */
    private GridLayoutManager.SpanSizeLookup mGridSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Reads the orientation on each lookup rather than caching it, so after
            // onConfigurationChanged resets the span count a section's span matches the new count,
            // e.g. 3 in landscape.
            if (mAdapter.isSectionPosition(position)) {
                int orientation = getResources().getConfiguration().orientation;
                return getSpanCountAccordingToOrientation(orientation);
            }

            return 1;
        }
    };
    /**
     * Built in onCreateView; setLayoutManager replaces only its layout manager and keeps this
     * view, its adapter and its decoration.
     */
    @Nullable
    private RecyclerView mRvFiles;
    @Nullable private VaultAdapter mAdapter;

    private Drawable mDwGridListType;
    private Drawable mDwLinearListType;

    private SearchView mSearchView;
    @Nullable private IconedTextView mItvEmptyStateIcon;
    private SwipeRefreshLayout mSrlLoading;
    private NavigateView mNavigateView;
    /**
     * Current list mode, linear on first creation; a change must reach the adapter, the layout
     * manager, the menu icon and the animator together, as onOptionsItemSelected does.
     */
    @LayoutManagerType
    private int mLayoutManagerType;
    /**
     * Injected in onCreate by the vault subcomponent, attached to this view there and detached in
     * onDestroy.
     */
    @Inject VaultPresenter mPresenter;
    private MenuItem miListType;
    private MenuItem miAttach;
    @Nullable private VaultBottomBar mBbActions;
    /**
     * Created in onActivityCreated, after onCreateView has found the bottom bar it animates, so
     * animation calls made before then would find it null.
     */
    private VaultFileAnimator mVaultFileAnimator;
    /**
     * Request code of a granted permission still waiting to be forwarded, or -1 when none is
     * pending; set by permissionGranted and consumed once in onResume.
     */
    private int mPermissionRequestID;
    private MenuItem miShare;
    private TextView mTvShare;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The vault subcomponent is built and injected before anything touches mPresenter;
        // attachView follows injection and comes before getData, so the presenter already has its
        // view when openFromShare runs.
        VaultModule vaultModule = new VaultModule();
        ((AOApplication) getActivity().getApplication()).getApplicationComponent().plusVaultComponent(vaultModule).inject(this);
        mPresenter.attachView(this);
        // Starts with no pending permission, so the first onResume forwards nothing.
        mPermissionRequestID = -1;
        getData();
    }

    /**
     * Acts only when the arguments flag a share launch; a share with no ShareContent or no file
     * list finishes the host activity instead, and any other launch does nothing here.
     */
    private void getData() {
        if (getArguments() != null && getArguments().getBoolean("ARG_OPEN_FROM_SHARE")) {
            ShareContent shareContent = (ShareContent) getArguments().getSerializable("ARG_SHARED_OBJECT");
            if (shareContent == null || shareContent.getFiles() == null) {
                getActivity().finish();
                return;
            }
            mPresenter.openFromShare(shareContent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        // Views must be found before listeners are set and the list is built, since those steps
        // dereference the found fields; applyTheme() then colours the navigation bar.
        View view = inflater.inflate(R.layout.fragment_vault, container, false);
        findViews(view);
        setListeners();
        initListComponents(savedInstanceState);
        applyTheme();
        return view;
    }

    private void findViews(View view) {
        mRvFiles = (RecyclerView) view.findViewById(R.id.rv_vault_files);
        mSrlLoading = (SwipeRefreshLayout) view.findViewById(R.id.srl_vault_loading);
        mBbActions = (VaultBottomBar) view.findViewById(R.id.vbv_actions);
        mItvEmptyStateIcon = (IconedTextView) view.findViewById(R.id.itv_vault_empty_state_icon);
        mNavigateView = (NavigateView) view.findViewById(R.id.vnv_vault_navigation);
    }

    @SuppressWarnings("ConstantConditions")
    private void setListeners() {
        mNavigateView.setOnPathItemClickListener(this);
        mSrlLoading.setOnRefreshListener(this);
        mBbActions.setClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initListComponents(@Nullable Bundle savedInstanceState) {
        // A type saved in onSaveInstanceState wins over the linear default, so a recreated
        // fragment keeps grid mode.
        if (savedInstanceState == null) {
            mLayoutManagerType = LINEAR_LAYOUT_MANAGER;
        } else {
            mLayoutManagerType = savedInstanceState.getInt("ARG_LAYOUT_MANAGER_TYPE");
        }

        // The adapter gets the type both in its constructor and through setLayoutManagerType, the
        // same call the toggle in onOptionsItemSelected makes later.
        mAdapter = new VaultAdapter(this, this,
                mLayoutManagerType, mThemeManager);
        mAdapter.setLayoutManagerType(mLayoutManagerType);
        // Runs while the RecyclerView has no manager yet, so setLayoutManager skips its scroll
        // restore here.
        setLayoutManager(mLayoutManagerType);
        mRvFiles.addItemDecoration(createVaultFileDecoration());
        // The decoration is added once here and later layout swaps keep it; turning off change
        // animations right after means notifyItemChanged rebinds a row in place without the
        // default cross-fade.
        mRvFiles.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRvFiles.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private FileDecoration createVaultFileDecoration() {
        // Converts 2dp to whole pixels for the item spacing; at density 3.0 that is 6px, and the
        // int cast truncates, e.g. 2.625 at density 1.3125 becomes 2.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
        );
        return new FileDecoration(getActivity(), height);
    }

    private void applyTheme() {
        // Only themes the navigation bar; the overload that takes an event builds the menu
        // drawables and themes the bottom bar.
        mNavigateView.applyTheme(mThemeManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The null event is fine because that applyTheme overload never reads its argument; it has
        // to run before the options menu is built so setLayoutTypeIcon has drawables to show.
        initEmptyState();
        applyTheme(null);
    }

    private void initEmptyState() {
        // Asks the resolver for the icon it maps to an empty name with type "D" and shows that
        // icon in the empty-state view.
        MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType("", "D");
        mItvEmptyStateIcon.setText(mimeType.getIconResource());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Menu participation is switched on here, so onCreateOptionsMenu runs only after the view
        // exists.
        setHasOptionsMenu(true);
        // Passes the relationship id stored in preferences and whether the personal area is
        // selected, so the presenter knows which vault this screen shows.
        mPresenter.viewCreated(PrefsUtils.getPickedRelationshipId(), isMyAreaSelected());
        // Receives the current layout type; later toggles reach it through setLayoutManagerType.
        mVaultFileAnimator = new VaultFileAnimator(this, mBbActions, mLayoutManagerType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initListComponents to rebuild the same list mode after recreation.
        outState.putInt("ARG_LAYOUT_MANAGER_TYPE", mLayoutManagerType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to refresh on every resume, so changes made in child activities show
        // on return.
        mPresenter.vaultUpdated();
        // A permission granted while the fragment was paused is forwarded only once it is resumed,
        // then the marker is cleared so a later resume does not repeat it.
        if (mPermissionRequestID != -1) {
            mPresenter.permissionGranted(mPermissionRequestID);
            mPermissionRequestID = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate; from here on the presenter has no view to call.
        mPresenter.detachView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vault, menu);

        miListType = menu.findItem(R.id.menu_item_vault_list_type);
        miAttach = menu.findItem(R.id.menu_item_attach);
        miShare = menu.findItem(R.id.menu_item_vault_share);
        // The share entry uses a custom action view, so its click arrives in onClick through
        // mTvShare rather than in onOptionsItemSelected.
        mTvShare = (TextView) miShare.getActionView().findViewById(R.id.tv_vault_share);
        mTvShare.setVisibility(View.VISIBLE);

        mTvShare.setTextColor(mThemeManager.getColor());
        mTvShare.setAllCaps(true);
        mTvShare.setOnClickListener(this);
        // Relies on the drawables built by applyTheme(event); in linear mode the grid icon is
        // shown, offering the switch.
        setLayoutTypeIcon(mLayoutManagerType);

        // Attach is offered only when vault access is neither none nor read-only; its icon
        // selector switches between the disabled colour and the theme colour.
        if (!mUserController.isVaultAccessTypeNo() && !mUserController.isVaultAccessTypeReadOnly()) {
            miAttach.setVisible(true);
            miAttach.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_add,
                    mThemeManager.getColorDisabled(), mThemeManager.getColor()));
        } else {
            miAttach.setVisible(false);
        }

        // Runs after miListType, miAttach, miShare and mTvShare are assigned, which showShareMenu
        // depends on if the presenter calls it from here.
        mPresenter.onCreateOptionsMenu();
        initSearchView(menu);
    }

    private void initSearchView(Menu menu) {
        final MenuItem searchMenuItem = menu.findItem(R.id.action_vault_search);
        mSearchView = (SearchView) searchMenuItem.getActionView();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, which hides the keyboard; filtering has already
                // happened as the text changed.
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change is forwarded, so the presenter always gets the full current
                // query, including an empty string once the field is cleared.
                mPresenter.searchChanged(newText);
                return false;
            }
        });

        // Clearing the query with submit set also fires onQueryTextChange with an empty string,
        // which resets the presenter's filter; returning false lets the SearchView collapse as
        // usual.
        mSearchView.setOnCloseListener(() -> {
            mSearchView.setQuery("", true);
            return false;
        });
        // Keeps the search field in the toolbar instead of a fullscreen extract editor in
        // landscape, and the unlimited maximum width lets it span the whole bar.
        mSearchView.setImeOptions(mSearchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        // Set Theme color to SearchView
        ImageView iconMag = (ImageView) mSearchView.findViewById(R.id.search_button);
        ImageView close = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        // These ids are the support SearchView's own search and close icons, tinted with the theme
        // colour.
        iconMag.setColorFilter(mThemeManager.getColor());
        close.setColorFilter(mThemeManager.getColor());
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event) {
        // Rebuilds both list-type selectors and rethemes the bottom bar from the current theme
        // manager; the menu icon itself changes only on the next setLayoutTypeIcon call.
        mDwGridListType = Drawing.createDrawableSelector(getActivity(), R.drawable.ic_vault_grid_type,
                mThemeManager.getColorDisabled(), mThemeManager.getColor());
        mDwLinearListType = Drawing.createDrawableSelector(getActivity(), R.drawable.ic_vault_linear_type,
                mThemeManager.getColorDisabled(), mThemeManager.getColor());
        mBbActions.applyTheme(mThemeManager);
    }

    @Override
    public boolean isPermissionGranted(int type) {
        boolean result;
        // Maps each request type to the permissions its action needs: both camera types need
        // camera and storage, the audio types need the microphone, the file types need storage
        // write, and an unknown type reports false.
        switch (type) {
            case RequestPermissionHelper.REQUEST_CAMERA_PHOTO:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case RequestPermissionHelper.REQUEST_CAMERA_VIDEO:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case RequestPermissionHelper.REQUEST_RECORD_AUDIO:
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.RECORD_AUDIO);
                break;
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
            case RequestPermissionHelper.REQUEST_SAVE_FILE:
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE:
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE:
            case RequestPermissionHelper.REQUEST_PREVIEW:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void requestPermission(int type) {
        // Uses the type itself as the request code so the grant result can be matched to the same
        // action; types not listed are ignored, while isPermissionGranted answers false for them.
        switch (type) {
            case RequestPermissionHelper.REQUEST_CAMERA_PHOTO:
            case RequestPermissionHelper.REQUEST_CAMERA_VIDEO: {
                requestPermissions(new String[] { Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, type);
                break;
            }
            case RequestPermissionHelper.REQUEST_RECORD_AUDIO:
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
                requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, type);
                break;
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
            case RequestPermissionHelper.REQUEST_SAVE_FILE:
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE:
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE:
            case RequestPermissionHelper.REQUEST_PREVIEW: {
                requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, type);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe keeps turning until hideLoading(false) is called.
        mPresenter.onRefreshCalled();
    }

    @Override
    public Context context() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading(boolean shouldBlockUI) {
        // Non-blocking loads reuse the swipe spinner and blocking ones show the ProgressManager
        // dialog, so hideLoading must get the same flag to dismiss the right indicator.
        if (!shouldBlockUI) {
            mSrlLoading.setRefreshing(true);
        } else {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(boolean shouldBlockUI) {
        if (!shouldBlockUI) {
            mSrlLoading.setRefreshing(false);
        } else {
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
        // Reuses the base internet-state handling by reporting the network as disconnected.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void navigateBack() {
        // Finishes the whole host activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public void showFiles(@NonNull List<VaultFile> fileList) {
        if (mSearchView != null) {
            mAdapter.refreshFiles(fileList);
        } else {
            mAdapter.refreshFiles(fileList);
        }
    }

    @Override
    public void showEmptyState(boolean vaultIsEmpty) {
        // Hiding the swipe layout hides the list inside it; the empty-state icon set in
        // initEmptyState is not touched here.
        if (vaultIsEmpty) {
            mSrlLoading.setVisibility(View.GONE);
        } else {
            mSrlLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setChoiceMode(boolean isChoiceMode) {
        // Every row changes its look when choice mode toggles, so the whole data set is rebound
        // rather than single items.
        mAdapter.setChoiceMode(isChoiceMode);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyPressedItemChanged(int pressedPosition) {
        // Rebinds only the pressed row; with change animations off in initListComponents it does
        // not flash.
        mAdapter.notifyItemChanged(pressedPosition);
    }

    @Override
    public void changeSelectedFilesBarInfo(int numberOfCheckedFiles) {
        mBbActions.updateItemsInformation(numberOfCheckedFiles);
    }

    @Override
    public void showFileActionsDialog(boolean vaultOperationsEnabled, boolean singleFileSelected) {
        // Picks the sheet variant from the two flags: both true gives 9, operations only gives 6,
        // single selection only gives 8, and neither gives 1.
        if (vaultOperationsEnabled && singleFileSelected) {
            showActionsDialog(9);
        } else if (vaultOperationsEnabled) {
            showActionsDialog(6);
        } else if (singleFileSelected) {
            showActionsDialog(8);
        } else {
            showActionsDialog(1);
        }
    }

    @Override
    public void showFolderActionsDialog() {
        // Folders use variant 3 whatever the selection is.
        showActionsDialog(3);
    }

    @Override
    public void showBottomBarActionsDialog(@Nullable String chosenType, boolean vaultOperationsEnabled) {
        // A null type gives variant 5; type "F" gives 6 with operations enabled and 2 without; any
        // other type gives 4.
        if (chosenType != null) {
            if (chosenType.equals("F")) {
                if (vaultOperationsEnabled) {
                    showActionsDialog(6);
                } else {
                    showActionsDialog(2);
                }
            } else {
                showActionsDialog(4);
            }
        } else {
            showActionsDialog(5);
        }
    }

    public void showActionsDialog(int which) {
        // Every variant reports back under REQUEST_CODE_DIALOG_VAULT_ACTION, and onActivityResult
        // passes the chosen button to fileActionSelected or, on cancel, checks the cause.
        DialogFragment dialog = VaultBottomActionsDialog.newInstance(which);
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_ACTION);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showFirstItemAnimation(@NonNull VaultFileClickInfo clickInfo) {
        // The three animation methods delegate to the animator created in onActivityCreated; calls
        // that arrive before then would find it null.
        mVaultFileAnimator.showFirstItemAnimation(clickInfo);
    }

    @Override
    public void showSecondItemAnimation(@NonNull VaultFileClickInfo clickInfo) {
        mVaultFileAnimator.showSecondItemAnimation(clickInfo);
    }

    @Override
    public void showEndItemAnimation() {
        mVaultFileAnimator.showEndItemAnimation();
    }

    @Override
    public void completeAnimation(int selectedFileCount) {
        // Updates the bottom bar background for the given selection count once an animation ends.
        mBbActions.changeBackground(selectedFileCount);
    }

    @Override
    public void showMoveToActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFiles, @Nullable String fileName) {
        showTransferFilesActivity(selectedFiles, fileName, TransferVaultFilesActivity.MOVE_TO_VAULT);
    }

    @Override
    public void showMoveToOtherAreaActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFiles, @Nullable String fileName) {
        showTransferFilesActivity(selectedFiles, fileName, TransferVaultFilesActivity.MOVE_TO_ANOTHER_GROUP_VAULT);
    }

    @Override
    public void showCopyToActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFiles, @Nullable String fileName) {
        showTransferFilesActivity(selectedFiles, fileName, TransferVaultFilesActivity.COPY_TO_VAULT);
    }

    @Override
    public void showCopyToOtherAreaActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFiles, @Nullable String fileName) {
        showTransferFilesActivity(selectedFiles, fileName, TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT);
    }

    /**
     * The four transfer methods all open this activity and differ only in the operation constant;
     * the file name goes along only when exactly one file is selected, so two selected files send
     * no name. The result returns under REQUEST_CODE_FILE_TRANSFER_TO_VAULT.
     */
    private void showTransferFilesActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFiles, @Nullable String fileName, int moveOperation) {
        Intent intentMoveFile = new Intent(getContext(), TransferVaultFilesActivity.class);
        intentMoveFile.putExtra("ARG_FILE_TRANSFER_OPERATION", moveOperation);
        intentMoveFile.putParcelableArrayListExtra("ARG_SELECTED_FILE", selectedFiles);
        if (selectedFiles.size() == 1) {
            intentMoveFile.putExtra("ARG_FILE_NAME", fileName);
        }
        startActivityForResult(intentMoveFile, ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT);
    }

    @Override
    public void showRemoveDialog(@NonNull String removedNames) {
        // Shows the names as the message with Delete and Cancel buttons; onActivityResult calls
        // removeFiles only when the dialog reports AlertDialogFragment.RESULT_OK.
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setMessage(removedNames)
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel);

        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(builder.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_ACTION_REMOVE);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showSaveDialog(@NonNull String fileId, @NonNull String fileName) {
        // Starts the save screen without asking for a result, so nothing here reacts when it
        // closes.
        Intent intentSaveFile = new Intent(getActivity(), SaveFileActivity.class);
        intentSaveFile.putExtra("ARG_FILE_ID", fileId);
        intentSaveFile.putExtra("ARG_FILE_NAME", fileName);
        startActivity(intentSaveFile);
    }

    @Override
    public void showRenameDialog(@NonNull String filePath) {
        // The edit dialog starts filled with the current path, and its result under
        // REQUEST_CODE_ACTION_RENAME carries both the old and the edited text for
        // renameFileConfirmed.
        DialogFragment dialog = EditDialog.newInstance(EditDialog.RENAME_FILE,
                getLocalisedString(R.string.misc_rename_file), getLocalisedString(R.string.misc_rename), filePath);
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_ACTION_RENAME);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showSuccessfullyRenameMessage(@NonNull String oldName, @NonNull String message) {
        showSuccessMessage(message);
        // Rebinds all rows to show the new name, then sends a rename event with the picked
        // relationship's id and name and the user's name, passing null as the second argument.
        mAdapter.notifyDataSetChanged();
        PubnubManager.sendVaultEvent("vault_rename", null,
                PrefsUtils.getPickedRelationshipId(),
                PrefsUtils.getUserPersonalName(),
                PrefsUtils.getPickedRelationshipName());
    }

    @Override
    public void showSuccessfullyDeleteMessage(@NonNull String message) {
        showSuccessMessage(message);
    }

    @Override
    public void deleteFilesFromList(@NonNull ArrayList<String> removed) {
        mAdapter.deleteFiles(removed);
    }

    @Override
    public void showBottomDownloadActionDialog(@NonNull VaultFileClickInfo clickInfo, @NonNull ArrayList<VaultFile> fileList) {
        VaultFile file = clickInfo.getFile();
        // Only forwards the clicked file and the full list to composePreviewData; no dialog is
        // built in this method.
        mPresenter.composePreviewData(file, fileList);
    }

    @Override
    public void updateNavigationView(@NonNull VaultPathItem vaultPathItem) {
        mNavigateView.openFolder(vaultPathItem);
    }

    @Override
    public void showAttachDialog() {
        // The chosen attach button returns under REQUEST_CODE_DIALOG_ATTACH and is routed by
        // attachActionSelected.
        DialogFragment dialog = new AttachItemDialog();
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACH);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showCreateFolderDialog() {
        // Starts with an empty name; the typed name returns as ARG_DIALOG_EDIT_MESSAGE and goes to
        // createFolderConfirmed.
        DialogFragment editDialog = EditDialog.newInstance(EditDialog.CREATE_FOLDER,
                getLocalisedString(R.string.misc_create_folder), getLocalisedString(R.string.misc_create), "");
        editDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_CREATE_FOLDER);
        editDialog.show(getFragmentManager(), editDialog.getClass().getSimpleName());
    }

    @Override
    public void showSuccessfullyCreateFolderMessage(@NonNull String message) {
        showSuccessMessage(message);
        // Sends a folder event in the same form as the rename event, with the second argument
        // null.
        PubnubManager.sendVaultEvent("folder", null,
                PrefsUtils.getPickedRelationshipId(),
                PrefsUtils.getUserPersonalName(),
                PrefsUtils.getPickedRelationshipName());
    }

    @Override
    public void showFileChooserForResult(@NonNull PublishSubject<PinCodeAction> pinCodeAction) {
        // Emits NavigationToGalleryForUpload on the given subject right after the chooser
        // launches; the selection returns under REQUEST_CODE_FILE_SELECT.
        Utils.showFileChooserForResult(this);
        pinCodeAction.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
    }

    @Override
    public void showStartDownloadMessage() {
        showSuccessMessage(getLocalisedString(R.string.n_file_download_started));
    }

    @Override
    public void sendRecordVideoIntent(@NonNull File file, @NonNull PublishSubject<PinCodeAction> pinCodeAction) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Returns without launching or emitting when no app handles video capture, so the caller
        // gets no signal in that case.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        // The capture app writes into the given file through a FileProvider content URI, because a
        // plain file URI cannot be handed to another app on newer Android versions.
        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.alwaysorg.chatfoss", file);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The recording returns under REQUEST_CODE_VIDEO_RECORD, where the presenter is asked to
        // upload.
        startActivityForResult(takePictureIntent, ActivityUtils.REQUEST_CODE_VIDEO_RECORD);
        pinCodeAction.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
    }

    @Override
    public void sendRecordAudioIntent() {
        // Start ActionActivity to record voice
        Intent intent = new Intent(getActivity(), ActionActivity.class);
        // ActionActivity is told by class name which fragment to host; the recording's path
        // returns in a RecordMsgItem under ARG_DATA for REQUEST_CODE_AUDIO_RECORD.
        intent.putExtra("ACTION_CLASS_NAME", RecordVoiceFragment.class.getName());
        startActivityForResult(intent, ActivityUtils.REQUEST_CODE_AUDIO_RECORD);
    }

    @Override
    public void sendTakePhotoIntent(@NonNull File file, @NonNull PublishSubject<PinCodeAction> pinCodeAction) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Same flow as sendRecordVideoIntent but for still images: nothing happens without a
        // camera app, and the photo returns under REQUEST_CODE_IMAGE_CAPTURE.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        Uri photoURI = FileProvider.getUriForFile(getContext(), "com.alwaysorg.chatfoss", file);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE);
        pinCodeAction.onNext(PinCodeAction.NavigationToGalleryForUpload.ACTION);
    }

    @Override
    public void sortAdapter(int sortType, @NonNull Comparator comparator) {
        // The adapter reorders its own data with the comparator the presenter supplies, together
        // with the sort type.
        mAdapter.sortData(sortType, comparator);
    }

    @Override
    public void showRelationshipInfo(@NonNull RelationshipInfo relationshipInfo) {
        setRelationshipInfoInActionBar(relationshipInfo);
    }

    @Override
    public void showShareMenu() {
        // Share mode hides the list-type and attach entries and shows only the share action; it
        // needs onCreateOptionsMenu to have run, since these fields are null before that.
        miListType.setVisible(false);
        miAttach.setVisible(false);
        miShare.setVisible(true);
        mTvShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void shareCompleted() {
        // Reports success to the caller by setting RESULT_OK on the host before finishing it.
        Toast.makeText(getActivity(), getLocalisedString(R.string.n_share_completed), Toast.LENGTH_SHORT).show();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showFileDownloadFinished() {
        showSuccessMessage(R.string.n_file_download_finished);
    }

    @Override
    public void openFile(FileInfo fileInfo, MimeType mimeType) {
        // Opens the local copy at fileInfo.localPath with the resolved MIME type.
        IOUtils.openFile(getActivity(), fileInfo.name, fileInfo.localPath, mimeType);
    }

    @Override
    public void startPreviewViewerActivity(@NonNull PreviewData previewData) {
        // The preview list and the chosen position travel in a nested bundle under ARG_BUNDLE, and
        // ARG_FROM_VAULT marks the vault as the source.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        bundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        bundle.putBoolean("ARG_FROM_VAULT", true);
        Intent intent = new Intent(getActivity(), PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void updateClickedItem(@NonNull VaultFile file) {
        mAdapter.refreshFile(file);
    }

    @Override
    public void showFileDownloadFailed() {
        showErrorWithoutAction(R.string.n_file_download_failed);
    }

    @Override
    public void onHomeNavigationClick() {
        mPresenter.homeNavigationClicked();
    }

    @Override
    public void onPathItemClick(@NonNull VaultPathItem vaultPathItem) {
        // The navigation bar moves to the tapped folder before the presenter is told, so the path
        // shown matches the request.
        mNavigateView.openFolder(vaultPathItem);
        mPresenter.navigationItemClicked(vaultPathItem);
    }

    @Override
    public void updateDownloadedItem(@NonNull VaultFile file) {
        mAdapter.refreshFile(file);
    }

    @Override
    public void showCreateVersionedDialog(@NonNull VaultVersionedCreateArguments createArguments) {
        // The dialog carries the creation arguments as a parcelable, and onActivityResult reads
        // them back from the result intent for versionedCreateClicked whether or not the user
        // confirmed.
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(R.string.n_dialog_vault_versioned_create_title)
                .setMessage(String.format(getLocalisedString(R.string.n_dialog_vault_versioned_create_message),
                        createArguments.getFileName()))
                .setPositiveButtonMessage(R.string.misc_create)
                .setNegativeButtonMessage(R.string.misc_no)
                .setParcelable("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS", createArguments);

        VaultVersionedCreateDialog dialog = new VaultVersionedCreateDialog();
        dialog.setArguments(builder.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_CREATE);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showDeleteVersionedFileActionSheet() {
        // The picked delete option returns as ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON and is
        // routed by deleteActionSelected.
        DialogFragment dialog = new DeleteVersionedFileBottomActionsDialog();
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two separate blocks follow: the first handles the remove confirmation and the versioned
        // delete sheet, then the second runs for every request, so these two codes also reach its
        // cancel branch.
        if (requestCode == ActivityUtils.REQUEST_CODE_ACTION_REMOVE) {
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                mPresenter.removeFiles();
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET) {
            if (resultCode == Activity.RESULT_OK) {
                deleteActionSelected(data.getIntExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", 0));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mPresenter.noActionSelected();
            }
        }

        // The versioned-create result is read for both outcomes; "confirmed" means the result code
        // equals AlertDialogFragment.RESULT_OK.
        if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_CREATE) {
            VaultVersionedCreateArguments createArguments = data.getParcelableExtra("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS");
            mPresenter.versionedCreateClicked(resultCode == AlertDialogFragment.RESULT_OK, createArguments);
        } else {
            // The remaining requests act only on RESULT_OK or RESULT_CANCELED; any other result
            // code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case ActivityUtils.REQUEST_CODE_DIALOG_ATTACH:
                        // A missing button extra reads as 0 before routing.
                        attachActionSelected(data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0));
                        break;
                    case ActivityUtils.REQUEST_CODE_DIALOG_CREATE_FOLDER: {
                        String folderName = data.getStringExtra("ARG_DIALOG_EDIT_MESSAGE");
                        mPresenter.createFolderConfirmed(folderName);
                        break;
                    }
                    case ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE: {
                        // Camera captures pass a one-element list holding null, while audio and
                        // file selection below pass real paths.
                        mPresenter.uploadSelectedFiles(Collections.singletonList(null));
                        break;
                    }
                    case ActivityUtils.REQUEST_CODE_VIDEO_RECORD:
                        mPresenter.uploadSelectedFiles(Collections.singletonList(null));
                        break;
                    case ActivityUtils.REQUEST_CODE_AUDIO_RECORD: {
                        // getting path of recorded sound
                        RecordVoiceMessageInfo.RecordMsgItem item = (RecordVoiceMessageInfo.RecordMsgItem) data.getSerializableExtra("ARG_DATA");
                        // The recorded file's path is uploaded as a single-item list.
                        String filePath = item.path;
                        mPresenter.uploadSelectedFiles(Collections.singletonList(filePath));
                        break;
                    }
                    case ActivityUtils.REQUEST_CODE_FILE_SELECT: {
                        // Resolves every path the chooser returned, so several picked files are
                        // uploaded in one call.
                        List<String> uploadedFiles = IOUtils.getMultiplePaths(getActivity(), data);
                        mPresenter.uploadSelectedFiles(uploadedFiles);
                        break;
                    }
                    case ActivityUtils.REQUEST_CODE_DIALOG_VAULT_ACTION:
                        fileActionSelected(data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0));
                        break;
                    case ActivityUtils.REQUEST_CODE_ACTION_RENAME: {
                        String oldFileName = data.getStringExtra("ARG_DIALOG_OLD_MESSAGE");
                        String newFileName = data.getStringExtra("ARG_DIALOG_EDIT_MESSAGE");
                        mPresenter.renameFileConfirmed(newFileName, oldFileName);
                        break;
                    }
                    case ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT:
                        // Shows the destination folder name sent back by the transfer screen, then
                        // tells the presenter the transfer finished and the files changed.
                        showSuccessMessage(data.getStringExtra("ARG_FOLDER_DESTINATION_NAME"));
                        mPresenter.transferToVaultCompleted();
                        mPresenter.filesWasChanged();
                        break;
                    case ActivityUtils.REQUEST_CODE_DIALOG_PREVIEW_ACTION:
                        // A missing action defaults to PreviewActionDialog.UNDEFINED before
                        // routing.
                        downloadActionSelected(data.getIntExtra("ARG_ACTION", PreviewActionDialog.UNDEFINED));
                        break;
                    case ActivityUtils.REQUEST_CODE_DIALOG_VAULT_SORT:
                        int sortBy = data.getIntExtra("ARG_DIALOG_SORT_TYPE", 0);
                        mPresenter.newSortSelected(sortBy);
                        break;
                    case ActivityUtils.REQUEST_CODE_FILE_CHANGED:
                        mPresenter.filesWasChanged();
                        break;
                    case ActivityUtils.REQUEST_CODE_DIALOG_UPLOAD_FILE:
                        // Upload dialog results only dismiss the progress dialog, on success and
                        // on cancel alike.
                        dismissProgressDialog();
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_VAULT_ACTION) {
                    // For a cancelled action sheet only causes 1 and 3 call noActionSelected; a
                    // missing cause reads as -1 and is ignored.
                    int cause = data.getIntExtra("ARG_DIALOG_CAUSE_APPEARANCE", -1);
                    if (cause == 1 || cause == 3) {
                        mPresenter.noActionSelected();
                    }
                } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_UPLOAD_FILE) {
                    dismissProgressDialog();
                } else {
                    // Any other cancelled request, such as a dismissed camera or chooser, is
                    // reported to the presenter.
                    mPresenter.activityResultCanceled();
                }
            }
        }
    }

    private void fileActionSelected(int which) {
        // Each sheet button maps to one presenter call; download here passes false, like the plain
        // download in downloadActionSelected, and an unknown code throws IllegalArgumentException
        // instead of being ignored.
        switch (which) {
            case VaultBottomActionsDialog.ACTION_DELETE: {
                mPresenter.removeActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_MOVE_TO: {
                mPresenter.moveToActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_SAVE: {
                mPresenter.saveActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_RENAME: {
                mPresenter.renameActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_FILE_INFO: {
                mPresenter.openFileInfoActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_COPY_TO: {
                mPresenter.copyToActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_MOVE_TO_OTHER_AREA: {
                mPresenter.moveToOtherAreaActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_COPY_TO_OTHER_AREA: {
                mPresenter.copyToOtherAreaActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_CLEAR_SELECTION: {
                mPresenter.clearSelectedFilesActionClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_DOWNLOAD: {
                mPresenter.downloadFile(false);
                break;
            }
            case VaultBottomActionsDialog.ACTION_REMOVE_FROM_DEVICE: {
                mPresenter.removeFromDeviceClicked();
                break;
            }
            case VaultBottomActionsDialog.ACTION_VERSION_HISTORY: {
                mPresenter.versionedHistoryClicked();
                break;
            }
            default: {
                throw new IllegalArgumentException("Incorrect dialog action.");
            }
        }
    }

    private void deleteActionSelected(int which) {
        // Only the two listed buttons act; any other value, including the 0 default, does nothing
        // unless it equals one of them.
        switch (which) {
            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_HISTORY: {
                mPresenter.removeFiles();
                break;
            }
            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_LATEST: {
                mPresenter.removeVersionedFilesConfirmed();
                break;
            }
        }
    }

    private void downloadActionSelected(int which) {
        // The open variant passes true and the plain download false; any other value does nothing.
        switch (which) {
            case PreviewActionDialog.DOWNLOAD_AND_OPEN:
                mPresenter.downloadFile(true);
                break;
            case PreviewActionDialog.DOWNLOAD:
                mPresenter.downloadFile(false);
                break;
        }
    }

    private void attachActionSelected(int which) {
        // Buttons not listed are ignored.
        switch (which) {
            case AttachItemDialog.BUTTON_CREATE_FOLDER:
                mPresenter.createFolderActionClicked();
                break;
            case AttachItemDialog.BUTTON_UPLOAD_FILE:
                mPresenter.uploadFileActionClicked();
                break;
            case AttachItemDialog.BUTTON_RECORD_VIDEO:
                mPresenter.recordVideoActionClicked();
                break;
            case AttachItemDialog.BUTTON_RECORD_AUDIO:
                mPresenter.recordAudioActionClicked();
                break;
            case AttachItemDialog.BUTTON_TAKE_PICTURE:
                mPresenter.takePictureActionClicked();
                break;
        }
    }

    public void permissionGranted(int requestCode) {
        // Only records the code; the presenter hears about it in onResume, once the fragment is
        // running again.
        mPermissionRequestID = requestCode;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only grid mode depends on orientation; the cast holds because grid mode installs a
        // GridLayoutManager, and the span lookup reads the orientation afresh so sections still
        // fill the row. This runs only when the host handles configuration changes itself;
        // otherwise the fragment is recreated and createGridLayoutManager picks the count.
        if (mLayoutManagerType == GRID_LAYOUT_MANAGER) {
            ((GridLayoutManager) mRvFiles.getLayoutManager())
                    .setSpanCount(getSpanCountAccordingToOrientation(newConfig.orientation));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_attach:
                mPresenter.attachItemClicked();
                return true;
            case R.id.menu_item_vault_list_type:
                // Flips between the two types, e.g. linear becomes grid, then updates the adapter,
                // the layout manager, the menu icon and the animator so all four agree.
                mLayoutManagerType = (mLayoutManagerType == LINEAR_LAYOUT_MANAGER)
                        ? GRID_LAYOUT_MANAGER : LINEAR_LAYOUT_MANAGER;
                mAdapter.setLayoutManagerType(mLayoutManagerType);
                setLayoutManager(mLayoutManagerType);
                setLayoutTypeIcon(mLayoutManagerType);
                mVaultFileAnimator.setLayoutManagerType(mLayoutManagerType);
                return true;
        }

        // Unhandled items return false so the activity or other fragments can handle them.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the share text view is registered with this listener, in onCreateOptionsMenu.
        switch (v.getId()) {
            case R.id.tv_vault_share: {
                mPresenter.shareButtonClicked();
                break;
            }
        }
    }

    private void setLayoutTypeIcon(@LayoutManagerType int layoutManagerType) {
        // Shows the icon of the mode the user can switch to: the grid icon while linear and the
        // linear icon while grid.
        Drawable icon = layoutManagerType == LINEAR_LAYOUT_MANAGER
                ? mDwGridListType : mDwLinearListType;
        miListType.setIcon(icon);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter and the navigation bar both step back one level; returning true consumes
        // every press, so the host does not handle back while this fragment is shown.
        mPresenter.backPressed();
        mNavigateView.openPreviousFolder();
        return true;
    }

    @Override
    public void onVaultBottomAnimationCompleted() {
        mPresenter.animationCompleted();
    }

    @Override
    public void onFileClick(@NonNull BaseFileItem item, int adapterItemSize, View itemView) {
        // Records the row's on-screen x, y and height and the adapter item count for the click
        // animations; the item must be a VaultFile or the cast throws ClassCastException.
        VaultFileClickInfo clickInfo = new VaultFileClickInfo(false,
                itemView.getX(), itemView.getY(), itemView.getHeight(),
                adapterItemSize, (VaultFile) item);
        // The adapter's current file list goes along with the click.
        mPresenter.fileClicked(clickInfo, mAdapter.getFileList());
    }

    @Override
    public void onFileLongClick(@NonNull BaseFileItem item, int adapterItemSize, View itemView) {
        // Same capture as onFileClick, with the long-click flag set to true.
        VaultFileClickInfo clickInfo = new VaultFileClickInfo(true,
                itemView.getX(), itemView.getY(), itemView.getHeight(),
                adapterItemSize, (VaultFile) item);
        mPresenter.fileLongClicked(clickInfo);
    }

    @Override
    public void onFileMoreActionsClick(@NonNull BaseFileItem item, int adapterItemSize) {
        mPresenter.fileMoreActionsClicked((VaultFile) item);
    }

    @Override
    public void onBottomBarMoreActionsClick() {
        mPresenter.bottomBarMoreActionsClicked();
    }

    @Override
    public void onBottomBarMoveActionClick() {
        // The bottom bar shortcut uses the same presenter entry point as the sheet's move action.
        mPresenter.moveToActionClicked();
    }

    @Override
    public void onBottomBarDeleteActionClick() {
        // The bottom bar shortcut uses the same presenter entry point as the sheet's delete
        // action.
        mPresenter.removeActionClicked();
    }

    /**
     * Callback on sort selected from adapter
     *
     * @param sortType sort type
     */
    @Override
    public void onSortClick(int sortType) {
        // The current sort type preselects an entry in the dialog; the theme manager is passed by
        // casting back to VaultSortDialog, and the choice returns under
        // REQUEST_CODE_DIALOG_VAULT_SORT to newSortSelected.
        DialogFragment dialog = VaultSortDialog.newInstance(sortType);
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_SORT);
        ((VaultSortDialog) dialog).setThemeManager(mThemeManager);
        dialog.show(getFragmentManager(), "VaultSortDialog");
    }

    @Subscribe
    public void onVaultUpdatedEvent(final VaultUpdateEvent event) {
        // A vault update on the event bus triggers the same refresh as onResume.
        mPresenter.vaultUpdated();
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        // Removes the sticky event so the bus does not deliver it again to later subscribers;
        // nothing else is done with it.
        BusProvider.getInstance().removeStickyEvent(event);
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        // Same as onNetworkConnectionError: the sticky failure event is removed, not handled
        // further.
        BusProvider.getInstance().removeStickyEvent(event);
    }

    public void setLayoutManager(@LayoutManagerType int layoutManagerType) {
        int restorePosition = -1;
        // Both manager types extend LinearLayoutManager, so the cast works whichever one is
        // installed; the first fully visible position is kept so a mode switch keeps the list near
        // the same place, e.g. row 12 stays on screen after switching to grid.
        if (mRvFiles.getLayoutManager() != null) {
            restorePosition = ((LinearLayoutManager) mRvFiles.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        RecyclerView.LayoutManager layoutManager = null;
        switch (layoutManagerType) {
            case LINEAR_LAYOUT_MANAGER:
                layoutManager = new LinearLayoutManager(getActivity());
                break;
            case GRID_LAYOUT_MANAGER:
                layoutManager = createGridLayoutManager();
                break;
        }

        mRvFiles.setLayoutManager(layoutManager);

        // -1 means there was no previous manager or no fully visible item, and then no scroll is
        // done.
        if (restorePosition != -1) {
            mRvFiles.scrollToPosition(restorePosition);
        }
    }

    private GridLayoutManager createGridLayoutManager() {
        // The column count comes from the current orientation, and the shared span lookup makes
        // section rows span all the columns.
        int orientation = getResources().getConfiguration().orientation;
        int spanCount = getSpanCountAccordingToOrientation(orientation);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        gridLayoutManager.setSpanSizeLookup(mGridSizeLookup);

        return gridLayoutManager;
    }

    private int getSpanCountAccordingToOrientation(int orientation) {
        // Any orientation other than portrait, including landscape or undefined, gets 3 columns.
        return (orientation == Configuration.ORIENTATION_PORTRAIT)
                ? SPAN_COUNT_PORTRAIT : SPAN_COUNT_LANDSCAPE;
    }
}
