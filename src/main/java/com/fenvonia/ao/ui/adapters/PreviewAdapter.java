/*
 * Backs an adapter view listing file previews, with contents changed through its add, remove,
 * replace and update methods, most of which call notifyDataSetChanged and, when the list changes,
 * an optional count listener. getView fills a cached holder for each row: it picks a preview
 * source and loads it with Glide (audio gets a fixed icon), shows a progress bar for ids
 * registered with setFileId, and draws the e-sign label and accept/reject buttons from the file's
 * flags. The hosting activity's class decides the offline icon and the e-sign wording, and
 * accept/reject taps go to the e-sign listener.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ESignStatus;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {

    private static final String TAG = "PreviewAdapter";
    /**
     * Row layout picked once in the constructor from the isSmall flag.
     */
    @LayoutRes
    private final int layoutId;
    private Context mContext;
    private ArrayList<FileInfo> mFiles;
    /**
     * Ids of files whose rows show the progress bar. setFileId keeps it free of duplicates, and it
     * is separate from mFiles, so clear and reverse leave it untouched.
     */
    private ArrayList<String> mFileIds;

    private OnItemsCountChangeListener mOnItemsCountChangeListener;
    /**
     * Called directly from accept/reject taps without a null check, so it must be set before a
     * pending e-sign row can be tapped.
     */
    private OnESignStatusChangeListener onESignStatusChangeListener;

    public void setOnItemsCountChangeListener(OnItemsCountChangeListener listener) {
        mOnItemsCountChangeListener = listener;
    }

    public void setOnESignStatusChangeListener(OnESignStatusChangeListener listener) {
        onESignStatusChangeListener = listener;
    }

    public PreviewAdapter(final Context context) {
        this(context, false);
    }

    public PreviewAdapter(final Context context, final boolean isSmall) {
        mContext = context;
        mFiles = new ArrayList<>();
        mFileIds = new ArrayList<>();
        layoutId = isSmall ? R.layout.list_item_preview_small : R.layout.list_item_preview;
    }

    public ArrayList<FileInfo> getFiles() {
        return mFiles;
    }

    /**
     * One entry per file in list order, with null for files that have no local copy.
     */
    public ArrayList<String> getLocalPaths() {
        ArrayList<String> localPaths = new ArrayList<>();
        for (FileInfo file : mFiles) {
            localPaths.add(file.localPath);
        }
        return localPaths;
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public FileInfo getItem(final int position) {
        return mFiles.get(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;

        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // them.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder();

            holder.ivPreview = (ImageView) view.findViewById(R.id.iv_preview);
            holder.ivPlayable = (ImageView) view.findViewById(R.id.iv_playable);
            holder.tvRemove = (TextView) view.findViewById(R.id.tv_remove);
            holder.tvNoPreview = (TextView) view.findViewById(R.id.tv_no_preview);
            holder.pbPreview = view.findViewById(R.id.pb_preview);
            holder.tvOfflineFileIcon = (TextView) view.findViewById(R.id.tv_offline_file);
            holder.htvESignLabel = (HelveticaNeueTextView) view.findViewById(R.id.htv_e_sign_required);
            holder.itvAccept = (IconedTextView) view.findViewById(R.id.itv_accept);
            holder.htvAccept = (HelveticaNeueTextView) view.findViewById(R.id.htv_accept);
            holder.itvReject = (IconedTextView) view.findViewById(R.id.itv_reject);
            holder.htvReject = (HelveticaNeueTextView) view.findViewById(R.id.htv_reject);
            holder.llAccept = (LinearLayout) view.findViewById(R.id.ll_accept);
            holder.llReject = (LinearLayout) view.findViewById(R.id.ll_reject);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FileInfo file = getItem(position);
        final ViewHolder finalHolder = holder;

        // The preview path is preferred, with the local path as a fallback when there is none.
        String filePath = file.previewPath != null ? file.previewPath : file.localPath;
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");

        final boolean isVideo;
        // The offline marker shows only for files with a local copy, and only inside
        // ItemDetailsActivity.
        if (file.localPath != null) {
            if (mContext instanceof ItemDetailsActivity) {
                finalHolder.tvOfflineFileIcon.setVisibility(View.VISIBLE);
            } else {
                finalHolder.tvOfflineFileIcon.setVisibility(View.GONE);
            }
            isVideo = MimeTypeResolver.isVideo(mimeType);
            if (isVideo) {
                filePath = Uri.decode(Uri.fromFile(new File(file.localPath)).toString());
            }
        } else {
            isVideo = false;
            finalHolder.tvOfflineFileIcon.setVisibility(View.GONE);
        }

        // Audio skips the image load and shows a fixed icon at once; progress is set here because
        // no Glide callback will run.
        if (MimeTypeResolver.isAudio(mimeType)) {
            showProgress(finalHolder, file);
            // A reused row may still wait for another file's picture, or show its failure.
            Glide.clear(finalHolder.ivPreview);
            showPreview(finalHolder, true);
            finalHolder.ivPreview.setImageResource(R.drawable.ic_audio_file);
        } else {
            // RESULT caches the processed result for videos, and SOURCE caches the original data
            // for everything else. Visibility and progress update when the load ends; returning
            // false leaves Glide to place the bitmap or handle the error.
            Glide.with(mContext)
                    .load(filePath)
                    .asBitmap()
                    .diskCacheStrategy(isVideo ? DiskCacheStrategy.RESULT : DiskCacheStrategy
                            .SOURCE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            showPreview(finalHolder, false);
                            showProgress(finalHolder, file);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            showPreview(finalHolder, true);
                            showProgress(finalHolder, file);
                            return false;
                        }
                    })
                    .into(holder.ivPreview);
        }

        // The play badge marks audio and video alike.
        if (MimeTypeResolver.isAudio(mimeType) || MimeTypeResolver.isVideo(mimeType)) {
            holder.ivPlayable.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayable.setVisibility(View.GONE);
        }



        // Hidden first so a recycled row does not keep the buttons of a pending file it showed
        // before.
        holder.llAccept.setVisibility(View.GONE);
        holder.llReject.setVisibility(View.GONE);

        // The label shows only when reqESignFlag is exactly "Y"; inside SendMessageActivity it
        // always reads as required, whatever the status.
        if(file.reqESignFlag != null && file.reqESignFlag.equals("Y")){
            holder.htvESignLabel.setVisibility(View.VISIBLE);
            if(mContext instanceof SendMessageActivity){
                holder.htvESignLabel.setText(R.string.misc_e_sign_required);
                holder.htvESignLabel.setBackgroundColor(mContext.getResources().getColor(R.color.e_sign_background));
            }else{
                // Without a status the label is hidden. ESignStatus.valueOf throws
                // IllegalArgumentException for a string that names no constant.
                if(file.eSignStatusInd != null){
                    if(ESignStatus.valueOf(file.eSignStatusInd)==ESignStatus.R){
                        holder.htvESignLabel.setText(R.string.misc_e_sign_rejected);
                        holder.htvESignLabel.setBackgroundColor(mContext.getResources().getColor(R.color.e_sign_reject_label));
                    }else if(ESignStatus.valueOf(file.eSignStatusInd)==ESignStatus.A){
                        holder.htvESignLabel.setText(R.string.misc_e_sign_accepted);
                        holder.htvESignLabel.setBackgroundColor(mContext.getResources().getColor(R.color.e_sign_background));
                    }else if(ESignStatus.valueOf(file.eSignStatusInd)==ESignStatus.P){
                        holder.htvESignLabel.setText(R.string.misc_e_sign_required);
                        holder.htvESignLabel.setBackgroundColor(mContext.getResources().getColor(R.color.e_sign_background));
                        holder.llAccept.setVisibility(View.VISIBLE);
                        holder.llReject.setVisibility(View.VISIBLE);

                        // Each handler captures the bound position and fetches the item at that
                        // index when tapped; the icon and the text of a button trigger the same
                        // call.
                        holder.itvAccept.setOnClickListener(v -> onESignStatusChangeListener.onAcceptClicked(getItem(position)));
                        holder.htvAccept.setOnClickListener(v -> onESignStatusChangeListener.onAcceptClicked(getItem(position)));
                        holder.itvReject.setOnClickListener(v -> onESignStatusChangeListener.onRejectClicked(getItem(position)));
                        holder.htvReject.setOnClickListener(v -> onESignStatusChangeListener.onRejectClicked(getItem(position)));

                    }else{
                        holder.htvESignLabel.setText(R.string.misc_e_sign_requested);
                        holder.htvESignLabel.setBackgroundColor(mContext.getResources().getColor(R.color.e_sign_background));
                    }
                }else{
                    holder.htvESignLabel.setVisibility(View.GONE);
                }
            }
        }else{
            holder.htvESignLabel.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Copies the stream onto the first entry that matches by id (two null ids count as equal) and
     * by name; entries need a non-null name. The view is refreshed even when nothing matches.
     */
    public void addStreamUrl(FileInfo fileInfo) {

        for (FileInfo file : mFiles) {

            if ((file.id == null && fileInfo.id == null || file.id != null && file.id.equals(fileInfo.id))
                    && file.name.equals(fileInfo.name)) {
                file.stream = fileInfo.stream;
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * The count listener hears the new size before the view is refreshed.
     */
    public void add(final FileInfo file) {
        mFiles.add(file);
        if (mOnItemsCountChangeListener != null) {
            mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends in the given order; an empty list still reports the unchanged size and refreshes the
     * view.
     */
    public void add(final List<FileInfo> files) {
        mFiles.addAll(files);
        if (mOnItemsCountChangeListener != null) {
            mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to the argument; nothing is notified when none is found.
     */
    public void remove(final FileInfo file) {
        if (mFiles.remove(file)) {
            if (mOnItemsCountChangeListener != null) {
                mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes every entry with this id and clears its progress mark; entries with a null id are
     * never removed here.
     */
    public void remove(@NonNull final String id) {
        boolean isRemoved = false;
        Iterator<FileInfo> i = mFiles.iterator();
        while (i.hasNext()) {
            FileInfo file = i.next();
            if (file.id != null && file.id.equals(id)) {
                isRemoved = true;
                i.remove();
                mFileIds.remove(file.id);
            }
        }
        if (isRemoved) {
            if (mOnItemsCountChangeListener != null) {
                mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Gives the id to the earliest entry not yet loaded, so ids must arrive in the order the
     * entries were added. There is no notify call, so rows redraw only on the next change.
     */
    public void markFirstNotLoadedAsLoaded(@NonNull final String id) {
        for (FileInfo file : mFiles) {
            if (!file.isLoaded) {
                file.id = id;
                file.isLoaded = true;
                break;
            }
        }
    }

    /**
     * Drops every entry not marked loaded, along with any progress mark under its id, then reports
     * the new size if anything was removed.
     */
    public void removeNotLoadedFiles() {
        boolean isRemoved = false;
        Iterator<FileInfo> i = mFiles.iterator();
        while (i.hasNext()) {
            FileInfo file = i.next();
            if (!file.isLoaded) {
                isRemoved = true;
                i.remove();
                mFileIds.remove(file.id);
            }
        }
        if (isRemoved) {
            if (mOnItemsCountChangeListener != null) {
                mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Reverses the order in place; the count is unchanged, so only the view is notified.
     */
    public void reverse() {
        Collections.reverse(mFiles);
        this.notifyDataSetChanged();
    }

    /**
     * Progress marks in mFileIds are kept.
     */
    public void clear() {
        mFiles.clear();
        if (mOnItemsCountChangeListener != null) {
            mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * INVISIBLE keeps the hidden view's space, so the row does not change size when switching
     * between the image and the no-preview text.
     */
    private void showPreview(final ViewHolder holder, boolean show) {
        holder.ivPreview.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        holder.tvNoPreview.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    // Shows the progress indicator only while the file's id is marked as in progress
    private void showProgress(final ViewHolder holder, final FileInfo file) {
        boolean found = false;
        // With no marks at all, the bar is hidden without scanning.
        if (mFileIds.size() > 0) {
            for (String fileId : mFileIds) {
                // A file with a null id never matches, since equals(null) returns false.
                if (fileId.equals(file.id)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                holder.pbPreview.setVisibility(View.VISIBLE);
            } else {
                holder.pbPreview.setVisibility(View.GONE);
            }
        } else {
            holder.pbPreview.setVisibility(View.GONE);
        }
    }

    public void clearAllFileIds() {
        mFileIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks a file as in progress; a repeated id is not added twice, so a single removeFileId
     * clears it.
     */
    public void setFileId(final String fileId) {
        if (!mFileIds.contains(fileId)) {
            mFileIds.add(fileId);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the mark, if any, and redraws so the bar disappears.
     */
    public void removeFileId(final String fileId) {
        mFileIds.remove(fileId);
        notifyDataSetChanged();
    }

    /**
     * Records the local copy on the first entry with this id and flags it as downloaded; every
     * entry scanned before the match needs a non-null id. A null fileNameLocal clears the local
     * path but still sets the flag.
     */
    public void updateOfflineFileStatus(@NonNull final String id, @Nullable final String fileNameLocal) {
        for (FileInfo fileInfo : mFiles) {
            if (fileInfo.id.equals(id)) {
                fileInfo.localPath = fileNameLocal;
                fileInfo.hasDownloadedFlag = "Y";
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets the preview path on the first entry with this id, skipping entries with null ids. The
     * view is not notified, so the new path is used on the next redraw.
     */
    public void setFilePreviewPath(@NonNull final String id, @NonNull final String previewPath) {
        for (FileInfo fileInfo : mFiles) {
            if (id.equals(fileInfo.id)) {
                fileInfo.previewPath = previewPath;
                break;
            }
        }
    }

    /**
     * Keeps the entries before index and replaces the rest; e.g. 5 files, index 2 and 3 new files
     * give 2 kept plus 3 new, 5 in all. index must lie between 0 and the current size, or subList
     * throws.
     */
    public void replaceFiles(final int index, final List<FileInfo> files) {
        mFiles.subList(index, mFiles.size()).clear();
        mFiles.addAll(files);
        if (mOnItemsCountChangeListener != null) {
            mOnItemsCountChangeListener.onItemsCountChanged(mFiles.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Per-row view cache that getView stores in the row's tag.
     */
    private static class ViewHolder {
        TextView tvRemove;
        ImageView ivPreview;
        ImageView ivPlayable;
        TextView tvNoPreview;
        View pbPreview;
        TextView tvOfflineFileIcon;
        HelveticaNeueTextView htvESignLabel;
        LinearLayout llAccept;
        LinearLayout llReject;
        IconedTextView itvAccept;
        HelveticaNeueTextView htvAccept;
        IconedTextView itvReject;
        HelveticaNeueTextView htvReject;

    }

    /**
     * Receives the list size after adds, removals, clears and replacements.
     */
    public interface OnItemsCountChangeListener {
        void onItemsCountChanged(final int count);
    }

    /**
     * Receives the file of a pending e-sign row whose accept or reject control was tapped.
     */
    public interface OnESignStatusChangeListener {
        void onAcceptClicked(@NonNull final FileInfo fileInfo);
        void onRejectClicked(@NonNull final FileInfo fileInfo);
    }
}
