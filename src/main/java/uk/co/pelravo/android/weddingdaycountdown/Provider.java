/*
 * Stores every event in a single SQLite table behind one content URI. Every method ignores the URI
 * it is given and works on the whole table, so callers pick rows only through their selection and
 * arguments. The helper opens the database on first access and creates the table once, at version
 * 1.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds the events in one SQLite table. Every screen reads and writes them through CONTENT_URI,
 * with its own selection ("_id=?") and arguments.
 */
public class Provider extends ContentProvider {

	public static final class Constants implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://uk.co.pelravo.android.weddingdaycountdown.Provider/events");
		static final String TABLE = "events";
	}

	private DatabaseHelper dbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "events.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// ev_date is in seconds since the epoch; ev_background is the wallpaper number as text.
			db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
					+ "ev_type TEXT, ev_date INTEGER, ev_location TEXT, ev_background TEXT, ev_music TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI is never parsed, so even a row URI like the one insert returns reads every row
		// unless a selection is passed.
		return dbHelper.getReadableDatabase().query(Constants.TABLE, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert gives -1 when the row is not added, and that number is appended to
		// the returned URI as it is.
		long id = dbHelper.getWritableDatabase().insert(Constants.TABLE, null, values);
		return ContentUris.withAppendedId(Constants.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows changed; a null selection applies the values to every row.
		return dbHelper.getWritableDatabase().update(Constants.TABLE, values,
				selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(Constants.TABLE, selection,
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.uk.co.pelravo.event";
	}
}
