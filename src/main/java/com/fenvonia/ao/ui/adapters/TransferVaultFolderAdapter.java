/*
 * Shows vault folders in a RecyclerView and reports each tap with the tapped FileInfo. Each row
 * has a folder icon tinted with the theme colour, the folder name and a created-time line. The
 * adapter keeps the list passed to its constructor rather than a copy, so setFolders and
 * clearRecyclerView also change that caller's list.
 */
package com.fenvonia.ao.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;

public class TransferVaultFolderAdapter extends RecyclerView.Adapter<TransferVaultFolderAdapter.ViewHolder> {

    private static final String TAG = "TransferVaultFolderAdapter";

    private ArrayList<FileInfo> mFolders;
    private ThemeManager mThemeManager;
    private OnFolderItemClickListener mOnFolderItemClickListener;

    public interface OnFolderItemClickListener {
        void onFolderItemClick(@NonNull FileInfo folder);
    }

    public TransferVaultFolderAdapter(@NonNull ArrayList<FileInfo> folders
            , @NonNull OnFolderItemClickListener listener
            , @NonNull ThemeManager themeManager) {
        mFolders = folders;
        mOnFolderItemClickListener = listener;
        mThemeManager = themeManager;
    }

    /**
     * The icon text and tint are set once per holder when it is created; only the name and the
     * time change when the holder is rebound.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private IconedTextView tvFileIcon;
        private TextView tvFileName;
        private TextView tvFileCreatedTime;

        ViewHolder(View itemView, ThemeManager themeManager) {
            super(itemView);
            tvFileIcon = (IconedTextView) itemView.findViewById(R.id.itv_file_icon);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvFileCreatedTime = (TextView) itemView.findViewById(R.id.tv_file_created_time);

            tvFileIcon.setText(itemView.getContext().getString(R.string.ic_folder));
            applyTheme(themeManager);
        }

        private void applyTheme(ThemeManager themeManager) {
            tvFileIcon.setTextColor(themeManager.getColor());
        }

        void setData(@NonNull FileInfo file) {
            tvFileName.setText(file.name);

            String resourceFormat = tvFileCreatedTime.getContext().
                    getString(R.string.text_vault_folder_created_template);

            // lastModifiedTimeUTC is formatted first and then inserted into the localised template
            // string.
            String createdTime = DateTimeFormatter.formatTimeDateString(file.lastModifiedTimeUTC);
            String fileCreatedTimeString = String.format(resourceFormat, createdTime);
            tvFileCreatedTime.setText(fileCreatedTimeString);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vaultFileListView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_vault_files_deprecated, parent, false);

        final ViewHolder viewHolder = new ViewHolder(vaultFileListView, mThemeManager);

        // The listener is attached once per holder and looks up the position at tap time, because
        // the holder is reused for other rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the item was removed, or the data changed and layout has not
                // run yet, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnFolderItemClickListener.onFolderItemClick(mFolders.get(position));
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mFolders.get(position));
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    public void setFolders(@NonNull ArrayList<FileInfo> folders) {
        // Passing in the held list itself skips clear, which would otherwise empty that list
        // before addAll copies from it; the view is refreshed in both cases.
        if (folders != mFolders) {
            mFolders.clear();
            mFolders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    public void clearRecyclerView() {
        mFolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }
}
