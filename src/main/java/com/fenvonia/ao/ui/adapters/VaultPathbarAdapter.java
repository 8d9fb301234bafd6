/*
 * Serves VaultPathItem folder names to an AdapterView as a path bar, one text row per item.
 * updatePathbar either appends a new folder or keeps the items up to and including one already
 * present. setFolders and clearPathbar swap in a new list.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.VaultPathItem;

import java.util.ArrayList;
import java.util.List;

public class VaultPathbarAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView textView;
    }

    /**
     * Trimming in updatePathbar, setFolders and clearPathbar all reassign this field rather than
     * modify the list, so a list obtained earlier from getItems stops tracking the adapter.
     */
    private ArrayList<VaultPathItem> mFolders = new ArrayList<>();
    private Context mContext;

    public VaultPathbarAdapter(Context context) {
        mContext = context;
    }

    public VaultPathbarAdapter(Context context, List<VaultPathItem> folders) {
        // The given folders are copied, so the caller's list is not shared.
        mFolders.addAll(folders);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public VaultPathItem getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vault_path_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String text = mFolders.get(position).getFolderName();
        viewHolder.textView.setText(text);

        return convertView;
    }

    public ArrayList<VaultPathItem> getItems() {
        return mFolders;
    }

    public void updatePathbar(VaultPathItem item) {
        if (mFolders.contains(item)) {
            int indexOfVaultPathItem = mFolders.indexOf(item) + 1;
            // With [A, B, C] and item B the index is 2, and a copy of the sublist [A, B] replaces
            // the list; copying detaches it from the old backing list.
            mFolders = new ArrayList<>(mFolders.subList(0, indexOfVaultPathItem));
        } else {
            mFolders.add(item);
        }

        notifyDataSetChanged();
    }

    public void setFolders(ArrayList<VaultPathItem> VaultPathItems) {
        mFolders = new ArrayList<>(VaultPathItems);
        notifyDataSetChanged();
    }

    public void clearPathbar() {
        mFolders = new ArrayList<>();
        notifyDataSetChanged();
    }

}
