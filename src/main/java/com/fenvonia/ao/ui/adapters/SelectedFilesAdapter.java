package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The files picked in the file chooser, as one expandable group: its header tells how many are
 * picked, its children are the files by name. The adapter keeps its own copy of the list, so
 * children are addressed by position.
 */
public class SelectedFilesAdapter extends BaseExpandableListAdapter {

    private static final int GROUP_COUNT = 1;

    private final Context mContext;
    private final LocalisationManager mLocalisationManager;
    private final List<File> mFiles = new ArrayList<>();

    public SelectedFilesAdapter(Context context) {
        mContext = context;
        mLocalisationManager = AOApplication.getApplication(context).getLocalisationManager();
    }

    /**
     * Replaces the picked files with a copy of files.
     */
    public void setSelected(Collection<File> files) {
        mFiles.clear();
        mFiles.addAll(files);
        notifyDataSetChanged();
    }

    public File get(int childPosition) {
        return mFiles.get(childPosition);
    }

    public void remove(int childPosition) {
        mFiles.remove(childPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return GROUP_COUNT;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mFiles.size();
    }

    @Override
    public List<File> getGroup(int groupPosition) {
        return mFiles;
    }

    @Override
    public File getChild(int groupPosition, int childPosition) {
        return mFiles.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
        // Empty: says so. Collapsed: invites a tap, with the count. Expanded: the count.
        if (mFiles.isEmpty()) {
            tvTitle.setText(mLocalisationManager.getValueIfExists(R.string.n_no_files_selected));
        } else if (isExpanded) {
            tvTitle.setText(mFiles.size() + " " + mLocalisationManager.getValueIfExists(R.string.n_selected));
        } else {
            tvTitle.setText(mLocalisationManager.getValueIfExists(R.string.n_press_to_see_selected_files)
                    + " (" + mFiles.size() + ")");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_file, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView itvIcon = (TextView) convertView.findViewById(R.id.itv_icon);
        itvIcon.setText(mContext.getString(R.string.ic_file));
        tvName.setText(mFiles.get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to report child clicks, which remove the file.
        return true;
    }
}
