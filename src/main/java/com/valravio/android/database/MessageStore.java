/*
 * Persists chat messages in an encrypted table and rebuilds them as typed message objects for
 * display. Each public method opens the database through the base class before using it, because
 * the open assigns the shared handle that queries and private helpers rely on. Rows go in through
 * saveMessage, which stores a message's JSON payloads as text and derives the important and secret
 * flags. Rows come out through cursorToMessage, which picks the message class from the type
 * column. getMessagesInChannel also shapes its result for a list view by adding date separators
 * and a trailing blank entry.
 */
package com.valravio.android.database;

import com.valravio.android.network.ServerAddress;
import android.content.ContentValues;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.valravio.android.WtApp;
import com.valravio.android.item.Member;
import com.valravio.android.message.AudioMessage;
import com.valravio.android.message.BaseMessage;
import com.valravio.android.message.BlankMessage;
import com.valravio.android.message.DateSeparatorMessage;
import com.valravio.android.message.FileMessage;
import com.valravio.android.message.ImageMessage;
import com.valravio.android.message.LocationMessage;
import com.valravio.android.message.Message;
import com.valravio.android.message.StickerMessage;
import com.valravio.android.message.StreamingAudioMessage;
import com.valravio.android.message.TextMessage;
import com.valravio.android.message.VideoMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores chat messages in the encrypted "message" table, one row per message. Rows are read back
 * by column position, so the column order in createTableSql is part of the format.
 */
public final class MessageStore extends BaseDao<Message> {

    /**
     * Static, and it shadows the base field of the same name; the constructors copy it into the
     * base field so the inherited open and query helpers work on this table.
     */
    protected static String tableName = "message";
    protected String managerName = "MessageDbManager";
    /**
     * Held weakly so the store does not keep an activity alive; it is null after the Context
     * constructor, and rebuilt messages then get a null activity.
     */
    protected WeakReference<FragmentActivity> activityRef;

    protected JsonParser jsonParser;
    /**
     * One helper for the whole class, shared by every MessageStore instance and built on first
     * open by createDbHelper.
     */
    private static SQLiteOpenHelper dbHelper;
    /**
     * DatabaseHelper.onCreate runs this whole string; besides the table it adds indexes on
     * channel_id and id, which the channel and id lookups below filter on.
     */
    public String createTableSql = "create table " + tableName
        + " (id VARCHAR(255), channel_id VARCHAR(255), status INT, time INT, type VARCHAR(255), data VARCHAR(81920), extra_data VARCHAR(81920), read_count INT, member_id VARCHAR(255), member_name VARCHAR(255), important INT, secret INT, secret_read_time INT);"
        + "Create Index message_channel_id ON " + tableName + "(channel_id);"
        + "Create Index message_id ON " + tableName + "(id);";

    /**
     * Sets the base tableName and createSql before any open, since queryTable reads the first and
     * the helper's onCreate reads the second.
     */
    public MessageStore(Context context) {
        super(context);
        this.tag = managerName;
        super.tableName = tableName;
        this.createSql = createTableSql;
        jsonParser = new JsonParser();
    }
    /**
     * Same setup as the Context constructor, and it also keeps the activity that rebuilt messages
     * are constructed with.
     */
    public MessageStore(FragmentActivity activity) {
        super(activity);
        this.tag = managerName;
        super.tableName = tableName;
        this.createSql = createTableSql;
        jsonParser = new JsonParser();
        activityRef = new WeakReference<>(activity);
    }
    /**
     * Deletes every stored message of the channel, secret or not, without a transaction.
     */
    public final void clearChannelMessages(String channelId) {
        openWritableDatabase("clearAll");
        database.delete(tableName, "channel_id=?", new String[]{channelId});
    }
    /**
     * Failures are printed and swallowed; deleting an id that is not stored changes nothing.
     */
    public final void deleteMessage(String messageId) {
        try {
            openWritableDatabase("deleteMessage");
            database.beginTransaction();
            database.delete(tableName, "id=?", new String[]{messageId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    public final void deleteTimeoutSecretMessages() {
        try {
            openWritableDatabase("deleteTimeoutSecretMessages");
            // secret messages expire 30 seconds after they were read
            long timeout = System.currentTimeMillis() - 30000L;
            database.beginTransaction();
            // Example: at now = 100000 ms the cutoff is 70000, so a secret row with
            // secret_read_time 70000 or less is deleted and one read at 70001 stays.
            database.delete(tableName, "secret=1 AND secret_read_time<=?",
                new String[]{String.valueOf(timeout)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    /**
     * Builds display URLs for the channel's image messages that were received or sent, in query
     * order. Each row's id comes from the JSON at position 5, the data column. A row whose JSON
     * cannot be parsed or lacks an id is skipped.
     */
    public final String[] getImageUrlsInChannel(String channelId) {
        openReadableDatabase("getImagesUrlInChannel");
        Cursor cursor =
            queryTable("channel_id=? AND type=? AND (status=? OR status=?)",
                new String[]{channelId, Message.TYPE_IMAGE,
                    String.valueOf(Message.STATUS_RECEIVED),
                    String.valueOf(Message.STATUS_SENT)});
        List<String> urls = new ArrayList<>();

        while (cursor != null && cursor.moveToNext()) {
            try {
                JSONObject extra =
                    new JSONObject(cursor.getString(5));
                String id = extra.getString("id");
                String url =
                    ServerAddress.of("https://static.chat.example/image/") + id;
                // The address from ServerAddress.of joined with the id is passed to the app's
                // image loader, and the string from its toUrl is collected.
                urls.add(WtApp.imageLoader.buildImage(url).toUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Yields an empty array, never null, when no row matches.
        return urls.toArray(new String[urls.size()]);
    }
    /**
     * Returns the first row with this id, rebuilt by cursorToMessage, or null if there is none;
     * the finally block closes the cursor on both paths.
     */
    public final BaseMessage getMessage(String messageId) {
        openReadableDatabase("getItem");
        Cursor cursor = queryTable("id=?", new String[]{messageId});
        try {
            if (cursor != null && cursor.moveToNext()) {
                return cursorToMessage(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Returns the largest time value across all channels; the current time is used only when the
     * query yields no row.
     */
    public final long getLatestMessageTime() {
        openReadableDatabase("getTotalMessageCount");
        Cursor cursor =
            database.rawQuery("SELECT MAX(time) FROM " + tableName, null);
        long lastMessageTime = 0;
        try {
            if ((cursor != null) && cursor.moveToFirst()) {
                lastMessageTime = cursor.getLong(0);
            } else {
                lastMessageTime = new Date().getTime();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastMessageTime;
    }
    /**
     * Returns the newest count messages of the channel, either the secret ones or the non-secret
     * ones, oldest first. The ORDER BY and LIMIT ride inside the selection text, so rows arrive
     * newest first, and inserting each at index 0 reverses them.
     */
    public final List<Message> getMessagesInChannel(String channelId, int count,
        boolean secret) {
        FragmentActivity activity =
            (activityRef == null) ? null : activityRef.get();
        List<Message> list = new ArrayList<>();
        openReadableDatabase("getMessageInChannel");
        String selection = (secret ? "secret=1" : "secret<>1") + " AND "
            + "channel_id=? ORDER BY time DESC LIMIT " + String.valueOf(count);
        Cursor cursor = queryTable(selection, new String[]{ channelId });
        while (cursor != null && cursor.moveToNext()) {
            list.add(0, cursorToMessage(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        long lastTime = 0;
        String lastDateStr = ""; 
        // A separator goes before the first message of each calendar day as formatted by
        // DateSeparatorMessage.DATE_FORMAT, and i then skips past it to the message. Example:
        // messages on day A at 10:00 and 11:00 and day B at 09:00 become separator A, 10:00,
        // 11:00, separator B, 09:00.
        for (int i = 0; i < list.size(); i++) {
            // 顺序添加日期分隔符到集合列表中
            Message message = list.get(i);
            // A BlankMessage gets no stored time from cursorToMessage, so it takes the previous
            // real message's time and falls under that day; one placed before any real message
            // gets 0.
            if (message instanceof BlankMessage) {
                message.time = lastTime;
            } else {
                lastTime = list.get(i).time;
            }
            
            Date messageDate = new Date((list.get(i)).time);
            String currentDateStr =
                DateSeparatorMessage.DATE_FORMAT.format(messageDate);
            
            if (!lastDateStr.equals(currentDateStr)) {
                lastDateStr = currentDateStr;
                DateSeparatorMessage dateMessage =
                    new DateSeparatorMessage(activity);
                dateMessage.time = messageDate.getTime();
                
                list.add(i, dateMessage);
                i++;
            }
        }
        // A BlankMessage always closes the list, even when the channel has no messages.
        list.add(new BlankMessage(activity));
        return list;
    }
    /**
     * Returns 0 when no row has this id.
     */
    public final int getMessageReadCount(String messageId) {
        openReadableDatabase("getMessageReadCount");
        Cursor cursor = database.rawQuery("SELECT read_count FROM " +
            tableName + " WHERE id=?", new String[]{messageId});
        int readCount = 0;
        if (cursor.moveToFirst()) {
            readCount = cursor.getInt(0);
        }
        cursor.close();
        return readCount;
    }
    /**
     * Returns the id of the first audio or streaming audio message in the channel strictly later
     * than time, or null if none.
     */
    public final String getNextAudioMessageId(String channelId, long time) {
        openReadableDatabase("getNextAudioMessageId");
        String id = null;
        // Each pass asks for the single earliest message later than time, and either a match or an
        // empty result ends the loop. Rows that share a skipped message's time are passed over
        // with it, because the next query wants a strictly later time. Example: with text at 100,
        // image at 200 and audio at 300, a call with time 50 skips 100 and 200 and returns the
        // audio id.
        do {
            Cursor cursor = queryTable("channel_id=? AND time>? ORDER BY time ASC LIMIT 1",
                new String[]{channelId, String.valueOf(time)});

            try {
                if (cursor != null && cursor.moveToNext()) {
                    Message message = cursorToMessage(cursor);
                    // Other types are passed over: the search goes on after this one's time.
                    if (!(message instanceof AudioMessage || message instanceof StreamingAudioMessage)) {
                        time = message.time;
                        // continue jumps to the while (true) test, so the loop runs again, and the
                        // finally block still closes this cursor first.
                        continue;
                    }
                    id = message.id;
                    break;
                }
                // No row is later than time, so the loop stops with id still null.
                break;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } while (true);
        return id;
    }
    /**
     * Inserts the messages whose ids are not yet stored, all in one transaction, and the helpers
     * get false so they use the writable handle opened here. A duplicate id later in the same list
     * is also skipped, since the lookup sees rows inserted earlier in the transaction. Any
     * exception ends the transaction without marking it successful, so none of the batch is kept.
     */
    public final void insertMessages(List<Message> messages) {
        try {
            openWritableDatabase("batch insert");
            database.beginTransaction();

            for (Message message : messages) {
                if (!isMessageExists(message.id, false)) {
                    saveMessage(message, false);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    // insert the message if not already exist.
    // return true if the message is newly inserted
    public final boolean insertIfAbsent(Message message) {
        boolean inserted = false;
        // Opens its own handles: a readable one for the lookup, then a writable one inside
        // saveMessage; the check and the insert are not in one transaction.
        if (!isMessageExists(message.id, true)) {
            saveMessage(message, true);
            inserted = true;
        }
        return inserted;
    }
    /**
     * Queues an outgoing message: it is stored as packed, with the NEW status, and the first view
     * built for it sends it (BaseMessage.getRightMessageView).
     */
    public final void send(Message message) {
        // Stores the message with whatever status and fields it already carries; if its id is
        // already stored, nothing changes.
        insertIfAbsent(message);
    }

    /**
     * Drops the outgoing messages still waiting to be sent, those with the NEW status, in every
     * channel. Messages already sending, sent or failed stay.
     */
    public final void clear() {
        openWritableDatabase("clearPending");
        database.delete(tableName, "status=?", new String[]{String.valueOf(Message.STATUS_NEW)});
    }

    /**
     * Writes one row from the message; openDatabase false means the caller has already opened a
     * writable handle, as insertMessages does.
     */
    private void saveMessage(Message message, boolean openDatabase) {
        if (openDatabase) {
            openWritableDatabase("insert");
        }

        ContentValues values = new ContentValues();
        values.put("id", message.id);
        values.put("channel_id", message.channelId);
        values.put("status", message.status);
        values.put("time", message.time);
        values.put("type", message.type);
        // The JSON payloads are stored as text and parsed back by cursorToMessage.
        values.put("data", message.rawData.toString());
        values.put("extra_data", message.rawExtraData.toString());
        values.put("read_count", message.readCount);
        values.put("member_id", message.memberId);
        values.put("member_name", message.memberName);

        try {// if throw exception, means important=false
            // A missing key makes get return null and getAsBoolean throw, so the flag falls to 0.
            // Example: extra data {"secret":true} stores important 0 and secret 1.
            values.put("important", message.rawExtraData.get("important").getAsBoolean() ? 1
                : 0);
        } catch (Exception e) {
            values.put("important", 0);
        }

        try {// if throw exception, means secret=false
            values.put("secret", message.rawExtraData.get("secret").getAsBoolean() ? 1
                : 0);
        } catch (Exception e) {
            values.put("secret", 0);
        }

        // deleteTimeoutSecretMessages compares this value against its cutoff.
        values.put("secret_read_time", message.secretReadTime);

        database.insert(tableName, null, values);
    }
    /**
     * Sets only the read time, in a transaction; once the row is secret and this time is 30
     * seconds or more in the past, deleteTimeoutSecretMessages removes it.
     */
    public final void updateSecretReadTime(String messageId, long time) {
        try {
            openWritableDatabase("updateData");
            ContentValues values = new ContentValues();
            values.put("secret_read_time", time);
            database.beginTransaction();
            database.update(tableName, values, "id=?",
                new String[]{messageId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    /**
     * True when any row has this id, and false when the query throws, since the exception is
     * printed and swallowed. openDatabase false relies on a handle the caller has already opened.
     */
    private boolean isMessageExists(String messageId, boolean openDatabase) {
        if (openDatabase) {
            openReadableDatabase("isMessageExists");
        }
        Cursor cursor = queryTable("id=?", new String[]{messageId});
        boolean exists = false;
        try {
            if (cursor != null && cursor.moveToNext()) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Replaces the stored data text exactly as given, without a transaction; failures are printed
     * and swallowed.
     */
    public final void updateData(String messageId, String data) {
        try {
            openWritableDatabase("updateData");
            ContentValues values = new ContentValues();
            values.put("data", data);
            database.update(tableName, values, "id=?",
                new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each Info range, sets read_count on the channel's messages with time from beginTime to
     * endTime inclusive, all in one transaction. The important flag limits the update to important
     * or non-important rows. Example: an Info with begin 100, end 200 and readCount 3 on a
     * non-important update sets 3 on rows at 100, 150 and 200 whose important is not 1.
     */
    public final void updateReadCounts(Message.ReadCountInfo readCountInfo) {
        // id holds the channel id, not a message id.
        String id = readCountInfo.channelId;
        List<Message.ReadCountInfo.Info> readTimes = readCountInfo.readTimes;
        try {
            openWritableDatabase("updateReadCount");
            database.beginTransaction();
            // One ContentValues serves every range, and put replaces read_count on each pass.
            ContentValues values = new ContentValues();
            for (Message.ReadCountInfo.Info readTime : readTimes) {
                values.put("read_count", readTime.readCount);
                String whereClause = "channel_id=? AND time>=? AND time <=?";
                if (readCountInfo.important) {
                    whereClause += " AND important=1";
                } else {
                    whereClause += " AND important<>1";
                }
                database.update(tableName, values, whereClause,
                    new String[]{id, String.valueOf(readTime.beginTime),
                        String.valueOf(readTime.endTime)});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Updates only the status column; like updateData and updateTime, it runs without a
     * transaction and swallows failures.
     */
    public final void updateStatus(String messageId, int status) {
        try {
            openWritableDatabase("updateStatus");
            ContentValues values = new ContentValues();
            values.put("status", status);
            database.update(tableName, values, "id=?",
                new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The time column is the sort key for getMessagesInChannel and the value matched against the
     * ranges in updateReadCounts.
     */
    public final void updateTime(String messageId, long time) {
        try {
            openWritableDatabase("updateTime");
            ContentValues values = new ContentValues();
            values.put("time", time);
            database.update(tableName, values, "id=?",
                new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the author on every stored message with this member_id, in all channels.
     */
    public final void updateMemberName(Member member) {
        try {
            openWritableDatabase("updateMemberName");
            ContentValues values = new ContentValues();
            values.put("member_name", member.name);
            database.update(tableName, values, "member_id=?",
                new String[]{member.id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the message class from the type at position 4 and fills the object from the columns by
     * position, which must follow createTableSql. An unknown type returns a BlankMessage with no
     * fields set. The important and secret columns, positions 10 and 11, are not read back. The
     * activity is null when the store has none or the activity has been collected.
     */
    private BaseMessage cursorToMessage(Cursor cursor) {
        BaseMessage message =
            null;
        FragmentActivity activity =
            (activityRef == null) ? null : activityRef.get();

        String msgType = cursor.getString(4);
        if (Message.TYPE_STREAMING_AUDIO.equals(msgType)) {
            message = new StreamingAudioMessage(activity);
        } else if (Message.TYPE_IMAGE.equals(msgType)) {
            message = new ImageMessage(activity);
        } else if (Message.TYPE_TEXT.equals(msgType)) {
            message = new TextMessage(activity);
        } else if (Message.TYPE_FILE.equals(msgType)) {
            message = new FileMessage(activity);
        } else if (Message.TYPE_STICKER.equals(msgType)) {
            message = new StickerMessage(activity);
        } else if (Message.TYPE_VIDEO.equals(msgType)) {
            message = new VideoMessage(activity);
        } else if (Message.TYPE_AUDIO.equals(msgType)) {
            message = new AudioMessage(activity);
        } else if (Message.TYPE_LOCATION.equals(msgType)) {
            message = new LocationMessage(activity);
        } else {
            return new BlankMessage(activity);
        }

        message.id = cursor.getString(0);
        message.channelId = cursor.getString(1);
        message.status = cursor.getInt(2);
        message.time = cursor.getLong(3);
        message.type = cursor.getString(4);
        // The stored text must parse to a JSON object, because the result is cast to JsonObject.
        message.rawData =
             (JsonObject) jsonParser.parse(cursor
                .getString(5));
        message.rawExtraData =
             (JsonObject) jsonParser.parse(cursor
                .getString(6));
        message.readCount = cursor.getInt(7);
        message.memberId = cursor.getString(8);
        message.memberName = cursor.getString(9);
        message.secretReadTime = cursor.getLong(12);

        return message;
    }

    @Override
    protected final SQLiteOpenHelper createDbHelper() {
        // Built once, then shared by all instances; the helper keeps the first instance as owner
        // and uses its createSql, and the database file is named after the table.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this, context, tableName);
        }
        return dbHelper;
    }
}
