/*
 * Checks the singleton cache store through its batched editor and its single-value setters, then
 * checks that a new database helper creates both of its tables. Values are kept per kind and key,
 * so reading a key under another kind returns the caller's default. The first test runs in order
 * through write, overwrite, dropped edit and remove, and each step relies on the state the step
 * before it left.
 */
package org.cyritra.bloc.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void valuesAreStoredByKindAndKey() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // commit returns true for the whole batch even though the empty string is not written, as
        // the assertion a few lines down shows.
        assertTrue(cache.edit().putString("name", "张三").putLong("count", 5L).putString("empty", "").commit());
        assertEquals("张三", cache.getString("name", "-"));
        assertEquals(5L, cache.getLong("count", -1L));
        assertEquals("another kind gives the default", -9L, cache.getLong("name", -9L));
        assertEquals("-", cache.getString("count", "-"));
        assertEquals("empty strings are not written", "-", cache.getString("empty", "-"));

        cache.edit().putLong("count", 6L).commit();
        assertEquals(6L, cache.getLong("count", -1L));
        // setString on a key held as a long replaces that value, so getLong on "count" then gives
        // the default -1.
        assertTrue(cache.setString("count", "six"));
        assertEquals("six", cache.getString("count", "-"));
        assertEquals(-1L, cache.getLong("count", -1L));
        assertFalse(cache.setString("x", ""));

        // This editor is never committed, and the next edit() starts a fresh batch, so "dropped"
        // is never stored.
        cache.edit().putLong("dropped", 1L);
        cache.edit().commit();
        assertEquals("a new edit drops what was not committed", -1L, cache.getLong("dropped", -1L));

        assertTrue(cache.remove("name"));
        // A second remove of the same key returns false because nothing is left to delete.
        assertFalse(cache.remove("name"));
        assertEquals("gone", cache.getString("name", "gone"));
    }

    @Test
    public void freshDatabaseHasBothTables() {
        // No other test in this class uses Fresh.db, so getWritableDatabase creates it at version
        // 2, and sqlite_master then lists each table that creation made.
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication(), "Fresh.db", null, 2);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"t_global_data", "t_record_data"}) {
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{table});
            assertTrue(table, cursor.moveToFirst());
            cursor.close();
        }
        helper.close();
    }
}
