/*
 * Base for table stores kept in SQLCipher-encrypted databases. A subclass supplies the open helper
 * and sets tableName and createSql. Each operation first calls openReadableDatabase or
 * openWritableDatabase, which replaces the shared database handle. Only after that does it use
 * queryTable, queryTableOrdered or database directly.
 */
package com.valravio.android.database;

import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseDao<T> {

	public String tableName = "";
	public String createSql = "";

	protected Context context;
	protected SQLiteDatabase database;

	protected String tag = "BaseDbManager";

	protected String databasePassword = "DATABASE_PASSWORD_PLACEHOLDER";

	public BaseDao(Context context) {
		// Keeps the application context, so a store built from an activity does not hold on to
		// that activity.
		this.context = context.getApplicationContext();
	}

	public final void clearTable() {
		openWritableDatabase("deleteDb");
		database.delete(tableName, null, null);
	}

	protected abstract SQLiteOpenHelper createDbHelper();

	protected final void openReadableDatabase(String purpose) {
		new StringBuilder("open ").append(tableName).append(" for ").append(purpose);
		database = createDbHelper().getReadableDatabase(databasePassword);
	}

	protected final void openWritableDatabase(String purpose) {
		new StringBuilder("open ").append(tableName).append(" for ").append(purpose);
		database = createDbHelper().getWritableDatabase(databasePassword);
	}

	/**
	 * This method query all matched record in the specific table
	 */
	protected final Cursor queryTable(String selection, String[] args) {
		// Selects every column in the table's declared order, which lets callers read results by
		// column position.
		return database.query(tableName, new String[] { "*" }, selection, args, null, null, null);
	}

	/**
	 * This method query all matched record in the specific table, and return them ordered by the given column
	 */
	protected final Cursor queryTableOrdered(String selection, String[] args, String orderBy) {
		return database.query(tableName, new String[] { "*" }, selection, args, null, null, orderBy);
	}
}
