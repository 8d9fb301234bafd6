package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.fenvonia.ao.AOApplication;

/**
 * Chronometer that picks a Helvetica typeface from android:textStyle. Its text is the running
 * time, so it is not localised.
 */
public class HelveticaNeueChronometer extends Chronometer {
    private int mTextStyleIndex;

    public HelveticaNeueChronometer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Read raw from the android namespace; a missing attribute gives 0 (regular).
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    public HelveticaNeueChronometer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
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
