/*
 * Shows account activity in a RecyclerView as an optional header row carrying the current IP
 * address, followed by content rows. Each position's view type is the layout resource itself, so
 * onCreateViewHolder inflates that resource and picks the matching holder, and onBindViewHolder
 * casts the item to the type that holder expects. addActivity either appends rows or replaces them
 * with a new header plus rows. It then diffs a snapshot of the previous rows against the new ones
 * with DiffUtil, so RecyclerView receives fine-grained change notifications.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityContent;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityHeader;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityItem;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder.ActivityHeaderViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder.ActivityItemViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder.ActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AccountActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

    /**
     * Rows backing the list, changed only in addActivity; when that call clears the rows, a header
     * is put first.
     */
    private final List<AccountActivityItem> mItems;

    public AccountActivityAdapter() {
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly;
        // any item that is not a header gets the item layout.
        if (mItems.get(position) instanceof AccountActivityHeader) {
            return R.layout.list_header_account_activity_info;
        } else {
            return R.layout.list_item_account_activity_info;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.list_header_account_activity_info) {
            return new ActivityHeaderViewHolder(root);
        } else {
            return new ActivityItemViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        AccountActivityItem item = mItems.get(position);
        // Dispatches on the holder type rather than the item type, which relies on getItemViewType
        // and onCreateViewHolder pairing header items with header holders; a mismatch would make
        // the cast throw ClassCastException.
        if (holder instanceof ActivityHeaderViewHolder) {
            ((ActivityHeaderViewHolder) holder).bind((AccountActivityHeader) item);
        } else {
            ((ActivityItemViewHolder) holder).bind((AccountActivityContent) item);
        }
    }


    /**
     * With clearList false, rows are appended: 3 old rows plus a list of 2 gives 5. With clearList
     * true, old rows are dropped and a header for currentIPAddress is inserted at index 0 of the
     * caller's list, which is therefore modified and must accept insertion, giving 3 rows (header
     * + 2).
     */
    public void addActivity(@NonNull List<AccountActivityItem> list,
                            @NonNull String currentIPAddress,
                            boolean clearList) {
        // Snapshot of the rows before any change; DiffUtil needs the old and new contents as
        // separate lists, and passing mItems for both would compare the list with itself.
        List<AccountActivityItem> newList = new ArrayList<>();
        newList.addAll(mItems);
        if (clearList) {
            mItems.clear();
            list.add(0, new AccountActivityHeader(currentIPAddress));
        }
        mItems.addAll(list);
        // detectMoves is false, so DiffUtil reports only insertions, removals and changes, never
        // moves.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(newList, this.mItems), false);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Compares two row lists by position for DiffUtil; a header is never matched with a content
     * row.
     */
    private static class DiffCallback extends DiffUtil.Callback {

        private final List<AccountActivityItem> oldList;
        private final List<AccountActivityItem> newList;

        public DiffCallback(@NonNull List<AccountActivityItem> oldList,
                            @NonNull List<AccountActivityItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            AccountActivityItem oldItem = oldList.get(oldItemPosition);
            AccountActivityItem newItem = newList.get(newItemPosition);
            // Identity rule: headers match when their IP addresses are equal, content rows match
            // on getLastUsedDateUTC, and mixed types fall through to false.
            if (oldItem instanceof AccountActivityHeader && newItem instanceof AccountActivityHeader) {
                AccountActivityHeader oldHeaderItem = (AccountActivityHeader) oldItem;
                AccountActivityHeader newHeaderItem = (AccountActivityHeader) newItem;
                return oldHeaderItem.getCurrentIPAddress().equals(newHeaderItem.getCurrentIPAddress());
            } else if (oldItem instanceof AccountActivityContent && newItem instanceof AccountActivityContent) {
                AccountActivityContent oldContentItem = (AccountActivityContent) oldItem;
                AccountActivityContent newContentItem = (AccountActivityContent) newItem;
                return oldContentItem.getLastUsedDateUTC() == newContentItem.getLastUsedDateUTC();
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            AccountActivityItem oldItem = oldList.get(oldItemPosition);
            AccountActivityItem newItem = newList.get(newItemPosition);
            // Contents check: headers compare the IP address again, while content rows use equals.
            // A row with the same timestamp but other changed fields is therefore reported as
            // changed and rebound.
            if (oldItem instanceof AccountActivityHeader && newItem instanceof AccountActivityHeader) {
                AccountActivityHeader oldHeaderItem = (AccountActivityHeader) oldItem;
                AccountActivityHeader newHeaderItem = (AccountActivityHeader) newItem;
                return oldHeaderItem.getCurrentIPAddress().equals(newHeaderItem.getCurrentIPAddress());
            } else if (oldItem instanceof AccountActivityContent && newItem instanceof AccountActivityContent) {
                AccountActivityContent oldContentItem = (AccountActivityContent) oldItem;
                AccountActivityContent newContentItem = (AccountActivityContent) newItem;
                return oldContentItem.equals(newContentItem);
            }
            return false;
        }

    }
}
