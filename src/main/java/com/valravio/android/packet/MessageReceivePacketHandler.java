/*
 * Holds the state the message-receive listener uses: a message store, a channel DAO and a channel
 * REST client created per instance. It also holds one static Gson, built in the static block with
 * underscore field naming and the exclusion strategy in both directions. Registration attaches a
 * MessageReceiveListener for the receive event. buildNotificationText turns a message into the
 * short text shown for it.
 */
package com.valravio.android.packet;

import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valravio.android.R;
import com.valravio.android.WtService;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.MessageStore;
import com.valravio.android.item.Channel;
import com.valravio.android.message.Message;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.network.ExcludeUnannotatedFieldsStrategy;
import com.valravio.core.handler.PacketHandler;
import com.valravio.library.util.ContextProvider;
import com.valravio.library.util.StringResources;

public final class MessageReceivePacketHandler extends PacketHandler implements ContextProvider {
	private static String tag = "MessageReceivePacketHandler";

	private static ExcludeUnannotatedFieldsStrategy exclusionStrategy;

	static Gson gson;

	MessageStore chatStore;

	ChannelDao channelStore;

	Channel.RestAPI channelApi;

	public MessageReceivePacketHandler(WtService service) {
		super(service);

		chatStore = new MessageStore(this.service);
		channelStore = new ChannelDao(this.service);
		channelApi = ApiServiceFactory.createApi(Channel.RestAPI.class);
	}

	static {
		exclusionStrategy = new ExcludeUnannotatedFieldsStrategy();

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		gson = gsonBuilder.addSerializationExclusionStrategy(exclusionStrategy).addDeserializationExclusionStrategy(exclusionStrategy).create();
	}

	/**
	 * Checks the secret flag first, then the message type; any unlisted type falls back to the
	 * text entry of rawData, which must then exist. When forNotification is set in a group channel
	 * with a non-empty sender name, the name is prefixed and the result is cut to 250 characters.
	 * For example, a 3-character name plus " : " takes 6 characters, leaving the first 244 of a
	 * 300-character text.
	 */
	public static String buildNotificationText(Message message, boolean forNotification) {
		String text;
		if (message.extraData.secret) {
			// Secret wins over type, so a secret image shows the secret text, not the image text.
			text = StringResources.getString(R.string.sent_secret_message);
		}
		else if (Message.TYPE_STREAMING_AUDIO.equals(message.type)) {
			text = StringResources.getString(R.string.sent_an_audio);
		}
		else if (Message.TYPE_IMAGE.equals(message.type)) {
			text = StringResources.getString(R.string.sent_an_image);
		}
		else if (Message.TYPE_FILE.equals(message.type)) {
			text = StringResources.getString(R.string.sent_file);
		}
		else if (Message.TYPE_STICKER.equals(message.type)) {
			text = StringResources.getString(R.string.sent_sticker);
		}
		else if (Message.TYPE_VIDEO.equals(message.type)) {
			text = StringResources.getString(R.string.sent_video);
		}
		else if (Message.TYPE_LOCATION.equals(message.type)) {
			text = StringResources.getString(R.string.sent_location);
		}
		else if (Message.TYPE_AUDIO.equals(message.type)) {
			// Both audio types map to the same string.
			text = StringResources.getString(R.string.sent_an_audio);
		}
		else {
			text = message.rawData.get("text").getAsString();
		}

		if (forNotification && Channel.isGroupChannel(message.channelId) && message.memberName.length() > 0) {
			text = message.memberName + " : " + text;
			text = text.substring(0, Math.min(250, text.length()));
		}

		return text;
	}

	@Override
	public final String getTag() {
		return tag;
	}

	@Override
	public final void registerListeners(Socket socket) {
		socket.on(Packet.MESSAGE_RECEIVE, new MessageReceiveListener(this));
	}
}
