/*
 * Declares what every presenter's view must provide: a context, loading indicators and success or
 * error messages, including the URL-not-found and no-internet cases.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.content.Context;
import android.support.annotation.NonNull;

public interface BaseView {

    Context context();

    void showLoading(boolean animated);

    void hideLoading(boolean animated);

    void showErrorMessage(@NonNull String message);

    void showSucceededMessage(@NonNull String message);

    void showUrlNotFoundError();

    void showNoInternetError();

}
