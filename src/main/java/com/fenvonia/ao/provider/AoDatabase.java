/*
 * Defines and evolves the app's local SQLite schema through Android's SQLiteOpenHelper. The Tables
 * interface holds the table names and FROM-clause join fragments built from them. onCreate builds
 * the current tables for a new database, partly through private create helpers that onUpgrade
 * reuses. onUpgrade walks an ascending ladder of version steps, each altering or adding tables and
 * then advancing oldVersion so the next step tests the updated value, with two local flags telling
 * later steps which tables an earlier step already built in the same run. If the ladder stops
 * anywhere other than DATABASE_VERSION, the listed tables are dropped and onCreate rebuilds them.
 */
package com.fenvonia.ao.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens ao.db lazily and compares its stored schema version with
 * DATABASE_VERSION, calling onCreate for a new file or onUpgrade for an older one. Both run inside
 * one transaction, so a failing statement rolls back all of that run and leaves the stored version
 * unchanged.
 */
public class AoDatabase extends SQLiteOpenHelper {

	/**
	 * It must equal the highest step constant below, 33 here, so that onUpgrade's ladder ends
	 * exactly on it; raise it together with a new constant and a matching step at the end of
	 * onUpgrade.
	 */
	private static final int DATABASE_VERSION = 33;  //	ned change this version number if make any changes in db structure

    /**
     * Each VER_ constant is the schema version that introduced one change. onUpgrade runs a step
     * when the stored version is below it, so the values must stay distinct and ascend in the
     * order the steps appear.
     */
    private static final int VER_ADDED_E_SIGN_RECIPIENT_TABLE = 33;

    private static final int VER_ADDED_MESSAGE_LOGS_ATTACHED_E_SIGN_COLUMNS = 32;

	private static final int VER_ADDED_MESSAGE_LOGS_ATTACHED_REQ_E_SIGN_FLAGS = 31;

	private static final int VER_ADDED_VAULT_FILE_VERSIONED = 30;

	private static final int VER_ADD_CAN_DELETE_FLAG_TO_MESSAGE_LOGS = 29;

	private static final int VER_ADDED_RELATION_NEED_DELETE_FIELD = 28;

	private static final int VER_ADD_PREVIEW_INFO_TABLE = 27;

	/**
	 * Undoes version 23: a database upgraded from 22 or lower creates local_previews and drops it
	 * again in the same run.
	 */
	private static final int VER_REMOVE_LOCAL_PREVIEWS_TABLE = 26;

	private static final int VER_ADDED_CONVERSE_HISTORY_DIALOG_STATE = 25;

	private static final int VER_ADDED_LOCAL_FILES_PATH_NAME = 24;

	private static final int VER_ADDED_LOCAL_PREVIEWS_TABLE = 23;

	private static final int VER_ADDED_USER_INFO_REG_CODE_NEW_DEVICE_FLAG = 22;

	/**
	 * At 21 the local_files_path table takes over the rows of a table named local_files, copied by
	 * createLocalFilesTable.
	 */
	private static final int VER_RENAMED_COLUMN_IN_LOCAL_FILES_TABLE = 21;

	private static final int VER_ADDED_USER_STATUS_IN_RELATION = 20;

	private static final int VER_ADDED_DRAFT_MESSAGE_PREPARED_MESSAGE_ID = 19;

	private static final int VER_ADDED_VAULT_LOADED_TABLE = 18;

	private static final int VER_ADDED_CONVERSE_HISTORY_LOADING_STATE = 17;

	private static final int VER_ADDED_USER_NON_EDIT_FIELDS = 16;

	private static final int VER_ADDED_RELATIONSHIP_NAME_ENTERED = 15;

	private static final int VER_ADDED_COMPANY_FLAG = 14;

	private static final int VER_ADDED_USER_INFO_REG_DEF_RELATIONSHIP_IND = 13;

	private static final int VER_ADDED_FILES_INFO_MARK_AS_REMOVED = 12;

	private static final int VER_ADDED_FILES_INFO_LOCAL_PATH = 11;

	private static final int VER_ADDED_FILES_INFO_UPLOADED_DATE_IN_MILLIS = 10;

	private static final int VER_ADDED_FILES_INFO_UPLOADED_DATE = 9;

	private static final int VER_ADDED_FAVORITE_TO_RELATIONSHIP = 8;

	private static final int VER_ADDED_RECORDED_CALL_STATE_COLUMN = 7;

	private static final int VER_SEARCH_QUERIES = 6;

	private static final int VER_MESSAGE_ATTACHMENTS_UPDATE = 5;

	private static final int VER_ADDED_DRAFT_MESSAGE_ATTACHMENTS = 4;

	private static final int VER_INITIAL = 3;

	/**
	 * File name handed to SQLiteOpenHelper; the platform keeps it in the app's private databases
	 * directory.
	 */
	public static final String DATABASE_NAME = "ao.db";

	/**
	 * Interface fields are implicitly public static final, so these names and joins are
	 * compile-time constants shared by the schema code below. The join strings are meant to stand
	 * where a table name goes in a FROM clause.
	 */
	public interface Tables {
		String USERS                                                     = "users";
		String MANAGED_USER_ROLES                                        = "managed_user_roles";
		String MESSAGE_LOGS                                              = "message_logs";
		String CALL_LOGS                                                 = "call_logs";
		String FILE_ACCESS_LOGS                                          = "file_access_logs";
		String CONV_FILE_ACCESS_LOGS                                     = "conv_file_access_logs";
		String ACCOUNT_MANAGE_LOGS                                       = "account_manage_logs";
		String RELATIONSHIPS                                             = "relationships";
		String RELATIONSHIPS_MEMBERS                                     = "relationships_members";
		String RELATIONSHIP_TYPES                                        = "relationship_types";
		String TEXT_CHAT_MESSAGE_LOGS                                    = "text_chat_message_logs";
		String FILES_INFO                                                = "files_info";
		String THEME_SETTINGS                                            = "theme_settings";
		String DRAFT_MESSAGES                                            = "draft_messages";
		String LOCAL_FILES_PATH                                          = "local_files_path";
		String SEARCH_QUERIES                                            = "search_queries";
		String VAULT_LOADED                                              = "vault_load";
		String CONVERSE_HISTORY_LOADING_STATE 							 = "converse_history_state";
		String LOCAL_PREVIEWS											 = "local_previews";
		String PREVIEW_INFO												 = "preview_info";
		String E_SIGN_RECIPIENT											 = "e_sign_recipient";

		// projections used for geting data from users table joined with other tables
		public static final String USERS_JOIN_RELATION_MEMBERS           = USERS +
				" LEFT OUTER JOIN " + RELATIONSHIPS_MEMBERS +
				" ON user_name = user_id";

		// projections used for geting data from relationships table joined with members and users
		public static final String RELATIONS_JOIN_USERS =
				RELATIONSHIPS + " LEFT OUTER JOIN " + RELATIONSHIPS_MEMBERS +
						" ON rel_id = relationship_id" +
						" LEFT OUTER JOIN " + USERS + " ON user_id = user_name";

		// projections used for geting data from relationships table joined with members
		public static final String RELATIONS_JOIN_MEMBERS =
				RELATIONSHIPS + " LEFT OUTER JOIN " + RELATIONSHIPS_MEMBERS +
						" ON rel_id = relationship_id";

		// projections used for geting data from message_logs table joined with users
		public static final String MESSAGE_LOGS_JOIN_RELATIONS_JOIN_USERS =
				MESSAGE_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id LEFT OUTER JOIN " +
						USERS + " ON sender_user_name = user_name";

		/**
		 * ON clauses name columns without a table prefix. SQLite resolves relationship_id and
		 * rel_id because each exists in only one of the joined tables; adding a column of either
		 * name to another joined table would make SQLite reject the query as ambiguous. LEFT OUTER
		 * JOIN keeps logs with no matching relationship, reading its columns as null.
		 */
		public static final String MESSAGE_LOGS_JOIN_RELATIONS =
				MESSAGE_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id";

		// projections used for geting data from text_chat_message_logs table joined with users
		public static final String TEXT_CHAT_LOGS_JOIN_RELATIONS_JOIN_USERS =
				TEXT_CHAT_MESSAGE_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id LEFT OUTER JOIN " +
						USERS + " ON sender_user_name = user_name";

		/**
		 * Since relationships declares no key on rel_id, a chat row whose relationship_id is 7
		 * comes back once for each relationships row with rel_id 7.
		 */
		public static final String TEXT_CHAT_LOGS_JOIN_RELATIONS =
				TEXT_CHAT_MESSAGE_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id";

		// projections used for geting data from call_logs table joined with users
		public static final String CALL_LOGS_JOIN_RELATIONS_JOIN_USERS =
				CALL_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id LEFT OUTER JOIN " +
						USERS + " ON initiator_name = user_name";


		/**
		 * Call logs reach relationships through their own relationship_id; the users join in the
		 * previous string matches initiator_name, since call_logs has no sender column.
		 */
		public static final String CALL_LOGS_JOIN_RELATIONS =
				CALL_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id";

		/**
		 * String.format replaces %1$s with FILE_ACCESS_LOGS once, when the constant is
		 * initialised. files_info is matched on file_id = file_info_id, so a log whose file is
		 * absent from files_info still returns, with the file columns null.
		 */
		public static final String FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES =
			String.format("%1$s LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
			"relationship_id = rel_id LEFT OUTER JOIN " +
			USERS + " ON accessed_by = user_name" +
			" LEFT OUTER JOIN " + FILES_INFO + " ON file_id = " +
			"file_info_id", FILE_ACCESS_LOGS);

		/**
		 * Unformatted form of the same join: a caller passes the log table name to String.format.
		 * It fits both file_access_logs and conv_file_access_logs because both declare
		 * relationship_id, accessed_by and file_id. %1$s is the only format specifier, so a
		 * literal percent sign added here would need writing as %%.
		 */
		public static final String FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES_TEMPLATE =
						"%1$s LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id LEFT OUTER JOIN " +
						USERS + " ON accessed_by = user_name" +
						" LEFT OUTER JOIN " + FILES_INFO + " ON file_id = " +
						"file_info_id";

		/**
		 * Equals the template formatted with CONV_FILE_ACCESS_LOGS; that table has the same joined
		 * columns plus associated_conv_id and associated_conv_type.
		 */
		public static final String CONV_FILE_LOGS_JOIN_RELATIONS_JOIN_USERS_JOIN_FILES =
			String.format("%1$s LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
				"relationship_id = rel_id LEFT OUTER JOIN " +
				USERS + " ON accessed_by = user_name" +
				" LEFT OUTER JOIN " + FILES_INFO + " ON file_id = " +
				"file_info_id", CONV_FILE_ACCESS_LOGS);

		/**
		 * Account logs join relationships on relationship_id rather than managed_rel_id, and no
		 * users join is made.
		 */
		public static final String ACCOUNT_LOGS_JOIN_RELATIONS =
				ACCOUNT_MANAGE_LOGS + " LEFT OUTER JOIN " + RELATIONSHIPS + " ON " +
						"relationship_id = rel_id";
	}



	/**
	 * Passing null as the cursor factory makes queries return the platform's default cursors; the
	 * file is not opened until a readable or writable database is first requested.
	 */
	public AoDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when ao.db has no schema yet, and must produce the same schema that onUpgrade
	 * reaches, so any column added by an upgrade step must also be listed in the CREATE statements
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE on user_name with ON CONFLICT IGNORE turns a second INSERT for an existing
		// user_name into a silent no-op that keeps the old row, so changed user data has to be
		// written with UPDATE. company_flag defaults to Y while is_online starts at 0.
		db.execSQL("CREATE TABLE " + Tables.USERS + " ("
				+ "user_name TEXT NOT NULL,"
				+ "user_role TEXT NOT NULL,"
				+ "user_role_name TEXT,"
				+ "personal_name TEXT,"
				+ "email TEXT,"
				+ "second_email TEXT,"
				+ "system_email TEXT,"
				+ "req_def_relation_ind TEXT,"
				+ "req_code_new_device_flag TEXT,"
				+ "user_non_edit_field_list TEXT,"
				+ "contact_hours TEXT,"
				+ "address TEXT,"
				+ "phone_numbers TEXT,"
				+ "complany_id TEXT,"
				+ "company_ident TEXT,"
				+ "company_name TEXT,"
				+ "company_type TEXT,"
				+ "is_online INTEGER DEFAULT 0,"
				+ "user_rights TEXT,"
				+ "company_flag TEXT DEFAULT Y,"
				+ " UNIQUE (user_name) ON CONFLICT IGNORE);");

		// ON CONFLICT REPLACE deletes the row with the same user_role_ident before inserting, so
		// re-inserting a role overwrites its name.
		db.execSQL("CREATE TABLE " + Tables.MANAGED_USER_ROLES + " ("
				+ "user_role_ident TEXT NOT NULL,"
				+ "user_role_name TEST,"
				+ " UNIQUE (user_role_ident) ON CONFLICT REPLACE);");

		// mes_id is nullable, and SQLite treats NULLs as distinct under UNIQUE, so rows without
		// mes_id are never deduplicated, while a repeated non-null mes_id is ignored and the first
		// row kept. AUTOINCREMENT keeps _id from reusing values of deleted rows.
		db.execSQL("CREATE TABLE " + Tables.MESSAGE_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "mes_id TEXT,"
				+ "mes_ident TEXT,"
				+ "mes_type TEXT,"
				+ "mes_body TEXT,"
				+ "mes_body_preview TEST,"
				+ "mes_subject TEXT,"
				+ "sent_status TEXT,"
				+ "role_ind TEXT,"
				+ "time INTEGER,"
				+ "sender_user_name TEXT,"
				+ "sender_display_name TEXT,"
				+ "recipients TEXT,"
				+ "record_mes_type TEXT,"
				+ "mes_status TEXT,"
				+ "mes_duration INTEGER,"
				+ "record_file_state TEXT,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "file_id TEXT,"
				+ "file_name TEXT,"
				+ "req_esign_flag TEXT,"
				+ "keywords TEXT,"
				+ "attached_file_ids TEXT,"
				+ "attached_file_names TEXT,"
				+ "attached_vault_file_ids TEXT,"
				+ "attached_file_req_e_sign_flag TEXT,"
				+ "attached_file_e_sign_status_ind TEXT DEFAULT N,"
				+ "attached_file_e_sign_status_time_utc TEXT DEFAULT NULL,"
				+ "attached_file_has_downloaded_flag TEXT DEFAULT N,"
				+ "attached_file_e_sign_ip_address TEXT DEFAULT NULL,"
				+ "attached_file_e_sign_access_desc TEXT DEFAULT NULL,"
				+ "chat_messsages_id INTEGER,"
				+ "chat_id TEXT,"
				+ "relationship_id INTEGER,"
				+ "can_delete_flag TEXT DEFAULT N,"
				+ " UNIQUE (mes_id) ON CONFLICT IGNORE);");

		// A repeated event_id is dropped, so the stored row keeps its flagged, read and notes
		// values rather than taking those of the new insert.
		db.execSQL("CREATE TABLE " + Tables.CALL_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "event_id TEXT,"
				+ "event_type TEXT,"
				+ "media_type TEXT,"
				+ "status TEXT,"
				+ "event_role TEXT,"
				+ "start_time INTEGER,"
				+ "duration INTEGER,"
				+ "answered_ind TEXT,"
				+ "initiator_name TEXT,"
				+ "record_flag TEXT,"
				+ "conf_call_ind TEXT,"
				+ "receivers TEXT,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "file_id TEXT,"
				+ "file_name TEXT,"
				+ "accessible_ind TEXT,"
				+ "record_file_state TEXT,"
				+ "keywords TEXT,"
				+ "relationship_id INTEGER,"
				+ " UNIQUE (event_id) ON CONFLICT IGNORE);");

		// file_parent_folder_id is -1 when an insert omits it; a repeated hist_id is ignored,
		// keeping the first copy.
		db.execSQL("CREATE TABLE " + Tables.FILE_ACCESS_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "hist_id TEXT,"
				+ "accessed_by TEXT,"
				+ "access_ind TEXT,"
				+ "access_sub_ind TEXT,"
				+ "access_date INTEGER,"
				+ "user_role_ind TEXT,"
				+ "file_id TEXT,"
				+ "file_name TEXT,"
				+ "full_name TEXT,"
				+ "local_path TEXT,"
				+ "file_type TEXT,"
				+ "file_parent_folder_id INTEGER DEFAULT -1,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "info_after_change TEXT,"
				+ "info_before_change TEXT,"
				+ "keywords TEXT,"
				+ "relationship_id INTEGER"
				+ ", UNIQUE (hist_id) ON CONFLICT IGNORE);");

		// Same columns as file_access_logs plus two conversation fields, which is what lets the
		// file-log join template serve both tables.
		db.execSQL("CREATE TABLE " + Tables.CONV_FILE_ACCESS_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "hist_id TEXT,"
				+ "accessed_by TEXT,"
				+ "access_ind TEXT,"
				+ "access_sub_ind TEXT,"
				+ "access_date INTEGER,"
				+ "user_role_ind TEXT,"
				+ "file_id TEXT,"
				+ "file_name TEXT,"
				+ "full_name TEXT,"
				+ "local_path TEXT,"
				+ "file_type TEXT,"
				+ "file_parent_folder_id INTEGER DEFAULT -1,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "info_after_change TEXT,"
				+ "info_before_change TEXT,"
				+ "keywords TEXT,"
				+ "relationship_id INTEGER,"
				+ "associated_conv_id TEXT,"
				+ "associated_conv_type TEXT"
				+ ", UNIQUE (hist_id) ON CONFLICT IGNORE);");

		// Deduplicated on hist_id with IGNORE, like the file logs; managed_rel_id is stored beside
		// relationship_id and is not used by the account join.
		db.execSQL("CREATE TABLE " + Tables.ACCOUNT_MANAGE_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "hist_id TEXT,"
				+ "managed_by TEXT,"
				+ "manage_ind TEXT,"
				+ "manage_sub_ind TEXT,"
				+ "managed_date INTEGER,"
				+ "user_role_ind TEXT,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "managed_user TEXT,"
				+ "managed_rel_id INTEGER,"
				+ "keywords TEXT,"
				+ "relationship_id INTEGER,"
				+ " UNIQUE (hist_id) ON CONFLICT IGNORE);");

		// No primary key or unique constraint, so every insert adds a row even for a rel_id
		// already present. The counter columns and need_delete start at 0, the Y/N flags at N.
		db.execSQL("CREATE TABLE " + Tables.RELATIONSHIPS + " ("
				+ "rel_id INTEGER,"
				+ "type_ident TEXT,"
				+ "display_name TEXT,"
				+ "status TEXT,"
				+ "UserStatusInRel TEXT,"
				+ "is_managed INTEGER DEFAULT 0,"
				+ "scope_id TEXT,"
				+ "is_favorite TEXT DEFAULT N,"
				+ "is_client_default TEXT DEFAULT N,"
				+ "name_entered TEXT DEFAULT N,"
				+ "calls_count_total INTEGER DEFAULT 0,"
				+ "text_chat_count_total INTEGER DEFAULT 0,"
				+ "message_count_total INTEGER DEFAULT 0,"
				+ "file_access_count_total INTEGER DEFAULT 0,"
				+ "need_delete INTEGER DEFAULT 0,"
				+ "account_manage_count_total INTEGER DEFAULT 0);");

		// Unlike message_logs, duplicates are keyed on mes_ident and REPLACE deletes the old row
		// first, so a re-inserted message gets a new _id and loses flagged, read or notes values
		// the new insert does not carry.
		db.execSQL("CREATE TABLE " + Tables.TEXT_CHAT_MESSAGE_LOGS + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "mes_id TEXT,"
				+ "mes_body TEXT,"
				+ "mes_body_preview TEST,"
				+ "mes_ident TEXT,"
				+ "sent_status TEXT,"
				+ "role_ind TEXT,"
				+ "time INTEGER,"
				+ "sender_user_name TEXT,"
				+ "sender_display_name TEXT,"
				+ "recipients TEXT,"
				+ "flagged TEXT DEFAULT N,"
				+ "read TEXT DEFAULT N,"
				+ "notes TEXT,"
				+ "keywords TEXT,"
				+ "attached_file_ids TEXT,"
				+ "attached_file_names TEXT,"
				+ "chat_id TEXT,"
				+ "relationship_id INTEGER,"
				+ " UNIQUE (mes_ident) ON CONFLICT REPLACE);");

		// REPLACE keeps one row per rel_type_ident, the latest insert winning.
		db.execSQL("CREATE TABLE " + Tables.RELATIONSHIP_TYPES + " ("
				+ "rel_type_ident TEXT NOT NULL,"
				+ "rel_type_name TEXT,"
				+ " UNIQUE (rel_type_ident) ON CONFLICT REPLACE);");

		// Link rows carry no key, so inserting the same relationship and user twice stores the
		// pair twice, and the joins above then return the matching rows twice.
		db.execSQL("CREATE TABLE " + Tables.RELATIONSHIPS_MEMBERS + " ("
				+ "relationship_id INTEGER,"
				+ "user_id INTEGER,"
				+ "managed INTEGER DEFAULT 0);");

		// REPLACE on file_info_id swaps out the whole row, so columns such as local_path or
		// mark_as_removed revert to null or their default unless the new insert includes them.
		// par_folder_id defaults to -1.
		db.execSQL("CREATE TABLE " + Tables.FILES_INFO + " ("
				+ "file_info_id TEXT NOT NULL,"
				+ "type TEXT,"
				+ "name TEXT,"
				+ "size_mb REAL,"
				+ "file_info_full_name TEXT,"
				+ "par_folder_id INTEGER DEFAULT -1,"
				+ "access_right TEXT,"
				+ "preview_ind TEXT,"
				+ "relation_id INTEGER,"
				+ "uploaded_date TEXT,"
				+ "uploaded_date_in_millis TEXT,"
				+ "local_path TEXT,"
				+ "mark_as_removed TEXT,"
				+ "versioned_ind TEXT DEFAULT N,"
				+ "curr_versioned_file_id TEXT,"
				+ "versioned_no INTEGER DEFAULT 0,"
				+ "versioned_text TEXT,"
				+ " UNIQUE (file_info_id) ON CONFLICT REPLACE);");

		// _id defaults to 0 and is unique with REPLACE, so inserts that omit _id keep overwriting
		// one row. logo_alpha defaults to 0.1; every other column is NOT NULL and an insert
		// missing one fails.
		db.execSQL("CREATE TABLE " + Tables.THEME_SETTINGS + " ("
				+ "_id INTEGER DEFAULT 0,"
				+ "background_color TEXT NOT NULL,"
				+ "border_color TEXT NOT NULL,"
				+ "border_color_disabled TEXT NOT NULL,"
				+ "color TEXT NOT NULL,"
				+ "color_disabled TEXT NOT NULL,"
				+ "color_nav_button TEXT NOT NULL,"
				+ "color_nav_button_highlight TEXT NOT NULL,"
				+ "logo_root TEXT NOT NULL,"
				+ "logo_alpha FLOAT DEFAULT 0.1,"
				+ "slider_range_background_color TEXT NOT NULL,"
				+ "widget_active_background_color TEXT NOT NULL,"
				+ "widget_hover_background_color TEXT NOT NULL,"
				+ " UNIQUE (_id) ON CONFLICT REPLACE);");

		// message_type, message_subject and message_text are NOT NULL, so an insert without any of
		// them fails; no uniqueness key exists, so each insert adds a draft.
		db.execSQL("CREATE TABLE " + Tables.DRAFT_MESSAGES + " ("
				+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "message_type TEXT NOT NULL,"
				+ "message_subject TEXT NOT NULL,"
				+ "message_text TEXT NOT NULL,"
				+ "message_date INTEGER,"
				+ "message_attaches TEXT,"
				+ "message_nullable_subject TEXT,"
				+ "prepared_message_id TEXT,"
				+ "relation_id INTEGER);");

		// false skips copying from the legacy local_files table, which a new database does not
		// have.
		createLocalFilesTable(db, false);
		// These helpers are shared with onUpgrade, so a new install and an upgraded one end with
		// the same definitions for these tables.
		createSearchQueriesTable(db);
		createVaultLoadTable(db);
		createConverseHistoryLoadingStateTable(db);
		createPreviewInfoTable(db);
		createESignRecipientTable(db);
	}

	/**
	 * Each step runs when oldVersion is below its constant and then sets oldVersion to that
	 * constant, so upgrading from 20 runs the steps for 21 through 33 in turn. SQLiteOpenHelper
	 * calls this only when the stored version is below newVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Set when local_files_path is built during this run with its full current columns, so
		// later steps that reshape that table skip it.
		boolean localFilesPathCreated = false;
		// Likewise for converse_history_state, which the step for 17 builds with first_load
		// already present.
		boolean converseStateCreated = false;
		// ALTER TABLE ADD COLUMN leaves existing rows null in a column without a DEFAULT, as for
		// both draft columns here.
		if (oldVersion < VER_ADDED_DRAFT_MESSAGE_ATTACHMENTS) {
			db.execSQL("ALTER TABLE " + Tables.DRAFT_MESSAGES + " ADD COLUMN message_attaches TEXT");
			db.execSQL("ALTER TABLE " + Tables.DRAFT_MESSAGES + " ADD COLUMN message_nullable_subject TEXT");
			oldVersion = VER_ADDED_DRAFT_MESSAGE_ATTACHMENTS;
		}

		// This step also creates local_files_path with its final columns, name included, and
		// records that, so the steps for 21 and 24 leave it alone when upgrading from 3 or 4.
		if (oldVersion < VER_MESSAGE_ATTACHMENTS_UPDATE) {
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN attached_file_names TEXT");
			db.execSQL("ALTER TABLE " + Tables.TEXT_CHAT_MESSAGE_LOGS + " ADD COLUMN attached_file_names TEXT");

			createLocalFilesTable(db, false);
			localFilesPathCreated = true;
			oldVersion = VER_MESSAGE_ATTACHMENTS_UPDATE;
		}

		if (oldVersion < VER_SEARCH_QUERIES) {
			createSearchQueriesTable(db);
			oldVersion = VER_SEARCH_QUERIES;
		}

		if (oldVersion < VER_ADDED_RECORDED_CALL_STATE_COLUMN) {
			db.execSQL("ALTER TABLE " + Tables.CALL_LOGS + " ADD COLUMN record_file_state TEXT");

			oldVersion = VER_ADDED_RECORDED_CALL_STATE_COLUMN;
		}

		// Existing relationships read is_favorite as N after the ALTER, because SQLite fills an
		// added column with its default.
		if (oldVersion < VER_ADDED_FAVORITE_TO_RELATIONSHIP) {
			db.execSQL(
					"ALTER TABLE " + Tables.RELATIONSHIPS + " ADD COLUMN " +
							"is_favorite TEXT DEFAULT N");
			oldVersion = VER_ADDED_FAVORITE_TO_RELATIONSHIP;
		}

		if (oldVersion < VER_ADDED_FILES_INFO_UPLOADED_DATE) {
			db.execSQL(
					"ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN " +
							"uploaded_date TEXT");
			oldVersion = VER_ADDED_FILES_INFO_UPLOADED_DATE;
		}

		// The column is declared TEXT, so under SQLite's TEXT affinity numeric millisecond values
		// written to it are stored as text.
		if (oldVersion < VER_ADDED_FILES_INFO_UPLOADED_DATE_IN_MILLIS) {
			db.execSQL(
					"ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN " +
							"uploaded_date_in_millis TEXT");
			oldVersion = VER_ADDED_FILES_INFO_UPLOADED_DATE_IN_MILLIS;
		}

		if (oldVersion < VER_ADDED_FILES_INFO_LOCAL_PATH) {
			db.execSQL(
					"ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN " +
							"local_path TEXT");
			oldVersion = VER_ADDED_FILES_INFO_LOCAL_PATH;
		}

		if (oldVersion < VER_ADDED_FILES_INFO_MARK_AS_REMOVED) {
			db.execSQL(
					"ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN " +
							"mark_as_removed TEXT");
			oldVersion = VER_ADDED_FILES_INFO_MARK_AS_REMOVED;
		}

		// Two tables change in one step; both added flags default to N.
		if (oldVersion < VER_ADDED_USER_INFO_REG_DEF_RELATIONSHIP_IND) {
			db.execSQL(
					"ALTER TABLE " + Tables.USERS + " ADD COLUMN " +
							"req_def_relation_ind TEXT DEFAULT N");

			db.execSQL(
					"ALTER TABLE " + Tables.RELATIONSHIPS + " ADD COLUMN " +
							"is_client_default TEXT DEFAULT N");
			oldVersion = VER_ADDED_USER_INFO_REG_DEF_RELATIONSHIP_IND;
		}

		if (oldVersion < VER_ADDED_COMPANY_FLAG) {
			db.execSQL(
					"ALTER TABLE " + Tables.USERS + " ADD COLUMN " +
							"company_flag TEXT DEFAULT Y");
			oldVersion = VER_ADDED_COMPANY_FLAG;
		}

		if (oldVersion < VER_ADDED_RELATIONSHIP_NAME_ENTERED) {
			db.execSQL(
					"ALTER TABLE " + Tables.RELATIONSHIPS + " ADD COLUMN " +
							"name_entered TEXT DEFAULT N");
			oldVersion = VER_ADDED_RELATIONSHIP_NAME_ENTERED;
		}

		if (oldVersion < VER_ADDED_USER_NON_EDIT_FIELDS) {
			db.execSQL(
					"ALTER TABLE " + Tables.USERS + " ADD COLUMN " +
							"user_non_edit_field_list TEXT");
			oldVersion = VER_ADDED_USER_NON_EDIT_FIELDS;
		}

		// converseStateCreated is read by the step for 25.
		if (oldVersion < VER_ADDED_CONVERSE_HISTORY_LOADING_STATE) {
			createConverseHistoryLoadingStateTable(db);
			converseStateCreated = true;
			oldVersion = VER_ADDED_CONVERSE_HISTORY_LOADING_STATE;
		}

		if (oldVersion < VER_ADDED_VAULT_LOADED_TABLE) {
			createVaultLoadTable(db);
			oldVersion = VER_ADDED_VAULT_LOADED_TABLE;
		}

		if (oldVersion < VER_ADDED_DRAFT_MESSAGE_PREPARED_MESSAGE_ID) {
			db.execSQL("ALTER TABLE " + Tables.DRAFT_MESSAGES + " ADD COLUMN prepared_message_id TEXT");

			oldVersion = VER_ADDED_DRAFT_MESSAGE_PREPARED_MESSAGE_ID;
		}

		if (oldVersion < VER_ADDED_USER_STATUS_IN_RELATION) {
			db.execSQL("ALTER TABLE " + Tables.RELATIONSHIPS + " ADD COLUMN UserStatusInRel TEXT");

			oldVersion = VER_ADDED_USER_STATUS_IN_RELATION;
		}

		// When the step for 5 did not run in this upgrade, that is oldVersion was 5 to 20,
		// createLocalFilesTable(db, true) builds local_files_path, copies the local_files rows and
		// drops local_files.
		if (oldVersion < VER_RENAMED_COLUMN_IN_LOCAL_FILES_TABLE) {
			if (!localFilesPathCreated) {
				createLocalFilesTable(db, true);
				localFilesPathCreated = true;
			}

			oldVersion = VER_RENAMED_COLUMN_IN_LOCAL_FILES_TABLE;
		}

		if (oldVersion < VER_ADDED_USER_INFO_REG_CODE_NEW_DEVICE_FLAG) {
			db.execSQL("ALTER TABLE " + Tables.USERS + " ADD COLUMN req_code_new_device_flag TEXT DEFAULT N");

			oldVersion = VER_ADDED_USER_INFO_REG_CODE_NEW_DEVICE_FLAG;
		}

		// Only databases below 23 get this table, and the step for 26 drops it again.
		if (oldVersion < VER_ADDED_LOCAL_PREVIEWS_TABLE) {
			createLocalPreviewsTable(db);

			oldVersion = VER_ADDED_LOCAL_PREVIEWS_TABLE;
		}

		// The ALTER runs only when local_files_path predates this run, i.e. from 21, 22 or 23; a
		// table built here by the step for 5 or 21 already has name, left null for copied rows.
		if (oldVersion < VER_ADDED_LOCAL_FILES_PATH_NAME) {
			if (!localFilesPathCreated) {
				db.execSQL("ALTER TABLE " + Tables.LOCAL_FILES_PATH + " ADD COLUMN name TEXT");
			}

			oldVersion = VER_ADDED_LOCAL_FILES_PATH_NAME;
		}

		// Skipped when the step for 17 ran in this run. Otherwise the added first_load gives
		// existing rows 0, whereas the create helper gives new rows a default of 1.
		if (oldVersion < VER_ADDED_CONVERSE_HISTORY_DIALOG_STATE) {
			if (!converseStateCreated) {
				db.execSQL("ALTER TABLE " + Tables.CONVERSE_HISTORY_LOADING_STATE + " ADD COLUMN "
						+ "first_load INTEGER DEFAULT 0 ");
			}

			oldVersion = VER_ADDED_CONVERSE_HISTORY_DIALOG_STATE;
		}

		// if exists makes the drop a no-op should local_previews already be gone.
		if (oldVersion < VER_REMOVE_LOCAL_PREVIEWS_TABLE) {
			db.execSQL("drop table if exists " + Tables.LOCAL_PREVIEWS);

			oldVersion = VER_REMOVE_LOCAL_PREVIEWS_TABLE;
		}

		if (oldVersion < VER_ADD_PREVIEW_INFO_TABLE) {
			createPreviewInfoTable(db);

			oldVersion = VER_ADD_PREVIEW_INFO_TABLE;
		}

		if (oldVersion < VER_ADDED_RELATION_NEED_DELETE_FIELD) {
			db.execSQL("ALTER TABLE " + Tables.RELATIONSHIPS + " ADD COLUMN need_delete"
					+ " INTEGER DEFAULT 0 ");

			oldVersion = VER_ADDED_RELATION_NEED_DELETE_FIELD;
		}

		// Quoted 'N' here and bare N elsewhere give the same text, since SQLite reads a bare
		// identifier after DEFAULT as a string.
		if (oldVersion < VER_ADD_CAN_DELETE_FLAG_TO_MESSAGE_LOGS) {
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN can_delete_flag"
					+ " TEXT DEFAULT 'N'");

			oldVersion = VER_ADD_CAN_DELETE_FLAG_TO_MESSAGE_LOGS;
		}

		// Four files_info columns arrive together; only versioned_ind gets a default, N, so
		// existing files read null in the other three.
		if (oldVersion < VER_ADDED_VAULT_FILE_VERSIONED) {
			db.execSQL("ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN versioned_ind"
					+ " TEXT DEFAULT N");
			db.execSQL("ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN curr_versioned_file_id"
					+ " TEXT");
			db.execSQL("ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN versioned_no"
					+ " TEXT");
			db.execSQL("ALTER TABLE " + Tables.FILES_INFO + " ADD COLUMN versioned_text"
					+ " TEXT");

			oldVersion = VER_ADDED_VAULT_FILE_VERSIONED;
		}

		if (oldVersion < VER_ADDED_MESSAGE_LOGS_ATTACHED_REQ_E_SIGN_FLAGS) {
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_req_e_sign_flag TEXT ");

			oldVersion = VER_ADDED_MESSAGE_LOGS_ATTACHED_REQ_E_SIGN_FLAGS;
		}

		// These defaults match those onCreate declares for the same message_logs columns, so
		// upgraded and new rows start alike.
		if (oldVersion < VER_ADDED_MESSAGE_LOGS_ATTACHED_E_SIGN_COLUMNS) {
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_e_sign_status_ind TEXT DEFAULT N");

			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_e_sign_status_time_utc TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_has_downloaded_flag TEXT DEFAULT N");
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_e_sign_ip_address TEXT DEFAULT NULL");
			db.execSQL("ALTER TABLE " + Tables.MESSAGE_LOGS + " ADD COLUMN " +
					"attached_file_e_sign_access_desc TEXT DEFAULT NULL");

			oldVersion = VER_ADDED_MESSAGE_LOGS_ATTACHED_E_SIGN_COLUMNS;
		}

		if (oldVersion < VER_ADDED_E_SIGN_RECIPIENT_TABLE) {
			createESignRecipientTable(db);
			oldVersion = VER_ADDED_E_SIGN_RECIPIENT_TABLE;
		}

		// After the ladder oldVersion equals the last step's constant, so this branch runs only if
		// DATABASE_VERSION is raised without a matching final step. It then drops the listed
		// tables, discarding their rows, and calls onCreate.
		if (oldVersion != DATABASE_VERSION) {
			db.execSQL("drop table if exists " + Tables.USERS);
			db.execSQL("drop table if exists " + Tables.MANAGED_USER_ROLES);
			db.execSQL("drop table if exists " + Tables.MESSAGE_LOGS);
			db.execSQL("drop table if exists " + Tables.CALL_LOGS);
			db.execSQL("drop table if exists " + Tables.FILE_ACCESS_LOGS);
			db.execSQL("drop table if exists " + Tables.CONV_FILE_ACCESS_LOGS);
			db.execSQL("drop table if exists " + Tables.ACCOUNT_MANAGE_LOGS);
			db.execSQL("drop table if exists " + Tables.RELATIONSHIPS);
			db.execSQL("drop table if exists " + Tables.RELATIONSHIP_TYPES);
			db.execSQL("drop table if exists " + Tables.RELATIONSHIPS_MEMBERS);
			db.execSQL("drop table if exists " + Tables.FILES_INFO);
			db.execSQL("drop table if exists " + Tables.THEME_SETTINGS);
			db.execSQL("drop table if exists " + Tables.TEXT_CHAT_MESSAGE_LOGS);
			db.execSQL("drop table if exists " + Tables.DRAFT_MESSAGES);
			db.execSQL("drop table if exists " + Tables.LOCAL_FILES_PATH);
			db.execSQL("drop table if exists " + Tables.SEARCH_QUERIES);
			db.execSQL("drop table if exists " + Tables.VAULT_LOADED);
			db.execSQL("drop table if exists " + Tables.LOCAL_PREVIEWS);
			db.execSQL("drop table if exists " + Tables.PREVIEW_INFO);
			db.execSQL("drop table if exists " + Tables.E_SIGN_RECIPIENT);
			onCreate(db);
		}
	}

	/**
	 * creates the table for saving downloaded files info
	 */
	private void createLocalFilesTable(SQLiteDatabase db, boolean isUpdate) {
		// file_id is unique with REPLACE, so saving a path for a file_id already present
		// overwrites the earlier row.
		db.execSQL("CREATE TABLE " + Tables.LOCAL_FILES_PATH + " ("
				+ "file_id TEXT NOT NULL,"
				+ "event_log_id TEXT,"
				+ "local_path TEXT,"
				+ "name TEXT,"
				+ " UNIQUE (file_id) ON CONFLICT REPLACE);");
		// The copy maps downloaded_file_id to file_id and download_local_path to local_path,
		// leaving name null; when two legacy rows share an id, REPLACE keeps the one inserted
		// last.
		if (isUpdate) {
			db.execSQL("INSERT INTO " + Tables.LOCAL_FILES_PATH
					+ " (file_id, "
					+ "event_log_id, "
					+ "local_path)"
					+ "SELECT downloaded_file_id, event_log_id,  download_local_path  FROM local_files");
			// Reached only after the copy succeeds; a failing INSERT throws first and the upgrade
			// transaction rolls back with local_files intact.
			db.execSQL("DROP TABLE " +"local_files");
		}
	}

	/**
	 * creates the table for saving files previews info
	 */
	private void createLocalPreviewsTable(SQLiteDatabase db) {
		// IGNORE keeps the first path stored for a file_id.
		db.execSQL("CREATE TABLE " + Tables.LOCAL_PREVIEWS + " ("
				+ "file_id TEXT NOT NULL,"
				+ "local_path TEXT,"
				+ " UNIQUE (file_id) ON CONFLICT IGNORE);");
	}

	private void createPreviewInfoTable(SQLiteDatabase db) {
		// is_preview_downloaded_first_time starts at 0; a second insert for the same file_id is
		// ignored, so changing the flag takes an UPDATE.
		db.execSQL("CREATE TABLE " + Tables.PREVIEW_INFO + " ("
				+ "file_id TEXT NOT NULL,"
				+ "is_preview_downloaded_first_time INTEGER DEFAULT 0,"
				+ " UNIQUE (file_id) ON CONFLICT IGNORE);");
	}

	private void createSearchQueriesTable(SQLiteDatabase db) {
		// Saving the same query_text and search_tag again deletes the old row and inserts a new
		// one, whose AUTOINCREMENT _id is higher than any used before, so the repeat sorts newest
		// by _id.
		db.execSQL("CREATE TABLE " + Tables.SEARCH_QUERIES + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "query_text TEXT NOT NULL,"
				+ "search_tag TEXT NOT NULL,"
				+ " UNIQUE (query_text, search_tag) ON CONFLICT REPLACE);");
	}

	private void createVaultLoadTable(SQLiteDatabase db) {
		// One column with no key, so the same vault_id can be stored more than once.
		db.execSQL("CREATE TABLE " + Tables.VAULT_LOADED + " ("
				+ " vault_id TEXT);");
	}

	private void createConverseHistoryLoadingStateTable(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases the rowid: an insert that omits it gets one above the
		// current largest, and reusing an existing _id fails because no conflict clause is given.
		db.execSQL("CREATE TABLE " + Tables.CONVERSE_HISTORY_LOADING_STATE + " ("
				+ "_id INTEGER PRIMARY KEY,"
				+ " after_timestamp INTEGER DEFAULT 0,"
				+ " offset INTEGER DEFAULT 0,"
				+ " first_load INTEGER DEFAULT 1,"
				+ " total_number INTEGER DEFAULT 0"
				+ " );");
	}

	private void createESignRecipientTable(SQLiteDatabase db) {
		// One row per file and signer: a second insert with the same file_id and e_sign_user_name
		// is ignored, so status changes need an UPDATE; e_sign_status_ind and has_downloaded_flag
		// start at N.
		db.execSQL("CREATE TABLE " + Tables.E_SIGN_RECIPIENT + " ("
				+ "file_id TEXT NOT NULL," +
				"file_name TEXT NOT NULL," +
				"e_sign_user_name TEXT NOT NULL," +
				"e_sign_display_name TEXT NOT NULL," +
				"e_sign_status_ind TEXT DEFAULT N," +
				"e_sign_status_time_utc TEXT DEFAULT NULL," +
				"e_sign_ip_address TEXT NULL," +
				"e_sign_access_desc TEXT NULL," +
				"has_downloaded_flag TEXT DEFAULT N," +
				" UNIQUE (file_id, e_sign_user_name) ON CONFLICT IGNORE);");
	}
}
