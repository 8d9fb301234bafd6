/*
 * Lets the user browse external storage, pick files and return them to the host activity as its
 * result. A ListView shows the current directory through FileChooserAdapter, which also holds the
 * selection. An ExpandableListView mirrors that selection and lets entries be removed, and a
 * horizontal RecyclerView pathbar shows the path and navigates back up it. Views are bound in
 * onCreateView but adapters are created only in onActivityCreated, so the click handlers rely on
 * both having run. Add finishes with RESULT_OK and the selected files; Cancel finishes with
 * RESULT_CANCELED.
 */
package com.fenvonia.ao.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.adapters.FileChooserAdapter;
import com.fenvonia.ao.ui.adapters.FileChooserPathbarAdapter;
import com.fenvonia.ao.ui.adapters.SelectedFilesAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;

import java.io.File;
import java.util.ArrayList;

public class FileChooserFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        View.OnClickListener {

    public static final String TAG = "FileChooserFragment";

    private ListView mLvFiles;
    private ExpandableListView mElvPickedFiles;
    private RecyclerView mRvPathbar;
    private Button mBtnAdd;
    private Button mBtnCancel;
    private FileChooserAdapter mFilesAdapter;
    private SelectedFilesAdapter mSelectedFilesAdapter;
    private FileChooserPathbarAdapter mPathbarAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_chooser, container, false);

        mLvFiles = (ListView) view.findViewById(R.id.lv_files);
        mLvFiles.setOnItemClickListener(this);

        mElvPickedFiles = (ExpandableListView) view.findViewById(R.id.elv_picked_files);
        mElvPickedFiles.setOnGroupExpandListener(this);
        mElvPickedFiles.setOnGroupCollapseListener(this);
        mElvPickedFiles.setOnChildClickListener(this);

        mRvPathbar = (RecyclerView) view.findViewById(R.id.rv_pathbar);
        view.findViewById(R.id.iv_home).setOnClickListener(this);

        mBtnAdd = (Button) view.findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);

        // Runs after both buttons are found, since theming reads mBtnAdd and mBtnCancel;
        // applyTheme does not read its argument, so null is passed.
        applyTheme(null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Browsing starts at the external storage root; File.listFiles returns null when the path
        // is not a readable directory, and that value goes to the adapter as is.
        File rootPath = Environment.getExternalStorageDirectory();

        mFilesAdapter = new FileChooserAdapter(getActivity(), rootPath.listFiles());
        mLvFiles.setAdapter(mFilesAdapter);

        mSelectedFilesAdapter = new SelectedFilesAdapter(getActivity());
        mElvPickedFiles.setAdapter(mSelectedFilesAdapter);

        // Horizontal, so the path segments sit in one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvPathbar.setLayoutManager(linearLayoutManager);
        mPathbarAdapter = new FileChooserPathbarAdapter(getActivity(), mPathbarItemClickListener);
        mRvPathbar.setAdapter(mPathbarAdapter);
        // Seeds the pathbar with the root so it matches the directory just listed.
        mPathbarAdapter.moveTo(rootPath);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A file toggles its selection; anything else is treated as a directory, listed in place
        // and appended to the pathbar.
        File file = mFilesAdapter.getItem(position);
        if (file.isFile()) {
            mFilesAdapter.changeSelectedState(file);
            // The picked-files panel is rebuilt from the files adapter's selection each time, so
            // the files adapter stays the one owner of the selection.
            mSelectedFilesAdapter.setSelected(mFilesAdapter.getSelected());
        }
        else {
            mFilesAdapter.update(file.listFiles());
            mPathbarAdapter.add(file);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The entry is read before removal shifts later positions, and the same file is toggled in
        // the files adapter so both lists agree; only childPosition is used, and returning false
        // leaves the click unconsumed.
        File child = mSelectedFilesAdapter.get(childPosition);
        mFilesAdapter.changeSelectedState(child);
        mSelectedFilesAdapter.remove(childPosition);
        return false;
    }

    @Override
    public void onGroupExpand(int groupposition) {
        // Expanding grows the panel to expanded_list_size; collapsing shrinks it back to
        // collapsed_list_size.
        mElvPickedFiles.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.expanded_list_size)));
    }

    @Override
    public void onGroupCollapse(int groupposition) {
        mElvPickedFiles.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.collapsed_list_size)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Add needs at least one selected file; otherwise a long toast asks for one and
                // the screen stays open.
                if (mFilesAdapter.getSelected().size() > 0) {
                    sendSelectedFiles();
                }
                else {
                    AoToast.makeText(getActivity(), R.string.n_msg_select_at_least_one_file, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_cancel:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.iv_home:
                // Home resets both the pathbar and the list to the external storage root.
                File rootPath = Environment.getExternalStorageDirectory();
                mPathbarAdapter.moveTo(rootPath);
                mFilesAdapter.update(rootPath.listFiles());
                break;
        }
    }

    private void sendSelectedFiles() {
        Intent intent = new Intent();
        // The selection is copied into a new ArrayList, a Serializable type, under "ARG_DATA".
        intent.putExtra("ARG_DATA", new ArrayList<>(mFilesAdapter.getSelected()));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        mThemeManager.applyThemeRoundedBtns(mBtnAdd, mBtnCancel);
    }

    /**
     * Pathbar items carry their directory as the view tag; a tag that is not a File makes the cast
     * throw ClassCastException.
     */
    private View.OnClickListener mPathbarItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File directory = (File) v.getTag();
            mPathbarAdapter.moveTo(directory);
            mFilesAdapter.update(directory.listFiles());
        }
    };
}
