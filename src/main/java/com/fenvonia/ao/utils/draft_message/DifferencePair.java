package com.fenvonia.ao.utils.draft_message;

import android.support.annotation.Nullable;

import java.util.Collection;

/**
 * The initial (old) and the edited (new) value of one draft field.
 */
public class DifferencePair<T> {

    private T oldValue;
    private T newValue;

    public T getOldValue() {
        return oldValue;
    }

    public void setOldValue(T oldValue) {
        this.oldValue = oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public void setNewValue(T newValue) {
        this.newValue = newValue;
    }

    /**
     * True when the new value has content: a non-empty text or collection, or any other non-null
     * value.
     */
    public boolean hasNewValue() {
        return hasContent(newValue);
    }

    public boolean hasDifference() {
        return oldValue == null ? newValue != null : !oldValue.equals(newValue);
    }

    private static boolean hasContent(@Nullable Object value) {
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null;
    }
}
