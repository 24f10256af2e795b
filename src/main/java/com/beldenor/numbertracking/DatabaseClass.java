/*
 * Keeps the block list in one SQLite table with a text number column and two integer flag columns.
 * open() builds a helper and keeps its writable database, and every method except close() reads or
 * writes through that handle, so none of them works before open() has run. Deletes and edits match
 * the number by exact text, while CallBlocker compares numbers with PhoneNumberUtils when it reads
 * them back.
 */
package com.beldenor.numbertracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wrapper over the block list: one row per number with a "block messages" flag and a "block
 * calls" flag, stored as 1 or 0. Call open() before any query and close() afterwards.
 */
public class DatabaseClass {
    private static final String KEY_NUMBER = "number";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CALL = "call";
    private static final String DATABASE_TABLE = "blocklist";
    private static final String DATABASE_NAME = "blocknumbers";
    private static final int DATABASE_VERSION = 1;

    private final Context ourContext;
    private SQLiteDatabase ourDatabase;
    private DBHelper ourHelper;

    public DatabaseClass(Context c) {
        ourContext = c;
    }

    /**
     * Each call makes a new helper. On first use the helper's onCreate builds the table before the
     * database is returned.
     */
    public void open() {
        ourHelper = new DBHelper(ourContext);
        ourDatabase = ourHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes the database it handed out. ourDatabase still refers to that
     * closed database, so open() must run again before any further query.
     */
    public void close() {
        ourHelper.close();
    }

    /**
     * Inserts without checking for an existing row, so the same number can be stored twice.
     * DeleteData, EditMSG and EditCALL then act on every copy.
     */
    public void createEntry(String number, boolean msg, boolean call) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NUMBER, number);
        // true is stored as 1 and false as 0. getData reads these back as "1" and "0", which
        // CallBlocker compares with "1".
        cv.put(KEY_MSG, msg ? 1 : 0);
        cv.put(KEY_CALL, call ? 1 : 0);
        ourDatabase.insert(DATABASE_TABLE, null, cv);
    }

    /**
     * All rows, with the columns named by columnName(). The flags read back as "1" or "0".
     */
    public Cursor getData() {
        return ourDatabase.query(DATABASE_TABLE, columnName(), null, null, null, null, null);
    }

    /**
     * [0] number, [1] message flag, [2] call flag.
     */
    public String[] columnName() {
        return new String[]{KEY_NUMBER, KEY_MSG, KEY_CALL};
    }

    /**
     * Only rows whose number text is exactly equal are removed, so "+15551234" does not match a
     * stored "5551234".
     */
    public void DeleteData(String number) {
        ourDatabase.delete(DATABASE_TABLE, KEY_NUMBER + "=?", new String[]{number});
    }

    public void EditMSG(String number, boolean msg) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_MSG, msg ? 1 : 0);
        ourDatabase.update(DATABASE_TABLE, cv, KEY_NUMBER + "=?", new String[]{number});
    }

    public void EditCALL(String number, boolean call) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_CALL, call ? 1 : 0);
        ourDatabase.update(DATABASE_TABLE, cv, KEY_NUMBER + "=?", new String[]{number});
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_NUMBER + " TEXT, "
                    + KEY_MSG + " INTEGER, " + KEY_CALL + " INTEGER);");
        }

        /**
         * Any rise in DATABASE_VERSION drops the table, and every stored number with it, before
         * recreating it empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
