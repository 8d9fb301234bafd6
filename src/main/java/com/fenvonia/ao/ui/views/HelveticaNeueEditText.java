package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenvonia.ao.AOApplication;

/**
 * EditText that picks a Helvetica typeface from android:textStyle. The typed text is the user's
 * own, so it is not localised.
 */
public class HelveticaNeueEditText extends EditText {
    private int mTextStyleIndex;

    public HelveticaNeueEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Read raw from the android namespace; a missing attribute gives 0 (regular).
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    public HelveticaNeueEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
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
