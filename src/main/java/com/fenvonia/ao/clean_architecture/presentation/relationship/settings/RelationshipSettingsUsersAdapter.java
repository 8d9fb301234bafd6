/*
 * Shows a relationship's users in a RecyclerView as one flat item list: an optional add row, a
 * confirmed section header, the user rows, and an unconfirmed header inserted before the user at a
 * given index. setSectionTitles must be called before setUsers, because getItems inserts the
 * section objects directly. Each setUsers call rebuilds the list and lets DiffUtil dispatch the
 * changes, matching rows by username and section title. Clicks are mapped from adapter positions
 * back to indexes in the users list before they reach the listener.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserAdd;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserContent;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserItem;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserSection;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders.RelationshipSettingsAddViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders.RelationshipSettingsSectionViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders.RelationshipSettingsUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RelationshipSettingsUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single source for item count, view type, binding and click lookup; setUsers replaces it in
     * place.
     */
    private final ArrayList<RelationshipUserItem> items = new ArrayList<>();
    @Nullable
    private RelationshipUserAdd addItem;

    private final OnUserClickListener onUserClickListener;

    private RelationshipUserSection confirmedSection;
    private RelationshipUserSection unconfirmedSection;

    public RelationshipSettingsUsersAdapter(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's view type is a layout resource id, which onCreateViewHolder inflates
        // directly.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        RecyclerView.ViewHolder holder;

        if (viewType == R.layout.list_item_relationship_settings_content) {
            holder = new RelationshipSettingsUserViewHolder(view);
        } else if (viewType == R.layout.list_item_relationship_settings_section) {
            holder = new RelationshipSettingsSectionViewHolder(view);
        } else {
            holder = new RelationshipSettingsAddViewHolder(view);
        }

        // Listeners are set once per holder and resolve the position at click time, so recycled
        // holders report their current row.
        view.setOnClickListener(v -> handleClick(false, holder));
        view.setOnLongClickListener(v -> {
            handleClick(true, holder);
            return true;
        });

        return holder;
    }

    private void handleClick(boolean isLongClick, @NonNull RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        // A holder without a current adapter position, for example one being removed, ignores the
        // click.
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;

        RelationshipUserItem item = items.get(adapterPosition);
        if (item instanceof RelationshipUserContent) {
            RelationshipUser user = ((RelationshipUserContent) item).getUser();

            // For example, with rows [add, confirmed header, A, B, unconfirmed header, C], C at
            // position 5 becomes 5-2-1=2 and B at 3 becomes 3-1-1=1, which are their indexes in
            // the users list.
            int addOffset = items.get(0) instanceof RelationshipUserAdd ? 1 : 0;
            if (user.isConfirmed()) // Skip the add item, if any, and the confirmed section header
                adapterPosition = adapterPosition - 1 - addOffset;
            else // Also skip the unconfirmed section header
                adapterPosition = adapterPosition - 2 - addOffset;

            if (isLongClick) {
                onUserClickListener.onUserLongClick(user, adapterPosition);
            } else {
                onUserClickListener.onUserClick(user, adapterPosition);
            }
        } else if (item instanceof RelationshipUserAdd) {
            onUserClickListener.onUserAddClick();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelationshipSettingsUserViewHolder) {
            ((RelationshipSettingsUserViewHolder) holder).bind((RelationshipUserContent) items.get(position));
        } else if (holder instanceof RelationshipSettingsSectionViewHolder) {
            ((RelationshipSettingsSectionViewHolder) holder).bind((RelationshipUserSection) items.get(position));
        }
    }

    /**
     * The same section instances are reused across setUsers calls, so DiffUtil sees matching
     * titles as the same item.
     */
    public void setSectionTitles(@NonNull String confirmedTitle, @NonNull String unconfirmedTitle) {
        confirmedSection = new RelationshipUserSection(confirmedTitle);
        unconfirmedSection = new RelationshipUserSection(unconfirmedTitle);
    }

    public void setCanAddUsers(boolean canAddUsers) {
        // Takes effect only on the next setUsers, since only getItems reads addItem.
        addItem = canAddUsers ? new RelationshipUserAdd() : null;
    }

    public void setUsers(@NonNull List<RelationshipUser> users, int unconfirmedFirstPosition) {
        // A copy of the old items is kept before clearing, because the diff compares the old list
        // against the mutated items list.
        ArrayList<RelationshipUserItem> oldItems = new ArrayList<>(items);
        items.clear();
        items.addAll(getItems(users, unconfirmedFirstPosition));

        // Move detection is off; a reordered user shows up as a removal plus an insertion.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, items), false);
        result.dispatchUpdatesTo(this);
    }

    private List<RelationshipUserItem> getItems(List<RelationshipUser> users, int unconfirmedFirstPosition) {
        List<RelationshipUserItem> newItems = new ArrayList<>();
        if (addItem != null)
            newItems.add(addItem);
        newItems.add(confirmedSection);

        for (int index = 0; index < users.size(); index++) {
            RelationshipUser user = users.get(index);
            // An index of -1, or one at or beyond the list size, never matches, so no unconfirmed
            // header is added.
            if (index == unconfirmedFirstPosition)
                newItems.add(unconfirmedSection);

            newItems.add(new RelationshipUserContent(user));
        }

        return newItems;
    }

    public interface OnUserClickListener {
        void onUserAddClick();

        void onUserClick(@NonNull RelationshipUser user, int position);

        void onUserLongClick(@NonNull RelationshipUser user, int position);
    }

    private static class DiffCallback extends DiffUtil.Callback {

        private final List<RelationshipUserItem> oldList;
        private final List<RelationshipUserItem> newList;

        public DiffCallback(@NonNull List<RelationshipUserItem> oldList, @NonNull List<RelationshipUserItem> newList) {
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
            RelationshipUserItem oldItem = oldList.get(oldItemPosition);
            RelationshipUserItem newItem = newList.get(newItemPosition);

            if (oldItem.getViewType() != newItem.getViewType())
                return false;

            if (oldItem instanceof RelationshipUserContent) {
                RelationshipUser oldUser = ((RelationshipUserContent) oldItem).getUser();
                RelationshipUser newUser = ((RelationshipUserContent) newItem).getUser();
                return newUser.getUsername().equals(oldUser.getUsername());
            } else if (oldItem instanceof RelationshipUserSection) {
                String oldTitle = ((RelationshipUserSection) oldItem).getTitle();
                String newTitle = ((RelationshipUserSection) newItem).getTitle();
                return newTitle.equals(oldTitle);
            }

            // Items of the same type that are neither content nor section, such as the add row,
            // always count as the same item.
            return true;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            RelationshipUserItem oldItem = oldList.get(oldItemPosition);
            RelationshipUserItem newItem = newList.get(newItemPosition);

            if (oldItem.getViewType() != newItem.getViewType())
                return false;

            if (oldItem instanceof RelationshipUserContent) {
                RelationshipUser oldUser = ((RelationshipUserContent) oldItem).getUser();
                RelationshipUser newUser = ((RelationshipUserContent) newItem).getUser();
                // Users are compared with equals, so any field change rebinds the row; headers and
                // the add row never rebind.
                return newUser.equals(oldUser);
            }

            return true;
        }
    }
}
