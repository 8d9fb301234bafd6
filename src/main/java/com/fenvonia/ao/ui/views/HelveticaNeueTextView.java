package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;

/**
 * TextView that localises its text and picks a Helvetica typeface from android:textStyle.
 */
public class HelveticaNeueTextView extends TextView {
    private int mTextStyleIndex;

    public HelveticaNeueTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Read raw from the android namespace; a missing attribute gives 0 (regular).
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    public HelveticaNeueTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        // Plain text is looked up in localisation using the text itself as the key. Null and
        // styled text go through as they are, so spans set by callers are kept.
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        super.setText(AOApplication.getApplication(getContext()).getLocalisationManager().getValueIfExists(text.toString()), type);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            switch (mTextStyleIndex) {
                case 1:
                    setTypeface(AOApplication.getHelveticaBoldTypeface(getContext()));
                    break;
                default:
                    setTypeface(AOApplication.getHelveticaRegularTypeface(getContext()));
                    break;
            }
        }
    }
}
