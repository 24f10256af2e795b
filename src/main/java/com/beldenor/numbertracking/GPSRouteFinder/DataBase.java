/*
 * Wraps the SQLite database "routefinder", which has a single table, bookmarks, with an
 * auto-increment integer id column "iddd" and a text column "name". Callers must call open()
 * before any other method and close() afterwards; each open builds a new DBHelper, which creates
 * the table the first time the database is used and drops and recreates it when the version number
 * rises. Reads return BookmarkModel objects that carry the id as a string, which deleteLoc takes
 * back to delete one row.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBase {
    public static final String LOC_NAME = "name";
    public static final String LOC_ID = "iddd";
    private final Context ourContext;
    public static final String DATABASE_TABLE_BOOKMARKS = "bookmarks";
    public static final String DATABASE_NAME = "routefinder";

    /**
     * Raising this runs DBHelper.onUpgrade, which drops the table and every stored bookmark.
     */
    public static final int DATABASE_VERSION = 1;



    private SQLiteDatabase ourDatabase;
    private DBHelper ourHelper;


    public DataBase(Context c) {
        ourContext = c;
    }



    /**
     * getWritableDatabase is where DBHelper.onCreate or onUpgrade runs when needed; returns this
     * so calls can be chained.
     */
    public DataBase open() {

        ourHelper = new DBHelper(ourContext);
        ourDatabase = ourHelper.getWritableDatabase();
        return this;
    }




    public void close() {
        ourHelper.close();
    }


    public void InsertPlace(String place) {
        // The name is bound as a parameter; the match is exact, so "Paris" and "paris" count as
        // different places.
        String selectquery = "select * from bookmarks where name=?";
        Cursor cc = ourDatabase.rawQuery(selectquery, new String[]{place});
        if (cc.getCount() > 0) {
            Log.d("data_inserted", "ALready exists");
        } else {
            ContentValues cv = new ContentValues();
            cv.put(LOC_NAME, place);
            ourDatabase.insert(DATABASE_TABLE_BOOKMARKS, null, cv);
            Log.d("data_inserted", "y");

        }
        cc.close();


    }

    /**
     * Returns every stored place in the order the query yields, since no ordering is requested;
     * with no rows the list is empty.
     */
    public List<BookmarkModel> getAllPlaces() {
        List<BookmarkModel> l = new ArrayList<>();
        Cursor c = ourDatabase.query(DATABASE_TABLE_BOOKMARKS, new String[]{LOC_ID, LOC_NAME}, null, null, null, null, null);

        int iid = c.getColumnIndex(LOC_ID);
        int iname = c.getColumnIndex(LOC_NAME);

        // On an empty cursor, moveToFirst finds no row and isAfterLast is already true, so the
        // loop body never runs.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            BookmarkModel mm = new BookmarkModel("" + c.getString(iid), c.getString(iname));
            l.add(mm);
        }
        c.close();

        return l;


    }
    public void deleteLoc(String code) {
        // The id is placed into the where clause as text, for example "iddd=3", so code is
        // expected to be an id from getAllPlaces.
        String query = LOC_ID + "=" + code;

        ourDatabase.delete(DATABASE_TABLE_BOOKMARKS, query, null);

    }

//  function to delete all bookmarks, it will recreate the bookmarks table
    public void deleteAllPlaces(){
        // Dropping the table also removes its auto-increment counter, so ids start again from 1.
        String deletequery="DROP TABLE IF EXISTS "+DATABASE_TABLE_BOOKMARKS;
        ourDatabase.execSQL(deletequery);

        // Must stay the same as the schema in DBHelper.onCreate, or the recreated table would
        // differ from a newly created one.
        String recreatequery="Create TABLE " + DATABASE_TABLE_BOOKMARKS + " ( " + LOC_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + LOC_NAME + " TEXT);";

        ourDatabase.execSQL(recreatequery);


    }



    /**
     * An inner class, so it can use the enclosing class's constants for the name, version and
     * schema.
     */
    public class DBHelper extends SQLiteOpenHelper {


        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);


        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            String sqlQuery1 = "Create TABLE " + DATABASE_TABLE_BOOKMARKS + " ( " + LOC_ID +
                    " INTEGER PRIMARY KEY AUTOINCREMENT, " + LOC_NAME + " TEXT);";

            db.execSQL(sqlQuery1);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BOOKMARKS);
            onCreate(db);

        }
    }
}
