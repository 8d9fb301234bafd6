package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row that holds the formatting actions shown above the rich message body. The message screen
 * keeps a field of this type but sets nothing on it, so the row carries only what its layout
 * puts in it.
 */
public class RichEditorToolbar extends LinearLayout {

    public RichEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
