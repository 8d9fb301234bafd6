/*
 * Makes the app's local SQLite tables available to content resolvers under one authority: users,
 * relationships and their members, message, call, file and account logs, text chats, drafts,
 * files, search queries and loading state. Every entry point first maps the URI to an integer code
 * with sUriMatcher and then switches on that code. query uses hand-built joins, grouped
 * projections or DBQueryHelper raw SQL for list screens, and otherwise falls back to
 * buildExpandedSelection. update and delete fall back to buildSimpleSelection, and the two
 * builders can bind the same code to different columns. applyBatch runs a batch in one transaction
 * and aborts it while the forceCleanPending flag is raised.
 */
package com.fenvonia.ao.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonia.ao.io.rest.exception.CancelBatchException;
import com.fenvonia.ao.utils.Constants;
import com.fenvonia.ao.utils.DBQueryHelper;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AoProvider extends ContentProvider {

    /**
     * Log tag used by the error lines insert writes.
     */
    private static final String TAG = AoProvider.class.getSimpleName();

    /**
     * Name of an optional query parameter read by update's fallback branch; when it is present,
     * its value is parsed as a URI and that URI is notified instead of the updated one.
     */
    public static final String NOTIFICATION_URI = "notificationUri";

    /**
     * Created in onCreate; every query, insert, update, delete and batch obtains its database from
     * this helper.
     */
    private AoDatabase mOpenHelper;

    /**
     * The match codes below are compile-time constants, so they already hold their values when
     * this static initializer runs, even though they are declared after it.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Match codes returned by sUriMatcher, grouped by table in hundreds; each switch in this class
     * branches on them, so every value must be distinct.
     */
    private static final int USERS = 100;
    private static final int USER = 101;
    private static final int USERS_MANAGED_ALL = 102;
    private static final int USERS_MANAGED_BY_ROLE = 103;

    private static final int USER_ROLES = 105;

    private static final int MESSAGE_LOGS = 200;
    private static final int MESSAGE_LOG_ID = 201;
    private static final int MESSAGE_RECORDED_LOG_ID = 202;
    private static final int TEXT_CHAT_MESSAGE_IDENT = 204;
    private static final int MESSAGE_LOG_REMOVE_ID = 206;
    private static final int MESSAGE_LOG_REMOVE_LOCAL_FILES_ID = 207;
    private static final int MESSAGE_LOG_MSG_ID = 209;
    private static final int UPDATE_E_SIGN_STATUS = 210;

    private static final int UPDATE_HAS_DOWNLOADED_FLAG = 211;

    private static final int CALL_LOGS = 300;
    private static final int CALL_LOG_ID = 301;

    private static final int FILE_LOGS = 400;
    private static final int FILE_LOG_ID = 401;
    private static final int FILE_LOG_VAULT_ID = 402;
    private static final int FILE_ACCESS_FILE_ID = 403;

    private static final int ACCOUNT_LOGS = 500;
    private static final int ACCOUNT_LOG_ID = 501;

    private static final int CONVERSE_HIST_LIST = 600;
    private static final int CONVERSE_REL_HIST_LIST = 601;
    private static final int CONVERSE_HIST_FIND_BY_TYPE_ITEMS = 602;

    private static final int USER_RELATIONS = 700;
    private static final int MANAGED_RELATIONS = 701;
    private static final int MANAGED_RELATIONS_BY_TYPE = 702;
    private static final int RELATIONS_COLLEAGUES = 703;
    private static final int RELATIONS_CLIENTS = 704;
    private static final int RELATIONS_TEAMS = 705;
    private static final int RELATION_BY_ID = 706;
    private static final int RELATIONS_FOR_USER = 707;
    private static final int RELATIONSHIP_TYPES = 708;
    private static final int RELATIONSHIP_FAVORITE_INDEX = 709;
    private static final int RELATIONS_ALL = 710;

    private static final int USERS_IN_REL_GROUP = 800;
    private static final int RELATION_MEMBERS = 803;
    private static final int USER_IN_RELATION = 804;

    private static final int FILES_INFO = 900;
    private static final int FILES_INFO_ID = 901;
    private static final int FILES_OF_CUR_FOLDER = 902;
    private static final int VERSIONED_FILES = 903;

    private static final int THEME_SETTINGS = 1000;

    private static final int TEXT_CHAT_LOGS = 1001;
    private static final int TEXT_CHAT_LOG_ID = 1002;
    private static final int TEXT_CHAT_REL_ID = 1006;
    private static final int TEXT_CHAT_BY_MES_ID = 1007;
    private static final int TEXT_CHAT_UPDATE_BY_CHAT_ID = 1005;

    private static final int DRAFT_MESSAGES = 1003;
    private static final int DRAFT_MESSAGE_ID = 1004;

    private static final int LOCAL_FILE = 1200;
    private static final int LOCAL_FILE_ID = 1201;
    private static final int LOCAL_FILE_LOCAL_PATH = 1202;

    private static final int CONV_FILE_LOGS = 1100;
    private static final int CONV_FILE_LOG_ID = 1101;

    private static final int E_SIGN_RECIPIENT = 208;

    private static final int SEARCH_QUERY = 1300;
    private static final int SEARCH_QUERIES_FOR = 1301;

    private static final int VAULT_LOADED = 1302;

    private static final int CONVERSE_HISTORY_LOADING_STATE = 1400;

    private static final int PREVIEW_INFO = 1500;
    private static final int PREVIEW_INFO_FILE_ID = 1501;

    /**
     * Registers every path this provider answers. '#' segments match only digits and '*' segments
     * match any single segment. An unmatched URI yields UriMatcher.NO_MATCH, which every switch
     * here sends to a branch that throws UnsupportedOperationException.
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // URIs sent to this provider must carry exactly this authority, otherwise match returns
        // NO_MATCH for them.
        final String authority = "com.alwaysorg.chatfoss.provider";

        matcher.addURI(authority, "users", USERS);
        matcher.addURI(authority, "users/user/*", USER);
        matcher.addURI(authority, "users/managed", USERS_MANAGED_ALL);
        matcher.addURI(authority, "users/managed/*", USERS_MANAGED_BY_ROLE);

        matcher.addURI(authority, "user_roles", USER_ROLES);

        matcher.addURI(authority, "message_log", MESSAGE_LOGS);
        matcher.addURI(authority, "message_log/#", MESSAGE_LOG_ID);
        // The literal segment 'mes_id' does not collide with 'message_log/#' because '#' accepts
        // digits only.
        matcher.addURI(authority, "message_log/mes_id", MESSAGE_LOG_REMOVE_ID);
        matcher.addURI(authority, "message_log/message_id/#", MESSAGE_LOG_REMOVE_LOCAL_FILES_ID);
        matcher.addURI(authority, "message_log/msg_id/#", MESSAGE_LOG_MSG_ID);
        // Two numeric ids, the message id first and the attached file id second; update uses them
        // to rewrite one entry of that message's comma-separated download flags.
        matcher.addURI(authority, "message_log/msg_id/#/file_id/#", UPDATE_HAS_DOWNLOADED_FLAG);
        matcher.addURI(authority, "message_log/file_id/#", MESSAGE_RECORDED_LOG_ID);

        matcher.addURI(authority, "text_chat_log", TEXT_CHAT_LOGS);
        matcher.addURI(authority, "text_chat_log/#", TEXT_CHAT_LOG_ID);
        matcher.addURI(authority, "text_chat_log/text_msg_id/#", TEXT_CHAT_BY_MES_ID);
        matcher.addURI(authority, "text_chat_log/text_chat/#", TEXT_CHAT_UPDATE_BY_CHAT_ID);
        matcher.addURI(authority, "text_chat_log/relation/#", TEXT_CHAT_REL_ID);
        matcher.addURI(authority, "text_chat_log/mes_ident/*", TEXT_CHAT_MESSAGE_IDENT);

        matcher.addURI(authority, "call_log", CALL_LOGS);
        matcher.addURI(authority, "call_log/#", CALL_LOG_ID);

        matcher.addURI(authority, "file_access_log", FILE_LOGS);
        matcher.addURI(authority, "file_access_log/#", FILE_LOG_ID);
        matcher.addURI(authority, "file_access_log/files_info/#", FILE_LOG_VAULT_ID);
        matcher.addURI(authority, "file_access_log/file_id/#", FILE_ACCESS_FILE_ID);

        matcher.addURI(authority, "conv_file_access_log", CONV_FILE_LOGS);
        matcher.addURI(authority, "conv_file_access_log/#", CONV_FILE_LOG_ID);

        matcher.addURI(authority, "account_manage_log", ACCOUNT_LOGS);
        matcher.addURI(authority, "account_manage_log/#", ACCOUNT_LOG_ID);

        // The bare path carries no ids; query reads the relationship id and message type from
        // selectionArgs instead.
        matcher.addURI(authority, "converse_hist_list", CONVERSE_HIST_FIND_BY_TYPE_ITEMS);
        matcher.addURI(authority, "converse_hist_list/solo_relation/*/page/#", CONVERSE_HIST_LIST);
        matcher.addURI(authority, "converse_hist_list/relation/*/page/#", CONVERSE_REL_HIST_LIST);
        matcher.addURI(authority, "converse_hist_list/*/solo_relation/*", CONVERSE_HIST_LIST);

        matcher.addURI(authority, "relationships", USER_RELATIONS);
        matcher.addURI(authority, "relationships/#", RELATION_BY_ID);
        matcher.addURI(authority, "relationships/favorite_index/#", RELATIONSHIP_FAVORITE_INDEX);
        matcher.addURI(authority, "relationships/colleagues", RELATIONS_COLLEAGUES);
        matcher.addURI(authority, "relationships/clients", RELATIONS_CLIENTS);
        matcher.addURI(authority, "relationships/teams", RELATIONS_TEAMS);
        matcher.addURI(authority, "relationships/all_relations", RELATIONS_ALL);
        matcher.addURI(authority, "relationships/managed", MANAGED_RELATIONS);
        matcher.addURI(authority, "relationships/managed/*", MANAGED_RELATIONS_BY_TYPE);
        matcher.addURI(authority, "relationships/relationships_members/*", RELATIONS_FOR_USER);

        matcher.addURI(authority, "rel_types", RELATIONSHIP_TYPES);

        // The '*' segment carries the relation id and the '#' segment a managed flag, which
        // buildExpandedSelection applies to both is_managed and managed.
        matcher.addURI(authority, "relationships_members/users/*/managed/#", USERS_IN_REL_GROUP);
        matcher.addURI(authority, "relationships_members", RELATION_MEMBERS);
        matcher.addURI(authority, "relationships_members/relation/#/user/*", USER_IN_RELATION);

        matcher.addURI(authority, "files_info", FILES_INFO);
        matcher.addURI(authority, "files_info/#", FILES_INFO_ID);
        matcher.addURI(authority, "files_info/folder/*", FILES_OF_CUR_FOLDER);
        matcher.addURI(authority, "files_info/versioned_files/*", VERSIONED_FILES);

        matcher.addURI(authority, "theme_settings", THEME_SETTINGS);

        matcher.addURI(authority, "draft_messages", DRAFT_MESSAGES);
        matcher.addURI(authority, "draft_messages/#", DRAFT_MESSAGE_ID);

        matcher.addURI(authority, "local_file", LOCAL_FILE);
        matcher.addURI(authority, "local_file/#", LOCAL_FILE_ID);
        matcher.addURI(authority, "local_file/local_path", LOCAL_FILE_LOCAL_PATH);

        matcher.addURI(authority, "search_query", SEARCH_QUERY);
        matcher.addURI(authority, "search_query/*", SEARCH_QUERIES_FOR);

        matcher.addURI(authority, "vault_loaded", VAULT_LOADED);

        matcher.addURI(authority, "converse_history_loading_state", CONVERSE_HISTORY_LOADING_STATE);

        matcher.addURI(authority, "preview_info", PREVIEW_INFO);
        matcher.addURI(authority, "preview_info/#", PREVIEW_INFO_FILE_ID);

        matcher.addURI(authority, "e_sign_recipient", E_SIGN_RECIPIENT);
        // The three wildcard segments carry file id, user name and message id, which update reads
        // back through the ESignRecipientContract helpers.
        matcher.addURI(authority, "e_sign_recipient/file_id/*/user/*/msg_id/*", UPDATE_E_SIGN_STATUS);

        return matcher;
    }

    /**
     * Raised by delete while cleanDatabase wipes the tables, or set directly through
     * FORCE_CLEAR_PENDING_URI. applyBatch checks it before each operation and cancels the batch
     * while it is set.
     */
    private volatile boolean forceCleanPending;

    /**
     * Only builds the database helper from the provider's context, and returns true to report that
     * the provider started; each later request obtains its database from this helper.
     */
    @Override
    public boolean onCreate() {
        final Context context = getContext();
        mOpenHelper = new AoDatabase(context);

        return true;
    }

    /**
     * Reads and writes of the flag are synchronized on the provider, so a thread running delete
     * and a thread running applyBatch see each other's change.
     */
    private synchronized boolean isForceCleanPending() {
        return forceCleanPending;
    }

    /**
     * Called from delete, around the wipe and for FORCE_CLEAR_PENDING_URI requests.
     */
    private synchronized void setForceCleanPending(boolean forceCleanPending) {
        this.forceCleanPending = forceCleanPending;
    }

    /**
     * Returns a MIME type only for the codes listed: 'dir' types for collections, 'item' types for
     * a single user or a single text chat log. Every other code throws
     * UnsupportedOperationException, and that includes matched ones such as MESSAGE_LOG_ID or
     * RELATION_BY_ID.
     */
    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case USERS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.user";
            case USER:
                return "vnd.android.cursor.item/vnd.com.fenvonia.ao.user";
            case MESSAGE_LOGS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.messagelog";
            case TEXT_CHAT_LOGS:
            case TEXT_CHAT_MESSAGE_IDENT:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.text_chat_message_log";
            case TEXT_CHAT_LOG_ID:
                return "vnd.android.cursor.item/vnd.com.fenvonia.ao.text_chat_message_log";
            case CALL_LOGS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.calllog";
            case FILE_LOGS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.filelog";
            case CONV_FILE_LOGS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.convfilelog";
            case ACCOUNT_LOG_ID:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.accountlog";
            case CONVERSE_HIST_LIST:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.conversehist";
            case USER_RELATIONS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.relationship";
            case RELATION_MEMBERS:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.relmembers";
            case FILES_INFO:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.filesinfo";
            case DRAFT_MESSAGES:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.draft_messages";
            case CONVERSE_HISTORY_LOADING_STATE:
                return "vnd.android.cursor.dir/vnd.com.fenvonia.ao.converse_history_loading";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Picks one of three strategies by match code. The user and relationship lists use hand-built
     * joins with GROUP BY and projectionFinal. Paged conversation history uses DBQueryHelper raw
     * SQL. Every other code applies the caller's projection, selection and sort to
     * buildExpandedSelection. Only the two history branches and the fallback register the cursor
     * for change notifications.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        // This is null for codes that composeProjectionColumns does not list, which makes db.query
        // return every column; the fallback branch ignores this value and uses the caller's
        // projection.
        String[] projectionFinal = composeProjectionColumns(match);
        switch (match) {
            case USERS_MANAGED_ALL: {
                // Grouping by user_name collapses the join to one row per user, so the
                // projection's COUNT(relationship_id) reports that user's memberships. Users with
                // no membership still appear, with a count of 0, because of the outer join.
                String table = "users LEFT OUTER JOIN relationships_members ON user_name = user_id";
                cursor = db.query(table, projectionFinal, selection , selectionArgs,
                        "user_name", null, sortOrder, null);
                break;
            }

            case USERS_MANAGED_BY_ROLE: {
                // The role from the last path segment is added as an extra bound condition.
                // Example: selection 'is_online = ?' with args {'1'} becomes 'is_online = ? AND
                // user_role = ?' with args {'1', role}; with no selection, only 'user_role = ?' is
                // used.
                String roleIdent = AoContract.UsersContract.getManagedRoleIdent(uri);
                String table = "users LEFT OUTER JOIN relationships_members ON user_name = user_id";
                if (!TextUtils.isEmpty(selection)) {
                    selection += " AND user_role = ?";
                } else {
                    selection = "user_role = ?";
                }
                // The role argument must go last because its placeholder is appended last; copyOf
                // grows the array by one slot to hold it.
                String[] roleArgs;
                if (selectionArgs != null) {
                    roleArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                    roleArgs[selectionArgs.length] = roleIdent;
                } else {
                    roleArgs = new String[]{roleIdent};
                }
                cursor = db.query(table, projectionFinal, selection , roleArgs,
                        "user_name", null, sortOrder, null);
                break;
            }

            // The loading-state table is queried without the caller's sort order, unlike the other
            // table branches.
            case CONVERSE_HISTORY_LOADING_STATE:{
                String table = "converse_history_state";
                cursor = db.query(table, projectionFinal, selection, selectionArgs, null, null, null);
                break;
            }
            case RELATIONS_ALL: {
                String table = "relationships";
                // The caller's selection is replaced by the fixed type filter, which has no
                // placeholders, so selectionArgs must be null or empty here.
                cursor = db.query(table, projectionFinal, composeAllRelationsSelection(), selectionArgs,
                        "rel_id", null, sortOrder, null);
                break;
            }
            case RELATIONS_COLLEAGUES:
            case RELATIONS_CLIENTS:
            case RELATIONS_TEAMS:{
                // Joins relationships to their members and those members' users, so the grouped
                // projection can count all members and online members per relationship.
                String table = "relationships LEFT OUTER JOIN relationships_members ON rel_id = relationship_id LEFT OUTER JOIN users ON user_id = user_name";
                // A non-null first argument turns on name search. The argument is wrapped in '%'
                // wildcards inside the caller's own array, e.g. 'ann' becomes '%ann%', to fill the
                // LIKE placeholder that composeRelationsSelection adds.
                boolean isSearch = selectionArgs != null && selectionArgs.length > 0
                        && selectionArgs[0] != null;
                if (isSearch) {
                    selectionArgs[0] = "%" + selectionArgs[0] + "%";
                }
                // The caller's selection is ignored; the filter comes entirely from the match code
                // and the search flag.
                String selectionQuery = composeRelationsSelection(match, isSearch);
                cursor = db.query(table, projectionFinal, selectionQuery , selectionArgs,
                        "rel_id", null, sortOrder, null);
                break;
            }
            case MANAGED_RELATIONS: {
                String table = "relationships LEFT OUTER JOIN relationships_members ON rel_id = relationship_id LEFT OUTER JOIN users ON user_id = user_name";
                cursor = db.query(table, projectionFinal, selection, selectionArgs,
                        "rel_id", null, sortOrder, null);
                break;
            }
            case MANAGED_RELATIONS_BY_TYPE: {
                // Same append pattern as the role branch. When selectionArgs is null a one-slot
                // array is created, and in both cases the last slot receives the type from the
                // URI.
                String managedType = AoContract.RelationshipsContract.getManagedType(uri);
                selection = TextUtils.isEmpty(selection) ? "type_ident = ?" : selection + " AND type_ident = ?";
                String[] typeArgs = selectionArgs != null ? Arrays.copyOf(selectionArgs, selectionArgs.length + 1) : new String[1];
                typeArgs[typeArgs.length - 1] = managedType;
                String table = "relationships LEFT OUTER JOIN relationships_members ON rel_id = relationship_id LEFT OUTER JOIN users ON user_id = user_name";
                cursor = db.query(table, projectionFinal, selection, typeArgs,
                        "rel_id", null, sortOrder, null);
                break;
            }
            case RELATIONS_FOR_USER: {
                // Uses its own projection, selection and arguments and ignores the caller's. It
                // returns one row per relationship the named user belongs to, with rel_id exposed
                // as _id.
                String userId = AoContract.RelationshipsContract.getRelatedUserName(uri);
                String table = "relationships LEFT OUTER JOIN relationships_members ON rel_id = relationship_id";
                String relSelection = "user_id = ?";
                String[] relSelectionArgs = new String[]{userId};

                projectionFinal = new String[] { "rel_id as _id", "*"};
                cursor = db.query(table, projectionFinal, relSelection, relSelectionArgs,
                        "rel_id", null, sortOrder, null);
                break;
            }
            // selectionArgs is required here. Index 0 is the current user's name, index 1 an
            // optional search text, and index 2 a boolean string that is read only when searching.
            case CONVERSE_HIST_LIST: {
                String searchText = null;

                String relId = AoContract.ConverseHistoryListContract.getRelId(uri);
                String myName = selectionArgs[0];
                // Search text counts only when a second argument exists and is not null.
                if (selectionArgs.length > 1 && selectionArgs[1] != null){
                    searchText = selectionArgs[1];
                }
                int page = AoContract.ConverseHistoryListContract.getPage(uri);

                // With search text, buildSearchRequest builds the whole SQL and no arguments are
                // bound; without it, the filtered history query is bound with getHistoryArgs.
                if(searchText != null){
                    cursor = db.rawQuery(DBQueryHelper.buildSearchRequest(searchText, relId, myName,
                            Boolean.parseBoolean(selectionArgs[2]), page), null);
                }else {
                    cursor = db.rawQuery(DBQueryHelper.getRawQueryHistoryFiltered(page, myName), DBQueryHelper.getHistoryArgs(relId, myName, true));
                }
                // Registering the request URI lets observers that receive notifyChange on it
                // reload the page.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            }
            // Here selection is a mode keyword, not SQL, and must be null, 'limit' or 'search'.
            // null takes the page size from DBQueryHelper.getLimitForPage. 'limit' parses the size
            // from selectionArgs[1], so args {'me','40'} pass 40 as the limit. 'search' takes text
            // from selectionArgs[1] and a boolean from selectionArgs[2]. selectionArgs[0] is
            // always the current user's name.
            case CONVERSE_REL_HIST_LIST: {
                String myName = selectionArgs[0];
                int pageNumber = AoContract.ConverseHistoryListContract.getPage(uri);
                String relId = AoContract.ConverseHistoryListContract.getRelId(uri);

                if (selection == null) {
                    cursor = db.rawQuery(DBQueryHelper.getRawQueryHistoryForRelationFilters(pageNumber, DBQueryHelper.getLimitForPage(pageNumber), myName), DBQueryHelper.getHistoryArgs(relId, myName, false));
                } else {
                    switch (selection) {
                        case "limit": {
                            cursor = db.rawQuery(DBQueryHelper.getRawQueryHistoryForRelationFilters(pageNumber, Integer.parseInt(selectionArgs[1]), myName), DBQueryHelper.getHistoryArgs(relId, myName, false));
                            break;
                        }
                        case "search": {
                            String searchText = selectionArgs[1];
                            cursor = db.rawQuery(DBQueryHelper.buildSearchRequestForRelation(searchText, relId, myName, Boolean.parseBoolean(selectionArgs[2]), pageNumber), null);
                            break;
                        }
                    }
                }
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            }
            // selectionArgs[0] is a relationship id and selectionArgs[1] a type code. 'T' reads
            // text_chat_message_logs and 'F' reads file_access_logs, both filtered by
            // relationship_id. Any other code leaves tableName null, and query returns a null
            // cursor.
            case CONVERSE_HIST_FIND_BY_TYPE_ITEMS:
                String relationshipId = selectionArgs[0];
                String msgType = selectionArgs[1];
                String tableName = null;
                String finalCondition = null;

                switch (msgType) {
                    case "T":
                        finalCondition = "relationship_id = ?";
                        tableName = "text_chat_message_logs";
                        break;
                    case "F":
                        finalCondition = "relationship_id = ?";
                        tableName = "file_access_logs";
                        break;
                }
                if (tableName != null) {
                    cursor = db.query(tableName, null, finalCondition, new String[]{relationshipId}, null, null, null);
                }
                break;
            case FILE_ACCESS_FILE_ID: {
                // Returns every column of the access-log rows for the file id in the last path
                // segment; the caller's projection and selection are ignored.
                final String accessFile = uri.getLastPathSegment();
                String table = "file_access_logs";
                cursor = db.query(table, null, "file_id = ?",
                    new String[]{ accessFile }, null, null, null
                );
                break;
            }
            // Every other code goes through buildExpandedSelection, which throws
            // UnsupportedOperationException for codes it does not know, NO_MATCH included.
            default: {
                // The URI's own condition comes from the builder and the caller's selection is
                // added by where, so both take part in choosing the rows; the caller's projection
                // is used as given.
                cursor = buildExpandedSelection(uri, match).where(selection, selectionArgs)
                        .query(db, projection, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            }
        }

        return cursor;
    }

    /**
     * Dispatches on match code to a table insert, notifies observers of the request URI, and
     * returns a content URI built from the row id. Several item-id codes first run an update keyed
     * on the id in the path and then insert the values as well. insertOrThrow reports failure by
     * throwing SQLException, which leaves the method before notifyChange.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = null;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case USER: {
                // The values are first applied to the existing row with this user name;
                // CONFLICT_IGNORE skips any row whose update would break a constraint. The same
                // values are then inserted as a new row.
                final String userName = AoContract.UsersContract.getUserName(uri);
                final String[] userNameArg = {userName};
                db.updateWithOnConflict("users", values, "user_name = ?", userNameArg, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("users", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned URI carries the row id, not the user name.
                returnUri = AoContract.UsersContract.buildUri(_id);
                break;
            }
            case USER_ROLES: {
                // Plain inserts like this one do not look for existing rows; they return a URI
                // holding the new row id.
                final long _id = db.insertOrThrow("managed_user_roles", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.UserRolesContract.buildUri(_id);
                break;
            }
            case MESSAGE_LOGS: {
                final long _id = db.insertOrThrow("message_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.MessageLogContract.buildUri(_id);
                break;
            }
            case MESSAGE_LOG_ID: {
                // Same update-then-insert pattern, keyed by the mes_id taken from the path.
                final String logId = AoContract.MessageLogContract.getLogId(uri);
                db.updateWithOnConflict("message_logs", values, "mes_id = ?", new String[]{logId}, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("message_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.MessageLogContract.buildUri(_id);
                break;
            }
            case TEXT_CHAT_LOGS: {
                final long _id = db.insertOrThrow("text_chat_message_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.TextChatLogContract.buildUri(_id);
                break;
            }
            case DRAFT_MESSAGES: {
                final long _id = db.insertOrThrow("draft_messages", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.DraftMessagesContract.buildUri(_id);
                break;
            }
            case TEXT_CHAT_MESSAGE_IDENT: {
                // Upserts by mes_ident. It inserts first; on a constraint violation it updates the
                // existing row instead and returns that row's rowid (see insertOrUpdate).
                final long _id = insertOrUpdate(db, uri, "text_chat_message_logs", values, "mes_ident");
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.TextChatLogContract.buildUri(_id);
                break;
            }
            case CALL_LOG_ID: {
                final String logId = AoContract.CallLogContract.getLogId(uri);
                // Same update-then-insert pattern, keyed by event_id from the path.
                db.updateWithOnConflict("call_logs", values, "event_id = ?", new String[]{logId}, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("call_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.CallLogContract.buildUri(_id);
                break;
            }
            case FILE_LOGS: {
                final long _id = db.insertOrThrow("file_access_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.FileAccessLogContract.buildUri(_id);
                break;
            }
            case CONV_FILE_LOG_ID: {
                final String logId = AoContract.ConvFileAccessLogContract.getLogId(uri);
                // Same pattern keyed by hist_id; this contract builds its URI from a string, hence
                // the Long.toString conversion.
                db.updateWithOnConflict("conv_file_access_logs", values, "hist_id = ?", new String[]{logId}, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("conv_file_access_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.ConvFileAccessLogContract.buildUri(Long.toString(_id));
                break;
            }
            case FILE_LOG_ID: {
                final String logId = AoContract.FileAccessLogContract.getLogId(uri);
                // Same pattern keyed by hist_id in file_access_logs.
                db.updateWithOnConflict("file_access_logs", values, "hist_id = ?", new String[]{logId}, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("file_access_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.FileAccessLogContract.buildUri(_id);
                break;
            }
            // Keyed by the file id in the raw last path segment rather than through a contract
            // helper.
            case FILE_ACCESS_FILE_ID: {
                final String fileId = uri.getLastPathSegment();
                db.updateWithOnConflict(
                    "file_access_logs",
                    values,
                    "file_id = ?",
                    new String[]{fileId},
                    SQLiteDatabase.CONFLICT_IGNORE
                );
                final long _id = db.insertOrThrow("file_access_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.FileAccessLogContract.buildUri(_id);
                break;
            }

            case ACCOUNT_LOG_ID: {
                final String logId = AoContract.AccountManageLogContract.getLogId(uri);
                // Same pattern keyed by hist_id in account_manage_logs.
                db.updateWithOnConflict("account_manage_logs", values, "hist_id = ?", new String[]{logId}, SQLiteDatabase.CONFLICT_IGNORE);
                final long _id = db.insertOrThrow("account_manage_logs", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.AccountManageLogContract.buildUri(_id);
                break;
            }

            case USER_RELATIONS: {
                final long _id = db.insertOrThrow("relationships", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.RelationshipsContract.buildUri(_id + "");
                break;
            }

            case RELATION_MEMBERS: {
                final long _id = db.insertOrThrow("relationships_members", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.RelationshipMembersContract.buildUri(_id);
                break;
            }

            case RELATIONSHIP_TYPES: {
                final long _id = db.insertOrThrow("relationship_types", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.RelationshipTypesContract.buildUri(_id);
                break;
            }
            // Upsert on file_info_id. The ignoring insert returns -1 when it cannot add the row;
            // an update by the file_info_id taken from values then runs, and if it changed a row,
            // that row's rowid is read back. So when a row with file_info_id 'A' already exists,
            // the returned URI carries that row's rowid; -1 remains only when neither insert nor
            // update changed a row.
            case FILES_INFO: {
                long _id = db.insertWithOnConflict("files_info", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (_id == -1 && db.update("files_info", values, "file_info_id = ?",
                            new String[]{AoContract.FilesInfoContract.getFilesInfoContractId(values)}) > 0) {
                    _id = DatabaseUtils.longForQuery(db, "SELECT rowid FROM files_info WHERE file_info_id = ?",
                            new String[]{AoContract.FilesInfoContract.getFilesInfoContractId(values)});
                }
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.FilesInfoContract.buildUri(_id);
                break;
            }

            case THEME_SETTINGS: {
                final long _id = db.insertOrThrow("theme_settings", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.ThemeSettingsContract.buildUri(_id);
                break;
            }

            case LOCAL_FILE_ID: {
                // The id in the LOCAL_FILE_ID path is not read here; the row is built from values
                // alone.
                final long _id = db.insertOrThrow("local_files_path", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.LocalFileInfoContract.buildUri(_id + "");
                break;
            }

            case SEARCH_QUERY: {
                // db.insert reports an SQL error by returning -1 instead of throwing, and the
                // check below logs that case.
                final long _id = db.insert("search_queries", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.SearchQueriesContract.buildUri(_id);
                break;
            }

            case VAULT_LOADED: {
                final long _id = db.insertOrThrow("vault_load", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.VaultLoadedContract.buildUri(_id + "");
                break;
            }

            // Tries an insert and, if it throws, updates the row whose _id equals the _id in
            // values. The returned id is that _id when the update changed a row, otherwise -1. So
            // values must carry _id for the fallback to find the row.
            case CONVERSE_HISTORY_LOADING_STATE: {
                long _id;
                try {
                    _id = db.insertOrThrow("converse_history_state", null, values);
                } catch (SQLException ex) {
                    _id = db.update("converse_history_state", values, "_id=?", new String[]{values.getAsString("_id")}) > 0
                            ? values.getAsLong("_id") : -1;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.ConverseHistoryLoadingStateContract.buildUri(_id);
                break;
            }
            case PREVIEW_INFO: {
                final long _id = db.insertOrThrow("preview_info", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.PreviewInfoContract.buildUri(_id + "");
                break;
            }
            case E_SIGN_RECIPIENT:{
                final long _id = db.insertOrThrow("e_sign_recipient", null, values);
                if (_id == -1) {
                    Log.e(TAG, "ERROR in Insert(uri: " + uri + ") happened");
                }
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = AoContract.ESignRecipientContract.buildUri(_id + "");
                break;
            }
            // NO_MATCH and every code without an insert branch end here.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return returnUri;
    }

    /**
     * Applies values either to a row addressed by the URI or, for collection codes, through the
     * caller's selection, and returns the number of rows changed. That number is 0 when nothing
     * matched or nothing needed writing. Most branches notify the URI. The MESSAGE_LOGS,
     * TEXT_CHAT_LOGS, TEXT_CHAT_MESSAGE_IDENT and RELATIONSHIP_FAVORITE_INDEX branches send no
     * notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Logs every update URI at debug level under a fixed tag.
        Log.d("DatabaseCrash", "update: " + uri.toString());
        int rowResult = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case MESSAGE_LOGS: {
                rowResult = db.update("message_logs", values, selection, selectionArgs);
                break;
            }
            // The caller's selection and arguments are ignored; the row is picked by the mes_ident
            // in the URI. insertOrUpdate relies on this branch, so its fallback changes the row
            // named by the URI.
            case TEXT_CHAT_MESSAGE_IDENT: {
                String mesId = AoContract.TextChatLogContract.getTextChatIdent(uri);
                String[] selArgs = {mesId};
                rowResult = db.update("text_chat_message_logs", values, "mes_ident = ?", selArgs);
                break;
            }
            case TEXT_CHAT_LOGS: {
                rowResult = db.update("text_chat_message_logs", values, selection, selectionArgs);
                break;
            }
            case MESSAGE_LOG_MSG_ID: {
                // Matches on mes_id and notifies the URI that carries the message id.
                rowResult = db.update("message_logs", values, "mes_id = ?", new String[]{AoContract.MessageLogContract.getMsgId(uri)});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // Both keys come from values, so values must carry file_id and e_sign_user_name. A
            // missing key becomes the text 'null' through String.valueOf.
            case E_SIGN_RECIPIENT:{
                String fileId = values.getAsString("file_id");
                String userName = values.getAsString("e_sign_user_name");
                rowResult = db.update("e_sign_recipient", values, "file_id = ? AND e_sign_user_name = ?",
                        new String[]{String.valueOf(fileId), String.valueOf(userName)});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // Statuses for the current system user live in the message row, as a comma-separated
            // list parallel to attached_file_ids; the entry at the file's position is replaced
            // there. Statuses for other users live in their own e_sign_recipient rows.
            case UPDATE_E_SIGN_STATUS:{
                String fileId = AoContract.ESignRecipientContract.getFileId(uri);
                String userName = AoContract.ESignRecipientContract.getUserName(uri);
                String msgId = AoContract.ESignRecipientContract.getMsgId(uri);
                if (userName.equals(PrefsUtils.getSystemUserName())){
                    // Reads through this provider's own query with the message-id URI, which
                    // resolves in buildExpandedSelection to message_logs filtered by mes_id.
                    Cursor cursor = query(AoContract.MessageLogContract.buildMsgIdUri(msgId), new String[]{
                            "attached_file_ids",
                            "attached_file_e_sign_status_ind"}, null, null, null);
                    String newStatus = values.getAsString("e_sign_status_ind");
                    String newStatusesValue = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        String attachedFileIdsString = cursor.getString(cursor.getColumnIndex(
                                "attached_file_ids"));
                        String eSignStatusesString = cursor.getString(cursor.getColumnIndex(
                                "attached_file_e_sign_status_ind"));
                        List<String> attachedFileIds = attachedFileIdsString != null ?
                                Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileIdsString) : new ArrayList<String>();
                        List<String> eSignStatuses = eSignStatusesString != null ?
                                new ArrayList<>(Constants.COMMA_SEPARATED_SPLITTER.splitToList(eSignStatusesString)) : new ArrayList<String>();
                        // Position of fileId in attached_file_ids: the first equal entry wins, and
                        // -1 means the file is not attached.
                        int index = -1;
                        for (String attachedFileId :
                                attachedFileIds) {
                            if (attachedFileId.equals(fileId)){
                                index = attachedFileIds.indexOf(attachedFileId);
                                break;
                            }
                        }
                        // Example: ids 'f1,f2,f3', statuses 'N,N,N', fileId 'f2' and new status
                        // 'Y' give index 1 and the list 'N,Y,N'. An index past the end of the
                        // status list leaves the list unchanged.
                        if (index < eSignStatuses.size() && index != -1 && !eSignStatuses.get(index).equals(newStatus)){
                            eSignStatuses.set(index, newStatus);
                        }
                        // Only a changed list is written back, so an unchanged status returns 0
                        // rows and sends no notification.
                        if (!Constants.COMMA_SEPARATED_JOINER.join(eSignStatuses).equals(eSignStatusesString)){
                            newStatusesValue = Constants.COMMA_SEPARATED_JOINER.join(eSignStatuses);
                        }
                    }
                    // The cursor is closed whether or not a row was found, before any write.
                    if (cursor != null) cursor.close();
                    if (newStatusesValue != null){
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("attached_file_e_sign_status_ind", newStatusesValue);
                        rowResult = db.update("message_logs", contentValues,
                                "mes_id = ?", new String[]{msgId});
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                }else {
                    rowResult = db.update("e_sign_recipient", values, "file_id = ? AND e_sign_user_name = ?",
                            new String[]{fileId, userName});
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            // Same positional scheme as the e-sign branch, applied to
            // attached_file_has_downloaded_flag for the message and file ids in the path.
            case UPDATE_HAS_DOWNLOADED_FLAG:{
                String fileId = AoContract.MessageLogContract.getFileId(uri);
                String msgId = AoContract.MessageLogContract.getMsgId(uri);
                Cursor cursor = query(AoContract.MessageLogContract.buildMsgIdUri(msgId), new String[]{
                        "attached_file_ids",
                        "attached_file_has_downloaded_flag"}, null, null, null);
                String newStatus = values.getAsString("has_downloaded_flag");
                String newStatusesValue = null;
                if (cursor != null && cursor.moveToFirst()) {
                    String attachedFileIdsString = cursor.getString(cursor.getColumnIndex(
                            "attached_file_ids"));
                    String hasDownloadedFlagsString = cursor.getString(cursor.getColumnIndex(
                            "attached_file_has_downloaded_flag"));
                    List<String> attachedFileIds = attachedFileIdsString != null ?
                            Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileIdsString) : new ArrayList<String>();
                    List<String> hasDownloadedFlags = hasDownloadedFlagsString != null ?
                            new ArrayList<>(Constants.COMMA_SEPARATED_SPLITTER.splitToList(hasDownloadedFlagsString)) : new ArrayList<String>();
                    // An empty flag list leaves nothing to update. This break closes the cursor
                    // and leaves the switch with 0 rows changed and no notification.
                    if (hasDownloadedFlags.isEmpty()) {
                        cursor.close();
                        break;
                    }
                    int index = -1;
                    for (String attachedFileId :
                            attachedFileIds) {
                        if (attachedFileId.equals(fileId)){
                            index = attachedFileIds.indexOf(attachedFileId);
                            break;
                        }
                    }
                    // Example: ids 'a,b', flags '0,0', file 'b' and new flag '1' give '0,1'.
                    // Unlike the e-sign branch, the joined list is written back even when it did
                    // not change.
                    if (index < hasDownloadedFlags.size() && index != -1){
                        hasDownloadedFlags.set(index, newStatus);
                    }
                    newStatusesValue = Constants.COMMA_SEPARATED_JOINER.join(hasDownloadedFlags);
                }
                if (cursor != null) cursor.close();
                if (newStatusesValue != null){
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("attached_file_has_downloaded_flag", newStatusesValue);
                    rowResult = db.update("message_logs", contentValues,
                            "mes_id = ?", new String[]{msgId});
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            case MESSAGE_LOG_ID: {
                final String logId = AoContract.MessageLogContract.getLogId(uri);
                // For updates the path id is matched against mes_id. For the same code, query's
                // fallback matches _id and delete matches relationship_id.
                rowResult = db.update("message_logs", values, "mes_id = ?", new String[]{logId});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case MESSAGE_RECORDED_LOG_ID: {
                final String logId = AoContract.MessageLogContract.getLogId(uri);
                // Matches message rows by their file_id column, using the id from the path.
                rowResult = db.update("message_logs", values, "file_id = ?", new String[]{logId});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case CALL_LOG_ID: {
                final String logId = AoContract.CallLogContract.getLogId(uri);
                rowResult = db.update("call_logs", values, "event_id = ?", new String[]{logId});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case CONV_FILE_LOG_ID: {
                // The raw last path segment is used as hist_id.
                rowResult = db.update("conv_file_access_logs", values, "hist_id = ?", new String[]{uri.getLastPathSegment()});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case FILE_LOG_ID: {
                rowResult = db.update("file_access_logs", values, "hist_id = ?", new String[]{uri.getLastPathSegment()});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case FILE_ACCESS_FILE_ID: {
                rowResult = db.update(
                    "file_access_logs",
                    values,
                    "file_id = ?",
                    new String[]{uri.getLastPathSegment()}
                );
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case ACCOUNT_LOG_ID: {
                final String logId = AoContract.AccountManageLogContract.getLogId(uri);
                rowResult = db.update("account_manage_logs", values, "hist_id = ?", new String[]{logId});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }

            // If no relationship row matched the caller's selection and values hold more than one
            // column, the values are inserted instead through insert, which sends its own
            // notification. rowResult stays 0 in that case. A single-column update that matches
            // nothing is dropped.
            case USER_RELATIONS: {
                rowResult = db.update("relationships", values, selection, selectionArgs);
                if (rowResult > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                } else {
                    if (values.valueSet().size() > 1) {
                        insert(uri, values);
                    }
                }
                break;
            }
            case RELATION_BY_ID: {
                String relListId = AoContract.RelationshipsContract.getId(uri);
                rowResult = db.update("relationships", values, "rel_id = ?", new String[]{relListId});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // Changes only the relationship row for the id in the path, and sends no notification.
            case RELATIONSHIP_FAVORITE_INDEX: {
                String relListId = AoContract.RelationshipsContract.getIdFromFavoriteIndexUri(uri);
                rowResult = db.update("relationships", values, "rel_id = ?", new String[]{relListId});
                break;
            }

            // The row is chosen by the file_info_id carried inside values, not by the caller's
            // selection.
            case FILES_INFO: {
                rowResult = db.update("files_info", values,
                        "file_info_id = ?", new String[]{AoContract.FilesInfoContract.getFilesInfoContractId(values)});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }

            case FILES_INFO_ID: {
                rowResult = db.update("files_info", values,
                        "file_info_id = ?", new String[]{AoContract.FilesInfoContract.getId(uri)});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }

            case LOCAL_FILE_ID: {
                // Local file rows are keyed by the file_id taken from the path.
                rowResult = db.update("local_files_path", values,
                        "file_id = ?", new String[]{AoContract.LocalFileInfoContract.getId(uri)});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }

            // Other codes update through buildSimpleSelection combined with the caller's
            // selection. Example: adding ?notificationUri=<relationships URI> to a users URI
            // updates users rows but notifies observers of the relationships URI.
            default: {
                rowResult = buildSimpleSelection(uri).where(selection, selectionArgs).update(db, values);

                if (uri.getQueryParameter(NOTIFICATION_URI) != null) {
                    getContext().getContentResolver().notifyChange(Uri.parse(uri.getQueryParameter(NOTIFICATION_URI)), null);
                } else {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        }
        return rowResult;
    }

    /**
     * Works in three modes. The dump URI empties every table. The force-clear URI only sets the
     * cancel flag from selection. Any other URI deletes through buildSimpleSelection together with
     * the caller's selection. The request URI is notified in every mode.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowResult = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (AoContract.UsersContract.CONTENT_DUMP_DATA_URI.equals(uri)) {
            // pending batches are cancelled while the database is being cleaned
            setForceCleanPending(true);
            rowResult = cleanDatabase(db);
            // The flag is cleared as soon as the wipe returns, so batches that check it afterwards
            // run normally.
            setForceCleanPending(false);
        } else if (AoContract.FORCE_CLEAR_PENDING_URI.equals(uri)) {
            // selection acts as a switch: 'Y' raises the flag, and any other value, including
            // null, clears it. No rows are deleted and 0 is returned.
            setForceCleanPending("Y".equals(selection));
        } else {
            // For item codes such as MESSAGE_LOG_ID, buildSimpleSelection filters by
            // relationship_id. The number in the path therefore selects every row of that
            // relationship rather than one row by _id.
            rowResult = buildSimpleSelection(uri).where(selection, selectionArgs).delete(db);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowResult;
    }

    /**
     * Deletes all rows from twenty tables, one delete per table, and returns the sum of rows
     * removed; the tables themselves remain.
     */
    private int cleanDatabase(SQLiteDatabase db) {
        int rowResult = 0;
        rowResult += db.delete("theme_settings", null, null);
        rowResult += db.delete("users", null, null);
        rowResult += db.delete("managed_user_roles", null, null);
        rowResult += db.delete("message_logs", null, null);
        rowResult += db.delete("call_logs", null, null);
        rowResult += db.delete("file_access_logs", null, null);
        rowResult += db.delete("conv_file_access_logs", null, null);
        rowResult += db.delete("account_manage_logs", null, null);
        rowResult += db.delete("text_chat_message_logs", null, null);
        rowResult += db.delete("relationships", null, null);
        rowResult += db.delete("relationship_types", null, null);
        rowResult += db.delete("relationships_members", null, null);
        rowResult += db.delete("files_info", null, null);
        rowResult += db.delete("draft_messages", null, null);
        rowResult += db.delete("local_files_path", null, null);
        rowResult += db.delete("vault_load", null, null);
        rowResult += db.delete("search_queries", null, null);
        rowResult += db.delete("converse_history_state", null, null);
        rowResult += db.delete("e_sign_recipient", null, null);
        rowResult += db.delete("preview_info", null, null);
        return rowResult;
    }

    /**
     * Runs all operations in one transaction. setTransactionSuccessful is reached only when the
     * loop finishes; otherwise endTransaction in finally rolls everything back. Each operation
     * calls back into this provider's insert, update or delete. Before each operation the
     * force-clean flag is checked, and CancelBatchException aborts the batch, undoing the
     * operations already applied.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
    throws OperationApplicationException {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                if (isForceCleanPending()) {
                    throw new CancelBatchException();
                }
                // Passing results and i lets an operation read values produced by earlier
                // operations of this batch through back-references.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Supplies the projections for the codes that query groups. User codes expose user_name as _id
     * plus a relationship count. Relationship list codes expose rel_id as _id plus total and
     * online member counts; e.g. members with is_online 1, 0, 1 give all_members_count 3 and
     * active_members_count 2. RELATIONS_ALL gets rel_id and display_name only. Every other code
     * gets null, meaning all columns.
     */
    private String[] composeProjectionColumns(int match) {
        String[] result = null;
        switch (match) {
            case USERS_MANAGED_ALL:
            case USERS_MANAGED_BY_ROLE: {
                result = new String[] { "user_name AS _id", "*",
                    "COUNT(relationship_id) AS relations_count"
                };
                break;
            }
            case MANAGED_RELATIONS:
            case MANAGED_RELATIONS_BY_TYPE:
            case RELATIONS_COLLEAGUES:
            case RELATIONS_CLIENTS:
            case RELATIONS_TEAMS: {
                result = new String[] { "rel_id AS _id", "*",
                    "IFNULL(COUNT(user_name), 0) AS all_members_count",
                    "SUM(CASE WHEN is_online > 0 THEN 1 ELSE 0 END) AS active_members_count"
                };
                break;
            }
            case RELATIONS_ALL: {
                result = new String[] { "rel_id", "display_name"};
            }
        };
        return result;
    }

    /**
     * Builds the WHERE clause for the colleague, client and team lists and returns null for any
     * other code. A type condition, TEAM by default, COLLEAGUE for colleagues, SALESCLIENT or
     * CLIENTGROUP for clients, comes first. Fixed conditions follow that keep unmanaged
     * relationships with status A or P, drop rows for the current system user and require managed
     * = 0.
     */
    private String composeRelationsSelection(int match, boolean isSearch) {
        String selection = "";
        boolean isColleagues = match == RELATIONS_COLLEAGUES;
        boolean isClients = match == RELATIONS_CLIENTS;
        boolean isTeams = match == RELATIONS_TEAMS;
        String typeIdent = "type_ident = 'TEAM'";
        if (!isColleagues & !isClients & !isTeams){
            return null;
        }
        if (isColleagues) {
            typeIdent = "type_ident = 'COLLEAGUE'";
        } else if (isClients) {
            typeIdent = "(type_ident = 'SALESCLIENT' OR type_ident = 'CLIENTGROUP')";
        }
        // The system user name is written into the SQL text. Example for RELATIONS_TEAMS without
        // search and a user 'u1': "type_ident = 'TEAM' AND is_managed =0 AND (status ='A' OR
        // status ='P') AND user_id != 'u1' AND managed =0".
        String colleagueSelection = " AND is_managed =0 AND (status ='A' OR status ='P') AND user_id != '" + PrefsUtils.getSystemUserName() + "' AND managed =0";
        // In search mode the LIKE placeholder is the only '?' in the result, and it takes
        // selectionArgs[0], which query has already wrapped in '%'.
        selection = String.format("%s%s", typeIdent, isSearch ? colleagueSelection + colleagueSelection.concat(" AND display_name LIKE ?") : colleagueSelection);
        return selection;
    }


    /**
     * Maps a URI to a table and a key condition for update's fallback and for delete. It names
     * only plain tables, as SQLite updates and deletes take a single table. Several item codes key
     * on relationship_id here, where buildExpandedSelection uses _id for the same code. Unknown
     * codes throw UnsupportedOperationException.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case E_SIGN_RECIPIENT:{
                return builder.table("e_sign_recipient");
            }
            case USERS: {
                return builder.table("users");
            }
            case USER: {
                String userName = AoContract.UsersContract.getUserName(uri);
                return builder.table("users").where("user_name = ?", userName);
            }
            case MESSAGE_LOG_ID: {
                String msgLogId = AoContract.MessageLogContract.getLogId(uri);
                return builder.table("message_logs").where("relationship_id = ?", msgLogId);
            }
            case CALL_LOG_ID: {
                String callLogId = AoContract.FileAccessLogContract.getLogId(uri);
                return builder.table("call_logs").where("relationship_id = ?", callLogId);
            }
            case FILE_LOG_ID: {
                String callLogId = AoContract.FileAccessLogContract.getLogId(uri);
                return builder.table("file_access_logs").where("relationship_id = ?", callLogId);
            }
            case ACCOUNT_LOG_ID: {
                String actionLogId = AoContract.AccountManageLogContract.getLogId(uri);
                return builder.table("account_manage_logs").where("relationship_id = ?", actionLogId);
            }

            case USER_RELATIONS: {
                return builder.table("relationships");
            }
            case RELATION_BY_ID: {
                String relationId = AoContract.RelationshipsContract.getId(uri);
                return builder.table("relationships").where("rel_id = ?", relationId);
            }

            case RELATION_MEMBERS: {
                return builder.table("relationships_members");
            }
            case USER_IN_RELATION: {
                String relationId = AoContract.RelationshipMembersContract.getRelationId(uri);
                String userId = AoContract.RelationshipMembersContract.getRelatedUserName(uri);
                // Both conditions are chained, so one member's row in one relationship is
                // addressed.
                return builder.table("relationships_members")
                        .where("relationship_id = ?", relationId)
                        .where("user_id = ?", userId);
            }

            case FILES_INFO: {
                return builder.table("files_info");
            }
            case FILES_INFO_ID: {
                String filesInfoId = AoContract.FilesInfoContract.getId(uri);
                return builder.table("files_info").where("file_info_id = ?", filesInfoId);
            }

            case THEME_SETTINGS: {
                return builder.table("theme_settings");
            }

            case TEXT_CHAT_LOGS: {
                return builder.table("text_chat_message_logs");
            }
            case TEXT_CHAT_LOG_ID: {
                String relId = AoContract.TextChatLogContract.getLogId(uri);
                return builder.table("text_chat_message_logs")
                        .where("relationship_id = ?", relId);
            }
            case TEXT_CHAT_UPDATE_BY_CHAT_ID:{
                String mesId = AoContract.TextChatLogContract.getChatId(uri);
                return builder.table("text_chat_message_logs")
                        .where("chat_id = ?", mesId);
            }
            case DRAFT_MESSAGES: {
                return builder.table("draft_messages");
            }
            case DRAFT_MESSAGE_ID: {
                String id = AoContract.DraftMessagesContract.getId(uri);
                return builder.table("draft_messages")
                        .where("_id = ?", id);
            }
            case LOCAL_FILE: {
                return builder.table("local_files_path");
            }
            // No condition comes from the path, so the caller's selection alone decides which
            // local file rows are touched.
            case LOCAL_FILE_LOCAL_PATH: {
                return builder.table("local_files_path");
            }
            case CONV_FILE_LOG_ID:
                String relId = AoContract.ConvFileAccessLogContract.getLogId(uri);
                return builder.table("conv_file_access_logs")
                        .where("relationship_id = ?", relId);
            // No condition comes from the path, so the caller's selection alone decides which
            // message rows are touched.
            case MESSAGE_LOG_REMOVE_ID:
                return builder.table("message_logs");
        }
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    /**
     * Maps the codes served by query's fallback to a table or join, plus a condition taken from
     * the path. Item codes for text chats, calls and messages join relationships and the sender or
     * initiator user, so one cursor carries names alongside the log row. Unknown codes, NO_MATCH
     * included, throw UnsupportedOperationException.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case USERS: {
                return builder.table("users");
            }
            case USER: {
                String userName = AoContract.UsersContract.getUserName(uri);
                return builder.table("users").where("user_name = ?", userName);
            }
            case USER_ROLES: {
                return builder.table("managed_user_roles");
            }
            case E_SIGN_RECIPIENT: {
                return builder.table("e_sign_recipient");
            }
            case MESSAGE_RECORDED_LOG_ID:{
                // Uses the raw last path segment as the file id to match.
                String mesId = uri.getLastPathSegment();
                return builder.table("message_logs")
                        .where("file_id = ?", mesId);
            }
            case TEXT_CHAT_BY_MES_ID: {
                // Filters on mes_id, using the number from the text_msg_id path.
                String mesId = AoContract.TextChatLogContract.getChatId(uri);
                final String joinTables = "text_chat_message_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON sender_user_name = user_name";
                return builder.table(joinTables)
                        .where("mes_id = ?", mesId);
            }
            case DRAFT_MESSAGES: {
                return builder.table("draft_messages");
            }
            case TEXT_CHAT_REL_ID: {
                String textChatRelId = AoContract.TextChatLogContract.getRelId(uri);
                return builder.table("text_chat_message_logs")
                        .where("relationship_id = ?", textChatRelId);
            }
            case TEXT_CHAT_MESSAGE_IDENT: {
                String mesIdent = AoContract.TextChatLogContract.getTextChatIdent(uri);
                return builder.table("text_chat_message_logs")
                        .where("mes_ident = ?", mesIdent);
            }
            case TEXT_CHAT_LOGS: {
                return builder.table("text_chat_message_logs");
            }
            case TEXT_CHAT_LOG_ID: {
                String textChatId = AoContract.TextChatLogContract.getLogId(uri);
                final String joinTables = "text_chat_message_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON sender_user_name = user_name";
                return builder.table(joinTables)
                        .where("_id = ?", textChatId);
            }
            case CALL_LOG_ID: {
                String callId = AoContract.CallLogContract.getLogId(uri);
                String joinTables = "call_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON initiator_name = user_name";
                return builder.table(joinTables)
                        .where("_id = ?", callId);
            }
            case MESSAGE_LOG_REMOVE_LOCAL_FILES_ID:{
                String deletedId = AoContract.MessageLogContract.getDeletedIdForLocalFiles(uri);
                return builder.table("message_logs")
                        .where("mes_id = ? ", deletedId);
            }
            case MESSAGE_LOG_MSG_ID:{
                String mesId = AoContract.MessageLogContract.getMsgId(uri);
                return builder.table("message_logs")
                        .where("mes_id = ? ", mesId);
            }
            case MESSAGE_LOG_ID: {
                String messageLogId = AoContract.MessageLogContract.getLogId(uri);
                String joinTables = "message_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON sender_user_name = user_name";
                return builder.table(joinTables)
                        .where("_id = ?", messageLogId);
            }

            case FILE_LOGS: {
                // The join expression is a shared constant in AoDatabase.Tables, used by all three
                // file-log codes.
                return builder.table(AoDatabase.Tables.FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES);
            }
            case FILE_LOG_ID: {
                String fileLogId = AoContract.FileAccessLogContract.getLogId(uri);
                return builder.table(AoDatabase.Tables.FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES)
                        .where("_id = ?", fileLogId);
            }
            case FILE_LOG_VAULT_ID: {
                String fileLogId = AoContract.FileAccessLogContract.getVaultFileId(uri);
                return builder.table(AoDatabase.Tables.FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES)
                        .where("file_id = ?", fileLogId);
            }

            case ACCOUNT_LOGS: {
                return builder.table("account_manage_logs");
            }
            case ACCOUNT_LOG_ID: {
                String actionLogId = AoContract.AccountManageLogContract.getLogId(uri);
                return builder.table("account_manage_logs")
                        .where("_id = ?", actionLogId);
            }

            case RELATIONSHIP_TYPES: {
                // Hides the SOLO relationship type from every type list.
                return builder.table("relationship_types").where("rel_type_ident != 'SOLO'");
            }
            case RELATIONSHIP_FAVORITE_INDEX: {
                String relationId = AoContract.RelationshipsContract.getIdFromFavoriteIndexUri(uri);
                return builder.table("relationships")
                        .where("rel_id = ?", relationId);
            }
            case USER_RELATIONS: {
                // Lists only relationships whose is_managed flag is 0; the caller's selection is
                // added on top.
                return builder.table("relationships").where("is_managed =0");
            }
            case RELATION_BY_ID: {
                String relationId = AoContract.RelationshipsContract.getId(uri);
                return builder.table("relationships")
                        .where("rel_id = ?", relationId);
            }
            case USERS_IN_REL_GROUP: {
                String relationId = AoContract.RelationshipMembersContract.getRelationId(uri);
                String isManaged = AoContract.RelationshipMembersContract.getManagedFlag(uri);
                final String joinTables = "relationships LEFT OUTER JOIN relationships_members ON rel_id = relationship_id LEFT OUTER JOIN users ON user_id = user_name";
                // The single managed flag from the path must equal both is_managed on the
                // relationship and managed. For example, flag 1 returns only rows where both
                // columns are 1.
                return builder.table(joinTables)
                        .where("relationship_id = ?", relationId)
                        .where("is_managed = ?", isManaged)
                        .where("managed = ?", isManaged);
            }
            case VERSIONED_FILES: {
                String currFolderId = AoContract.FilesInfoContract.getCurVersionedFileId(uri);
                return builder.table("files_info")
                    .where("curr_versioned_file_id = ? ",
                    currFolderId
                );
            }
            case FILES_OF_CUR_FOLDER: {
                String currFolderId = AoContract.FilesInfoContract.getCurFolderId(uri);
                return builder.table("files_info")
                    .where("par_folder_id = ? ", currFolderId);
            }

            case THEME_SETTINGS: {
                return builder.table("theme_settings");
            }

            case LOCAL_FILE: {
                return builder.table("local_files_path");
            }
            case LOCAL_FILE_ID: {
                String localFileId = AoContract.LocalFileInfoContract.getId(uri);
                return builder.table("local_files_path")
                        .where("file_id = ? ", localFileId);

            }
            case CONV_FILE_LOG_ID: {
                String relId = AoContract.ConvFileAccessLogContract.getLogId(uri);
                // Conversation file-log items use a shared join from AoDatabase.Tables and are
                // picked by _id.
                return builder.table(AoDatabase.Tables.CONV_FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES)
                    .where("_id = ?", relId);
            }
            case SEARCH_QUERIES_FOR: {
                String searchType = AoContract.SearchQueriesContract.getSearchType(uri);
                return builder.table("search_queries")
                        .where("search_tag = ? ", searchType);
            }
            case VAULT_LOADED: {
                return builder.table("vault_load");
            }
            case PREVIEW_INFO: {
                return builder.table("preview_info");
            }
            case PREVIEW_INFO_FILE_ID: {
                String fileId = AoContract.PreviewInfoContract.getId(uri);
                return builder.table("preview_info")
                    .where("file_id = ? ", fileId);
            }

        }
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    /**
     * Inserts values and, if SQLite rejects them with a constraint violation, updates the existing
     * row through this provider's update. It then looks up that row's rowid by paramId, so the
     * caller gets an id. When the update changes nothing, the original constraint exception is
     * rethrown. The value of paramId inside values must name the same row the URI addresses,
     * because update may pick its row from the URI.
     */
    private long insertOrUpdate(SQLiteDatabase db, Uri uri, String tableName, ContentValues values, String paramId)
            throws SQLiteException {
        long _id = -1;
        try {
            _id = db.insertOrThrow(tableName, null, values);
        } catch (SQLiteConstraintException ex) {
            // Runs the URI's update branch; for TEXT_CHAT_MESSAGE_IDENT that branch ignores this
            // selection and uses the mes_ident from the URI.
            int count = update(uri, values, paramId + "=?", new String[]{values.getAsString(paramId)});
            if (count == 0) {
                throw ex;
            }
            // Example: a second insert with mes_ident 'm7' fails on the constraint, the update
            // rewrites that row, and this lookup returns its rowid.
            _id = DatabaseUtils.longForQuery(db, "SELECT rowid FROM " + tableName + " WHERE " + paramId + " = ?",
                    new String[]{values.getAsString(paramId)});
        }
        return _id;
    }

    /**
     * Fixed filter for RELATIONS_ALL: the four types used by the colleague, client and team lists,
     * limited to relationships with is_managed 0. It contains no placeholders.
     */
    private String composeAllRelationsSelection() {
        return "(type_ident = 'TEAM' OR type_ident = 'COLLEAGUE' OR type_ident = 'SALESCLIENT' OR type_ident = 'CLIENTGROUP') AND is_managed =0";
    }
}
