/*
 * Shows a vault list section header with its title and, only for the header at adapter position 0,
 * a sort selector labelled with the current sort order. The sort value from the last bindTo is
 * kept in a field, so a tap on the selector reports that value to the adapter's
 * OnSectionClickListener.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultAdapter;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultSortDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.Section;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ThemeManager;

public class VaultSectionViewHolder extends RecyclerView.ViewHolder {

    //Section
    private HelveticaNeueTextView htvTitle;
    private TextView tvSortByIcon;

    /**
     * Last sort value passed to bindTo, so a tap reports the order in force when this row was last
     * bound.
     */
    private int mSortBy;

    public VaultSectionViewHolder(View itemView, ThemeManager themeManager, VaultAdapter.OnSectionClickListener sectionListener) {
        super(itemView);

        findViews();
        setListeners(sectionListener);
        htvTitle.setTextColor(themeManager.getColor());
    }

    private void findViews() {
        htvTitle = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_vault_section_title);
        tvSortByIcon = (TextView) itemView.findViewById(R.id.tv_vault_sort_by);
    }

    private void setListeners(final VaultAdapter.OnSectionClickListener sectionListener) {
        // The lambda reads mSortBy when tapped, not when the listener is set, so the value always
        // comes from the latest bind.
        tvSortByIcon.setOnClickListener(view -> sectionListener.onSortClick(VaultSectionViewHolder.this.mSortBy));
    }

    public void bindTo(@NonNull Section section, int sortBy) {
        htvTitle.setText(section.getTitle());
        showSortSection(sortBy);
    }

    // Only the first section shows the sort selector
    private void showSortSection(int sortBy) {
        mSortBy = sortBy;
        // Position is read at bind time, and visibility is set on both branches because a recycled
        // holder keeps its previous state.
        if (getAdapterPosition() == 0) {
            tvSortByIcon.setVisibility(View.VISIBLE);
            // Each order has a label template filled with an arrow: up for the base order, down
            // for its REVERS counterpart. A value that matches no case leaves the selector visible
            // with whatever text it held before.
            switch (sortBy) {
                case VaultSortDialog.SORT_BY_NAME:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_name), itemView.getResources().getString(R.string.arrow_up)));
                    break;
                case VaultSortDialog.SORT_BY_NAME_REVERS:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_name), itemView.getResources().getString(R.string.arrow_down)));
                    break;
                case VaultSortDialog.SORT_BY_CREATE_TIME:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_create_time), itemView.getResources().getString(R.string.arrow_up)));
                    break;
                case VaultSortDialog.SORT_BY_CREATE_TIME_REVERS:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_create_time), itemView.getResources().getString(R.string.arrow_down)));
                    break;
                case VaultSortDialog.SORT_BY_FILE_SIZE:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_file_size), itemView.getResources().getString(R.string.arrow_up)));
                    break;
                case VaultSortDialog.SORT_BY_FILE_SIZE_REVERS:
                    tvSortByIcon.setText(String.format(itemView.getContext().getString(R.string.sort_by_file_size), itemView.getResources().getString(R.string.arrow_down)));
                    break;
            }
        } else {
            tvSortByIcon.setVisibility(View.GONE);
        }
    }
}
