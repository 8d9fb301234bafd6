package com.fenvonia.ao.ui.views.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.ThemeManager;

/**
 * Chat input row: a multi-line text field and a send button. Every change of the text and every
 * send click goes to the OnActionListener; the send button starts disabled until the owner
 * enables it.
 */
public class InputMessageView extends LinearLayout {

    private static final int MAX_INPUT_LINES = 4;

    public interface OnActionListener {
        void onSendClick();

        void onInputChanged(@NonNull String messageBody);
    }

    private final EditText mEtInput;
    private final Button mBtnSend;
    private OnActionListener mListener;

    public InputMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEtInput = new EditText(context);
        mEtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEtInput.setMaxLines(MAX_INPUT_LINES);
        addView(mEtInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mBtnSend = new Button(context);
        mBtnSend.setEnabled(false);
        addView(mBtnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (!isInEditMode()) {
            mEtInput.setTypeface(AOApplication.getHelveticaRegularTypeface(context));
            mBtnSend.setTypeface(AOApplication.getHelveticaBoldTypeface(context));
            mBtnSend.setText(AOApplication.getApplication(context).getLocalisationManager().getValueIfExists(R.string.misc_send));
        }

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onInputChanged(s.toString());
                }
            }
        });
        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSendClick();
                }
            }
        });
    }

    public void setOnSendClickListener(OnActionListener listener) {
        mListener = listener;
    }

    public void applyTheme(@NonNull ThemeManager themeManager) {
        themeManager.applyThemeEditText(mEtInput);
        themeManager.applyThemeTextColor(mBtnSend);
    }

    public void enableSendButton(boolean enable) {
        mBtnSend.setEnabled(enable);
    }

    /**
     * Empties the field; the listener hears the empty input like any other change.
     */
    public void clearInput() {
        mEtInput.setText("");
    }

    /**
     * Replaces the input with the quote and a new line under it, with the cursor at the end so the
     * reply follows the quote.
     */
    public void setQuoteInput(@NonNull String quote) {
        mEtInput.setText(quote + "\n");
        mEtInput.setSelection(mEtInput.length());
    }

    /**
     * Focuses the field and asks for the soft keyboard even when no hardware keyboard event led
     * here.
     */
    public void openKeyboardForced() {
        mEtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEtInput, InputMethodManager.SHOW_FORCED);
        }
    }
}
