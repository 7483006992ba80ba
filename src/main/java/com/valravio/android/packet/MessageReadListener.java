/*
 * Applies a read-count update from the server. It parses the update into ReadCountInfo, stores the
 * counts, then broadcasts an intent whose action ends with the channel id, so only receivers
 * registered for that channel react.
 */
package com.valravio.android.packet;

import android.content.Intent;

import com.github.nkzawa.emitter.Emitter;
import com.valravio.android.message.Message;
import com.valravio.library.util.BroadcastHelper;

final class MessageReadListener implements Emitter.Listener {

	final MessagePacketHandler handler;

	MessageReadListener(MessagePacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void call(Object... args) {
		Message.ReadCountInfo info;
		try {
			// A null payload is dropped through the NullPointerException from toString.
			info = handler.gson.fromJson(args[0].toString(), Message.ReadCountInfo.class);
		} catch (NullPointerException e) {
			return;
		}

		handler.chatStore.updateReadCounts(info);

		Intent intent = new Intent("wt.INTER_MESSAGE_UPDATE_READ_COUNT_CHANNEL_" + info.channelId);
		intent.putExtra("important", info.important);
		BroadcastHelper.send(intent, handler.getTag());
	}
}
