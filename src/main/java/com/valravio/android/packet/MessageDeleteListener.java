/*
 * Handles a message-delete event. It parses the payload into a Message, removes that message from
 * the handler's store by id, and broadcasts a message-updated intent only when the message belongs
 * to the channel currently open in TalkPage.
 */
package com.valravio.android.packet;

import android.content.Intent;

import com.github.nkzawa.emitter.Emitter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valravio.android.message.Message;
import com.valravio.android.network.ExcludeUnannotatedFieldsStrategy;
import com.valravio.android.page.TalkPage;
import com.valravio.library.util.BroadcastHelper;

final class MessageDeleteListener implements Emitter.Listener {

	final MessagePacketHandler handler;

	MessageDeleteListener(MessagePacketHandler handler) {
		this.handler = handler;
	}

	@Override
	public void call(Object... args) {
		Message message;
		// This Gson matches MessageReceivePacketHandler's static one (underscore naming plus
		// ExcludeUnannotatedFieldsStrategy both ways) rather than the handler's plain gson. It is
		// rebuilt on every event.
		ExcludeUnannotatedFieldsStrategy strategy = new ExcludeUnannotatedFieldsStrategy();
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		Gson gson = gsonBuilder.addSerializationExclusionStrategy(strategy).addDeserializationExclusionStrategy(strategy).create();
		try {
			// A null first argument throws NullPointerException on toString, and the event is
			// dropped.
			message = gson.fromJson(args[0].toString(), Message.class);
		} catch (NullPointerException e) {
			return;
		}

		handler.chatStore.deleteMessage(message.id);
		if (TalkPage.activeChannelId.equals(message.channelId)) {
			BroadcastHelper.send(new Intent("wt.MESSAGE_UPDATED"), handler.getTag());
		}
	}
}
