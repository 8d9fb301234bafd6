package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenvonia.ao.AOApplication;

/**
 * Button whose text, a glyph string, is drawn in the icon font. Glyphs are not localised.
 */
public class IconedButton extends Button {

    public IconedButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconedButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        if (!isInEditMode()) {
            setTypeface(AOApplication.getIconedStayPrivateTypeface(context));
        }
    }
}
