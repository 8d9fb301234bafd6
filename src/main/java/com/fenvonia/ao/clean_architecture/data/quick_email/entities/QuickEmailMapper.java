/*
 * Converts quick-email server replies and relation cursor rows into the data objects the
 * repository returns. It has no fields, so one instance can serve every call.
 */
package com.fenvonia.ao.clean_architecture.data.quick_email.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class QuickEmailMapper {

    @NonNull
    public String transform(ApiPrepareMessage source) {
        return source.preparedId;
    }

    @NonNull
    public List<RelationItem> transformRelationItems(@Nullable Cursor cursor) {
        List<RelationItem> data = new ArrayList<>();

        // A null or empty cursor yields an empty list. Otherwise every row from the first onward
        // becomes one RelationItem built from its rel_id and display_name columns. The cursor is
        // left open for the caller to close.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String relId = cursor
                        .getString(cursor.getColumnIndex("rel_id"));
                String relDisplayName = cursor
                        .getString(cursor.getColumnIndex("display_name"));

                RelationItem item = new RelationItem(relId, relDisplayName);
                data.add(item);
            } while (cursor.moveToNext());
        }
        return data;
    }

    @NonNull
    public EmailRelation transformApiSendQuickEmail(@NonNull ApiSendQuickEmail source) {
        EmailRelation relation = new EmailRelation(
                source.emailRelationship.id,
                source.emailRelationship.typeIdent,
                source.emailRelationship.displayName,
                source.emailRelationship.isClientDefault,
                source.emailRelationship.isNewRelFlag);
        return relation;
    }
}
