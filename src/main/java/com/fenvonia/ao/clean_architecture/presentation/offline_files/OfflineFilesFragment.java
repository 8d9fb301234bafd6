/*
 * Screen that lists files stored on the device, driven by OfflineFilesPresenter through the
 * OfflineFilesView callbacks. Injection and presenter attachment happen in onCreate, and the views
 * and list are built in onViewCreated. onActivityCreated then tells the presenter the view is
 * ready, and the presenter pushes data back through calls such as showFiles and showEmptyState. An
 * options-menu item switches between the linear and grid layouts, and the choice is saved across
 * recreation. Clicking a file goes to the presenter, and the "more actions" path opens
 * VaultBottomActionsDialog, whose chosen action returns through onActivityResult.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.OnFileActionListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.VaultBottomBar;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.item_decorations.FileDecoration;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OfflineFilesFragment extends BaseFragment implements OfflineFilesView,
        OnFileActionListener,
        VaultBottomBar.OnVaultBottomViewClickListener {

    //UI
    private RecyclerView rvFiles;

    private MenuItem miListType;
    private VaultBottomBar bbActions;
    private IconedTextView itvEmptyStateIcon;
    /**
     * Holds LAYOUT_MANAGER_TYPE_LINEAR or LAYOUT_MANAGER_TYPE_GRID; the same value is pushed to
     * the adapter and written in onSaveInstanceState.
     */
    private int layoutManagerType;
    /**
     * These two icons are built in applyTheme and shown by setLayoutTypeIcon on the list-type menu
     * item.
     */
    private Drawable dwGridListType;
    private Drawable dwLinearListType;
    private OfflineFilesAdapter adapter;

    //Args
    private static final String ARG_LAYOUT_MANAGER_TYPE = "ARG_LAYOUT_MANAGER_TYPE";

    /**
     * The adapter also tests for 1 to pick the linear row layout, so this constant and that check
     * must change together.
     */
    private static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
    private static final int LAYOUT_MANAGER_TYPE_GRID = 2;
    /**
     * Request code set on the dialog's target fragment; onActivityResult acts only on this code.
     */
    private static final int RC_VAULT_DIALOG_ACTION = 29;

    @Inject
    OfflineFilesPresenter presenter;
    /**
     * Every item takes one span, so a grid row holds exactly spanCount files.
     */
    private GridLayoutManager.SpanSizeLookup gridSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    /**
     * Portrait uses 2 columns, and every other orientation uses 3.
     */
    private static final int SPAN_COUNT_PORTRAIT = 2;
    private static final int SPAN_COUNT_LANDSCAPE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication())
                .getApplicationComponent()
                .plusOfflineFilesComponent(new OfflineFilesModule())
                .inject(this);

        // The presenter is attached here and detached in onDestroy, which matches the fragment's
        // lifetime rather than its view's.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_files, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must be found before listeners and list setup use them, and
        // applyTheme needs bbActions and builds the icons that the options menu uses later.
        findViews(view);
        setListeners();
        initListComponents(savedInstanceState);
        // The argument is not read; the colours come from mThemeManager.
        applyTheme(null);

        initEmptyState();
    }

    private void findViews(View view) {
        rvFiles = view.findViewById(R.id.rv_offlineFiles_files);
        bbActions = view.findViewById(R.id.vbv_actions);
        itvEmptyStateIcon = view.findViewById(R.id.itv_offlineFiles_empty_state_icon);
    }

    private void setListeners() {
        bbActions.setClickListener(this);
    }

    private void initListComponents(@Nullable Bundle savedInstanceState) {
        // A fresh fragment starts in the linear layout, and a recreated one restores the saved
        // choice.
        if (savedInstanceState == null) {
            layoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
        } else {
            layoutManagerType = savedInstanceState.getInt(ARG_LAYOUT_MANAGER_TYPE);
        }

        adapter = new OfflineFilesAdapter(this, layoutManagerType, mThemeManager);
        adapter.setLayoutManagerType(layoutManagerType);

        setLayoutManager(layoutManagerType);

        rvFiles.addItemDecoration(createVaultFileDecoration());
        rvFiles.setAdapter(adapter);

        ((SimpleItemAnimator) rvFiles.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private FileDecoration createVaultFileDecoration() {
        int paddingDp = 2;
        // Converts 2 dp to pixels, with the cast truncating the result. For example, at a display
        // density of 1.5 this gives 3 px, and at 2.75 it gives 5.5, truncated to 5 px.
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getResources().getDisplayMetrics()));
        return new FileDecoration(getActivity(), padding);
    }

    public void setLayoutManager(int type) {
        // -1 means there is nothing to restore. This covers the first call, when no layout manager
        // exists yet, and a list with no fully visible item, where
        // findFirstCompletelyVisibleItemPosition returns NO_POSITION, which is -1. The cast works
        // for both layouts because GridLayoutManager extends LinearLayoutManager.
        int firstCompletelyVisibleItemPosition = -1;
        if (rvFiles.getLayoutManager() != null) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) rvFiles.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        LinearLayoutManager layoutManager = null;
        switch (type) {
            case LAYOUT_MANAGER_TYPE_LINEAR:
                layoutManager = new LinearLayoutManager(getActivity());
                break;
            case LAYOUT_MANAGER_TYPE_GRID:
                layoutManager = createGridLayoutManager();
                break;
        }

        rvFiles.setLayoutManager(layoutManager);

        if (firstCompletelyVisibleItemPosition != -1) {
            // Scrolling back keeps the same file at the top when switching between linear and
            // grid.
            rvFiles.scrollToPosition(firstCompletelyVisibleItemPosition);
        }
    }

    private GridLayoutManager createGridLayoutManager() {
        // Reads the current orientation once; later rotations are handled in
        // onConfigurationChanged.
        int spanCount = getSpanCountAccordingToOrientation(getResources().getConfiguration().orientation);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        manager.setSpanSizeLookup(gridSizeLookup);
        return manager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu makes the host call onCreateOptionsMenu. viewCreated runs after
        // onViewCreated, so presenter callbacks can already use rvFiles and the adapter.
        setHasOptionsMenu(true);
        presenter.viewCreated();
    }

    private void initEmptyState() {
        MimeType folderMimeType = MimeTypeResolver.getInstance().resolveMimeType("", "D");

        // The empty-state icon is the icon resource MimeTypeResolver returns for these arguments.
        itvEmptyStateIcon.setText(folderMimeType.getIconResource());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initListComponents when the fragment is recreated.
        outState.putInt(ARG_LAYOUT_MANAGER_TYPE, layoutManagerType);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_offline_files, menu);
        // miListType stays null until this runs, which is why showMenuAction checks it for null.
        miListType = menu.findItem(R.id.menu_item_vault_list_type);
        // Relies on applyTheme having built the drawables earlier in onViewCreated.
        setLayoutTypeIcon(layoutManagerType);

        presenter.optionsMenuCreated();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_vault_list_type:
                // The adapter's type is updated before the new layout manager is set, so holders
                // created for the new layout inflate the matching row layout.
                layoutManagerType = layoutManagerType == LAYOUT_MANAGER_TYPE_LINEAR ?
                        LAYOUT_MANAGER_TYPE_GRID : LAYOUT_MANAGER_TYPE_LINEAR;

                adapter.setLayoutManagerType(layoutManagerType);
                setLayoutManager(layoutManagerType);
                setLayoutTypeIcon(layoutManagerType);

                return true;
        }
        // Returning false leaves other menu items to other handlers.
        return false;
    }

    private void setLayoutTypeIcon(int type) {
        // The icon shows the layout that a tap would switch to: grid while the list is linear, and
        // linear while it is a grid.
        if (type == LAYOUT_MANAGER_TYPE_LINEAR) {
            miListType.setIcon(dwGridListType);
        } else {
            miListType.setIcon(dwLinearListType);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (layoutManagerType == LAYOUT_MANAGER_TYPE_GRID) {
            ((GridLayoutManager) rvFiles.getLayoutManager()).setSpanCount(getSpanCountAccordingToOrientation(orientation));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        // Each selector pairs the theme's disabled colour with its main colour over the same icon.
        dwGridListType = Drawing.createDrawableSelector(getActivity(), R.drawable.ic_vault_grid_type, mThemeManager.getColorDisabled(), mThemeManager.getColor());
        dwLinearListType = Drawing.createDrawableSelector(getActivity(), R.drawable.ic_vault_linear_type, mThemeManager.getColorDisabled(), mThemeManager.getColor());
        bbActions.applyTheme(mThemeManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RC_VAULT_DIALOG_ACTION) {
            // If the extra is missing, 0 is used; an id that matches none of the three actions
            // makes fileActionSelected throw IllegalArgumentException.
            int actionId = data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0);
            fileActionSelected(actionId);
        }
    }

    private void fileActionSelected(int actionId) {
        // Only the action id arrives here, and none of these presenter calls takes a file
        // argument.
        switch (actionId) {
            case VaultBottomActionsDialog.ACTION_SHARE:
                presenter.shareClicked();
                break;
            case VaultBottomActionsDialog.ACTION_OPEN_IN:
                presenter.openInClicked();
                break;
            case VaultBottomActionsDialog.ACTION_REMOVE_FROM_DEVICE:
                presenter.removeFileFromDeviceClicked();
                break;
            default:
                throw new IllegalArgumentException("Incorrect dialog action.");
        }
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean showLoader) {
        ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean showLoader) {
        ProgressManager.dismiss();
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
    public void showUrlNotFoundError() {

    }

    @Override
    public void showNoInternetError() {

    }

    //File actions
    @Override
    public void onFileClick(@NonNull BaseFileItem fileItem, int position, View view) {
        OfflineFileItem item = (OfflineFileItem) fileItem;
        // The cast holds because this fragment's adapter holds only OfflineFileItem values. The
        // presenter gets the clicked item together with a copy of the whole list.
        presenter.itemClicked(item, adapter.getFileList());
    }

    @Override
    public void onFileLongClick(@NonNull BaseFileItem fileItem, int position, View view) {

    }

    @Override
    public void onFileMoreActionsClick(@NonNull BaseFileItem fileItem, int position) {
        OfflineFileItem item = (OfflineFileItem) fileItem;
        presenter.fileMoreActionsClicked(item);
    }

    @Override
    public void showFiles(@NonNull List<OfflineFileItem> offlineFileItems) {
        adapter.refreshFiles(offlineFileItems);
    }

    @Override
    public void showFileActionsDialog() {
        showActionsDialog(7);
    }

    @Override
    public void showEmptyState(boolean show) {
        // Only the list's visibility changes here; the empty-state icon is left as laid out.
        if (show) {
            rvFiles.setVisibility(View.GONE);
        } else {
            rvFiles.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMenuAction(boolean show) {
        if (miListType != null) {
            miListType.setVisible(show);
        }
    }

    @Override
    public void openFile(@NonNull String fileName, @NonNull String extension, @NonNull MimeType mimeType) {
        IOUtils.openInFile(getContext(), fileName, extension, mimeType);
    }

    @Override
    public void openShare(@NonNull String subject, @NonNull String text, @NonNull String filePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The MIME type is derived from the text argument. The file path travels in a custom
        // string-list extra rather than a standard stream extra.
        intent.setType(MimeTypeResolver.getInstance().getNativeMimeType(text));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ArrayList<String> sharedFiles = new ArrayList<>();
        sharedFiles.add(filePath);
        intent.putStringArrayListExtra("ARG_SHARED_FILE_PATHS", sharedFiles);
        startActivity(Intent.createChooser(intent, subject));
    }

    //Dialog
    public void showActionsDialog(int dialogType) {
        DialogFragment vaultActionsFragment = VaultBottomActionsDialog.newInstance(dialogType);
        // Setting this fragment as target with RC_VAULT_DIALOG_ACTION is what routes the dialog's
        // result back to onActivityResult here.
        vaultActionsFragment.setTargetFragment(OfflineFilesFragment.this, RC_VAULT_DIALOG_ACTION);
        vaultActionsFragment.show(getFragmentManager(), vaultActionsFragment.getClass().getSimpleName());
    }

    private int getSpanCountAccordingToOrientation(int orientation) {
        // Any orientation other than portrait, including undefined, gets the landscape span count.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? SPAN_COUNT_PORTRAIT : SPAN_COUNT_LANDSCAPE;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onBottomBarMoveActionClick() {

    }

    @Override
    public void onBottomBarDeleteActionClick() {

    }

    @Override
    public void onBottomBarMoreActionsClick() {

    }
}
