/*
 * Builds raw SQL text for a combined activity history that merges messages, text chats, calls,
 * file access, conversation file access and account management logs into one result set. Each
 * source has a SELECT constant that maps its own columns onto one shared list of 29 aliased
 * columns, so the pieces can be joined with UNION ALL and sorted together by time. The builder
 * methods read the current picks from the FiltersStateManager singleton, glue the matching SELECTs
 * with a WHERE clause, then add one ORDER BY time DESC and a LIMIT. The list and filter queries
 * leave read, flagged and relationship as ? placeholders, which getHistoryArgs fills in threes.
 * The free-text search query writes all its values straight into the SQL.
 */
package com.fenvonia.ao.utils;

import com.fenvonia.ao.provider.AoDatabase;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

/**
 * Holds no instance state; every method is static and reads the filter picks afresh from
 * FiltersStateManager on each call, so the SQL reflects the picks at the moment it is built.
 */
public class DBQueryHelper {

    /**
     * Keeps file rows whose access_sub_ind is exactly F, U or C, because LIKE with no wildcard
     * compares the whole value. It starts with AND and has no WHERE of its own, so it can only be
     * appended after an existing WHERE clause.
     */
    public static final String WHERE_FILES_ACCESS_NOT_PARTIAL = "AND (access_sub_ind LIKE \'F\' OR access_sub_ind LIKE \'U\' OR access_sub_ind LIKE \'C\')";
    /**
     * Three placeholders in this order: read pattern, flagged pattern, relationship id. The !=
     * form keeps rows of every relationship except the given one, so each UNION branch that uses
     * it needs its own three values.
     */
    public static final String WHERE_FOR_HISTORY = " WHERE read LIKE ? AND flagged LIKE ? AND relationship_id != ? ";
    /**
     * Same three placeholders as WHERE_FOR_HISTORY, but = keeps only the rows of the given
     * relationship.
     */
    public static final String WHERE_FOR_HISTORY_REL = " WHERE read LIKE ? AND flagged LIKE ? AND relationship_id = ? ";

    /**
     * Spaces on both sides let it sit between a column expression and its alias without extra
     * padding.
     */
    private static final String AS = " as ";
    /**
     * Page size used by getLimitForPage; the limit grows by this amount per page.
     */
    public static final int HISTORY_ENTRIES_PER_PAGE = 50;
    /**
     * Written as a bare SQL keyword to fill columns a source does not have, and returned by
     * toSqlLiteral for a null value.
     */
    private static final String NULL = "null";
    /**
     * Column order is the contract for every UNION ALL built here: a compound select matches
     * columns by position, and the names come from its first SELECT. Any new column must go in at
     * the same position in all six SELECTs. Outer joins keep a message even when it has no
     * matching relationship or sender user, leaving display_name, type_ident and personal_name
     * null.
     */
    public static final String RAW_QUERY_MESSAGES = "SELECT _id,mes_type" + AS + "type"
                   + ",role_ind" + AS + "role"
                   + ",mes_id" + AS + "item_id"
                   + ",display_name" + AS + "title"
                   + ",type_ident" + AS + "rel_type"
                   + ",time" + AS + "time"
                   + ",mes_subject" + AS + "subject"
                   + ",mes_body" + AS + "body"
                   + ",mes_body_preview" + AS + "body_preview"
                   + "," + NULL + AS + "info_after_change"
                   + "," + NULL + AS + "info_before_change"
                   + "," + NULL + AS + "managed_by"
                   + "," + NULL + AS + "sub_ind"
                   + "," + NULL + AS + "target_folder"
                   + "," + NULL + AS + "managed_user"
                   + "," + NULL + AS + "conf_call_ind"
                   + "," + NULL + AS + "call_recorded_ind"
                   + "," + NULL + AS + "file_type"
                   + ",mes_duration" + AS + "record_duration"
                   + ",relationship_id" + AS + "relation_id"
                   + ",personal_name" + AS + "sender"
                   + ",read"
                   + ",flagged"
                   + ",notes"
                   + ",keywords"
                   + ",attached_file_ids" + AS + "attached_file_ids"
                   + ",record_file_state" + AS + "record_file_state"
                   + ",can_delete_flag" + AS + "can_delete_flag"
                   + " FROM message_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON sender_user_name = user_name";

    /**
     * Reuses the shared slots for call data: duration goes into subject, answered_ind into body
     * and initiator_name into sender, so readers of the result must interpret those columns by
     * type. Unlike messages, there is no join to users.
     */
    public static final String RAW_QUERY_CALLS = "SELECT _id" +
                  ", event_type" + AS + "type"
                  + ",event_role" + AS + "role"
                  + ",event_id" + AS + "item_id"
                  + ",display_name" + AS + "title"
                  + ",type_ident" + AS + "rel_type"
                  + ",start_time" + AS + "time"
                  + ",duration" + AS + "subject"
                  + ",answered_ind" + AS + "body"
                  + "," + NULL + AS + "body_preview"
                  + "," + NULL + AS + "info_after_change"
                  + "," + NULL + AS + "info_before_change"
                  + "," + NULL + AS + "managed_by"
                  + "," + NULL + AS + "sub_ind"
                  + "," + NULL + AS + "target_folder"
                  + "," + NULL + AS + "managed_user"
                  + ",conf_call_ind" + AS + "conf_call_ind"
                  + ",record_flag" + AS + "call_recorded_ind"
                  + "," + NULL + AS + "file_type"
                  + "," + NULL + AS + "record_duration"
                  + ",relationship_id" + AS + "relation_id"
                  + ",initiator_name" + AS + "sender"
                  + ",read"
                  + ",flagged"
                  + ",notes"
                  + ",keywords"
                  + "," + NULL + AS + "attached_file_ids"
                  + ",record_file_state" + AS + "record_file_state"
                  + "," + NULL + AS + "can_delete_flag"
                  + " FROM call_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id";

    /**
     * %1$s is the only format specifier, which fills the type column with a quoted literal. Any
     * literal % added to this template would be read by String.format as a specifier. There is no
     * FROM clause, so the template can only be used through the two constants below that append
     * one.
     */
    public static final String RAW_QUERY_FILE_TEMPLATE = "SELECT _id"
                  + ",'%1$s'" + AS + "type"
                  + ",user_role_ind" + AS + "role"
                  + ",hist_id" + AS + "item_id"
                  + ",display_name" + AS + "title"
                  + ",type_ident" + AS + "rel_type"
                  + ",access_date" + AS + "time"
                  + ",file_name" + AS + "subject"
                  + ",access_ind" + AS + "body"
                  + "," + NULL + AS + "body_preview"
                  + ",info_after_change" + AS + "info_after_change"
                  + ",info_before_change" + AS + "info_before_change"
                  + "," + NULL + AS + "managed_by"
                  + ",access_sub_ind" + AS + "sub_ind"
                  + ",full_name" + AS + "target_folder"

                  + "," + NULL + AS + "managed_user"
                  + "," + NULL + AS + "conf_call_ind"
                  + "," + NULL + AS + "call_recorded_ind"
                  + ",file_type" + AS + "file_type"
                  + "," + NULL + AS + "record_duration"
                  + ",relationship_id" + AS + "relation_id"
                  + ",personal_name" + AS + "sender"
                  + ",read"
                  + ",flagged"
                  + ",notes"
                  + ",keywords"
                  + "," + NULL + AS + "attached_file_ids"
                  + "," + NULL + AS + "record_file_state"
                  + "," + NULL + AS + "can_delete_flag";

    /**
     * Tags each row with type F and reads from the join named by the AoDatabase.Tables constant;
     * this is built once, when the class is loaded.
     */
    public static final String RAW_QUERY_FILE_ACCESS = String.format(RAW_QUERY_FILE_TEMPLATE, "F")
                  + " FROM " + AoDatabase.Tables.FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES;

    /**
     * Same columns as RAW_QUERY_FILE_ACCESS, but the rows are tagged CFA and read from the
     * conversation file log join.
     */
    public static final String RAW_QUERY_CONV_FILE_ACCESS = String.format(RAW_QUERY_FILE_TEMPLATE, "CFA")
                  + " FROM " + AoDatabase.Tables.CONV_FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES;

    /**
     * The type column is the literal AM. manage_ind is exposed as title and manage_sub_ind as
     * subject, which is why the relation filter below can narrow account management rows by title.
     */
    public static final String RAW_QUERY_ACCOUNT_MANAGE =
                  "SELECT _id,'AM'" + AS + "type"
                  + ",null" + AS + "role"
                  + ",hist_id" + AS + "item_id"
                  + ",manage_ind" + AS + "title"
                  + ",type_ident" + AS + "rel_type"
                  + ",managed_date" + AS + "time"
                  + ",manage_sub_ind" + AS + "subject"
                  + "," + NULL + AS + "body"
                  + "," + NULL + AS + "body_preview"
                  + "," + NULL + AS + "info_after_change"
                  + "," + NULL + AS + "info_before_change"
                  + ",managed_by" + AS + "managed_by"
                  + "," + NULL + AS + "sub_ind"
                  + "," + NULL + AS + "target_folder"
                  + ",managed_user" + AS + "managed_user"
                  + "," + NULL + AS + "conf_call_ind"
                  + "," + NULL + AS + "call_recorded_ind"
                  + "," + NULL + AS + "file_type"
                  + "," + NULL + AS + "record_duration"
                  + ",relationship_id" + AS + "relation_id"
                  + "," + NULL + AS + "sender"
                  + ",read"
                  + ",flagged"
                  + ",notes"
                  + ",keywords"
                  + "," + NULL + AS + "attached_file_ids"
                  + "," + NULL + AS + "record_file_state"
                  + "," + NULL + AS + "can_delete_flag"
                  + " FROM account_manage_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id";

    /**
     * Ends with FROM and no source, so it must be followed directly by
     * RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID. The WHERE appended after that applies to the grouped
     * subquery's rows.
     */
    public static final String RAW_QUERY_TEXT_CHAT_MESSAGES = "SELECT _id,'T'"
                    + AS  + "type"
                    + ",role_ind" + AS + "role"
                    + ",chat_id" + AS + "item_id"
                    + ",display_name" + AS + "title"
                    + ",type_ident" + AS + "rel_type"
                    + ",time" + AS + "time"
                    + "," + NULL + AS + "subject"
                    + ",mes_body" + AS + "body"
                    + ",mes_body_preview" + AS + "body_preview"
                    + "," + NULL + AS + "info_after_change"
                    + "," + NULL + AS + "info_before_change"
                    + "," + NULL + AS + "managed_by"
                    + "," + NULL + AS + "sub_ind"
                    + "," + NULL + AS + "target_folder"
                    + "," + NULL + AS + "managed_user"
                    + "," + NULL + AS + "conf_call_ind"
                    + "," + NULL + AS + "call_recorded_ind"
                    + "," + NULL + AS + "file_type"
                    + "," + NULL + AS + "record_duration"
                    + ",relationship_id" + AS + "relation_id"
                    + ",personal_name" + AS + "sender"
                    + ",read"
                    + ",flagged"
                    + ",notes"
                    + ",keywords"
                    + ",attached_file_ids" + AS + "attached_file_ids"
                    + "," + NULL + AS + "record_file_state"
                    + "," + NULL + AS + "can_delete_flag"
                    + " FROM ";

    /**
     * Derived table giving one row per chat_id, so a chat shows up once in history instead of once
     * per message. It is wrapped in parentheses so it can follow FROM.
     */
    public static final String RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID =
                    "(SELECT * FROM text_chat_message_logs LEFT OUTER JOIN relationships ON relationship_id = rel_id LEFT OUTER JOIN users ON sender_user_name = user_name"
                    + " GROUP BY chat_id"
                    + " ORDER BY MAX(time)"
                    + " DESC)";

    /**
     * Returns bind values for the ? placeholders, three per picked filter. For example, with count
     * 2, missed picked and flagged not picked, the result is {"N%", "%", id, "N%", "%", id}.
     */
    public static String[] getHistoryArgs(String itemsIdent, String sectionKey, boolean dashboard) {
        FiltersStateManager ref = FiltersStateManager.getInstance();
        // The dashboard and my-office views keep separate filter counts for the same section, and
        // the flag picks which one sizes the array.
        int count = dashboard ? ref.getPickedFiltersCountDefault(sectionKey) : ref.getPickedFiltersCountMyOffice(sectionKey);
        // A count of zero gives an empty array, and the loop below does not run.
        String[] args = new String[3 * count];
        for (int i = 0, ind = 0; i < count; i++) {
            // N% matches read values starting with N; % matches any non-null value, so the read
            // condition drops away when missed is not picked.
            args[ind++] = ref.isMissedPicked(sectionKey) ? "N%" : "%";
            args[ind++] = ref.isFlaggedPicked(sectionKey) ? "Y%" : "%";
            // The identifier fills the relationship_id placeholder, which is != or = depending on
            // which WHERE the query used.
            args[ind++] = itemsIdent;
        }
        return args;
    }

    /**
     * Builds the paged history list. The default dashboard filter takes five fixed SELECTs with no
     * account management; otherwise only picked sources are added. Each piece carries
     * WHERE_FOR_HISTORY, so the caller needs three bind values per SELECT.
     */
    public static String getRawQueryHistoryFiltered(int offset, String checkedSection) {
        int cnt = 0;
        FiltersStateManager ref = FiltersStateManager.getInstance();
        StringBuilder buffer = new StringBuilder();
        // In the default case the file access and conversation file access SELECTs each get the
        // F/U/C restriction unless total file access is picked.
        if (ref.isDashboardHistoryFilterDefault(checkedSection)) {
            // add call and text logs WHERE relationships exists AND message ident == read ind AND flag ident == flagged ind
            buffer.append(DBQueryHelper.RAW_QUERY_MESSAGES)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY)
                            .append(" UNION ALL ")
                            .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES).append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY)
                            .append(" UNION ALL ")
                            .append(DBQueryHelper.RAW_QUERY_CALLS)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY)
                            .append(" UNION ALL ")
                            // add F, CF histories where relationship exists AND filter not total
                            .append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY)
                            .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                            .append(" UNION ALL ")
                            .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY)
                            .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "");

        } else {
            // cnt counts the branches already written so that UNION ALL goes only between
            // branches, never before the first one.
            if (ref.isMessagePicked(checkedSection)) {
                // add messages where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                buffer.append(DBQueryHelper.RAW_QUERY_MESSAGES).append(DBQueryHelper.WHERE_FOR_HISTORY);
                // Counts as one branch, though the file access step below adds two SELECTs.
                cnt++;
            }
            // Chat rows come from the per-chat grouped subquery, so the read and flagged filters
            // test that subquery's row for each chat.
            if (ref.isChatPicked(checkedSection)) {
                // add text messages where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES)
                        .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY);
                cnt++;
            }
            if (ref.isCallPicked(checkedSection)) {
                // add calls where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_CALLS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY);
                cnt++;
            }
            // One pick adds both file access sources joined by their own UNION ALL, and each gets
            // the same optional F/U/C clause.
            if (ref.isFileAccessPicked(checkedSection)) {
                // add F, CF histories where relationship exists AND filter not total
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY)
                        .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                        .append(" UNION ALL ")
                        .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY)
                        .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "");
                cnt++;
            }
            // Account management is last, so cnt is not raised after it.
            if (ref.isAccountManagementPicked(checkedSection)) {
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_ACCOUNT_MANAGE)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY);
            }
        }

        // In a compound select, ORDER BY and LIMIT apply to the whole union, so rows from all
        // sources are sorted together by the shared time column.
        buffer.append(" ORDER BY ").append("time").append(" DESC")
                .append(" LIMIT ")
                .append(DBQueryHelper.getLimitForPage(offset));
        return buffer.toString();
    }

    /**
     * Same assembly as getRawQueryHistoryFiltered, but each branch uses WHERE_FOR_HISTORY_REL to
     * keep only one relationship's rows. The default my-area filter also includes account
     * management, and the row count comes from maxCount, not from a page.
     */
    public static String getRawQueryHistoryForRelationFilters(int offset, int maxCount, String checkedSection) {
        int cnt = 0;
        FiltersStateManager ref = FiltersStateManager.getInstance();
        StringBuilder buffer = new StringBuilder();

        // Six SELECTs in the default case, each with three placeholders, so 18 bind values are
        // consumed.
        if (ref.isMyAreaHistoryFilterDefault(checkedSection)) {
            // add call, text logs and im where relationships exists AND message ident == read ind AND flag ident == flagged ind
            buffer.append(DBQueryHelper.RAW_QUERY_MESSAGES)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                    .append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES)
                    .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                    .append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_CALLS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                    .append(" UNION ALL ")
                    // add F, CF histories where relationship exists AND filter not total AND sub ident is not partial
                    .append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                    .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                    .append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                    .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                    .append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_ACCOUNT_MANAGE)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL);
        } else {
            if (ref.isMessagePicked(checkedSection)) {
                // add messages where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                buffer.append(DBQueryHelper.RAW_QUERY_MESSAGES)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY_REL);
                cnt++;
            }
            if (ref.isChatPicked(checkedSection)) {
                // add text messages where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES)
                        .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY_REL);
                cnt++;
            }
            if (ref.isCallPicked(checkedSection)) {
                // add calls where relationship exists AND filter ident == read ind AND flag ident == flagged ind
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_CALLS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY_REL);
                cnt++;
            }
            if (ref.isFileAccessPicked(checkedSection)) {
                // add F, CF histories where relationship exists AND filter not total AND sub ident is not partial
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                buffer.append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                        .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                        .append(" UNION ALL ")
                        .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                        .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                        .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "");
                cnt++;
            }
            // Account management and relation management share the account_manage_logs source and
            // are told apart by the title value.
            if (ref.isAccountManagementPicked(checkedSection) || ref.isRelationManagementPicked(checkedSection)) {
                // add AM histories where relation exist AND filter ident == read ind AND flag ident == flagged ind
                if (cnt > 0) {
                    buffer.append(" UNION ALL ");
                }
                // With both picked, no title condition is added, so every account management row
                // for the relationship is returned.
                if (ref.isAccountManagementPicked(checkedSection) && ref.isRelationManagementPicked(checkedSection)) {
                    // AM + RM
                    buffer.append(DBQueryHelper.RAW_QUERY_ACCOUNT_MANAGE)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY_REL);
                } else if (ref.isAccountManagementPicked(checkedSection)) {
                    // add only AM history
                    buffer.append(DBQueryHelper.RAW_QUERY_ACCOUNT_MANAGE)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                            .append(" AND ").append("title")
                            .append(" LIKE \'").append("UM").append("\' ");

                } else if (ref.isRelationManagementPicked(checkedSection)) {
                    // add only RM history
                    buffer.append(DBQueryHelper.RAW_QUERY_ACCOUNT_MANAGE)
                            .append(DBQueryHelper.WHERE_FOR_HISTORY_REL)
                            .append(" AND ").append("title")
                            .append(" LIKE \'").append("RM").append("\' ");
                }
            }
        }
        // maxCount is written into the SQL as is.
        buffer.append(" ORDER BY ").append("time").append(" DESC")
                .append(" LIMIT ")
                .append(maxCount);

        return buffer.toString();
    }

    /**
     * Builds a query limited to known item ids. Each branch checks its own id column against the
     * %ids token, which prepareQueryForHistorySearch replaces. There is no account management
     * branch and no dashboard default, so only picked sources appear. The WHERE_FOR_HISTORY
     * placeholders still need bind values.
     */
    public static String getRawQueryHistorySearchFilters(int offset, String checkedSection) {
        int cnt = 0;
        FiltersStateManager ref = FiltersStateManager.getInstance();

        StringBuilder buffer = new StringBuilder();
        if (ref.isMessagePicked(checkedSection)) {
            // add messages where relationship exists AND message id is in array
            buffer.append(DBQueryHelper.RAW_QUERY_MESSAGES)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY)
                    .append(" AND ").append("mes_id").append(" IN %ids");
            cnt++;
        }
        if (ref.isChatPicked(checkedSection)) {
            // add text messages where relationship exists AND message id is in array
            if (cnt > 0) {
                buffer.append(" UNION ALL ");
            }
            // chat_id is tested on the grouped chat subquery, so a chat is matched by its id, not
            // by the ids of its single messages.
            buffer.append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES)
                    .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY)
                    .append(" AND ").append("chat_id").append(" IN %ids");
            cnt++;
        }
        if (ref.isCallPicked(checkedSection)) {
            // add calls where relationship exists AND event id is in array
            if (cnt > 0) {
                buffer.append(" UNION ALL ");
            }
            buffer.append(DBQueryHelper.RAW_QUERY_CALLS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY)
                    .append(" AND ").append("event_id").append(" IN %ids");
            cnt++;
        }
        // Both file sources are tested against hist_id with the same id list, so one id list can
        // match rows in either log.
        if (ref.isFileAccessPicked(checkedSection)) {
            if (cnt > 0) {
                buffer.append(" UNION ALL ");
            }
            // add F, CF histories where relationship exists AND hist id is in array AND filter total OR filter partial AND sub ind is not partial AND F OR U OR C
            buffer.append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY)
                    .append(" AND ").append("hist_id").append(" IN %ids")
                    .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "")
                    .append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                    .append(DBQueryHelper.WHERE_FOR_HISTORY)
                    .append(" AND ").append("hist_id").append(" IN %ids ")
                    .append(!ref.isFileAccessTotalPicked() ? DBQueryHelper.WHERE_FILES_ACCESS_NOT_PARTIAL : "");
        }

        buffer.append(" ORDER BY ").append("time").append(" DESC")
                .append(" LIMIT ")
                .append(DBQueryHelper.getLimitForPage(offset));

        return buffer.toString();
    }

    /**
     * Turns the ids into a quoted, comma-separated list and writes it in place of every %ids
     * token. For example, {"12", "o'k"} gives ('12','o''k'), and a null element becomes the bare
     * keyword null.
     */
    public static String prepareQueryForHistorySearch(String[] histItems, int offset, String checkedSection) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // An empty array yields the text () for each IN clause.
        for (int i = 0; i < histItems.length; i++) {
            builder.append(toSqlLiteral(histItems[i]));
            if (i < histItems.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        return getRawQueryHistorySearchFilters(offset, checkedSection).replace("%ids", builder.toString());
    }

    /**
     * Delegates with the same arguments, so both names produce identical SQL.
     */
    public static String buildSearchRequest(String searchKey, String relId, String checkedSection, boolean dashboard, int offset) {
        return buildSearchRequestForRelation(searchKey, relId, checkedSection, dashboard, offset);
    }

    /**
     * Builds the free-text search. A branch is added when its source is picked or when the default
     * dashboard filter is on. The read, flagged and relationship values are written into the SQL
     * as literals, so this query takes no bind arguments. The dashboard flag chooses != (every
     * other relationship) or = (only this one).
     */
    public static String buildSearchRequestForRelation(String searchKey, String relId, String checkedSection, boolean dashboard, int offset) {
        int cnt = 0;
        StringBuilder builder = new StringBuilder();
        FiltersStateManager ref = FiltersStateManager.getInstance();
        // quotes in the search text are doubled so they stay inside the SQL string literals
        if (searchKey != null) {
            // For example, it's becomes it''s. A null searchKey is left as is, and Java string
            // concatenation then writes it as the text null inside every LIKE pattern.
            searchKey = searchKey.replace("'", "''");
        }
        // A null relId becomes the bare keyword null, and SQL comparisons with = or != against
        // NULL are never true, so each branch then returns no rows.
        relId = toSqlLiteral(relId);
        // Same patterns as getHistoryArgs: N% and Y% select unread and flagged rows, and % accepts
        // any non-null value.
        String readPick = ref.isMissedPicked(checkedSection) ? "N%" : "%";
        String flagPick = ref.isFlaggedPicked(checkedSection) ? "Y%" : "%";

        // Messages are searched on seven text columns, including mes_subject, which the chat
        // branch below does not search.
        if (ref.isMessagePicked(checkedSection) || ref.isDashboardHistoryFilterDefault(checkedSection)) {
            // add messages where search text is in field AND filter ident == read ind AND flag ident == flagged ind
            String where = " WHERE ( attached_file_names LIKE \'%" + searchKey + "%\'"
                    + " OR mes_body LIKE \'%" + searchKey + "%\'"
                    + " OR mes_subject LIKE \'%" + searchKey + "%\'"
                    + " OR notes LIKE \'%" + searchKey + "%\'"
                    + " OR recipients LIKE \'%" + searchKey + "%\'"
                    + " OR sender_user_name LIKE \'%" + searchKey + "%\'"
                    + " OR keywords LIKE \'%" + searchKey + "%\'"
                    + " )"
                    + " AND read LIKE \'" + readPick + "\'"
                    + " AND flagged LIKE \'" + flagPick + "\'";
            builder.append(DBQueryHelper.RAW_QUERY_MESSAGES)
                    .append(where);
            if (dashboard) {
                builder.append(" AND ").append("relationship_id").append(" != ").append(relId);
            } else {
                builder.append(" AND ").append("relationship_id").append(" = ").append(relId);
            }
            cnt++;
        }
        // The chat text columns are searched on the rows of the grouped subquery, one row per
        // chat.
        if (ref.isChatPicked(checkedSection) || ref.isDashboardHistoryFilterDefault(checkedSection)) {
            // add text messages where search text is in field AND filter ident == read ind AND flag ident == flagged ind
            if (cnt > 0) {
                builder.append(" UNION ALL ");
            }
            String where = " WHERE ( attached_file_names LIKE \'%" + searchKey + "%\'"
                    + " OR mes_body LIKE \'%" + searchKey + "%\'"
                    + " OR notes LIKE \'%" + searchKey + "%\'"
                    + " OR recipients LIKE \'%" + searchKey + "%\'"
                    + " OR sender_user_name LIKE \'%" + searchKey + "%\'"
                    + " OR keywords LIKE \'%" + searchKey + "%\')"
                    + " AND read LIKE \'" + readPick + "\'"
                    + " AND flagged LIKE \'" + flagPick + "\'";
            builder.append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_MESSAGES)
                    .append(DBQueryHelper.RAW_QUERY_TEXT_CHAT_GROUP_BY_CHAT_ID)
                    .append(where);
            if (dashboard) {
                builder.append(" AND ").append("relationship_id").append(" != ").append(relId);
            } else {
                builder.append(" AND ").append("relationship_id").append(" = ").append(relId);
            }
            cnt++;
        }
        // Calls are matched on file_name, initiator_name, notes, receivers and keywords, with the
        // same read and flagged literals.
        if (ref.isCallPicked(checkedSection) || ref.isDashboardHistoryFilterDefault(checkedSection)) {
            // add calls where read ind == filter AND flag ind == filter AND search text is in some field
            if (cnt > 0) {
                builder.append(" UNION ALL ");
            }
            String where = " WHERE ( file_name LIKE \'%" + searchKey + "%\'"
                    + " OR initiator_name LIKE \'%" + searchKey + "%\'"
                    + " OR notes LIKE \'%" + searchKey + "%\'"
                    + " OR receivers LIKE \'%" + searchKey + "%\'"
                    + " OR keywords LIKE \'%" + searchKey + "%\')"
                    + " AND read LIKE \'" + readPick + "\'"
                    + " AND flagged LIKE \'" + flagPick + "\'";
            builder.append(DBQueryHelper.RAW_QUERY_CALLS)
                    .append(where);
            if (dashboard) {
                builder.append(" AND ").append("relationship_id").append(" != ").append(relId);
            } else {
                builder.append(" AND ").append("relationship_id").append(" = ").append(relId);
            }
            cnt++;
        }
        // The same WHERE string is used for both file sources. The conversation branch gets its
        // relationship condition appended after the optional F/U/C clause, while the file access
        // branch gets it before that clause.
        if (ref.isFileAccessPicked(checkedSection) || ref.isDashboardHistoryFilterDefault(checkedSection)) {
            // add F, CF histories where relationship exists AND any field is LIKE %searchkey%
            // add F, U, C
            if (cnt > 0) {
                builder.append(" UNION ALL ");
            }
            String where = " WHERE ( file_name LIKE \'%" + searchKey + "%\'"
                    + " OR full_name LIKE \'%" + searchKey + "%\'"
                    + " OR info_after_change LIKE \'%" + searchKey + "%\'"
                    + " OR info_before_change LIKE \'%" + searchKey + "%\'"
                    + " OR notes LIKE \'%" + searchKey + "%\'"
                    + " OR keywords LIKE \'%" + searchKey + "%\' )"
                    + " AND read LIKE \'" + readPick + "\'"
                    + " AND flagged LIKE \'" + flagPick + "\'";

            builder.append(DBQueryHelper.RAW_QUERY_FILE_ACCESS)
                    .append(where);
            if (dashboard) {
                builder.append(" AND ").append("relationship_id").append(" != ").append(relId);
            } else {
                builder.append(" AND ").append("relationship_id").append(" = ").append(relId);
            }
            // Skipped when total file access is picked, so every access_sub_ind value passes.
            if (!ref.isFileAccessTotalPicked()) {
                builder.append(" ").append(WHERE_FILES_ACCESS_NOT_PARTIAL);
            }
            builder.append(" UNION ALL ")
                    .append(DBQueryHelper.RAW_QUERY_CONV_FILE_ACCESS)
                    .append(where);
            if (!ref.isFileAccessTotalPicked()) {
                builder.append(WHERE_FILES_ACCESS_NOT_PARTIAL);
            }
            // These read and flagged conditions come after the optional F/U/C clause and apply to
            // the conversation file access SELECT.
            builder.append(" AND ").append("read").append(" LIKE \'").append(readPick).append("\'")
                    .append(" AND ").append("flagged").append(" LIKE \'").append(flagPick).append("\'");

            if (dashboard) {
                builder.append(" AND ").append("relationship_id").append(" != ").append(relId);
            } else {
                builder.append(" AND ").append("relationship_id").append(" = ").append(relId);
            }
        }

        // One sort and one limit cover the whole union, using the same cumulative page limit as
        // the list queries.
        builder.append(" ORDER BY ").append("time").append(" DESC")
                .append(" LIMIT ")
                .append(DBQueryHelper.getLimitForPage(offset));

        return builder.toString();
    }

    /**
     * Returns 50 × (page + 1): 50 for page 0 and 200 for page 3. Page -1 gives 0, and int
     * arithmetic overflows above page 42949671.
     */
    public static int getLimitForPage(int page) {
        // yep, not elegant
        return DBQueryHelper.HISTORY_ENTRIES_PER_PAGE + page * HISTORY_ENTRIES_PER_PAGE;
    }

    /**
     * Wraps the value in single quotes with embedded quotes doubled, so o'k becomes 'o''k'. A null
     * gives the unquoted keyword null, not the quoted text 'null'.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return NULL;
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
