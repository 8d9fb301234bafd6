/*
 * Navigation bar for vault folders, made of a home icon and a horizontal breadcrumb list backed by
 * a path-bar adapter. The constructor chain inflates the layout, finds the views, wires the home
 * click and then attaches the adapter, so each view exists before it is used. Callers add folders
 * with openFolder and step back with openPreviousFolder. Home and breadcrumb clicks reach
 * OnNavigationListener, which is called without a null check and so must be set before any click.
 */
package com.fenvonia.ao.clean_architecture.presentation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.ui.adapters.TransferVaultPathbarAdapter;
import com.fenvonia.ao.utils.ThemeManager;

public class NavigateView extends LinearLayout implements View.OnClickListener, TransferVaultPathbarAdapter.OnPathItemClickListener {

    private TextView mTvHomeIcon;
    private RecyclerView mRvPathbar;
    private TransferVaultPathbarAdapter mPathbarRvAdapter;
    private NavigateView.OnNavigationListener mOnNavigationListener;

    public NavigateView(Context context) {
        this(context, null);
    }

    public NavigateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_vault_navigation, this);
        findViews();
        setListeners();
        initRecyclerView();
    }

    private void findViews() {
        mTvHomeIcon = (TextView) findViewById(R.id.fa_navigation_home);
        mRvPathbar = (RecyclerView) findViewById(R.id.rv_navigation_hierarchy);
    }

    private void setListeners() {
        mTvHomeIcon.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // The adapter reports breadcrumb taps back to this view, which forwards them to the
        // navigation listener.
        mPathbarRvAdapter = new TransferVaultPathbarAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        mRvPathbar.setLayoutManager(layoutManager);
        mRvPathbar.setAdapter(mPathbarRvAdapter);
    }

    public void setOnPathItemClickListener(NavigateView.OnNavigationListener listener) {
        this.mOnNavigationListener = listener;
    }

    /**
     * Call after construction: the adapter only receives the ThemeManager here.
     */
    public void applyTheme(@NonNull final ThemeManager themeManager) {
        mTvHomeIcon.setTextColor(themeManager.getColor());
        mPathbarRvAdapter.setThemeManager(themeManager);
    }

    public void openFolder(VaultPathItem pathItem) {
        mPathbarRvAdapter.updatePathbar(pathItem);
        // Scrolls to the newest crumb after the path changes. With three crumbs, that is position
        // 2.
        mRvPathbar.scrollToPosition(mPathbarRvAdapter.getItemCount() - 1);
    }

    public void openPreviousFolder(){
         mPathbarRvAdapter.openPreviousFolder();
    }

    @Override
    public void onClick(View view) {
        // Only the home icon is registered with this listener. A home tap first notifies the
        // listener and then empties the breadcrumb path.
        if (view.getId() == R.id.fa_navigation_home) {
            mOnNavigationListener.onHomeNavigationClick();
            mPathbarRvAdapter.clearPathbar();
        }
    }

    @Override
    public void onPathItemClick(@NonNull VaultPathItem pathItem) {
        mOnNavigationListener.onPathItemClick(pathItem);
    }

    public interface OnNavigationListener {
        void onHomeNavigationClick();
        void onPathItemClick(@NonNull VaultPathItem pathItem);
    }
}
