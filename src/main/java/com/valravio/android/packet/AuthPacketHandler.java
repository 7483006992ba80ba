/*
 * Handles authentication over the socket. An Ack listener for auth replies and a listener for the
 * discard-pass-key event both end in discardPassKey, which broadcasts a discard intent and closes
 * the socket stored at registration.
 */
package com.valravio.android.packet;

import android.content.Intent;

import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valravio.android.WtService;
import com.valravio.core.handler.PacketHandler;
import com.valravio.library.util.BroadcastHelper;
import com.valravio.library.util.ContextProvider;

public final class AuthPacketHandler extends PacketHandler implements ContextProvider {
	private static String tag = "AuthPacketHandler";

	/**
	 * Package-visible so AuthAckListener can parse acks with it.
	 */
	Gson gson = new GsonBuilder().create();

	private Socket socket;

	public AuthPacketHandler(WtService service) {
		super(service);
	}

	@Override
	public final String getTag() {
		return tag;
	}

	public com.github.nkzawa.socketio.client.Ack ackListener = new AuthAckListener(this);

	@Override
	public final void registerListeners(Socket socket) {
		this.socket = socket;
		socket.on(Packet.DISCARD_PASS_KEY, new DiscardPassKeyListener(this));
	}

	/**
	 * registerListeners must run first, because socket is only assigned there.
	 */
	final void discardPassKey() {
		BroadcastHelper.send(new Intent("wt.PASS_KEY_DISCARDED"), getTag());
		socket.close();
	}
}
