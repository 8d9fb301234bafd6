/*
 * Numeric PIN keypad that collects up to four digits and reports either the completed code or a
 * cancel through OnPinActionListener. Each digit key appends its own text to a buffer and lights
 * the indicator at the new length. The single action key deletes the last digit, or cancels when
 * nothing is entered, and its label switches between the cancel text and a delete label to match.
 * Indicator i is pressed exactly when digit i has been entered.
 */
package com.fenvonia.ao.ui.views.pin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.ThemeManager;

public class PinCodeContainerView extends LinearLayout implements View.OnClickListener {

    /**
     * Number of grid columns for the keypad keys.
     */
    static final int COLUMNS_COUNT = 3;
    /**
     * Length at which the PIN is reported and further digits are ignored. It also sizes the
     * indicator array.
     */
    static final int MAX_PIN_ENTRIES_COUNT = 4;
    static final int NUMBERS_COUNT = 10;

    /**
     * Label shown on the action key while the buffer is empty. It is null until setCancelText
     * runs.
     */
    private String cancelText;
    //region [VIEWS]

    private GridLayout mGlNumbers;
    private TextView mTvDeleteAction;
    /**
     * Indexed by digit value, so mTvNumbers[d] is the key for digit d.
     */
    private final TextView[] mTvNumbers = new TextView[10];
    private final TextView[] mTvIndicators = new TextView[MAX_PIN_ENTRIES_COUNT];

    /**
     * Digits entered so far, from 0 to MAX_PIN_ENTRIES_COUNT long.
     */
    private StringBuffer mEnteredPinCode = new StringBuffer();

    private OnPinActionListener mOnPinActionListener;


    public interface OnPinActionListener {

        void onPinAdmitted(@NonNull String pinCode);

        void onPinCanceled();
    }


    //endregion

    //region[================ LIFECYCLE ==================]

    public PinCodeContainerView(Context context) {
        this(context, null);
    }

    public PinCodeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the keypad into this layout, so the lookups below find its children.
        View.inflate(context, R.layout.view_pin_container, this);

        mGlNumbers = (GridLayout) findViewById(R.id.gl_pin_code_numbers);
        mGlNumbers.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        mGlNumbers.setColumnCount(COLUMNS_COUNT);
        mTvDeleteAction = (TextView) findViewById(R.id.tv_pin_code_delete_action);

        mTvNumbers[0] = (TextView) findViewById(R.id.tv_pin_code_zero);
        mTvNumbers[1] = (TextView) findViewById(R.id.tv_pin_code_one);
        mTvNumbers[2] = (TextView) findViewById(R.id.tv_pin_code_two);
        mTvNumbers[3] = (TextView) findViewById(R.id.tv_pin_code_three);
        mTvNumbers[4] = (TextView) findViewById(R.id.tv_pin_code_four);
        mTvNumbers[5] = (TextView) findViewById(R.id.tv_pin_code_five);
        mTvNumbers[6] = (TextView) findViewById(R.id.tv_pin_code_six);
        mTvNumbers[7] = (TextView) findViewById(R.id.tv_pin_code_seven);
        mTvNumbers[8] = (TextView) findViewById(R.id.tv_pin_code_eight);
        mTvNumbers[9] = (TextView) findViewById(R.id.tv_pin_code_nine);

        mTvIndicators[0] = (TextView) findViewById(R.id.tv_pin_code_first_indicator);
        mTvIndicators[1] = (TextView) findViewById(R.id.tv_pin_code_second_indicator);
        mTvIndicators[2] = (TextView) findViewById(R.id.tv_pin_code_third_indicator);
        mTvIndicators[3] = (TextView) findViewById(R.id.tv_pin_code_fourth_indicator);

        mTvDeleteAction.setOnClickListener(this);
        // Every digit key and the action key share this view's onClick, which tells them apart by
        // id.
        for (TextView numberView : mTvNumbers) {
            numberView.setOnClickListener(this);
        }

    }

    public void applyTheme(@NonNull ThemeManager themeManager) {
        themeManager.applyThemeTextColor(mTvDeleteAction);
        themeManager.applyThemeRoundBtns(mTvNumbers);
        themeManager.applyThemePinCodeIndicators(mTvIndicators);

    }

    public void setCancelText(@NonNull String cancelText) {
        this.cancelText = cancelText;
        // Shown immediately; deletions and clear restore it once the buffer is empty again.
        mTvDeleteAction.setText(cancelText);
    }

    public void setOnPinActionListener(OnPinActionListener onPinActionListener) {
        this.mOnPinActionListener = onPinActionListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_pin_code_delete_action) {
            if (mEnteredPinCode.length() > 0) {
                // Unpresses the indicator of the last digit before removing that digit. With 3
                // digits entered, index 2 is cleared.
                mTvIndicators[mEnteredPinCode.length() - 1].setPressed(false);
                mEnteredPinCode.deleteCharAt(mEnteredPinCode.length() - 1);
                if (mEnteredPinCode.length() == 0) {
                    mTvDeleteAction.setText(cancelText);
                }
            } else {
                // With an empty buffer, the action key acts as cancel.
                if (mOnPinActionListener != null) {
                    mOnPinActionListener.onPinCanceled();
                }
            }
        } else {
            // Digits beyond four are ignored, including after the PIN has been reported, until a
            // delete or clear shortens the buffer.
            if (mEnteredPinCode.length() < MAX_PIN_ENTRIES_COUNT) {
                if (mEnteredPinCode.length() == 0) {
                    // The first digit switches the action key from cancel to delete.
                    mTvDeleteAction.setText(R.string.misc_delete);
                }
                // The digit is taken from the key's text, not from its id.
                mEnteredPinCode.append(((TextView) view).getText());
                mTvIndicators[mEnteredPinCode.length() - 1].setPressed(true);
                // The listener fires when the length reaches four, and the buffer stays full until
                // clear or delete.
                if (mEnteredPinCode.length() == MAX_PIN_ENTRIES_COUNT) {
                    if (mOnPinActionListener != null) {
                        mOnPinActionListener.onPinAdmitted(mEnteredPinCode.toString());
                    }
                }
            }
        }
    }


    /**
     * Resets the entry: restores the cancel label, unpresses each lit indicator and empties the
     * buffer. Does nothing when the buffer is already empty.
     */
    public void clear() {
        if (mEnteredPinCode.length() > 0) {
            mTvDeleteAction.setText(cancelText);
            for (int i = 0; i < mEnteredPinCode.length(); i++) {
                mTvIndicators[i].setPressed(false);
            }
            mEnteredPinCode.delete(0, mEnteredPinCode.length());
        }
    }

    //endregion
}
