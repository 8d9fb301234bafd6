/*
 * Holds the breadcrumb of folders for the file chooser's path bar, ordered from the root down to
 * the current folder, and shows each folder's name in a row. moveTo rebuilds the whole chain from
 * a folder's parents, while add appends a single folder at the end. Both refresh the list.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooserPathbarAdapter extends RecyclerView.Adapter<FileChooserPathbarAdapter.ViewHolder> {

    public static final String TAG = "FileChooserPathbarAdapter";

    private Context mContext;
    private List<File> mFolders;

    private View.OnClickListener mListener;

    public FileChooserPathbarAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mFolders = new ArrayList<>();
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.vault_path_item, parent, false);
        ViewHolder holder = new ViewHolder(root);
        root.setTag(holder);
        // All rows share the one click listener. onBindViewHolder then replaces the row's tag with
        // its File, so the listener can find the clicked folder through the view's tag.
        root.setOnClickListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mFolders.get(position).getName());
        // Overwrites the holder tag set in onCreateViewHolder, so the tag seen at click time is
        // the File bound last.
        holder.mRoot.setTag(mFolders.get(position));
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    public List<File> getItems() {
        return mFolders;
    }

    /**
     * Appends without checking for duplicates or whether the folder is a child of the last entry.
     */
    public void add(File folder) {
        mFolders.add(folder);
        notifyDataSetChanged();
    }

    /**
     * Walks up getParentFile until it reaches null, then reverses the list. For /a/b the list goes
     * from [/a/b, /a, /] to [/, /a, /a/b].
     */
    public void moveTo(File folder) {
        mFolders.clear();
        mFolders.add(folder);
        File parent = folder.getParentFile();
        while (parent != null) {
            mFolders.add(parent);
            parent = parent.getParentFile();
        }
        Collections.reverse(mFolders);
        notifyDataSetChanged();
    }

    /**
     * Ids equal positions, so they shift whenever moveTo or add changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mRoot;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView;
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
