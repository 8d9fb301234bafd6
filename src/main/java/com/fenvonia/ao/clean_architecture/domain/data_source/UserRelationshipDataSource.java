package com.fenvonia.ao.clean_architecture.domain.data_source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.io.models.relations.UserRelations;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Сервис сохранения релейшинов (либо чтения либо удаления).
 */
public interface UserRelationshipDataSource {
    /**
     * Функция для обновления наших связей с другими юзерами
     *
     * @param relations - актуальные наши связи
     */
    void updateUserRelationships(@Nullable final UserRelations relations) throws IOException;

    void updateUserOnlinePresence(@NonNull final String id, final boolean online);

    /**
     * Получаем данные об определенной связи.
     *
     * @return {@link RelationshipInfo} или {@code null}.
     */
    @Nullable
    RelationshipInfo getRelationshipInfo(@NonNull final String relationshipId);

    /**
     * Получаем все ключи (id) связей.
     *
     * @return {@link ArrayList} с ключами или {@code null}.
     */
    @Nullable
    ArrayList<String> getRelationshipIds();

    /**
     * Drops the stored relationship for this id; later getRelationshipInfo calls for it can return
     * null.
     */
    void deleteRelationshipInfo(@NonNull final String relationshipId);
    /**
     * Removes one member only; deleteRelationshipInfo drops the whole relationship record.
     */
    void deleteUserFromRelationship(@NonNull final String relationshipId, @NonNull final String userId);
}
