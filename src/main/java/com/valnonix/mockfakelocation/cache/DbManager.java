/*
 * Opens the app's database once and keeps the LocationDatabase wrapper and its SQLiteDatabase
 * handle in static fields for later callers. Failures are logged, not thrown.
 */
package com.valnonix.mockfakelocation.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valnonix.mockfakelocation.exception.DatabaseException;
import com.valnonix.mockfakelocation.util.ErrorLogger;

/**
 * This class use to initialize Database.
 */
public class DbManager {


    public static LocationDatabase instance = null;
    public static SQLiteDatabase database = null;

    public static synchronized void initialize(Context context) {
        try {
            if (instance == null) {
                instance = new LocationDatabase(context);
                database = instance.getDatabase();
            }
            // Retries the open when an earlier call created the wrapper but getDatabase failed and
            // left database null.
            if (database == null) {
                database = instance.getDatabase();
            }
        } catch (NullPointerException e) {
            ErrorLogger.logError(e);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

}
