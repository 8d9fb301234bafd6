/*
 * Lets the user pick a local destination folder and then downloads a file into it. getDir asks the
 * interactor for the folders of a directory on an IO thread. It replaces mFolders and mPath
 * together on the main thread, then hands the names to the view. onItemClicked turns a clicked row
 * position back into a path through mPath, so both lists must come from the same load. attachView
 * must run before onActivityCreated, because the load result calls mView. saveButtonClicked
 * downloads into mSelectedDir, which is the directory most recently requested.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import android.os.Environment;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractor;
import com.fenvonia.ao.io.models.VaultPathItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFilePresenter {

  private static final String TAG = DownloadFilePresenter.class.getSimpleName();

  private final LocalFileInteractor mLocalFileInteractor;

  /**
   * Absolute paths that run parallel to mFolders: index i in both lists describes the same folder,
   * and both are refilled in place by each load.
   */
  private final List<String> mPath;

  private final List<String> mFolders;

  private SaveFileView mView;

  private final CompositeDisposable mCompositeDisposable;

  /**
   * Set as soon as a load is requested, before its result arrives, and used as the download
   * target.
   */
  private String mSelectedDir;
  private String mFileName;
  private String mFileId;

  public DownloadFilePresenter(LocalFileInteractor localFileInteractor) {
    this.mLocalFileInteractor = localFileInteractor;
    mCompositeDisposable = new CompositeDisposable();
    mPath = new ArrayList<>();
    mFolders = new ArrayList<>();
  }

  public void attachView(@NonNull SaveFileView view) {
    this.mView = view;
  }

  public void detachView() {
    this.mView = null;
    // clear() disposes pending folder loads, and the container stays usable for a later attach.
    mCompositeDisposable.clear();
  }

  public void setFileId(String stringExtra) {
    mFileId = stringExtra;
  }

  public void setFileName(String stringExtra) {
    mFileName = stringExtra;
  }

  public void onActivityCreated() {
    getDir(null);
  }

  public void onItemClicked(@NonNull String path, int position) {
    // The navigation bar gets the clicked name paired with its path from mPath before the entry is
    // checked.
    mView.updateNavigationView(new VaultPathItem(path, mPath.get(position)));
    // position is the adapter position of the clicked row, so it must index the list from the
    // latest completed load.
    File sel = new File(mPath.get(position));
    if (sel.isDirectory()) {
      if (sel.canRead()) {
        // Loads the folders of the chosen directory
        getDir(mPath.get(position));
      }
    }
  }

  public void navigationItemClicked(@NonNull String path) {
    File sel = new File(path);
    if (sel.isDirectory()) {
      if (sel.canRead()) {
        // Loads the folders of the chosen directory
        getDir(path);
      }
    }
  }

  private void getDir(@Nullable String dirPath) {

    // The external storage root is the default when dirPath is null. It is also passed to the
    // interactor as the starting path.
    String startingPath = Environment.getExternalStorageDirectory().getPath();
    if (dirPath == null) {
      dirPath = startingPath;
    }
    mSelectedDir = dirPath;

    Disposable subscriber = mLocalFileInteractor.getLocalFolders(dirPath, startingPath)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(localFolders -> {
          mFolders.clear();
          mFolders.addAll(localFolders.getFolders());

          mPath.clear();
          mPath.addAll(localFolders.getPaths());

          // Runs on the main thread; detachView clears the subscription, so a result that arrives
          // after detach never reaches the null view.
          mView.onFoldersLoaded(mFolders, mSelectedDir);
        }, throwable -> Log.e(TAG, "Could not load folders of " + mSelectedDir, throwable));

    mCompositeDisposable.add(subscriber);
  }

  /**
   * The download is kept out of mCompositeDisposable: the screen finishes as soon as Save is
   * tapped, and detachView must not cancel it.
   */
  public void saveButtonClicked() {
    mLocalFileInteractor.downloadFile(
        null,
        mFileId,
        mFileName,
        mSelectedDir)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> { }, throwable -> Log.e(TAG, "Could not download into " + mSelectedDir, throwable));
  }
}
