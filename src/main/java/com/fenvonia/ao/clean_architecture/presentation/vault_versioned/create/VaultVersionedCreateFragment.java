/*
 * The screen for uploading a new version of an existing file: it shows the local file in a
 * horizontal preview list with its name, collects notes, and uploads when the done menu item is
 * tapped. onCreate reads the required arguments, injects the presenter through a subcomponent
 * built from them and attaches itself; onViewCreated binds the views and adapter and then asks the
 * presenter to push the file info back through setFileInfo. A done tap goes to the presenter,
 * which calls finishUpload and then setUploadedFileId, and that returns the new id to the activity
 * and finishes it. Connectivity callbacks are forwarded so the presenter can ignore done taps
 * while offline.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.BaseUploadFragment;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.adapters.PreviewAdapter;
import com.fenvonia.ao.ui.views.HelveticaNeueEditText;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.HorizontalListView;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The fragment for uploading a new version of a file, showing the selected file in a {@link PreviewAdapter}.
 */

public class VaultVersionedCreateFragment extends BaseUploadFragment implements VaultVersionedCreateView, AdapterView.OnItemClickListener {

    private HorizontalListView hlvPreview;
    private HelveticaNeueTextView htvFileName;
    private HelveticaNeueEditText hedtNotes;

    //region - dependecies -
    @Inject
    VaultVersionedCreatePresenter presenter;
    //endregion

    private MenuItem miDone;


    private PreviewAdapter previewAdapter;


    //region --------------------------------------------- Lifecycle ----------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the bundle or the parcelable is missing, this throws before injection, because the
        // module cannot be built without the arguments.
        VaultVersionedCreateArguments arguments = null;
        if (getArguments() != null) {
            arguments = getArguments().getParcelable("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS");
        }
        if (arguments == null) {
            throw new IllegalArgumentException("Provide VaultVersionedCreateArguments as args.");
        }

        ((AOApplication) getActivity().getApplication())
                .getApplicationComponent()
                .plusVaultVersionedCreateComponent(new VaultVersionedCreateModule(arguments))
                .inject(this);

        // Attached here and detached in onDestroy, so the presenter holds this view for the
        // fragment's whole life, not only while its view exists.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vault_versioned_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);

        setListeners();

        // The adapter must exist before presenter.onViewCreated below, because that call comes
        // back into setFileInfo, which adds to previewAdapter.
        initListComponents();

        applyTheme(null);

        presenter.onViewCreated();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu never runs and miDone stays unassigned, and
        // setDoneEnabled dereferences miDone.
        setHasOptionsMenu(true);

    }

    private void findViews(View view) {
        hlvPreview = (HorizontalListView) view.findViewById(R.id.hlv_vault_versioned_create_preview);
        htvFileName = (HelveticaNeueTextView) view.findViewById(R.id.htv_vault_versioned_create_file_name);
        hedtNotes = (HelveticaNeueEditText) view.findViewById(R.id.hedt_vault_versioned_create_notes);
    }

    private void setListeners() {
        hedtNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole current text, and the presenter keeps only the latest
                // value for the upload.
                presenter.onNotesChanged(s.toString());
            }
        });

        hlvPreview.setOnItemClickListener(this);
    }

    private void initListComponents() {
        previewAdapter = new PreviewAdapter(getActivity());
        hlvPreview.setAdapter(previewAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vault_versioned_create, menu);

        miDone = menu.findItem(R.id.mi_vault_versioned_create_done);
        // The icon is built from the theme's disabled colour and normal colour, so that enabling
        // or disabling the item through setDoneEnabled changes how it looks.
        miDone.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_done, mThemeManager.getColorDisabled(), mThemeManager.getColor()));
    }

    //endregion

    //region ------------------------------------------------- Callbacks -------------------------------------------------

    @Override
    protected void onDisconnectedState() {
        // These base-class callbacks only relay the state, and the presenter uses it to decide
        // whether a done tap starts an upload.
        presenter.internetConnectedStateChanged(false);
    }

    @Override
    protected void onConnectedState() {
        presenter.internetConnectedStateChanged(true);
    }


    //endregion

    //region --------------------------------------------- Views ----------------------------------------------

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult companyThemeResult) {

    }

    @Override
    public void showLoading(boolean shouldShow) {
        // Passing false does nothing, and hideLoading likewise acts only when passed true.
        if (shouldShow) {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(boolean shouldHide) {
        if (shouldHide) {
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
        // The normal internet-state handling is reused with DISCONNECTED, so the same offline
        // indication appears as on a real disconnect.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    //endregion

    //region --------------------------------------------- VaultVersionedCreateView ----------------------------------------------

    @Override
    public void setFileInfo(@NonNull String name, @NonNull String localPath) {
        htvFileName.setText(name);

        // A FileInfo with only name and localPath set, so the preview works from the local file
        // alone and has no server id.
        FileInfo fileInfo = new FileInfo();
        fileInfo.name = name;
        fileInfo.localPath = localPath;

        previewAdapter.add(fileInfo);
        // Without this notification the list does not redraw to show the added item.
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishUpload() {
        // Control goes back to the presenter, which fetches the versioned files and, on
        // completion, calls setUploadedFileId.
        presenter.uploadFinished();
    }

    @Override
    public void setUploadedFileId(@NonNull String id) {
        // The caller receives the new version's id under "ARG_FILE_ID" with RESULT_OK, and
        // finish() closes the screen right away.
        Intent intent = new Intent();
        intent.putExtra("ARG_FILE_ID", id);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setDoneEnabled(boolean enabled) {
        miDone.setEnabled(enabled);
    }

    //endregion


    //region --------------------------------------------- AdapterView.OnItemClickListener ----------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item is handled here, and any other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.mi_vault_versioned_create_done) {
            presenter.onDoneClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final FileInfo item = (FileInfo) parent.getItemAtPosition(position);
        // A copy of the adapter's list, so the presenter and the preview it opens do not share the
        // adapter's own collection.
        final ArrayList<FileInfo> newList = new ArrayList<>(previewAdapter.getFiles());

        // send the event to be handled by the Presenter
        presenter.itemClicked(item, newList);
    }

    //endregion
}
