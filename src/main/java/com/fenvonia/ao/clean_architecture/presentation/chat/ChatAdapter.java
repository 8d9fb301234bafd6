/*
 * Shows chat messages in a RecyclerView, using layout resource ids directly as view types: own
 * messages, other people's messages and an optional trailing "loading more" header row. Click and
 * long-click listeners are attached once per holder when it is created, and they find their item
 * through the holder's current adapter position. The adapter keeps the caller's list without
 * copying it, so only changes made through the add, update and setLoadingMore methods send the
 * matching notify calls to the RecyclerView.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.clean_architecture.presentation.chat.viewholder.ChatHeaderViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.chat.viewholder.ChatMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ChatAdapter";

    private final List<ChatMessage> mItems;
    private final OnItemClickListener mOnItemClickListener;

    private boolean isLoadingMore;
    private boolean isGroupChat;

    public ChatAdapter(@NonNull List<ChatMessage> mItems, @NonNull OnItemClickListener mOnItemClickListener) {
        this.mItems = mItems;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it can be inflated directly.
        final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final RecyclerView.ViewHolder vh;
        if (viewType == R.layout.list_item_chat_header) { // view holder will show header
            vh = new ChatHeaderViewHolder(v);
        } else { // view holder will show chat messages
            vh = new ChatMessageViewHolder(v);

            final RecyclerView.ViewHolder clickedHolder = vh;
            final ChatAdapter adapter = this;

            // The item is looked up when the click happens, not when the holder is bound, because
            // insertions at arbitrary positions shift indices after binding.
            vh.itemView.setOnClickListener((View view) -> {
                // ignore clicks on holders that are no longer bound to a position
                final int adapterPosition = clickedHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                final ChatMessage item = adapter.mItems.get(adapterPosition);
                // Attachments still marked as loading ignore clicks. The listener receives the
                // clicked item plus every non-loading attachment, in list order.
                if (item.isAttachment() && !item.isLoading()) {
                    adapter.mOnItemClickListener.onAttachmentClicked(item, getMessagesWithAttachment());
                }
            });

            vh.itemView.setOnLongClickListener((View view) -> {
                final int adapterPosition = clickedHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    // The long click is always consumed by returning true, even when no callback
                    // fires.
                    return true;
                }

                final ChatMessage item = adapter.mItems.get(adapterPosition);
                if (!item.isAttachment()) {
                    adapter.mOnItemClickListener.onTextLongClicked(item);
                }
                return true;
            });
        }
        return vh;
    }

    /**
     * Rebuilt on every click by scanning the whole list, so it always reflects the current items.
     */
    private List<ChatMessage> getMessagesWithAttachment() {
        final List<ChatMessage> l = new ArrayList<>();
        for (ChatMessage m : mItems) {
            if (m.isAttachment() && !m.isLoading()) {
                l.add(m);
            }
        }
        return l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders show fixed content and are not bound.
        if (holder instanceof ChatMessageViewHolder) {
            ChatMessageViewHolder cmvh = (ChatMessageViewHolder) holder;
            cmvh.bindTo(mItems.get(position), isGroupChat);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header sits at index mItems.size(), just after the last message. For example, with
        // 10 messages and loading on, the count is 11 and position 10 is the header.
        if (isLoadingMore && position == mItems.size()) { // chat messages + header
            return R.layout.list_item_chat_header;
        }
        return (mItems.get(position).isMine()) ?
                R.layout.list_item_chat_message_mine :
                R.layout.list_item_chat_message_foreign;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + ((isLoadingMore) ? 1 : 0);
    }

    /**
     * Signals the adapter to show or hide a header in the chat that indicates that more messages
     * are being loaded
     */
    public void setLoadingMore(boolean loadingMore) {
        // The adapter notifies only on an actual change, so the header row is never inserted or
        // removed twice.
        if (loadingMore != isLoadingMore) {
            if (loadingMore) {
                isLoadingMore = true;
                notifyItemInserted(mItems.size());
            } else {
                isLoadingMore = false;
                notifyItemRemoved(mItems.size());
            }
        }
    }

    /**
     * No notify call is made, so the new flag takes effect only as rows are next bound.
     */
    public void setIsGroupChat(boolean isGroupChat){
        this.isGroupChat = isGroupChat;
    }

    /**
     * Appends items to the adapter's {@link #mItems} collection
     */
    public void add(@NonNull List<ChatMessage> items) {
        // Appending at mItems.size() places new items before the loading header when it is shown.
        add(mItems.size(), items);
    }

    /**
     * Adds a list of messages at the given position
     */
    public void add(int position, @NonNull List<ChatMessage> items) {
        // The count is read before the insert so that the notified range matches the items added.
        final int insertedItems = items.size();
        mItems.addAll(position, items);
        notifyItemRangeInserted(position, insertedItems);
    }

    /**
     * Adds a message at the given position
     */
    public void add(int position, @NonNull ChatMessage item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * first becomes the file's local path and second its preview path. The FileInfo is changed in
     * place, so the item at position must have a file.
     */
    public void updateItemLocalPath(int position, Pair<String, String> itemLoc) {
        mItems.get(position).getFile().localPath = itemLoc.first;
        mItems.get(position).getFile().previewPath = itemLoc.second;

        notifyItemChanged(position);
    }

    /**
     * Implemented by the screen to react to taps on attachments and long presses on text messages.
     */
    public interface OnItemClickListener {

        /**
         * Fired when an attachment is clicked in the list of chat messages
         */
        void onAttachmentClicked(@NonNull ChatMessage item, @NonNull List<ChatMessage> availableFiles);

        /**
         * Fired when a text message is long clicked in the list of chat messages
         */
        void onTextLongClicked(@NonNull ChatMessage item);
    }
}
