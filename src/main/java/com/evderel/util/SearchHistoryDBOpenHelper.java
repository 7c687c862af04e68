/*
 * Creates the SQLite file of past search words. SQLiteOpenHelper calls onCreate the first time the
 * file is opened, and SearchHistoryDBUtil then reads and writes the table this makes.
 */
package com.evderel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of search words (table search_history).
 */
public class SearchHistoryDBOpenHelper extends SQLiteOpenHelper {

    public SearchHistoryDBOpenHelper(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id is AUTOINCREMENT, so ids only grow, and rows sorted by _id follow insertion
        // order.
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT)");
    }

    /**
     * The schema version is 1, so there is no older layout for this to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
