/*
 * Checks LocationDao against a real database, together with the where-clause builder and the rule
 * that initialize opens only one database. Each test calls DbManager.initialize itself, because
 * newProcess cleared the statics and no activity is started here.
 */
package com.valnonix.mockfakelocation.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.valnonix.mockfakelocation.AppTest;
import com.valnonix.mockfakelocation.cache.DbManager;
import com.valnonix.mockfakelocation.cache.LocationDatabase;
import com.valnonix.mockfakelocation.exception.DatabaseException;
import com.valnonix.mockfakelocation.model.LocationRecord;
import com.valnonix.mockfakelocation.ui.AppConstants;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LocationDaoTest extends AppTest {

    private static LocationRecord record(String label, int mode, double latitude, double longitude) {
        // Builds an unsaved record; its id and description are left unset.
        LocationRecord record = new LocationRecord();
        record.setLabel(label);
        record.setMode(mode);
        record.setLatitude(latitude);
        record.setLongitude(longitude);
        return record;
    }

    @Test
    public void daoInsertsUpdatesDeletesAndListsByModeInInsertionOrder() throws DatabaseException {
        DbManager.initialize(app);
        LocationDao dao = new LocationDao();
        dao.insert(record("A", AppConstants.MODE_FAVORITES, 1.5, 2.25));
        dao.insert(record("B", AppConstants.MODE_HISTORY, 3, 4));
        dao.insert(record("C", AppConstants.MODE_FAVORITES, 5, 6));

        // The list is read once, and the ids in it are used below for the update and the delete.
        List<LocationRecord> favorites = dao.getLocationsByMode(AppConstants.MODE_FAVORITES);
        assertEquals(Arrays.asList("A", "C"), labels(AppConstants.MODE_FAVORITES));
        assertEquals(1.5, favorites.get(0).getLatitude(), 0);
        assertEquals(2.25, favorites.get(0).getLongitude(), 0);

        LocationRecord c = favorites.get(1);
        c.setLabel("C2");
        // Matching on both _id and type, through "_id=? AND type=?", changes only C.
        dao.update(c, new String[]{"_id", "type"}, new String[]{String.valueOf(c.getId()), String.valueOf(AppConstants.MODE_FAVORITES)});
        // Deletes A by the id from the earlier read; B, stored under the history mode, must stay
        // untouched, as the last assertion checks.
        dao.delete(favorites.get(0).getId());

        assertEquals(Arrays.asList("C2"), labels(AppConstants.MODE_FAVORITES));
        assertEquals(Arrays.asList("B"), labels(AppConstants.MODE_HISTORY));
    }

    @Test
    public void whereClauseJoinsColumnsWithTheOperator() {
        DbManager.initialize(app);

        assertEquals("_id=?", DbManager.instance.buildWhereClause(new String[]{"_id"}, "AND"));
        assertEquals("_id=? AND type=? AND title=?", DbManager.instance.buildWhereClause(new String[]{"_id", "type", "title"}, "AND"));
        // A null column list gives a null clause rather than an empty one.
        assertNull(DbManager.instance.buildWhereClause(null, "AND"));
    }

    @Test
    public void dbManagerOpensOneDatabase() {
        DbManager.initialize(app);
        LocationDatabase instance = DbManager.instance;
        SQLiteDatabase database = DbManager.database;

        // A second initialize must keep both the instance and the database it already opened.
        DbManager.initialize(app);
        assertSame(instance, DbManager.instance);
        assertSame(database, DbManager.database);
        assertTrue(database.isOpen());
        assertTrue(database.getPath().endsWith("fakegps.sqlite"));

        // With only the database cleared, initialize must restore the very same database object
        // from the existing instance instead of opening another.
        DbManager.database = null;
        DbManager.initialize(app);
        assertSame(database, DbManager.database);
    }
}
