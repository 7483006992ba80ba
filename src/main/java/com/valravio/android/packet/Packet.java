/*
 * Defines the socket event names and builds outgoing message packets as BasePacket key-value data.
 * packingUp fills in the channel, the sender, a random message id, the new status, the type and
 * the payload. It also sets a time one past the newest stored message and an extra JSON string
 * that may hold the current location. The two static converters wrap BasePacket's parsing and
 * return null on any failure.
 */
package com.valravio.android.packet;

import android.content.Context;
import android.content.Intent;

import com.valravio.android.Me;
import com.valravio.android.database.MessageStore;
import com.valravio.android.item.LocationItem;
import com.valravio.android.message.Message;
import com.valravio.core.BasePacket;
import com.valravio.library.AppSettings;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packet extends BasePacket {

	public Packet() {}

	public Packet(String json) throws JSONException {
		super(json);
	}

	public static final String STREAMING_AUDIO_V1_SEND = "sa_s_v1";
	public static final String STREAMING_AUDIO_V1_RECEIVE = "sa_r_v1";
	public static final String AUTH = "v2_auth";
	public static final String MESSAGE_RECEIVE = "v2_m_receive";
	public static final String MESSAGE_READ = "v2_m_read";
	public static final String MESSAGE_DELETE = "v2_m_delete";
	public static final String PING = "v2_ping";
	public static final String DISCARD_PASS_KEY = "discard_pass_key";

	public static Packet packingUp(Context context, String type, String data, String channelId) {
		Packet packet = new Packet();
		packet.put("channel_id", channelId);
		packet.put("member_id", Me.getMemberId());
		packet.put("msg_id", UUID.randomUUID());
		packet.put("status", Message.STATUS_NEW);
		packet.put("type", type);
		packet.put("data", data);

		MessageStore chatStore = new MessageStore(context);
		// Deriving time from the latest stored message orders the new one after it: if the newest
		// stored time is 1000, this packet gets 1001.
		long time = chatStore.getLatestMessageTime() + 1;

		packet.put("time", time);

		JSONObject extraObject = new JSONObject();
		try {
			if (AppSettings.getBoolean("attach_location", false)) {
				extraObject.put("location", LocationItem.getCurrentLocation());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// extra is sent as a serialized string, for example {} when location attaching is off.
		packet.put("extra", extraObject.toString());

		return packet;
	}

	public static Packet fromIntent(Intent intent) {
		Packet packet = null;
		try {
			// Round-trips through a JSON string to turn the BasePacket into a Packet; any
			// exception leaves null.
			packet = new Packet(BasePacket.fromIntent(intent).toString());
		} catch (Exception e) {}

		return packet;
	}

	public static Packet toPacket(JSONArray packetArray) {
		Packet packet = null;
		try {
			packet = new Packet(BasePacket.toPacket(packetArray).toString());
		} catch (Exception e) {}

		return packet;
	}
}
