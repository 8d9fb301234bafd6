package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.fenvonia.ao.AOApplication;

/**
 * ToggleButton whose on, off and current texts, glyph strings, are drawn in the icon font.
 * Glyphs are not localised.
 */
public class IconedToggleButton extends ToggleButton {

    public IconedToggleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconedToggleButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        if (!isInEditMode()) {
            setTypeface(AOApplication.getIconedStayPrivateTypeface(context));
        }
    }
}
