/*
 * Callbacks the presenter uses to show a validation message under the username, email, mobile or
 * name field; each receives a non-null, already localized message.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface NewUserView extends BaseView {

    void setUsernameError(@NonNull String errorMessage);

    void setEmailError(@NonNull String errorMessage);

    void setMobileError(@NonNull String errorMessage);

    void setNameError(@NonNull String errorMessage);
}
