/*
 * Lets the feedback presenter toggle the Submit button and show success or error dialogs built
 * from string resource ids for the title, message and button.
 */
package com.fenvonia.ao.clean_architecture.presentation.feedback;

import android.support.annotation.StringRes;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface FeedbackView extends BaseView {

    void setSubmitButtonEnabled(boolean enabled);

    void showCompleteDialog(@StringRes int titleId, @StringRes int messageId, @StringRes int buttonMsgId);

    void showErrorDialog(@StringRes int titleId, @StringRes int messageId, @StringRes int buttonId);
}
