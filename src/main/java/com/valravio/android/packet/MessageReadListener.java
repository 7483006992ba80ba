package com.valravio.android.packet;

import android.content.Intent;

import com.b.a.b.b_2;
import com.valravio.android.message.Message;
import com.valravio.library.util.Broadcaster;

final class MessageReadListener implements b_2 {

	final MessagePacketHandler handler;

	MessageReadListener(MessagePacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(Object... args) {
		Message.ReadCountInfo info;
		try {
			// A null payload makes toString throw, so the packet is dropped before the store is
			// touched.
			info = handler.gson.fromJson(args[0].toString(), Message.ReadCountInfo.class);
		} catch (NullPointerException e) {
			return;
		}

		MessagePacketHandler messageHandler = handler;
		messageHandler.chatStore.updateReadCount(info);

		// The channel id is part of the action, so only receivers registered for that channel's
		// action get this update.
		Intent intent = new Intent("wt.INTER_MESSAGE_UPDATE_READ_COUNT_CHANNEL_" + info.channelId);
		intent.putExtra("important", info.important);
		Broadcaster.send(messageHandler, intent);
	}
}
