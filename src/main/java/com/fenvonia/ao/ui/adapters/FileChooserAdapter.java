/*
 * Lists the entries of one directory for a file chooser and tracks which of them the user has
 * selected. update replaces the array of folders and files, while the selection lives in a
 * separate set of File objects that is kept across such replacements. Every change calls
 * notifyDataSetChanged, so getView redraws the rows and shades the selected ones gray. Folders and
 * files use separate view types, so a recycled row is never passed between the two kinds.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileChooserAdapter extends BaseAdapter {

    public static final String TAG = "FileChooserAdapter";

    private static final int VIEW_TYPE_FOLDER = 0;
    private static final int VIEW_TYPE_FILE = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private Context mContext;
    /**
     * Never null: both the constructor and update put an empty array in place of null input, so
     * getCount returns 0.
     */
    private File mFoldersAndFiles[];

    /**
     * Entries are matched with File.equals, which compares pathnames, so a file selected once
     * stays selected when an equal File appears in a later listing.
     */
    private Set<File> mSelectedFiles;

    public FileChooserAdapter(Context context, File[] foldersAndFiles) {
        mContext = context;
        if (foldersAndFiles == null) {
            mFoldersAndFiles = new File[0];
        } else {
            mFoldersAndFiles = foldersAndFiles;
        }
        mSelectedFiles = new HashSet<>();
    }

    @Override
    public int getViewTypeCount() { return VIEW_TYPE_COUNT; }

    /**
     * Any entry for which isFile is false, such as a directory or a path that no longer exists, is
     * treated as a folder.
     */
    @Override
    public int getItemViewType(final int position) {
        if (getItem(position).isFile()) {
            return VIEW_TYPE_FILE;
        } else {
            return VIEW_TYPE_FOLDER;
        }
    }

    @Override
    public int getCount() {
        return mFoldersAndFiles.length;
    }

    @Override
    public File getItem(int position) {
        return mFoldersAndFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            // Both view types inflate list_item_file; they differ only in the icon set below.
            switch (viewType) {
                case VIEW_TYPE_FOLDER:
                    convertView = LayoutInflater.
                            from(mContext).
                            inflate(R.layout.list_item_file, parent, false);
                    break;
                case VIEW_TYPE_FILE:
                    convertView = LayoutInflater.
                            from(mContext).
                            inflate(R.layout.list_item_file, parent, false);
                    break;
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only folder rows get the folder icon text, and file rows keep the layout's default. With
        // two view types, the list never hands a folder row's recycled view to a file position.
        if (viewType == VIEW_TYPE_FOLDER) {
            holder.mItvIcon.setText(mContext.getString(R.string.ic_folder));
        }
        File file = getItem(position);
        holder.mTvName.setText(file.getName());
        // The background is set on every bind, in both branches, so a recycled row does not keep
        // the shading of its previous position.
        if (mSelectedFiles.contains(file)) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background_gray));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public void update(File[] foldersAndFiles) {
        if (foldersAndFiles == null) {
            mFoldersAndFiles = new File[0];
        } else {
            mFoldersAndFiles = foldersAndFiles;
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the file: a second call with an equal File removes it again.
     */
    public void changeSelectedState(File file) {
        if (mSelectedFiles.contains(file)) {
            mSelectedFiles.remove(file);
        } else {
            mSelectedFiles.add(file);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public Set<File> getSelected() {
        return mSelectedFiles;
    }

    public static class ViewHolder {

        private TextView mTvName;
        private TextView mItvIcon;

        public ViewHolder(View root) {
            mTvName = (TextView) root.findViewById(R.id.tv_name);
            mItvIcon = (TextView) root.findViewById(R.id.itv_icon);
        }
    }
}
