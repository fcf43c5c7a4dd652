/*
 * Activity without a layout that answers a startActivityForResult call. On creation it reads the
 * imei column from the user table of the app's gesicaTelecom.db and passes it through
 * AndroidUtils.encrypt. It then returns the result in the identifiant extra with RESULT_OK and
 * finishes.
 */
package com.ixvono.gesicamobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.ixvono.gesicamobile.util.AndroidUtils;

import java.io.File;

public class GetIdentifiantActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.putExtra("identifiant", AndroidUtils.encrypt(getIdentifiant()));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Returns the imei of the first row. If opening or querying fails, or the table has no row, it
	 * prints the trace and returns an empty string. The finally block closes the cursor and the
	 * database on every path, including the early return.
	 */
	private String getIdentifiant() {
		File dbFile = this.getApplicationContext().getDatabasePath("gesicaTelecom.db");
		String file = dbFile.getPath();

		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
			cursor = database.rawQuery("SELECT imei FROM user", null);
			while (cursor.moveToNext()) {
				try {
					// If the column lookup throws, the loop moves on and tries the next row.
					return cursor.getString(cursor.getColumnIndexOrThrow("imei"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
		}

		return "";
	}
}
