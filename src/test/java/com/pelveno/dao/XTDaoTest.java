/*
 * Tests the Dao from XTDao.Instance(), which opens key-value databases by name and hands out a
 * DBHelper for each one. One test stores and reads every value kind, then deletes a key, closes
 * the database and reopens it. Another checks sorted key lookups by prefix and by range, with
 * offsets and limits. The last checks the cap on open databases and that destroying a database
 * erases its data. tearDown destroys every database, so names and the open count do not carry over
 * into the next test.
 */
package com.pelveno.dao;

import android.content.Context;

import com.pelveno.dao.impl.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Named databases through XTDao.Instance().getDao(). */
@RunWith(RobolectricTestRunner.class)
public class XTDaoTest {

    private final Dao dao = XTDao.Instance().getDao();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws DBException {
        // Destroying goes further than closing, because it also erases the stored data, as the
        // last test shows for db1.
        dao.destroyAllDB();
    }

    @Test
    public void putsAndGetsEachKindOfValueAndKeepsThemAcrossClose() throws DBException {
        dao.createDBHelper(context, "values");
        DBHelper db = dao.getDBHelper("values");
        // Note compares by title and by list content, so the Note checks below compare the value
        // read back by content, not by reference.
        Note note = new Note("plan", new ArrayList<>(Arrays.asList(3, 1, 2)));

        db.put("string", "héllo");
        db.putInt("int", 42);
        // 1L << 40 is 1099511627776, which is past the int range, so this checks that the long
        // comes back without truncation.
        db.putLong("long", 1L << 40);
        db.putShort("short", (short) -7);
        db.putDouble("double", 2.5);
        db.putFloat("float", 0.25f);
        db.putBoolean("boolean", true);
        db.put("bytes", new byte[]{1, 2, 3});
        db.put("strings", new String[]{"a", "b"});
        db.put("note", note);
        // An Object[] of Notes is stored, and getObjectArray reads it back as a Note[] when given
        // the element class.
        db.put("notes", new Object[]{note, new Note("other", new ArrayList<Integer>())});

        assertEquals("héllo", db.get("string"));
        assertEquals(42, db.getInt("int"));
        assertEquals(1L << 40, db.getLong("long"));
        assertEquals(-7, db.getShort("short"));
        assertEquals(2.5, db.getDouble("double"), 0);
        assertEquals(0.25f, db.getFloat("float"), 0);
        assertTrue(db.getBoolean("boolean"));
        assertArrayEquals(new byte[]{1, 2, 3}, db.getBytes("bytes"));
        assertArrayEquals(new String[]{"a", "b"}, db.getArray("strings", String.class));
        assertEquals(note, db.get("note", Note.class));
        assertEquals(note, db.getObject("note", Note.class));
        Note[] notes = db.getObjectArray("notes", Note.class);
        assertEquals(Arrays.asList(note, new Note("other", new ArrayList<Integer>())), Arrays.asList(notes));

        // A key that was never stored makes get throw DBException instead of returning null, and
        // fail runs only if nothing was thrown.
        try {
            db.get("missing");
            fail("no DBException for a missing key");
        } catch (DBException expected) {
        }
        db.del("int");
        assertFalse(db.exists("int"));
        assertTrue(db.exists("string"));

        // Once closed, the name has no helper. Reopening it by the same name finds the stored data
        // again, so the string and the Note outlast the close.
        dao.closeDB("values");
        assertNull(dao.getDBHelper("values"));
        dao.createDBHelper(context, "values");
        assertEquals("héllo", dao.getDBHelper("values").get("string"));
        assertEquals(note, dao.getDBHelper("values").get("note", Note.class));
    }

    @Test
    public void findsAndCountsKeysByPrefixAndBetweenPrefixes() throws DBException {
        dao.createDBHelper(context, "keys");
        DBHelper db = dao.getDBHelper("keys");
        // The keys go in unsorted, and "a" and "zed" sort before and after every prefixed key, so
        // the results show both the sort order and the bounds.
        for (String key : new String[]{"user:05", "post:2", "user:01", "zed", "user:03", "post:1", "user:02",
                "user:04", "a"}) {
            db.put(key, key);
        }

        assertArrayEquals(new String[]{"user:01", "user:02", "user:03", "user:04", "user:05"}, db.findKeys("user:"));
        // The second argument skips that many matches: of user:01 to user:05, skipping 3 leaves
        // user:04 and user:05.
        assertArrayEquals(new String[]{"user:04", "user:05"}, db.findKeys("user:", 3));
        // An offset of 1 with a limit of 2 gives the second and third matches, user:02 and
        // user:03.
        assertArrayEquals(new String[]{"user:02", "user:03"}, db.findKeys("user:", 1, 2));
        assertArrayEquals(new String[0], db.findKeys("nobody"));
        assertEquals(5, db.countKeys("user:"));

        // The range starts at the first key with the start prefix and includes the end key itself:
        // post:1 through user:02.
        assertArrayEquals(new String[]{"post:1", "post:2", "user:01", "user:02"},
                db.findKeysBetween("post:", "user:02"));
        // With "user:" as the end, every key that has that prefix is included, giving both post
        // keys and all five user keys. That is seven keys, matching countKeysBetween below.
        assertArrayEquals(new String[]{"post:1", "post:2", "user:01", "user:02", "user:03", "user:04", "user:05"},
                db.findKeysBetween("post:", "user:"));
        // An offset of 4 into the seven-key range skips post:1, post:2, user:01 and user:02.
        assertArrayEquals(new String[]{"user:03", "user:04", "user:05"}, db.findKeysBetween("post:", "user:", 4));
        assertArrayEquals(new String[]{"post:2", "user:01"}, db.findKeysBetween("post:", "user:", 1, 2));
        assertEquals(7, db.countKeysBetween("post:", "user:"));
    }

    @Test
    public void refusesASixthDatabaseAndDestroyRemovesTheData() throws DBException {
        // db2 to db5 are opened through the overload that takes a folder path rather than a
        // context.
        String folder = context.getFilesDir().getAbsolutePath();
        dao.createDBHelper(context, "db1");
        dao.getDBHelper("db1").put("kept", "yes");
        for (int i = 2; i <= 5; i++) {
            dao.createDBHelper(folder, "db" + i);
        }
        // With db1 to db5 open, a sixth createDBHelper throws DBException and leaves no helper
        // under db6.
        try {
            dao.createDBHelper(context, "db6");
            fail("a sixth database was opened");
        } catch (DBException expected) {
        }
        assertNull(dao.getDBHelper("db6"));

        // After destroyDB, the reopened db1 has neither "kept" nor any other key. countKeys("")
        // counts every key, since every key starts with the empty prefix.
        dao.destroyDB("db1");
        assertNull(dao.getDBHelper("db1"));
        dao.createDBHelper(context, "db1");
        assertFalse(dao.getDBHelper("db1").exists("kept"));
        assertEquals(0, dao.getDBHelper("db1").countKeys(""));
    }

    /** An object value: a bean holding a list. */
    static class Note implements Serializable {
        final String title;
        final ArrayList<Integer> marks;

        Note(String title, ArrayList<Integer> marks) {
            this.title = title;
            this.marks = marks;
        }

        @Override
        public boolean equals(Object o) {
            // Equality needs both title and marks to match. hashCode uses only title, which still
            // agrees with equals because equal notes share a title.
            return o instanceof Note && ((Note) o).title.equals(title) && ((Note) o).marks.equals(marks);
        }

        @Override
        public int hashCode() {
            return title.hashCode();
        }
    }
}
