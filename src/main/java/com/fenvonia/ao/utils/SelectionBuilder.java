/*
 * Collects a table name and a selection through chained calls, then runs one query, update or
 * delete on a given SQLiteDatabase with that selection and its arguments. table() must come before
 * any of those three calls. Clauses are never cleared, so a builder that is reused keeps adding to
 * the same WHERE.
 */
package com.fenvonia.ao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the table and WHERE clause of one SQLite statement. Each where() call adds a clause in
 * parentheses, joined to the others with AND, and its arguments in the same order.
 */
public class SelectionBuilder {

    /**
     * Null until table() is called; assertTable rejects the query, update and delete calls while
     * it stays null.
     */
    private String mTable;
    private final StringBuilder mSelection = new StringBuilder();
    /**
     * Arguments are kept in the order their clauses were added, so each '?' lines up with its
     * value.
     */
    private final List<String> mSelectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * An empty selection adds nothing; it then may not carry arguments.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        // where(null) returns the builder unchanged, while where("", "x") throws because its
        // argument would have no placeholder.
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        // For example, where("a=?", "1") then where("b=?", "2") gives "(a=?) AND (b=?)" with the
        // arguments [1, 2].
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // The parentheses keep an OR inside one clause from spreading across the AND.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    private String getSelection() {
        return mSelection.toString();
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        assertTable();
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    /**
     * With no where() clauses the selection is an empty string, so the delete covers every row of
     * the table.
     */
    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
