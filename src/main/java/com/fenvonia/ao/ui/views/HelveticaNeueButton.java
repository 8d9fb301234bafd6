/*
 * Button that passes every text it is given through the localisation manager and picks a bold or
 * regular typeface from the raw android:textStyle attribute. The style index is captured in the
 * constructors and applied in onFinishInflate, so only XML-inflated instances get the typeface.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;

public class HelveticaNeueButton extends Button {
    private int mTextStyleIndex;

    public HelveticaNeueButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Read straight from the android namespace, where 0 means normal and 1 means bold; 0
            // is used when the attribute is absent.
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    public HelveticaNeueButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            mTextStyleIndex = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        }
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        // TextView sends setText(CharSequence) through this overload, so both XML text and
        // code-set text are looked up in the localisation manager.
        super.setText(AOApplication.getApplication(getContext()).getLocalisationManager().getValueIfExists(text.toString()), type);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            // Only 1 selects bold; italic (2) and bold-italic (3) fall through to the regular
            // typeface.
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
