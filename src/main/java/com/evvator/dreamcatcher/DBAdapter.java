/*
 * Opens the app's SQLite file "dreamcatcher.db" at schema version 1 and creates its only table,
 * history, on first use. The db field stays null until open() is called, so callers must call
 * open() before they touch it.
 */
package com.evvator.dreamcatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter extends SQLiteOpenHelper {
	
	protected SQLiteDatabase db;
	
	public DBAdapter(Context ctx) {
		super(ctx, "dreamcatcher.db", null, 1);
	}
	
	public void open() {
		// The first call creates the file and runs onCreate; HistoryActivityTest writes raw SQL
		// through db after this.
		db = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// date holds the day a dream was saved, as "yyyy-MM-dd".
		db.execSQL("create table history (_id integer primary key autoincrement, title text, text text, date text)");
	}
	
	/**
	 * Empty, so raising the version number keeps the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
