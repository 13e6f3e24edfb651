// Stand-in for the phone's contacts provider (authority com.android.contacts), which the device
// has and Robolectric lacks: an in-memory SQLite database with the raw_contacts and data tables
// that the app writes. A raw contact's display name is the value of its structured-name row.
// The start command and the tests register it; the app's manifest never names it.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public class ContactsStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " account_type TEXT, account_name TEXT, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
		db.execSQL("CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts"
				+ " BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(table(uri), null, values);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
			ContentValues name = new ContentValues();
			name.put(RawContacts.DISPLAY_NAME_PRIMARY, values.getAsString(StructuredName.DISPLAY_NAME));
			db.update("raw_contacts", name, "_id = ?", new String[]{values.getAsString(Data.RAW_CONTACT_ID)});
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
