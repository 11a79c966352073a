/*
 * Opens or creates the app's SQLite file and defines its one table.
 */
package com.app.sister.sqldb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. SelfDiagnosis keeps the self-diagnosis options: a version and the option
 * list as JSON (see bean.auto.OptionsDB).
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sister.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both columns are TEXT with no key, so nothing in the schema limits the table to one row.
		db.execSQL("create table SelfDiagnosis(VersionID TEXT, AutoData TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with its data and rebuilds it empty.
		db.execSQL("drop table if exists SelfDiagnosis");
		onCreate(db);
	}
}
