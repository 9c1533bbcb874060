/*
 * Creates the one table of saved locations when SQLiteOpenHelper first opens the file, and
 * rebuilds it on a version change.
 */
package com.valnonix.mockfakelocation.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class use for access {@link SQLiteOpenHelper}.
 */
public class LocationDbHelper extends SQLiteOpenHelper {

    public LocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so ids of deleted rows are not handed out again; latitude and
        // longitude are stored as text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "title VARCHAR , description VARCHAR, type INTEGER, latitude VARCHAR, longitude VARCHAR )");
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every saved row before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS tbl");
        onCreate(db);
    }
}
