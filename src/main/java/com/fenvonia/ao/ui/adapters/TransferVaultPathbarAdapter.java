/*
 * Shows a folder path as a breadcrumb of VaultPathItem names. The last entry is bold, and all
 * entries take the theme colour once one is set. updatePathbar moves into a folder by appending
 * it, or back to an earlier folder by cutting the list after that item. Taps report the tapped
 * item to the listener.
 */
package com.fenvonia.ao.ui.adapters;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;

public class TransferVaultPathbarAdapter extends RecyclerView.Adapter<TransferVaultPathbarAdapter.ViewHolder> {

    private static final String TAG = "TransferVaultPathbarAdapter";

    private ArrayList<VaultPathItem> mVaultPaths = new ArrayList<>();
    /**
     * Stays null until setThemeManager is called, and rows bound before then keep the layout's
     * text colour; setting it does not rebind visible rows.
     */
    private ThemeManager mThemeManager;
    private OnPathItemClickListener mOnPathItemClickListener;

    public interface OnPathItemClickListener {
        void onPathItemClick(@NonNull VaultPathItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFolderTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvFolderTitle = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * The typeface is set to bold or normal on every bind, since a recycled holder may have
         * shown the bold last item.
         */
        void setData(boolean isFolderTitleBold, @NonNull String title, @Nullable ThemeManager themeManager) {
            tvFolderTitle.setText(title);

            if (isFolderTitleBold) {
                tvFolderTitle.setTypeface(null, Typeface.BOLD);
            } else {
                tvFolderTitle.setTypeface(null, Typeface.NORMAL);
            }

            if (themeManager != null) {
                tvFolderTitle.setTextColor(themeManager.getColor());
            }

        }

    }

    public TransferVaultPathbarAdapter(@NonNull OnPathItemClickListener listener) {
        mOnPathItemClickListener = listener;
    }

    public void setThemeManager(@NonNull ThemeManager themeManager) {
        mThemeManager = themeManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vaultPathItemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.vault_path_item, parent, false);

        final ViewHolder viewHolder = new ViewHolder(vaultPathItemView);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnPathItemClickListener.onPathItemClick(mVaultPaths.get(position));
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the final crumb is bold.
        boolean isLastItem = (position == getItemCount() - 1);
        holder.setData(isLastItem, mVaultPaths.get(position).getFolderName(), mThemeManager);
    }

    @Override
    public int getItemCount() {
        return mVaultPaths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public VaultPathItem getItem(int position) {
        return mVaultPaths.get(position);
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notifications.
     */
    public ArrayList<VaultPathItem> getItems() {
        return mVaultPaths;
    }

    public void updatePathbar(VaultPathItem item) {
        // With [A, B, C, D] and item B, indexOfVaultPathItem is 2 and the loop removes indices 3
        // then 2, leaving [A, B]. Removing from the end keeps the earlier indices valid. contains
        // and indexOf compare items with equals.
        if (mVaultPaths.contains(item)) {
            int vaultPathsSize = mVaultPaths.size();
            int indexOfVaultPathItem = mVaultPaths.indexOf(item) + 1;
            for (int i = vaultPathsSize - 1; i >= indexOfVaultPathItem; i--) {
                mVaultPaths.remove(i);
            }
        } else {
            mVaultPaths.add(item);
        }

        notifyDataSetChanged();
    }

    public void openPreviousFolder() {
        if (!mVaultPaths.isEmpty()) {
            // Drops the last crumb; on an empty list it only refreshes.
            mVaultPaths.remove(mVaultPaths.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void clearPathbar() {
        // The size is read before clearing so that the removal notice covers every former row.
        int vaultPathItemsSize = mVaultPaths.size();
        mVaultPaths.clear();
        notifyItemRangeRemoved(0, vaultPathItemsSize);
    }


}
