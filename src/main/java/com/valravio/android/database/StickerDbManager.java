/*
 * Keeps sticker ids, each with a time value, in an encrypted database of its own named after the
 * sticker table. saveSticker works as an upsert: it checks hasSticker first, then updates or
 * inserts. getStickerIds returns the ids ordered by descending time. Each method opens the
 * database through the base class before querying, and one static open helper serves all
 * instances.
 */
package com.valravio.android.database;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONObject;

public final class StickerDbManager extends BaseDao<JSONObject> {

    protected static String managerName = "StickerDbManager";
    protected static String tableName = "sticker";
    private static SQLiteOpenHelper dbHelper;
    public String createTableSql = "create table " + tableName
        + " (sticker_id VARCHAR(255) PRIMARY KEY, time INT);";

    public StickerDbManager(Context context) {
        super(context);
        super.tableName = tableName;
        this.createSql = createTableSql;
    }

    /**
     * True when a row with this id exists; an exception during the check is printed and reported
     * as false.
     */
    private boolean hasSticker(String stickerId) {
        openReadableDatabase("isKeyExists");

        Cursor cursor = queryTable("sticker_id=?", new String[]{stickerId});
        try {
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public final ArrayList<String> getStickerIds() {
        ArrayList<String> stickerList = new ArrayList<>();
        openReadableDatabase("getList");
        // The ORDER BY rides in the selection after an always-true 1=1, giving ids by descending
        // time; position 0 holds sticker_id.
        Cursor cursor = queryTable("1=1 ORDER BY time DESC", null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                stickerList.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stickerList;
    }

    /**
     * Example: saving an id that is already stored only replaces its time, which moves it to the
     * front of getStickerIds; errors are printed and swallowed.
     */
    public final void saveSticker(String stickerId, long time) {
        try {
            if (hasSticker(stickerId)) {
                openWritableDatabase("update");
                ContentValues values = new ContentValues();
                values.put("time", time);
                database.update(tableName, values, "sticker_id=?",
                    new String[]{stickerId});
            } else {
                openWritableDatabase("insert");
                ContentValues values = new ContentValues();
                values.put("sticker_id", stickerId);
                values.put("time", time);
                database.insert(tableName, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final SQLiteOpenHelper createDbHelper() {
        // Shared by all instances and separate from the message store's helper, so stickers live
        // in their own database file.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this, context, tableName);
        }
        return dbHelper;
    }
}
