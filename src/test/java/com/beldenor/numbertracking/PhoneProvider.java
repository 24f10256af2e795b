/*
 * Backs the app's call log and contact reads under Robolectric with an in-memory SQLite database,
 * filled through the static helpers call and contact. install must run first, because those
 * helpers insert through the application's content resolver and need both authorities registered.
 * Each registration makes its own provider instance with its own database, so calls land in the
 * call_log one and contacts and phones in the contacts one. Queries pick the table named by the
 * first path segment, with phone_lookup rewritten into a join and data/<id> into a lookup by _id;
 * only query and insert change or return data.
 */
package com.beldenor.numbertracking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's call log and contacts for tests: an in-memory table per kind of row behind the
 * call_log and com.android.contacts authorities. Paths: calls, contacts, data/phones (all phone
 * rows), data/<id> (one phone row, as the picker returns it), phone_lookup/<number>.
 */
public class PhoneProvider extends ContentProvider {

    /**
     * Created in onCreate and owned by this instance.
     */
    private SQLiteDatabase db;

    /** Registers the provider for both authorities and grants the permissions to read them. */
    public static void install() {
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // READ_CONTACTS is also the permission query checks before answering for the contacts
        // authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                permission.READ_CALL_LOG, permission.READ_CONTACTS);
    }

    /** Adds a call; type is one of CallLog.Calls' *_TYPE codes. */
    public static void call(String number, int type, long date) {
        ContentValues cv = new ContentValues();
        cv.put(CallLog.Calls.NUMBER, number);
        cv.put(CallLog.Calls.TYPE, type);
        cv.put(CallLog.Calls.DATE, date);
        // Every call gets the same 30 s duration.
        cv.put(CallLog.Calls.DURATION, 30);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
    }

    /** Adds a contact with the given numbers and returns the URI of its last phone row. */
    public static Uri contact(String name, String... numbers) {
        ContentValues cv = new ContentValues();
        cv.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // 1 when at least one number is given, otherwise 0.
        cv.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, numbers.length > 0 ? 1 : 0);
        Uri contact = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, cv);
        Uri phone = null;
        for (String number : numbers) {
            cv = new ContentValues();
            // Links the phone row to the contact through the id parsed from the contact's inserted
            // URI.
            cv.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContentUris.parseId(contact));
            cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            // Phone.CONTENT_URI is data/phones, so the row goes into the data table; the URI is
            // rebuilt as data/<id>, the one-row path query resolves by _id.
            phone = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, ContentUris.parseId(
                    RuntimeEnvironment.getApplication().getContentResolver()
                            .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cv)));
        }
        // Null when no numbers were given.
        return phone;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names equal the CallLog.Calls, Contacts and Phone constants the helpers use
        // (Phone.NUMBER is data1), so ContentValues keys map straight onto columns.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER,"
                + " date INTEGER, duration INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = uri.getPathSegments().get(0);
        // Like the system's provider, contacts are refused without READ_CONTACTS.
        if (uri.getAuthority().equals(ContactsContract.AUTHORITY)
                && getContext().checkCallingOrSelfPermission(permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + permission.READ_CONTACTS);
        }
        // The number is matched exactly against data1, with no normalising, so "+919822012345"
        // does not find a row stored as "919822012345".
        if (table.equals("phone_lookup")) {
            return db.rawQuery("SELECT c.display_name, c._id FROM contacts c JOIN data d"
                    + " ON d.contact_id = c._id WHERE d.data1 = ?", new String[]{uri.getLastPathSegment()});
        }
        // data/phones keeps the caller's selection over all phone rows; any other data path
        // replaces it with a match on that row's _id.
        if (table.equals("data") && !uri.getLastPathSegment().equals("phones")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI; db.insert returns -1 on failure, giving a
        // URI ending in -1.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted or updated; both report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
