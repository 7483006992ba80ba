/*
 * Handles the server's reply to an auth emit by parsing the first argument as a JSON object and,
 * when its status is ERROR, asking the handler to discard the pass key.
 */
package com.valravio.android.packet;

import com.github.nkzawa.socketio.client.Ack;
import com.google.gson.JsonObject;

final class AuthAckListener implements Ack {

	final AuthPacketHandler handler;

	AuthAckListener(AuthPacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void call(Object... args) {
		JsonObject ack;
		try {
			ack = handler.gson.fromJson(args[0].toString(), JsonObject.class);
		} catch (NullPointerException e) {
			return;
		}
		new StringBuilder("Socket receive : auth ack : ").append(ack.toString());
		
		if (ack.get("status").getAsString().equals("ERROR")) {
			handler.discardPassKey();
		}
	}
}
