/*
 * Collects dialog arguments into one Bundle for AlertDialogFragment and its subclasses. Each
 * setter writes one key and returns the builder so calls can chain. String-resource overloads
 * resolve the text through the LocalisationManager first, while String overloads store the value
 * as given. A chain such as
 * builder(lm).setTitle(...).setPositiveButtonMessage(...).setString(ARG_MANAGED_ELEMENT_ID,
 * id).getArguments() supplies everything DeleteManagedElementDialog requires.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenvonia.ao.utils.localisation.LocalisationManager;

import java.io.Serializable;

public class DialogArgumentsBuilder {

    private final LocalisationManager mLocalisationManager;
    private final Bundle mArgs;


    /**
     * The constructor is private, so this factory is the only way to create a builder.
     */
    public static DialogArgumentsBuilder builder(@NonNull LocalisationManager localisationManager) {
        return new DialogArgumentsBuilder(localisationManager);
    }

    private DialogArgumentsBuilder(LocalisationManager localisationManager) {
        mLocalisationManager = localisationManager;
        mArgs = new Bundle();
    }

    public DialogArgumentsBuilder setTitle(@StringRes int resId) {
        // Whatever getValueIfExists returns is stored as is, and the dialog skips the title only
        // when the stored value is null.
        mArgs.putString(DialogArguments.ARG_TITLE, mLocalisationManager.getValueIfExists(resId));
        return this;
    }

    public DialogArgumentsBuilder setTitle(@NonNull String value) {
        mArgs.putString(DialogArguments.ARG_TITLE, value);
        return this;
    }

    public DialogArgumentsBuilder setMessage(@StringRes int resId) {
        mArgs.putString(DialogArguments.ARG_MESSAGE, mLocalisationManager.getValueIfExists(resId));
        return this;
    }

    public DialogArgumentsBuilder setMessage(@NonNull String value) {
        mArgs.putString(DialogArguments.ARG_MESSAGE, value);
        return this;
    }

    public DialogArgumentsBuilder setPositiveButtonMessage(@StringRes int resId) {
        mArgs.putString(DialogArguments.ARG_POSITIVE_BUTTON_MESSAGE, mLocalisationManager.getValueIfExists(resId));
        return this;
    }

    public DialogArgumentsBuilder setPositiveButtonMessage(@NonNull String value) {
        mArgs.putString(DialogArguments.ARG_POSITIVE_BUTTON_MESSAGE, value);
        return this;
    }

    public DialogArgumentsBuilder setNegativeButtonMessage(@StringRes int resId) {
        mArgs.putString(DialogArguments.ARG_NEGATIVE_BUTTON_MESSAGE, mLocalisationManager.getValueIfExists(resId));
        return this;
    }

    public DialogArgumentsBuilder setNegativeButtonMessage(@NonNull String value) {
        mArgs.putString(DialogArguments.ARG_NEGATIVE_BUTTON_MESSAGE, value);
        return this;
    }

    public DialogArgumentsBuilder setViewLayoutId(@LayoutRes int layoutId) {
        // A nonzero id is what makes the base class call findViews and setListeners.
        mArgs.putInt(DialogArguments.ARG_LAYOUT_ID, layoutId);
        return this;
    }

    /**
     * If this is never called, the dialog cancels on an outside touch, because the base class
     * reads true as the default.
     */
    public DialogArgumentsBuilder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mArgs.putBoolean(DialogArguments.ARG_CANCELED_ON_TOUCH_OUTSIDE, isCanceledOnTouchOutside);
        return this;
    }

    /**
     * Bundle keys are unique, so setting a key twice keeps the last value, and these generic
     * setters can also overwrite the named keys above.
     */
    public DialogArgumentsBuilder setString(@NonNull String key, @NonNull String value) {
        mArgs.putString(key, value);
        return this;
    }

    public DialogArgumentsBuilder setSerializable(@NonNull String key, @NonNull Serializable value) {
        mArgs.putSerializable(key, value);
        return this;
    }

    public DialogArgumentsBuilder setParcelable(@NonNull String key, @NonNull Parcelable value) {
        mArgs.putParcelable(key, value);
        return this;
    }


    @NonNull
    public Bundle getArguments() {
        // Returns the builder's own Bundle, not a copy, so later setter calls still change
        // arguments already handed out.
        return mArgs;
    }
}
