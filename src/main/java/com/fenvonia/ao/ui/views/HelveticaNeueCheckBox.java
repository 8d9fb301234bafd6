/*
 * Checkbox with the same behaviour as the button variant: every text set on it goes through the
 * localisation manager. The textStyle value read in its constructors decides between the bold and
 * regular typefaces, applied once inflation finishes.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;

public class HelveticaNeueCheckBox extends CheckBox {
    private int mTextStyleIndex;

    public HelveticaNeueCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The layout editor skips this read, which leaves the index at 0 and applies no typeface
        // there.
        if (!isInEditMode()) {
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    public HelveticaNeueCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        // Called for XML text as well as text set in code, because TextView routes
        // setText(CharSequence) through this overload.
        super.setText(AOApplication.getApplication(getContext()).getLocalisationManager().getValueIfExists(text.toString()), type);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            // Values other than 1, including italic, get the regular typeface, just like 0.
            switch (mTextStyleIndex) {
                case 1:
                    setTypeface(AOApplication.getHelveticaBoldTypeface(getContext()));
                    break;
                case 0:
                    setTypeface(AOApplication.getHelveticaRegularTypeface(getContext()));
                    break;
                default:
                    setTypeface(AOApplication.getHelveticaRegularTypeface(getContext()));
                    break;
            }
        }
    }
}
