/*
 * Groups the read and delete message events and owns a MessageReceivePacketHandler for the receive
 * event. Registration delegates to that handler first, then adds listeners that reach back into
 * this class's package-visible gson and chatStore. The gson maps a field such as channelId to the
 * JSON key channel_id through lower-case-with-underscores naming.
 */
package com.valravio.android.packet;

import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valravio.android.WtService;
import com.valravio.android.database.MessageStore;
import com.valravio.core.handler.PacketHandler;
import com.valravio.library.util.ContextProvider;

public final class MessagePacketHandler extends PacketHandler implements ContextProvider {
	private static String tag = "MessagePacketHandler";

	Gson gson;

	MessageStore chatStore;

	private MessageReceivePacketHandler receiveHandler;

	public MessagePacketHandler(WtService service) {
		super(service);

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		gson = gsonBuilder.create();

		// The receive handler creates its own MessageStore and ChannelDao, separate from chatStore
		// here.
		receiveHandler = new MessageReceivePacketHandler(service);
		chatStore = new MessageStore(service);
	}

	@Override
	public final String getTag() {
		return tag;
	}

	@Override
	public final void registerListeners(Socket socket) {
		receiveHandler.registerListeners(socket);
		socket.on(Packet.MESSAGE_READ, new MessageReadListener(this));
		socket.on(Packet.MESSAGE_DELETE, new MessageDeleteListener(this));
	}

}
