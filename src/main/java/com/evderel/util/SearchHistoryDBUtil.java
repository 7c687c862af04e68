/*
 * Keeps a list of search words in the search_history table: it inserts words, checks whether a
 * word is present, lists all words newest first, and clears the list. Every call works on the one
 * database passed in, which the caller opens and closes.
 */
package com.evderel.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the search words in a database opened by SearchHistoryDBOpenHelper.
 */
public class SearchHistoryDBUtil {

    private static final String TABLE = "search_history";
    private SQLiteDatabase mDatabase;

    public SearchHistoryDBUtil(SQLiteDatabase database) {
        mDatabase = database;
    }

    /** All saved words, newest first. */
    public List<String> getData() {
        List<String> words = new ArrayList<>();
        // Sorting by _id descending puts the last inserted word first, because AUTOINCREMENT ids
        // only grow.
        Cursor cursor = mDatabase.query(TABLE, new String[]{"word"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    public boolean hasData(String word) {
        Cursor cursor = mDatabase.query(TABLE, new String[]{"_id"}, "word = ?", new String[]{word}, null, null, null);
        // moveToFirst is true only when at least one row has exactly this word.
        boolean has = cursor.moveToFirst();
        cursor.close();
        return has;
    }

    public void insertData(String word) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        // The table has no unique constraint, so inserting a word that is already saved adds a
        // second row. hasData lets a caller check first.
        mDatabase.insert(TABLE, null, values);
    }

    public void deleteData() {
        // A null where clause deletes every row.
        mDatabase.delete(TABLE, null, null);
    }
}
