/*
 * Shows vault files as a RecyclerView list of previews that the user taps to pick for a move. Rows
 * bind straight from the given list. Each tap toggles the file in a selection set owned by the
 * adapter and reports the new total to the listener. Previews load through Glide from a local file
 * URI or a preview path, while audio files get a fixed icon instead.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoveToVaultFilesAdapter extends RecyclerView.Adapter<MoveToVaultFilesAdapter.ViewHolder> {

    public static final String TAG = "MoveToVaultFilesAdapter";
    private Context mContext;
    /**
     * Picked files, kept across rebinds; taps test membership with the set's own equality, while
     * binding matches selected files by id.
     */
    private Set<FileInfo> mSelectedFiles;
    /**
     * The caller's list as given; RecyclerView positions index straight into it, so changes to it
     * need a matching notify call.
     */
    private List<FileInfo> mFiles;
    private OnFileSelectedListener mListener;

    public MoveToVaultFilesAdapter(@NonNull final Context context,
                                   @NonNull List<FileInfo> files,
                                   @NonNull OnFileSelectedListener listener){
        mContext = context;
        mSelectedFiles = new HashSet<>();
        mFiles = files;
        mListener = listener;
    }

    /**
     * Returns the adapter's own set, not a copy, so changes made by the caller show up in later
     * taps and binds.
     */
    public Set<FileInfo> getSelectedFiles() {
        return mSelectedFiles;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_preview_move_to_vault, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Registered once per holder. The position is read at tap time, so the handler stays
        // correct when the holder is rebound to another row.
        holder.previewLayout.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or a layout is pending; such taps
            // are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FileInfo file = mFiles.get(position);
            // Toggles membership and flips this row's check mark at once, without a rebind.
            if (mSelectedFiles.contains(file)) {
                mSelectedFiles.remove(file);
                holder.ivSelection.setVisibility(View.GONE);
            } else {
                mSelectedFiles.add(file);
                holder.ivSelection.setVisibility(View.VISIBLE);
            }
            mListener.onFileSelected(mSelectedFiles.size());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final FileInfo file = mFiles.get(position);

        holder.previewLayout.setTag(holder);

        // Reset first because a recycled holder may still show the failure text of the file it
        // showed before.
        holder.tvNoPreview.setVisibility(View.GONE);

        String filePath;

        if (file.localPath != null) {
            filePath = Uri.decode(Uri.fromFile(new File(file.localPath)).toString());
        } else {
            filePath = file.previewPath;
        }

        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");

        // Audio gets no image load; clearing cancels any request still pending for this reused
        // view so it cannot overwrite the icon.
        if (MimeTypeResolver.isAudio(mimeType)) {
            holder.pbProgress.setVisibility(View.GONE);
            Glide.clear(holder.ivPreview);
            showPreview(holder);
            holder.ivPreview.setImageResource(R.drawable.ic_audio_file);
        } else {

            // SOURCE caches the fetched data on disk. The listener only adjusts visibility;
            // returning false leaves Glide to set the bitmap or handle the failure itself.
            Glide.with(mContext)
                    .load(filePath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            showDefaultIcon(holder);
                            holder.pbProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            showPreview(holder);
                            holder.pbProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.ivPreview);
        }

        // Selection is matched by id here, so the check mark shows even if the set holds a
        // different FileInfo object for the same file.
        if (isSelected(file.id)) {
            holder.ivSelection.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelection.setVisibility(View.GONE);
        }
    }


    /**
     * Linear scan of the selection on every bind; each selected file must have a non-null id.
     */
    private boolean isSelected(@NonNull String fileId) {
        for (FileInfo file : mSelectedFiles) {
            if (file.id.equals(fileId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used after a failed load: hides the image and shows the no-preview text.
     */
    private void showDefaultIcon(@NonNull ViewHolder holder) {
        holder.ivPreview.setVisibility(View.GONE);
        holder.tvNoPreview.setVisibility(View.VISIBLE);
    }

    private void showPreview(@NonNull ViewHolder holder) {
        holder.ivPreview.setVisibility(View.VISIBLE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View previewLayout;
        private ImageView ivPreview;
        private ImageView ivSelection;
        private TextView tvNoPreview;
        private View pbProgress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            previewLayout = itemView.findViewById(R.id.fl_file_preview);
            ivPreview = (ImageView) itemView.findViewById(R.id.iv_preview);
            pbProgress = itemView.findViewById(R.id.pb_preview);
            ivSelection = (ImageView) itemView.findViewById(R.id.iv_selection_indicator);
            tvNoPreview = (TextView) itemView.findViewById(R.id.tv_no_preview_file);
        }
    }

    /**
     * Told the selection size after every tap, e.g. 0 once the last pick is undone.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(int totalSelected);
    }
}
