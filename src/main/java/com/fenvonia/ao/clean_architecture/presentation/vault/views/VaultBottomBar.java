/*
 * Bottom bar for a selection of vault files: it shows the item count, shows or hides two extra
 * views depending on that count, and passes taps to one listener. The constructor inflates the
 * layout, looks up the children, and registers this view as the click handler for the move, delete
 * and more-actions icons. onClick calls mListener directly, so setClickListener must run before
 * the first tap. updateItemsInformation updates both the label and the extra views from the same
 * count, and both ignore a count of zero.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.ThemeManager;

public class VaultBottomBar extends FrameLayout implements View.OnClickListener {

    private TextView mTvFileCount;
    private ImageView mIvMove;
    private ImageView mIvDelete;
    private ImageView mIvActions;
    /**
     * Visible when two or more items are selected.
     */
    private View mFirstPlace;
    /**
     * Visible only when three or more items are selected.
     */
    private View mSecondPlace;
    private OnVaultBottomViewClickListener mListener;

    public VaultBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public VaultBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VaultBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_vault_file_selected, this);
        findViews();
        setListeners();
    }

    private void findViews() {
        mTvFileCount = (TextView) findViewById(R.id.tv_count_selected_items);
        mIvActions = (ImageView) findViewById(R.id.iv_selected_items_action);
        mFirstPlace = findViewById(R.id.view_first_place);
        mSecondPlace = findViewById(R.id.view_second_place);
        mIvMove = (ImageView) findViewById(R.id.iv_selected_items_move);
        mIvDelete = (ImageView) findViewById(R.id.iv_selected_items_delete);
    }

    private void setListeners() {
        mIvActions.setOnClickListener(this);
        mIvMove.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }

    public void setClickListener(OnVaultBottomViewClickListener listener) {
        this.mListener = listener;
    }

    public void applyTheme(ThemeManager themeManager) {
        // Each icon gets a drawable from Drawing.createDrawableSelector, built from the theme's
        // disabled color and its normal color.
        mIvMove.setImageDrawable(Drawing.createDrawableSelector(getContext(), R.drawable.ic_folder, themeManager.getColorDisabled(), themeManager.getColor()));
        mIvDelete.setImageDrawable(Drawing.createDrawableSelector(getContext(), R.drawable.ic_delete, themeManager.getColorDisabled(), themeManager.getColor()));
        mIvActions.setImageDrawable(Drawing.createDrawableSelector(getContext(), R.drawable.ic_vault_file_actions, themeManager.getColorDisabled(), themeManager.getColor()));
    }

    /**
     * Updates the label first, then the extra views. With a count of zero both return early, so
     * the bar keeps the last state it showed.
     */
    public void updateItemsInformation(int count) {
        populateViewData(count);
        changeBackground(count);
    }

    public interface OnVaultBottomViewClickListener {
        void onBottomBarMoveActionClick();

        void onBottomBarMoreActionsClick();

        void onBottomBarDeleteActionClick();
    }

    /**
     * Examples: a count of 1 gives "1 Item" and a count of 3 gives "3 Items". A count of zero
     * leaves the old text in place.
     */
    private void populateViewData(int count) {
        if (count == 0) {
            return;
        }
        String fileGrammar = "%d Item";
        if (count > 1) {
            fileGrammar += "s";
        }
        // String.format uses the default locale to format the number.
        mTvFileCount.setText(String.format(fileGrammar, count));
    }

    /**
     * Counts 1 and 2 are handled explicitly; every other count except zero shows both extra views.
     */
    public void changeBackground(int selectedFileCount) {
        if (isLastItemRemoved(selectedFileCount))
            return;

        if (selectedFileCount == 1) {
            mFirstPlace.setVisibility(GONE);
            mSecondPlace.setVisibility(GONE);
        } else if (selectedFileCount == 2) {
            mFirstPlace.setVisibility(VISIBLE);
            mSecondPlace.setVisibility(GONE);
        } else {
            mFirstPlace.setVisibility(VISIBLE);
            mSecondPlace.setVisibility(VISIBLE);
        }
    }

    public void setMoveButtonVisibility(boolean state) {
        // INVISIBLE keeps the button's space, so the other icons do not shift when move is hidden.
        mIvMove.setVisibility(state ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the cases are ignored.
        switch (v.getId()) {
            case R.id.iv_selected_items_move:
                mListener.onBottomBarMoveActionClick();
                break;
            case R.id.iv_selected_items_action:
                mListener.onBottomBarMoreActionsClick();
                break;
            case R.id.iv_selected_items_delete:
                mListener.onBottomBarDeleteActionClick();
                break;
        }
    }

    private boolean isLastItemRemoved(int selectedFileCount) {
        return selectedFileCount == 0;
    }
}
