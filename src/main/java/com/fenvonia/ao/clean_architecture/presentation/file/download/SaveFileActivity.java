/*
 * Screen for picking the folder that a file is saved into. onCreate injects the presenter and
 * passes it the file id and name from the intent. It builds the folder list and navigation bar,
 * attaches itself as the view and asks for the starting folder. Row, navigation and home clicks
 * all go to the presenter, and results come back through onFoldersLoaded and updateNavigationView.
 * The Save action starts the download, sets RESULT_OK and finishes.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.views.NavigateView;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.ui.BaseActivity;

import java.util.List;

import javax.inject.Inject;

public class SaveFileActivity extends BaseActivity implements
    SaveFileAdapter.OnFolderClickListener, SaveFileView, View.OnClickListener,
    NavigateView.OnNavigationListener {

  @Inject DownloadFilePresenter mPresenter;

  private RecyclerView mRvFolders;
  private SaveFileAdapter mFileAdapter;
  private NavigateView mNavigateView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_save_file_locally);

    ((AOApplication) (getApplication())).getApplicationComponent()
        .plusSaveFileComponent()
        .inject(this);

    getData();
    findViews();
    setListeners();
    initVariables();
    customizeActionBar();
    // Must follow findViews, because it uses mNavigateView.
    applyTheme(null);
    // The view is attached before the first load so that the load's result has a view to call.
    mPresenter.attachView(this);
    mPresenter.onActivityCreated();
  }

  private void getData() {
    mPresenter.setFileId(getIntent().getStringExtra("ARG_FILE_ID"));
    mPresenter.setFileName(getIntent().getStringExtra("ARG_FILE_NAME"));
  }

  private void findViews() {
    mRvFolders = (RecyclerView) findViewById(R.id.rv_dirs);
    mNavigateView = (NavigateView) findViewById(R.id.nv_local_navigation);
  }

  private void setListeners() {
    mNavigateView.setOnPathItemClickListener(this);
  }

  private void initVariables() {
    mFileAdapter = new SaveFileAdapter(this, mThemeManager);
    mRvFolders.setAdapter(mFileAdapter);
    mRvFolders.setLayoutManager(new LinearLayoutManager(this));
    mRvFolders.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
  }

  private void customizeActionBar() {
    // Update page title
    final ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(AOApplication.getApplication(this)
          .getLocalisationManager()
          .getValueIfExists(getString(R.string.misc_select_destination_folder)));
    }
  }

  @Override public void applyTheme(GetCompanyThemeResult themeData) {
    mNavigateView.applyTheme(mThemeManager);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears pending folder loads so that a late result is not delivered to a destroyed screen.
    mPresenter.detachView();
  }

  @Override
  public void onFoldersLoaded(@NonNull List<String> folders, @NonNull String selectedDir) {
    // The adapter keeps the presenter's own list, which is cleared and refilled in place, so
    // notifyDataSetChanged is what brings the rows in line with it.
    mFileAdapter.setFolders(folders);
    mFileAdapter.notifyDataSetChanged();
  }

  @Override public void updateNavigationView(@NonNull VaultPathItem vaultPathItem) {
    mNavigateView.openFolder(vaultPathItem);
  }

  @Override public void onHomeNavigationClick() {
    // Home returns to the external storage root, the same place the first load starts from.
    final String startingPath = Environment.getExternalStorageDirectory().getPath();
    mPresenter.navigationItemClicked(startingPath);
  }

  @Override public void onPathItemClick(@NonNull VaultPathItem item) {
    mPresenter.navigationItemClicked(item.getLocalFolderPath());
    // Here the bar is updated directly, whereas row clicks update it through the presenter's
    // updateNavigationView.
    mNavigateView.openFolder(item);
  }

  @Override public void onFolderClick(@NonNull String path, int position) {
    mPresenter.onItemClicked(path, position);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_save, menu);

    final MenuItem save = menu.findItem(R.id.action_save);
    final TextView saveTextView =
        (TextView) save.getActionView().findViewById(R.id.tv_save);
    saveTextView.setAllCaps(true);
    mThemeManager.applyThemeTextColor(saveTextView);
    saveTextView.setOnClickListener(this);

    return true;
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_save) {
      // The download is started before finish, and the presenter does not tie it to this screen's
      // lifetime.
      mPresenter.saveButtonClicked();
      setResult(RESULT_OK);
      finish();
      return;
    }
  }
}
