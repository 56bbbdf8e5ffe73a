/*
 * Exposes the diary table through a content provider: query, insert, update and delete each open
 * the helper's database and pass the caller's arguments to the matching SQLite call on table
 * diarys, whatever URI they are given.
 */
package com.lornelia.ecalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.DiaryDbHelper;

/**
 * diary entries in DiaryDbHelper's table diarys (_id, date as yyyyMMdd, content). Every call takes
 * the caller's selection and sort order as they are.
 */
public class CalendarProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.lornelia.ecalendar.provider/diarys");

	private static final String TABLE = "diarys";
	
	private DiaryDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Every later call reaches the database through this helper, so onCreate must run before
		// any of them.
		dbHelper = new DiaryDbHelper(getContext(), "diary.db", null, 1);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		// The new row id is appended to CONTENT_URI, so a new entry's URI ends in its _id, for
		// example .../diarys/5.
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for any URI.
		return null;
	}
}
