package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

/**
 * Класс ошибки, связанной с удалением пользователя из связи.
 */
public class UserRemovedFromRelationException extends DefaultException {
    /**
     * id связи, из которой удален пользователь.
     */
    @NonNull
    public final String relId;

    /**
     * Конструктор с информацией об ошибке.
     *
     * @param details - детали ошибки.
     * @param relId - id связи, из которой удален пользователь.
     */
    public UserRemovedFromRelationException(@NonNull final String details, @NonNull final String relId) {
        super(details);
        // Exposed as a public final field and read directly, with no getter.
        this.relId = relId;
    }
}
