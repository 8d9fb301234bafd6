/*
 * Selection marker that shows one of two images, selected or unselected. The constructor inflates
 * the layout and looks up both images. setViewSelected then makes one image visible and hides the
 * other. Both preview tiles call it when they bind an item in selection mode.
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

import com.fenvonia.ao.R;

public class VaultSelectedView extends FrameLayout {
    private ImageView mIvUnselected;
    private ImageView mIvSelected;

    public VaultSelectedView(@NonNull Context context) {
        this(context, null);
    }

    public VaultSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VaultSelectedView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_vault_item_selected, this);
        mIvUnselected = (ImageView) findViewById(R.id.iv_vault_item_unselected);
        mIvSelected = (ImageView) findViewById(R.id.iv_vault_item_selected);
    }

    /**
     * The hidden image is set to GONE so it takes no space. Until the first call, the layout's own
     * visibility settings apply.
     */
    public void setViewSelected(boolean isSelected) {
        if (isSelected) {
            mIvSelected.setVisibility(VISIBLE);
            mIvUnselected.setVisibility(GONE);
        } else {
            mIvUnselected.setVisibility(VISIBLE);
            mIvSelected.setVisibility(GONE);
        }
    }
}
