/*
 * Keeps app settings as key/value rows in an SQLCipher table, exposed through the SettingsStore
 * get and put methods for booleans, strings and ints. Each value is wrapped in a JSON object under
 * the name "value", and that object's text goes in the data column. Writes go through saveObject,
 * which updates a present key or inserts a new one. Reads fetch and parse the row and fall back to
 * a default when the key is missing or the value is bad.
 */
package com.valravio.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.valravio.library.SettingsStore;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigDao
	extends BaseDao<JSONObject>
	implements SettingsStore
{
	protected static String tableName = "config";

	public String createTableSql = "create table " + tableName + " ("
	+   "key VARCHAR(255) PRIMARY KEY, "
	+   "data VARCHAR(1024)"
	+   ");";
	protected String managerName = "ConfigDbManager";
	private static SQLiteOpenHelper dbHelper = null;

	public ConfigDao(Context context)
	{
		super(context);
		tag = managerName;
		super.tableName = tableName;
		createSql = createTableSql;
	}

	private JSONObject getConfigObject(String key)
	{
		openReadableDatabase("getItem");
		Cursor c = queryTable("key=?", new String[]{key});
		JSONObject result = null;
		if(c != null)
		{
			try
			{
				if(c.moveToNext())
				{
					result = cursorToObject(c);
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

	private void saveObject(String key, JSONObject object)
	{
		try
		{
			// Checking first chooses between update and insert, since key is the primary key and a
			// second insert of the same key would violate it.
			if(isKeyExists(key))
			{
				openWritableDatabase("update");
				ContentValues values = new ContentValues();
				values.put("data", object.toString());
				database.update(tableName, values, "key=?", new String[]{key});
			}
			else
			{
				openWritableDatabase("insert");
				ContentValues values = new ContentValues();
				values.put("key", key);
				values.put("data", object.toString());
				database.insert(tableName, null, values);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private static JSONObject cursorToObject(Cursor c)
	{
		JSONObject result = null;
		try
		{
			// Column 1 is data. Text that does not parse is printed and yields null, which callers
			// treat like a missing key.
			result = new JSONObject(c.getString(1));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final SQLiteOpenHelper createDbHelper()
	{
		// Shared by all ConfigDao instances through the static field, and built by the first one
		// that asks.
		if(dbHelper == null)
		{
			dbHelper = new DatabaseHelper(this, context, tableName);
		}
		return dbHelper;
	}

	private boolean isKeyExists(String key)
	{
		openReadableDatabase("isKeyExists");
		Cursor c = queryTable("key=?", new String[]{key});
		if(c != null)
		{
			try
			{
				if(c.moveToNext())
				{
					// The finally block still closes the cursor on this early return.
					return true;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c != null)
					c.close();
			}
		}
		return false;
	}

	@Override
	public final boolean getBoolean(String key, boolean defaultValue)
	{
		JSONObject object = getConfigObject(key);
		boolean result = defaultValue;
		if(object != null)
		{
			try
			{
				// A stored value that is not a boolean throws JSONException, which is printed and
				// leaves defaultValue.
				result = object.getBoolean("value");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final void putBoolean(String key, boolean value)
	{
		// The put methods build a one-entry object. For example, putInt("x", 3) stores the text
		// {"value":3} under key x.
		JSONObject object = new JSONObject();
		try
		{
			object.put("value", value);
			saveObject(key, object);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final String getString(String key, String defaultValue)
	{
		JSONObject object = getConfigObject(key);
		String result = defaultValue;
		if(object != null)
		{
			try
			{
				result = object.getString("value");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final void putString(String key, String value)
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put("value", value);
			saveObject(key, object);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final int getInt(String key)
	{
		JSONObject object = getConfigObject(key);
		// There is no default parameter here, so a missing key or a non-numeric value gives 0.
		int result = 0;
		if(object != null)
		{
			try
			{
				result = object.getInt("value");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final void putInt(String key, int value)
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put("value", value);
			saveObject(key, object);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
