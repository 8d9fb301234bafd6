/*
 * Exercises the app's content provider with a logged-in test account. Colleague and client
 * relationships come back under separate URIs, and a search string filters the clients. Deleting
 * through the users dump URI then removes both the relationships and the users.
 */
package com.fenvonia.ao.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.fenvonia.ao.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AoProviderTest {

    /**
     * Collects the rel_id of each row in cursor order. A search, when given, is passed as the only
     * selection argument with a null selection, so the provider must apply it itself.
     */
    private static List<String> ids(Uri uri, String search) {
        List<String> out = new ArrayList<>();
        try (Cursor c = AppHost.app().getContentResolver().query(uri, null, null,
                search == null ? null : new String[]{search}, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(c.getColumnIndex("rel_id")));
            }
        }
        return out;
    }

    /** The loaded relationships come back by kind and by search, and the logout dump empties them. */
    @Test
    public void relationshipsByKindSearchAndWipe() {
        AppHost.login("demo", "demo123");
        ContentResolver resolver = AppHost.app().getContentResolver();
        assertEquals("[101]", ids(AoContract.RelationshipsContract.CONTENT_COLLEAGUES_URI, null).toString());
        assertEquals("[102, 103]",
                ids(AoContract.RelationshipsContract.CONTENT_CLIENTS_URI, null).toString());
        // The search "Group" narrows the clients 102 and 103 down to 103.
        assertEquals("[103]", ids(AoContract.RelationshipsContract.CONTENT_CLIENTS_URI, "Group").toString());

        // The dump delete reaches beyond users: the client relationships are expected to be empty
        // after it as well.
        resolver.delete(AoContract.UsersContract.CONTENT_DUMP_DATA_URI, null, null);
        assertEquals(0, ids(AoContract.RelationshipsContract.CONTENT_CLIENTS_URI, null).size());
        try (Cursor users = resolver.query(AoContract.UsersContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, users.getCount());
        }
    }
}
