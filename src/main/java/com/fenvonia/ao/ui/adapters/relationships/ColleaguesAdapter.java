/*
 * Backs a RecyclerView list of colleague relationships mixed with subheader rows, and supplies the
 * letter shown in the fast-scroller bubble. Each item's getLayout result, chosen by the
 * account-manage flag, serves as both the view type and the layout resource that
 * onCreateViewHolder inflates. onBindViewHolder switches on the same value to pick the content or
 * subheader binder. updateList refills one ArrayList in place, and that same list object is handed
 * to every content view holder for its click lookups. Content rows also read UserController
 * permissions to show or hide their count blocks.
 */
package com.fenvonia.ao.ui.adapters.relationships;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.colleague.Colleague;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueContentItem;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueSubheaderItem;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueViewItem;
import com.fenvonia.ao.ui.views.recyclerview.RecyclerViewFastScroller;
import com.fenvonia.ao.utils.UserController;

import java.util.ArrayList;
import java.util.List;

public class ColleaguesAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.BubbleTextGetter {
    /**
     * Single backing list whose reference is shared with the content view holders, so it is
     * cleared and refilled rather than replaced.
     */
    private ArrayList<ColleagueViewItem> mColleagueList;
    /**
     * Set once from the constructor's isFragment argument; it selects the row layout via
     * getLayout, which views a holder looks up, and which fields populateContentItem fills.
     */
    private boolean mAccountManageMode;
    /**
     * Read on every content bind; replacing it through setUserController does not rebind rows
     * already on screen.
     */
    private UserController mUserController;
    private OnItemClickListener mItemClickListener;

    public ColleaguesAdapter(boolean isFragment,
                             @NonNull OnItemClickListener itemClickListener,
                             @NonNull UserController userController) {
        mAccountManageMode = isFragment;
        mColleagueList = new ArrayList<>();
        mItemClickListener = itemClickListener;
        mUserController = userController;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        // viewType is itself a layout resource id from getItemViewType, so it is inflated
        // directly; attachToRoot is false because the RecyclerView attaches the row itself.
        View v = vi.inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.list_item_relationships:
            case R.layout.list_item_account_relationships:
                // Both relationship layouts share one holder; the mode flag tells it whether the
                // users-count and type views exist.
                return new ColleaguesViewHolder(v, mAccountManageMode, mColleagueList, mItemClickListener);
            case R.layout.list_item_subheader:
                return new SubheaderViewHolder(v, mItemClickListener);
            default:
                // Any view type other than these three layouts is rejected, and onBindViewHolder
                // has the same guard.
                throw new IllegalArgumentException("Incorrect list item type.");
        }
    }

    @NonNull
    public ColleagueViewItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return mColleagueList.get(position);
    }

    /**
     * Only rows bound after this call see the new controller; no notify is issued here.
     */
    public void setUserController(@NonNull UserController userController) {
        mUserController = userController;
    }

    @Override
    public int getItemCount() {
        return mColleagueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned layout id is the view type, so the same item can map to a different layout
        // depending on mAccountManageMode.
        return mColleagueList.get(position).getLayout(mAccountManageMode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item, so the holder cast below matches what
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case R.layout.list_item_relationships:
            case R.layout.list_item_account_relationships:
                populateContentItem((ColleaguesViewHolder) holder, position);
                break;
            case R.layout.list_item_subheader:
                populateSubheaderItem((SubheaderViewHolder) holder, position);
                break;
            default:
                throw new IllegalArgumentException("Incorrect list item type.");
        }
    }

    private void populateSubheaderItem(SubheaderViewHolder holder, int position) {
        // Relies on the item at a subheader-layout position being a ColleagueSubheaderItem; any
        // other class throws ClassCastException.
        ColleagueSubheaderItem subheaderItem = (ColleagueSubheaderItem) mColleagueList.get(position);
        holder.bindTo(subheaderItem.getSubheaderName());
    }

    private void populateContentItem(ColleaguesViewHolder holder, int position) {
        Context context = holder.tvRelName.getContext();
        Colleague colleague = ((ColleagueContentItem) mColleagueList.get(position)).getColleague();

        holder.tvRelName.setText(colleague.getRelDisplayName());

        // Normal mode shows online state and per-channel counts; account-manage mode shows only
        // the users count and relationship type.
        if (!mAccountManageMode) {
            int onlineStatusColor;

            // Only 0 counts as offline and shows red; any other value, such as 1, shows green.
            if (colleague.isOnline() == 0) {
                onlineStatusColor = R.color.scheme_color_red;
            } else {
                onlineStatusColor = R.color.scheme_color_green;
            }
            holder.tvIcon.setTextColor(ContextCompat.getColor(context, onlineStatusColor));

            holder.tvChecked.setVisibility(View.GONE);

            // Counts arrive as strings and are parsed only for the comparison: "100" prints as
            // 100, while "101" prints the max_stat_count text. A non-integer string makes parseInt
            // throw NumberFormatException.
            holder.tvCallsCount.setText(Integer.parseInt(colleague.getCallItemsCount()) > 100 ? context.getString(R.string.max_stat_count) :
                    colleague.getCallItemsCount());
            holder.tvMessagesCount.setText(Integer.parseInt(colleague.getMessageItemsCount()) > 100 ? context.getString(R.string.max_stat_count) :
                    colleague.getMessageItemsCount());
            holder.tvChatsCount.setText(Integer.parseInt(colleague.getTextChatItemsCount()) > 100 ? context.getString(R.string.max_stat_count) :
                    colleague.getTextChatItemsCount());
            holder.tvFilesCount.setText(Integer.parseInt(colleague.getFileAccessItemsCount()) > 100 ? context.getString(R.string.max_stat_count) :
                    colleague.getFileAccessItemsCount());

            // Each count block is set both ways, not just hidden, because a recycled row may keep
            // visibility from an earlier bind.
            if (!mUserController.canDoSystemCalls()) {
                holder.llCallsCount.setVisibility(View.GONE);
            } else {
                holder.llCallsCount.setVisibility(View.VISIBLE);
            }

            if (!mUserController.canDoTextChat()) {
                holder.llChatsCount.setVisibility(View.GONE);
            } else {
                holder.llChatsCount.setVisibility(View.VISIBLE);
            }

            if (mUserController.isVaultAccessTypeNo()) {
                holder.llFilesCount.setVisibility(View.GONE);
            } else {
                holder.llFilesCount.setVisibility(View.VISIBLE);
            }

            if (!mUserController.canSendMessage()) {
                holder.llMessagesCount.setVisibility(View.GONE);
            } else {
                holder.llMessagesCount.setVisibility(View.VISIBLE);
            }
        }
        else {
            // These two views are looked up only when the holder was built in account-manage mode,
            // which is the mode this branch runs in.
            holder.tvUsersCount.setText(String.valueOf(colleague.getUsersInRelation()));
            holder.type.setText(colleague.getTypeIdent());
        }
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Every item, content or subheader, answers with its own subheader letter for the bubble
        // at that position.
        return mColleagueList.get(pos).getSubheaderLetter();
    }

    /**
     * Subheader rows report only their adapter position on click, not an item.
     */
    private static class SubheaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubheaderTitle;

        SubheaderViewHolder(@NonNull View v, OnItemClickListener itemClickListener) {
            super(v);
            findViews();
            setListeners(itemClickListener);
        }

        private void setListeners(@NonNull OnItemClickListener itemClickListener) {
            itemView.setOnClickListener(v -> {
                int position = this.getAdapterPosition();
                // getAdapterPosition gives NO_POSITION when the row no longer maps to an adapter
                // position, for example after removal, and the click is ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                itemClickListener.onColleagueSubheaderClicked(position);
            });
        }

        private void findViews() {
            tvSubheaderTitle = itemView.findViewById(R.id.tv_subheader_name);
        }

        public void bindTo(String name) {
            // The name favorite shows a star icon with empty text; any other name shows as plain
            // text. Both branches reset the drawable and the text so a recycled holder drops the
            // other state. A null name throws NullPointerException.
            if (name.equals("favorite")) {
                tvSubheaderTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_favorite, 0, 0, 0);
                tvSubheaderTitle.setText("");
            } else {
                tvSubheaderTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvSubheaderTitle.setText(name);
            }
        }
    }

    private static class ColleaguesViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIcon;
        private TextView tvRelName;
        private TextView tvChecked;
        private LinearLayout llCallsCount;
        private LinearLayout llMessagesCount;
        private LinearLayout llChatsCount;
        private LinearLayout llFilesCount;
        private TextView tvCallsCount;
        private TextView tvMessagesCount;
        private TextView tvChatsCount;
        private TextView tvFilesCount;
        private TextView tvUsersCount;
        private TextView type;

        public ColleaguesViewHolder(@NonNull View v, boolean accountManageMode,
                                    @NonNull ArrayList<ColleagueViewItem> colleagueViewItemList,
                                    @NonNull OnItemClickListener itemClickListener) {
            super(v);
            findViews(accountManageMode);
            setListeners(colleagueViewItemList, itemClickListener);
        }

        /**
         * tvUsersCount and type stay null unless isFragment is true.
         */
        private void findViews(boolean isFragment) {
            tvIcon = itemView.findViewById(R.id.itv_icon);
            tvRelName = itemView.findViewById(R.id.tv_name);
            tvChecked = itemView.findViewById(R.id.tv_checked);
            tvCallsCount = itemView.findViewById(R.id.tv_calls_count);
            tvMessagesCount = itemView.findViewById(R.id.tv_messages_count);
            tvChatsCount = itemView.findViewById(R.id.tv_chats_count);
            tvFilesCount = itemView.findViewById(R.id.tv_files_count);
            llCallsCount = itemView.findViewById(R.id.ll_calls_count);
            llMessagesCount = itemView.findViewById(R.id.ll_messages_count);
            llChatsCount = itemView.findViewById(R.id.ll_chats_count);
            llFilesCount = itemView.findViewById(R.id.ll_files_count);
            if (isFragment) {
                tvUsersCount = itemView.findViewById(R.id.tv_users_count);
                type = itemView.findViewById(R.id.tv_rel_type);
            }
        }

        private void setListeners(@NonNull ArrayList<ColleagueViewItem> colleagueViewItemList,
                                  @NonNull OnItemClickListener itemClickListener) {
            // Reads the adapter's live list at click time, so changes made through updateList are
            // seen. The cast assumes the item at a content-layout position is a
            // ColleagueContentItem.
            itemView.setOnClickListener(v -> {
                int position = this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ColleagueViewItem colleagueItem = colleagueViewItemList.get(position);
                Colleague colleague = ((ColleagueContentItem) colleagueItem).getColleague();
                itemClickListener.onColleagueContentClicked(colleague);
            });
        }
    }

    /**
     * Refills in place to keep the list reference held by the view holders valid, then redraws
     * every row. The list keeps its own copy of the element references, so later changes to items
     * do not reach the adapter.
     */
    public void updateList(@NonNull List<ColleagueViewItem> items) {
        mColleagueList.clear();
        mColleagueList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host of the list; content clicks pass the Colleague, and subheader clicks
     * pass the adapter position.
     */
    public interface OnItemClickListener {
        void onColleagueContentClicked(@NonNull Colleague colleague);

        void onColleagueExitRelation(String relationId, String relationName, String displayName);

        void onColleagueSubheaderClicked(int position);
    }
}
