package com.valnonix.mockfakelocation.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valnonix.mockfakelocation.exception.DatabaseException;
import com.valnonix.mockfakelocation.util.ErrorLogger;
import com.valnonix.mockfakelocation.ui.AppConstants;

import java.io.File;

/**
 * This class contains utility methods for use database query in {@link SQLiteDatabase}.
 * @see SQLiteDatabase
 */
public class LocationDatabase {

	private static Context context;
	public SQLiteDatabase database;
	private LocationDbHelper helper;

	/**
	 * With a directory, the file is "<dir>/fakegps.sqlite". Otherwise the bare name resolves to
	 * the app's default database folder. Raising version 1 triggers onUpgrade, which drops all
	 * rows.
	 */
	public LocationDatabase(Context context) {
		try {
			if ((AppConstants.DATABASE_DIRECTORY != null) && (AppConstants.DATABASE_DIRECTORY.length() > 0)) {
				this.context = context;
				DbPath.path = AppConstants.DATABASE_DIRECTORY + File.separator;
				helper = new LocationDbHelper(context, DbPath.path + "fakegps.sqlite", null, 1);
			} else {
				this.context = context;
				helper = new LocationDbHelper(context, "fakegps.sqlite", null, 1);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * The opened handle is cached, so later calls return the same object. An open failure is
	 * logged and rethrown as a DatabaseException with code 0 and the original cause.
	 */
	public SQLiteDatabase getDatabase() throws DatabaseException {
		if (database != null) {
			return database;
		} else {
			try {
				database = helper.getWritableDatabase();
			} catch (Throwable th) {
				ErrorLogger.logError(th);
				throw new DatabaseException("erron in opening database.", 0, th);
			}
			return database;
		}
	}
    /**
     * Use this method for the fields which is not atomic in the where clause of the sql query.
     * @param columnNames Contains the list of the column names which is not atomic and thus should be separated by
     *                    the conditional opeartor.
     * @param operator Contains the conditional operator.
     * @return String contains the expression that constructs the where clause in the sql query. The fields
     *          are seperated by the operator.
     */
	public String buildWhereClause(String[] columnNames, String operator) {
		if (columnNames == null) {
			return null;
		}
		StringBuffer stringBuffer = new StringBuffer();
		if (columnNames.length > 1) {
			for (int index = 0; index < columnNames.length - 1; index++) {
				stringBuffer.append(columnNames[index]).append("=? " + operator + " ");
			}
			stringBuffer.append(columnNames[columnNames.length - 1]).append("=?");
		} else {
			stringBuffer.append(columnNames[0]).append("=?");
		}
		return stringBuffer.toString();
	}
}
