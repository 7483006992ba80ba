package com.valravio.android.db;

import android.content.Context;

import com.valravio.android.database.BaseDao;
import com.valravio.android.database.DatabaseHelper;

import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Cached data of the signed-in session, one value per key in the "cache" table. It belongs to the
 * session, so WtApp.resetSessionData clears it with the other tables.
 */
public final class CacheDao extends BaseDao<String> {

    protected static String tableName = "cache";
    /**
     * Static, so every CacheDao shares one helper and one database file named "cache".
     */
    private static SQLiteOpenHelper dbHelper;
    public String createTableSql = "create table " + tableName
        + " (key VARCHAR(255) PRIMARY KEY, data VARCHAR(1024));";

    public CacheDao(Context context) {
        super(context);
        this.tag = "CacheDbManager";
        super.tableName = tableName;
        this.createSql = createTableSql;
    }

    /**
     * Deletes every cached row.
     */
    public final void clear() {
        clearTable();
    }

    @Override
    protected final SQLiteOpenHelper createDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this, context, tableName);
        }
        return dbHelper;
    }
}
