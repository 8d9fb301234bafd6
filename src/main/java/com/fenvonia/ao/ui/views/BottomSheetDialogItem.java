/*
 * Row view for a bottom sheet dialog, inflated from its own layout. It shows a required label and
 * an optional icon glyph, both tinted with the theme manager's colour. The one- and two-argument
 * constructors delegate to the three-argument one, which reads both attributes, validates them and
 * sets up the children.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;

public class BottomSheetDialogItem extends LinearLayout {
    private static final String TAG = BottomSheetDialogItem.class.getSimpleName();
    private IconedTextView mItvIcon;
    private HelveticaNeueTextView mHtvLabel;

    public BottomSheetDialogItem(final Context context) {
        this(context, null);
    }

    public BottomSheetDialogItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetDialogItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indexes 0 and 1 are positions in R.styleable.BottomSheetDialogItem, so they depend on
        // that declaration's attribute order. The array is recycled as soon as both values are
        // copied out.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetDialogItem);
        final CharSequence icon = typedArray.getText(0);
        final CharSequence label = typedArray.getText(1);
        typedArray.recycle();

        // A missing label fails construction, so every XML use must supply one.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("Provide labelText.");
        }

        View.inflate(getContext(), R.layout.view_bottom_sheet_dialog_item, this);

        mItvIcon = (IconedTextView) findViewById(R.id.itv_bottom_sheet_dialog_item_icon);
        mHtvLabel = (HelveticaNeueTextView) findViewById(R.id.htv_bottom_sheet_dialog_item_label);

        final int labelColor = AOApplication.getApplication(context).getThemeManager().getColor();
        mHtvLabel.setTextColor(labelColor);
        mHtvLabel.setText(label);

        // Without an icon the icon view is removed from layout. With one, the label gets left
        // padding to leave room for the icon, and the glyph is drawn as text in the icon typeface.
        if (TextUtils.isEmpty(icon)) {
            mItvIcon.setVisibility(GONE);
        } else {
            mHtvLabel.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_left_bottom_sheet_dialog_item_label_text), 0, 0, 0);
            mItvIcon.setText(icon);
            mItvIcon.setTextColor(labelColor);
            mItvIcon.setTypeface(AOApplication.getIconedStayPrivateTypeface(getContext()));
        }
    }

    /**
     * Replaces the text set from the attribute; the label colour stays as set at construction.
     */
    public void setLabel(@NonNull final String label) {
        mHtvLabel.setText(label);
    }
}
