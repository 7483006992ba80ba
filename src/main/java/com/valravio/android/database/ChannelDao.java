/*
 * Stores one row per chat channel in an SQLCipher table and converts between rows and Channel
 * objects. Channels come from groups and members, and each is saved by deleting any existing row
 * and inserting a fresh one. Reads use the BaseDao query helpers and then cursorToChannel, and
 * writes go through ContentValues. An incoming message updates a row's last text, time and unread
 * count. markRead sets the count back to zero.
 */
package com.valravio.android.database;

import com.valravio.android.network.ServerAddress;
import android.content.ContentValues;
import android.content.Context;

import com.valravio.android.packet.MessageReceivePacketHandler;
import com.valravio.android.item.Channel;
import com.valravio.android.item.Group;
import com.valravio.android.item.Member;
import com.valravio.android.message.Message;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class ChannelDao
	extends BaseDao<Channel>
{
	/**
	 * Static, and copied into the inherited tableName field in the constructor.
	 */
	protected static String tableName = "channel";

	/**
	 * cursorToChannel reads columns by position 0 to 9, so columns cannot be reordered or inserted
	 * here without updating it.
	 */
	public String createTableSql = "create table " + tableName + " (" + "id VARCHAR(255) PRIMARY KEY, "
	+ "type INT, "
	+ "image VARCHAR(255), "
	+ "name VARCHAR(255), "
	+ "last_msg VARCHAR(255), "
	+ "last_msg_time INT, "
	+ "member_count INT, "
	+ "unread_count INT, "
	+ "notification INT, "
	+ "is_broadcast INT"
	+ ");";
	protected String managerName = "ChannelDbManager";

	/**
	 * Static, so every ChannelDao instance shares one helper, created lazily in createDbHelper.
	 */
	private static SQLiteOpenHelper dbHelper = null;

	public ChannelDao(Context context)
	{
		// Copies this DAO's log tag, table name and create SQL into the inherited fields.
		super(context);
		tag = managerName;
		super.tableName = tableName;
		createSql = createTableSql;
	}

	/**
	 * With deleteContent false, only the channel row is removed; saveGroup and saveMember replace
	 * a row this way. With true, the channel's stored messages are also cleared. Errors are
	 * printed, not thrown.
	 */
	public final void deleteChannel(String channelId, boolean deleteContent)
	{
		try
		{
			openWritableDatabase("deleteChannel");
			database.delete(tableName, "id=?", new String[]{channelId});
			if(deleteContent)
			{
				new MessageStore(context).clearChannelMessages(channelId);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final List<Channel> getChannels(int type)
	{
		List<Channel> result = new ArrayList<Channel>();
		openReadableDatabase("getChannels");
		// Broadcast channels sort first, then the newest message. For example, rows with
		// (is_broadcast, last_msg_time) of (0, 500), (1, 100) and (0, 900) come back as (1, 100),
		// (0, 900), (0, 500).
		Cursor c = queryTableOrdered(
			"type=?",
			new String[]{type + ""},
			"is_broadcast DESC, last_msg_time DESC");
		if(c != null)
		{
			try
			{
				while(c.moveToNext())
				{
					result.add(cursorToChannel(c));
				}
			}
			finally
			{
				if(c != null)
					c.close();
			}
		}
		return result;
	}

	public final Channel getChannel(String channelId)
	{
		Channel result = null;
		openReadableDatabase("getItem " + channelId);
		Cursor c = queryTable("id=?", new String[]{channelId});
		if(c != null)
		{
			try
			{
				// Only the first match is read. id is the primary key, so at most one row exists,
				// and null is returned when none does.
				if(c.moveToNext())
				{
					result = cursorToChannel(c);
				}
			}
			finally
			{
				if(c != null)
					c.close();
			}
		}
		return result;
	}

	public final int getUnreadMessageCount()
	{
		int result = 0;
		openReadableDatabase("getUnreadMessageCount");
		// SUM adds the unread counts of every channel of every type.
		Cursor c = database.rawQuery("SELECT SUM(unread_count) FROM " + tableName, new String[]{});
		if(c != null)
		{
			try
			{
				if(c.moveToFirst())
				{
					result = c.getInt(0);
				}
			}
			finally
			{
				if(c != null)
					c.close();
			}
		}
		return result;
	}

	public final void markRead(Channel channel)
	{
		try
		{
			openWritableDatabase("updateData");
			ContentValues values = new ContentValues();
			values.put("unread_count", 0);
			database.update(tableName, values, "id=?", new String[]{channel.id});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void updateLastMessage(Message message)
	{
		try
		{
			openWritableDatabase("updateData");
			// last_msg holds the same text a notification for this message would show.
			String lastMsg = MessageReceivePacketHandler.buildNotificationText(message, false);
			ContentValues values = new ContentValues();
			values.put("last_msg", lastMsg);
			values.put("last_msg_time", message.time);
			// The count is read and then written back one higher. If no row has this channel id,
			// the null channel raises an exception that the catch prints, and nothing is updated.
			Channel channel = getChannel(message.channelId);
			values.put("unread_count", channel.unreadCount + 1);
			database.update(tableName, values, "id=?", new String[]{message.channelId});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void saveGroup(Group g)
	{
		String channelId = g.getChannelId();
		// The existing row is loaded before it is deleted, so fields not set below, such as
		// notification, carry over into the new row.
		Channel channel = getChannel(channelId);
		if(channel != null)
		{
			deleteChannel(channelId, false);
		}
		else
		{
			channel = new Channel();
		}
		channel.id = g.getChannelId();
		channel.name = g.name;
		// group channel
		channel.type = Channel.TYPE_GROUP;
		channel.image = g.image;
		channel.lastMsg = g.lastMsg;
		channel.lastMsgTime = g.lastMsgTime;
		channel.memberCount = g.memberCount;
		channel.unreadCount = g.unreadCount;
		channel.isBroadcast = g.isBroadcast;
		insertChannel(channel);
	}

	public final void saveMember(Member m)
	{
		String channelId = m.getChannelId();
		Channel channel = getChannel(channelId);
		if(channel != null)
		{
			deleteChannel(channelId, false);
		}
		else
		{
			channel = new Channel();
		}
		// Only id, name, type and image are set for a member. Last message, counts and flags come
		// from the old row or from a new Channel.
		channel.id = m.getChannelId();
		channel.name = m.name;
		// member channel
		channel.type = Channel.TYPE_MEMBER;
		// Uses a fixed server file address when the member has no image.
		channel.image = m.image != null ? m.image : ServerAddress.of("http://files.example/file.php?file=dc7ea96c5808dfcc6b72fc87179f24c3");
		insertChannel(channel);
	}

	private void insertChannel(Channel channel)
	{
		ContentValues values = new ContentValues();
		values.put("id", channel.id);
		values.put("type", channel.type);
		values.put("image", channel.image);
		values.put("name", channel.name);
		values.put("last_msg", channel.lastMsg);
		values.put("last_msg_time", channel.lastMsgTime);
		values.put("member_count", channel.memberCount);
		values.put("unread_count", channel.unreadCount);
		// Booleans are stored as 1 or 0 in INT columns. cursorToChannel treats only 1 as true.
		values.put("notification", channel.notification ? 1 : 0);
		values.put("is_broadcast", channel.isBroadcast ? 1 : 0);
		openWritableDatabase("insertGroupChannel");
		database.insert(tableName, null, values);
	}

	/**
	 * Reads columns by position in table order.
	 */
	private static Channel cursorToChannel(Cursor c)
	{
		Channel result = new Channel();
		result.id = c.getString(0);
		result.type = c.getInt(1);
		result.image = c.getString(2);
		result.name = c.getString(3);
		result.lastMsg = c.getString(4);
		result.lastMsgTime = c.getLong(5);
		result.memberCount = c.getInt(6);
		result.unreadCount = c.getInt(7);
		result.notification = c.getInt(8) == 1;
		result.isBroadcast = c.getInt(9) == 1;
		return result;
	}

	@Override
	protected final SQLiteOpenHelper createDbHelper()
	{
		// Kept in the static field, so the first ChannelDao that asks builds the helper and later
		// instances reuse it.
		if(dbHelper == null)
		{
			dbHelper = new DatabaseHelper(this, context, tableName);
		}
		return dbHelper;
	}
}
