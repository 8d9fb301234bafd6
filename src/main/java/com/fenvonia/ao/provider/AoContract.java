/*
 * Builds and parses the content Uris the app's provider answers. Every Uri starts from
 * BASE_CONTENT_URI, and each nested class adds one top-level path. Its build* methods append more
 * segments through Uri.Builder, and its get* methods read them back by position through segment().
 * A builder and its getter must therefore agree on segment indices, and an extra or missing
 * segment shifts every index after it. The class holds no state, and all members are static.
 */
package com.fenvonia.ao.provider;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Uris of {@link AoProvider}. Each path here matches an entry of AoProvider's UriMatcher, and
 * each get* method reads back the path segment that the matching builder put in.
 */
public final class AoContract {

    /**
     * ContentResolver routes every Uri below to the provider registered under this authority, so
     * it must match the provider's declaration.
     */
    public static final String CONTENT_AUTHORITY = "com.alwaysorg.chatfoss.provider";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Matches no table: a delete on it with selection "Y" or "N" sets or clears the flag that
     * cancels pending batches.
     */
    public static final Uri FORCE_CLEAR_PENDING_URI =
            BASE_CONTENT_URI.buildUpon().appendPath("force_clear_pending").build();

    /**
     * Only static members; never instantiated.
     */
    private AoContract() {
    }

    private static String segment(Uri uri, int index) {
        return uri.getPathSegments().get(index);
    }

    public static class UsersContract {
        /**
         * Root for the user table; the other user Uris extend it.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("users").build();

        /** A delete on this uri empties every table. */
        public static final Uri CONTENT_DUMP_DATA_URI = CONTENT_URI.buildUpon().appendPath("dump_data").build();

        /**
         * Base for the managed-user lists; buildManagedByRoleUri adds the role.
         */
        public static final Uri CONTENT_MANAGED_URI = CONTENT_URI.buildUpon().appendPath("managed").build();

        /**
         * Produces users/user/7 for id 7, the same shape as buildUserUri, so getUserName on it
         * returns "7".
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath("user").appendPath(String.valueOf(id)).build();
        }

        public static Uri buildUserUri(String userName) {
            return CONTENT_URI.buildUpon().appendPath("user").appendPath(userName).build();
        }

        /**
         * Produces users/managed/{role}; getManagedRoleIdent reads the role back from index 2.
         */
        public static Uri buildManagedByRoleUri(String roleIdent) {
            return CONTENT_MANAGED_URI.buildUpon().appendPath(roleIdent).build();
        }

        /** users/user/{name} */
        public static String getUserName(Uri uri) {
            // For users/user/bob this returns "bob".
            return segment(uri, 2);
        }

        /** users/managed/{role} */
        public static String getManagedRoleIdent(Uri uri) {
            return segment(uri, 2);
        }
    }

    public static class UserRolesContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user_roles").build();

        /**
         * user_roles/{id}: the id sits at index 1.
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }
    }

    public static class MessageLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("message_log").build();

        /**
         * Delegates to the String form, so long and string ids give the same Uri.
         */
        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /** message_log/mes_id: deletes rows of message_logs by the caller's selection. */
        public static Uri buildDeleteMessagedUri() {
            return CONTENT_URI.buildUpon().appendPath("mes_id").build();
        }

        /**
         * message_log/message_id/{msgId}; getDeletedIdForLocalFiles reads it from index 2.
         */
        public static Uri buildDeleteMessageLocalFilesUri(String msgId) {
            return CONTENT_URI.buildUpon().appendPath("message_id").appendPath(msgId).build();
        }

        /**
         * message_log/msg_id/{msgId}; getMsgId reads it from index 2.
         */
        public static Uri buildMsgIdUri(String msgId) {
            return CONTENT_URI.buildUpon().appendPath("msg_id").appendPath(msgId).build();
        }

        /** message_log/{id} and message_log/file_id/{id} */
        public static String getLogId(Uri uri) {
            // Uses the last segment, so it works for any depth as long as the id comes last.
            return uri.getLastPathSegment();
        }

        /** message_log/message_id/{id} */
        public static String getDeletedIdForLocalFiles(Uri uri) {
            return segment(uri, 2);
        }

        /** message_log/msg_id/{id} and message_log/msg_id/{id}/file_id/{file} */
        public static String getMsgId(Uri uri) {
            return segment(uri, 2);
        }

        /** message_log/msg_id/{id}/file_id/{file} */
        public static String getFileId(Uri uri) {
            // For message_log/msg_id/5/file_id/9 the segments are [message_log, msg_id, 5,
            // file_id, 9], so this returns "9".
            return segment(uri, 4);
        }
    }

    public static class TextChatLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("text_chat_log").build();

        /**
         * Same Uri as buildUri(String.valueOf(id)).
         */
        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /** text_chat_log/text_chat/{chatId}: rows of one chat. */
        public static Uri buildChatIdUri(String chatId) {
            // getChatId reads chatId from index 2.
            return CONTENT_URI.buildUpon().appendPath("text_chat").appendPath(chatId).build();
        }

        /**
         * text_chat_log/mes_ident/{ident}; getTextChatIdent reads it from index 2.
         */
        public static Uri buildTextChatMsgIdentUri(String msgIdent) {
            return CONTENT_URI.buildUpon().appendPath("mes_ident").appendPath(msgIdent).build();
        }

        /**
         * Only for the text_chat_log/{id} form; on longer forms index 1 is a keyword such as
         * "text_chat".
         */
        public static String getLogId(Uri uri) {
            return segment(uri, 1);
        }

        /** text_chat_log/text_chat/{id} and text_chat_log/text_msg_id/{id} */
        public static String getChatId(Uri uri) {
            return segment(uri, 2);
        }

        /** text_chat_log/relation/{id} */
        public static String getRelId(Uri uri) {
            return segment(uri, 2);
        }

        /** text_chat_log/mes_ident/{ident} */
        public static String getTextChatIdent(Uri uri) {
            return segment(uri, 2);
        }
    }

    public static class CallLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("call_log").build();

        /**
         * call_log/{id}; getLogId reads it as the last segment.
         */
        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getLogId(Uri uri) {
            return uri.getLastPathSegment();
        }
    }

    public static class FileAccessLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("file_access_log").build();

        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /** file_access_log/files_info/{fileId}: access history of one vault file. */
        public static Uri buildVaultFileUri(String fileId) {
            // getVaultFileId reads fileId from index 2, e.g. "42" from
            // file_access_log/files_info/42.
            return CONTENT_URI.buildUpon().appendPath("files_info").appendPath(fileId).build();
        }

        public static String getLogId(Uri uri) {
            return uri.getLastPathSegment();
        }

        public static String getVaultFileId(Uri uri) {
            return segment(uri, 2);
        }
    }

    public static class ConvFileAccessLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("conv_file_access_log").build();

        /**
         * Takes only a String id; there is no long overload here.
         */
        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getLogId(Uri uri) {
            return uri.getLastPathSegment();
        }
    }

    public static class AccountManageLogContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("account_manage_log").build();

        /**
         * account_manage_log/{id}; the id is read back with getLogId.
         */
        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getLogId(Uri uri) {
            return uri.getLastPathSegment();
        }
    }

    public static class ConverseHistoryListContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("converse_hist_list").build();

        /** converse_hist_list/solo_relation/{relId}/page/{page}: the dashboard's list. */
        public static Uri buildUri(String soloRelId, String page) {
            // Example: buildUri("12", "3") gives [converse_hist_list, solo_relation, 12, page, 3].
            // getRelId then returns "12" and getPage returns 3.
            return CONTENT_URI.buildUpon().appendPath("solo_relation").appendPath(soloRelId)
                    .appendPath("page").appendPath(page).build();
        }

        /** converse_hist_list/relation/{relId}/page/{page}: the history of one relationship. */
        public static Uri buildRelHistoryUri(String relId, String page) {
            // Same positions as buildUri, so getRelId and getPage work on both forms.
            return CONTENT_URI.buildUpon().appendPath("relation").appendPath(relId)
                    .appendPath("page").appendPath(page).build();
        }

        public static String getRelId(Uri uri) {
            return segment(uri, 2);
        }

        /**
         * Parses index 4 as a number; a page that is not numeric throws NumberFormatException.
         */
        public static int getPage(Uri uri) {
            return Integer.parseInt(segment(uri, 4));
        }
    }

    public static class RelationshipsContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("relationships").build();

        /**
         * The five fixed list Uris differ only in their second segment, which selects the view.
         */
        public static final Uri CONTENT_COLLEAGUES_URI = CONTENT_URI.buildUpon().appendPath("colleagues").build();

        public static final Uri CONTENT_CLIENTS_URI = CONTENT_URI.buildUpon().appendPath("clients").build();

        public static final Uri CONTENT_TEAMS_URI = CONTENT_URI.buildUpon().appendPath("teams").build();

        public static final Uri CONTENT_ALL_RELATIONS_URI = CONTENT_URI.buildUpon().appendPath("all_relations").build();

        public static final Uri CONTENT_MANAGED_URI = CONTENT_URI.buildUpon().appendPath("managed").build();

        /**
         * relationships/{relId}; getId reads it from index 1.
         */
        public static Uri buildUri(String relId) {
            return CONTENT_URI.buildUpon().appendPath(relId).build();
        }

        /**
         * relationships/favorite_index/{relId}; getIdFromFavoriteIndexUri reads index 2.
         */
        public static Uri buildFavoriteIndexUri(String relId) {
            return CONTENT_URI.buildUpon().appendPath("favorite_index").appendPath(relId).build();
        }

        /**
         * relationships/managed/{type}; getManagedType reads index 2.
         */
        public static Uri buildManagedByTypeUri(String typeIdent) {
            return CONTENT_MANAGED_URI.buildUpon().appendPath(typeIdent).build();
        }

        /**
         * Only valid on the buildUri form; on the fixed list Uris index 1 is a word such as
         * "colleagues".
         */
        public static String getId(Uri uri) {
            return segment(uri, 1);
        }

        public static String getIdFromFavoriteIndexUri(Uri uri) {
            return segment(uri, 2);
        }

        /** relationships/managed/{type} */
        public static String getManagedType(Uri uri) {
            return segment(uri, 2);
        }

        /** relationships/relationships_members/{userName} */
        public static String getRelatedUserName(Uri uri) {
            return segment(uri, 2);
        }
    }

    public static class RelationshipMembersContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("relationships_members").build();

        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }

        /** relationships_members/users/{relId}/managed/{0|1}: the members of one relationship. */
        public static Uri buildRelationMembersUri(String relId, boolean managed) {
            // Example: ("8", true) gives [relationships_members, users, 8, managed, 1], so
            // getRelationId returns "8" and getManagedFlag returns "1".
            return CONTENT_URI.buildUpon().appendPath("users").appendPath(relId)
                    .appendPath("managed").appendPath(managed ? "1" : "0").build();
        }

        /**
         * Gives [relationships_members, relation, {relId}, user, {userName}]. The relId again sits
         * at index 2, so getRelationId works here too, and getRelatedUserName reads index 4.
         */
        public static Uri buildUserInRelationUri(String relId, String userName) {
            return CONTENT_URI.buildUpon().appendPath("relation").appendPath(relId)
                    .appendPath("user").appendPath(userName).build();
        }

        public static String getRelationId(Uri uri) {
            return segment(uri, 2);
        }

        /**
         * Returns the text "1" or "0" as written by buildRelationMembersUri, not a boolean.
         */
        public static String getManagedFlag(Uri uri) {
            return segment(uri, 4);
        }

        public static String getRelatedUserName(Uri uri) {
            return segment(uri, 4);
        }
    }

    public static class RelationshipTypesContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("rel_types").build();

        /**
         * rel_types/{id}, with the id at index 1.
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }
    }

    public static class FilesInfoContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("files_info").build();

        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        /**
         * files_info/{fileId}; getId reads index 1.
         */
        public static Uri buildUri(String fileId) {
            return CONTENT_URI.buildUpon().appendPath(fileId).build();
        }

        /**
         * files_info/folder/{folderId}; getCurFolderId reads index 2.
         */
        public static Uri buildCurFolderUri(String folderId) {
            return CONTENT_URI.buildUpon().appendPath("folder").appendPath(folderId).build();
        }

        /**
         * files_info/versioned_files/{id}; getCurVersionedFileId reads the same index 2.
         */
        public static Uri buildVersionedFilesUri(String currVersionedFileId) {
            return CONTENT_URI.buildUpon().appendPath("versioned_files").appendPath(currVersionedFileId).build();
        }

        public static String getId(Uri uri) {
            return segment(uri, 1);
        }

        public static String getCurFolderId(Uri uri) {
            return segment(uri, 2);
        }

        public static String getCurVersionedFileId(Uri uri) {
            return segment(uri, 2);
        }

        /**
         * Reads the id from values rather than from the Uri; getAsString returns null when
         * "file_info_id" is absent.
         */
        public static String getFilesInfoContractId(ContentValues values) {
            return values.getAsString("file_info_id");
        }
    }

    public static class ThemeSettingsContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("theme_settings").build();

        /**
         * theme_settings/{id}.
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }
    }

    public static class DraftMessagesContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("draft_messages").build();

        /**
         * draft_messages/{id}; getId reads index 1.
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }

        public static String getId(Uri uri) {
            return segment(uri, 1);
        }
    }

    public static class LocalFileInfoContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("local_file").build();

        /**
         * local_file/{fileId}; getId reads it back from index 1.
         */
        public static Uri buildUri(String fileId) {
            return CONTENT_URI.buildUpon().appendPath(fileId).build();
        }

        /** local_file/local_path: deletes rows of local_files_path by the caller's selection. */
        public static Uri buildDeletePathUri() {
            // On this Uri getId would return "local_path", not an id.
            return CONTENT_URI.buildUpon().appendPath("local_path").build();
        }

        public static String getId(Uri uri) {
            return segment(uri, 1);
        }
    }

    public static class SearchQueriesContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("search_query").build();

        public static Uri buildUri(long id) {
            return buildUri(String.valueOf(id));
        }

        /** search_query/{searchTag}: the saved queries of one search. */
        public static Uri buildUri(String searchTag) {
            // A tag such as "users" gives search_query/users; getSearchType returns it from index
            // 1.
            return CONTENT_URI.buildUpon().appendPath(searchTag).build();
        }

        /**
         * On a Uri built from a long id this returns the id as text.
         */
        public static String getSearchType(Uri uri) {
            return segment(uri, 1);
        }
    }

    public static class VaultLoadedContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("vault_loaded").build();

        /**
         * Returns the base Uri itself, with no segment added.
         */
        public static Uri buildUri() {
            return CONTENT_URI;
        }

        /**
         * vault_loaded/{id}.
         */
        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }

    public static class ConverseHistoryLoadingStateContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("converse_history_loading_state").build();

        /**
         * converse_history_loading_state/{id}.
         */
        public static Uri buildUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }
    }

    public static class PreviewInfoContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("preview_info").build();

        /**
         * preview_info/{fileId}; getId reads index 1.
         */
        public static Uri buildUri(String fileId) {
            return CONTENT_URI.buildUpon().appendPath(fileId).build();
        }

        public static String getId(Uri uri) {
            return segment(uri, 1);
        }
    }

    public static class ESignRecipientContract {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("e_sign_recipient").build();

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /** e_sign_recipient/file_id/{fileId}/user/{userName}/msg_id/{msgId} */
        public static Uri buildUpdateStatusIndUri(String fileId, String userName, String msgId) {
            // Example: ("f1", "ann", "m9") gives [e_sign_recipient, file_id, f1, user, ann,
            // msg_id, m9]. getFileId, getUserName and getMsgId then read indices 2, 4 and 6.
            return CONTENT_URI.buildUpon().appendPath("file_id").appendPath(fileId)
                    .appendPath("user").appendPath(userName)
                    .appendPath("msg_id").appendPath(msgId).build();
        }

        public static String getFileId(Uri uri) {
            return segment(uri, 2);
        }

        public static String getUserName(Uri uri) {
            return segment(uri, 4);
        }

        /**
         * Needs all seven segments; a shorter Uri throws IndexOutOfBoundsException in segment().
         */
        public static String getMsgId(Uri uri) {
            return segment(uri, 6);
        }
    }
}
