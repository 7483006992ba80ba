/*
 * Open helper that runs its owner's createSql the first time the encrypted database is created.
 */
package com.valravio.android.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	final BaseDao owner;

	public DatabaseHelper(BaseDao owner, Context context, String tableName) {
		// The table name doubles as the database file name, and the schema version is 1.
		super(context, tableName, null, 1);
		this.owner = owner;
	}

	// Creates the table with the owner's create statement.
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(owner.createSql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
