package com.beldenor.numbertracking.mobilelocator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Number database: one row per country code and 4-digit number prefix, with the operator and the
 * location. The SQLite file is built once from the assets file numbers.csv (lines of
 * "country code,prefix,operator,location" under a header line).
 */
public class DBAdapters {

    private static final String DB_NAME = "numbers.db";
    private static final String ASSET_NAME = "numbers.csv";
    private static final String TABLE = "numbers";
    private static final String[] COLUMNS = {"_id", "code", "prefix", "operator", "location"};

    private final Context context;
    private SQLiteDatabase db;

    public DBAdapters(Context context) {
        this.context = context;
    }

    /**
     * Builds the database from the asset unless the file is already there.
     */
    public void createDatabase() {
        // Only the file's presence is checked. A database already on disk is never rebuilt, even
        // if the asset differs.
        if (context.getDatabasePath(DB_NAME).exists()) {
            return;
        }
        SQLiteDatabase newDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        newDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " code TEXT, prefix TEXT, operator TEXT, location TEXT)");
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
            // The first line is the header.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // Each line must hold four fields with no commas inside them. A line with fewer
                // fields throws ArrayIndexOutOfBoundsException.
                String[] fields = line.split(",");
                ContentValues values = new ContentValues();
                values.put("code", fields[0]);
                values.put("prefix", fields[1]);
                values.put("operator", fields[2]);
                values.put("location", fields[3]);
                newDb.insert(TABLE, null, values);
            }
            reader.close();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        newDb.close();
    }

    /**
     * Opens read-only. createDatabase must have run first, because opening a missing file throws.
     */
    public void open() {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        // Safe to call before open or twice, because a null db is skipped.
        if (db != null) {
            db.close();
        }
    }

    /**
     * Rows for a prefix in a country, as _id, code, prefix, operator, location. A null key
     * matches nothing, so the cursor is empty.
     */
    public Cursor get_details(String prefix, String countryCode) {
        String[] args = {prefix == null ? "" : prefix, countryCode == null ? "" : countryCode};
        // Both keys are compared as text, so "091" does not match "91".
        return db.query(TABLE, COLUMNS, "prefix = ? AND code = ?", args, null, null, null);
    }
}
