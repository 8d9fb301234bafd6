package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;

/**
 * TextView that draws its text, a glyph string, in the icon font. Glyphs are not localised.
 */
public class IconedTextView extends TextView {

    public IconedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        if (!isInEditMode()) {
            setTypeface(AOApplication.getIconedStayPrivateTypeface(context));
        }
    }
}
