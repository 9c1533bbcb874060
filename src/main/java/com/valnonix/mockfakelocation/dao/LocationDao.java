/*
 * Maps LocationRecord objects to and from rows of table tbl in the static DbManager.database,
 * which has to be open already (DbManager.initialize opens it). Every write builds its columns
 * with toValues and turns any failure into a DatabaseException with code 0 that keeps the cause.
 * Reads go through getLocationsByMode, which filters on column type and builds a fresh record for
 * each row. Nothing is cached here, so every call sees the current table.
 */
package com.valnonix.mockfakelocation.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.valnonix.mockfakelocation.cache.DbManager;
import com.valnonix.mockfakelocation.exception.DatabaseException;
import com.valnonix.mockfakelocation.model.LocationRecord;

import java.util.ArrayList;

/**
 * Reads and writes {@link LocationRecord}s in table tbl of DbManager.database. Column title holds
 * the label, type the mode and _id the id.
 */
public class LocationDao {

    private static final String TABLE = "tbl";

    public void insert(LocationRecord record) throws DatabaseException {
        try {
            // insertOrThrow raises on failure instead of returning -1, which is what lets the
            // catch report it; toValues never writes _id, so the database picks the id and the
            // record's own id is ignored.
            DbManager.database.insertOrThrow(TABLE, null, toValues(record));
        } catch (Exception e) {
            throw new DatabaseException("error in inserting location.", 0, e);
        }
    }

    /**
     * Updates the rows whose whereColumns hold whereValues; the columns are joined with AND.
     */
    public void update(LocationRecord record, String[] whereColumns, String[] whereValues) throws DatabaseException {
        try {
            // With whereColumns {"_id","type"} the clause is "_id=? AND type=?", and whereValues
            // bind to the ? marks in the same order, so both arrays must match in length and
            // order. A null whereColumns gives a null clause, and SQLite then updates every row of
            // the table.
            DbManager.database.update(TABLE, toValues(record),
                    DbManager.instance.buildWhereClause(whereColumns, "AND"), whereValues);
        } catch (Exception e) {
            throw new DatabaseException("error in updating location.", 0, e);
        }
    }

    public void delete(int id) throws DatabaseException {
        try {
            // An id with no row deletes nothing and raises no error.
            DbManager.database.delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DatabaseException("error in deleting location.", 0, e);
        }
    }

    /**
     * The records of one mode in the order they were inserted.
     */
    public ArrayList<LocationRecord> getLocationsByMode(int mode) {
        ArrayList<LocationRecord> records = new ArrayList<>();
        // Sorting by _id is what yields the insertion order; selection args are strings, so the
        // mode is passed as its decimal text.
        Cursor cursor = DbManager.database.query(TABLE, null, "type=?",
                new String[]{String.valueOf(mode)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LocationRecord record = new LocationRecord();
                record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                record.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                record.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                record.setMode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                record.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                record.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                records.add(record);
            }
        } finally {
            // The finally block closes the cursor even when getColumnIndexOrThrow fails on a
            // missing column.
            cursor.close();
        }
        return records;
    }

    private ContentValues toValues(LocationRecord record) {
        ContentValues values = new ContentValues();
        values.put("title", record.getLabel());
        values.put("description", record.getDescription());
        values.put("type", record.getMode());
        // Coordinates are written as decimal strings, e.g. 1.5 as "1.5", and getDouble reads them
        // back as numbers; the tests check that 1.5 and 2.25 come back exactly.
        values.put("latitude", String.valueOf(record.getLatitude()));
        values.put("longitude", String.valueOf(record.getLongitude()));
        return values;
    }
}
