/*
 * Processes each incoming chat message. For others' messages it acknowledges receipt to the
 * channel REST API, updates the channel's last message, triggers channel and unread-count reloads,
 * and bumps a per-channel secret counter. It then stores the message and stops if nothing was
 * saved. Next it records the sender for member channels. Finally, it broadcasts an update to the
 * open channel, or, for messages elsewhere, prefetches image icons and, for others' messages,
 * posts a system notification shaped by NotificationSettings.
 */
package com.valravio.android.packet;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.github.nkzawa.emitter.Emitter;
import com.eoffice.network.callback.DefaultCallback;
import com.squareup.picasso.Picasso;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.item.Channel;
import com.valravio.android.item.Member;
import com.valravio.android.message.ImageMessage;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageFactory;
import com.valravio.android.page.TalkPage;
import com.valravio.library.util.BroadcastHelper;

final class MessageReceiveListener implements Emitter.Listener {
	final MessageReceivePacketHandler messageHandler;

	MessageReceiveListener(MessageReceivePacketHandler handler) {
		this.messageHandler = handler;
	}

	@Override
	public void call(Object... args) {
		Message message;
		try {
			message = MessageReceivePacketHandler.gson.fromJson(args[0].toString(), Message.class);
		} catch (NullPointerException e) {
			return;
		}

		// Extra fields arrive as a nested JSON string, so they are decoded in a second pass; the
		// secret and important flags read below come from here.
		message.extraData = MessageReceivePacketHandler.gson.fromJson(message.rawExtraData, Message.ExtraData.class);

		// These steps run before saving, so they happen even when insertIfAbsent later returns false.
		if (!message.isMyMessage()) {
			messageHandler.channelApi.gotMessage(message.channelId, message.id, new DefaultCallback());
			messageHandler.channelStore.updateLastMessage(message);
			BroadcastHelper.send(new Intent("wt.RELOAD_CHANNEL"), messageHandler.getTag());
			BroadcastHelper.send(new Intent("wt.RELOAD_TAB_UNREAD_COUNT"), messageHandler.getTag());
			if (message.extraData.secret) {
				// Example: a secret message in channel c1 reads secret_message_count_c1, say 2,
				// and writes back 3.
				String secretMsgCountKey = "secret_message_count_" + message.channelId;
				int secretMsgCount = NotificationSettings.getInt(secretMsgCountKey);
				NotificationSettings.put(secretMsgCountKey, ++secretMsgCount);
			}
		}

		// The status is set before insert so the stored row carries it.
		message.status = Message.STATUS_RECEIVED;
		boolean saved = messageHandler.chatStore.insertIfAbsent(message);

		// When nothing was saved, the broadcasts and notification below are skipped.
		if (!saved) {
			return;
		}

		new StringBuilder("Socket receive : onMessageReceive : ").append(message.toString());

		String activeChannelId = TalkPage.activeChannelId;
		// Member channels cache the sender as a Member built from the message fields and an image
		// URL derived from the member id.
		if (Channel.isMemberChannel(message.channelId) && !message.isMyMessage()) {
			Member member = new Member();
			member.id = message.memberId;
			member.name = message.memberName;
			member.image = Member.getImageUrl(message.memberId);
			messageHandler.channelStore.saveMember(member);
		}

		// Decides between an in-place UI update and the prefetch and notification paths.
		boolean isTargetMessage = activeChannelId.equals(message.channelId);

		if (!isTargetMessage && message.type.equals("image")) {
			// Prefetch the icon of images received outside the open channel
			ImageMessage imageMessage = (ImageMessage) MessageFactory.fromMessage(message, null);
			Picasso.with(messageHandler.context).load(ImageMessage.getIconUrl(imageMessage.fileData.id)).fetch();
		}

		if (isTargetMessage) {
			Intent intent = new Intent("wt.MESSAGE_UPDATED");
			// The event extra carries the receive packet name; important_messages is added only
			// when the flag is set.
			intent.putExtra("event", "v2_m_receive");
			if (message.extraData.important) {
				intent.putExtra("important_messages", true);
			}
			BroadcastHelper.send(intent, messageHandler.getTag());
		}

		if (!isTargetMessage && !message.isMyMessage() && NotificationSettings.getBoolean("noti_enable", true)) {
			// getChannel is dereferenced, so the channel must be stored. For others' messages,
			// updateLastMessage above has already run.
			Channel channel = messageHandler.channelStore.getChannel(message.channelId);
			String channelId = channel.id, channelName = channel.name;
			String msg = MessageReceivePacketHandler.buildNotificationText(message, true);
			long timestamp = message.time;

			Intent intent = new Intent(messageHandler.context, TalkPage.class);
			intent.putExtra("channel_id", channelId);
			// The request code comes from the timestamp, so notifications with different times get
			// separate PendingIntents, each keeping its own channel_id extra.
			PendingIntent contentIntent = PendingIntent.getActivity(
					messageHandler.context, (int) timestamp, intent, 0);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(messageHandler.context)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(channelName)
					.setTicker(msg)
					.setContentText(msg)
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.setWhen(timestamp);

			// Sound is set only when the toggle is on and a sound URI string is stored.
			boolean soundEnabled = NotificationSettings.isNotificationEnabled("noti_en_sound")
					&& NotificationSettings.getString("noti_sound") != null;
			if (soundEnabled) {
				builder.setSound(Uri.parse(NotificationSettings.getString("noti_sound")));
			}
			if (NotificationSettings.isNotificationEnabled("noti_vibrate")) {
				// Pattern: no delay, 200 ms on, 100 ms off, 200 ms on.
				builder.setVibrate(new long[] { 0, 200, 100, 200 });
			}
			if (NotificationSettings.isNotificationEnabled("noti_light")) {
				// Green LED, 5000 ms on and 5000 ms off.
				builder.setLights(Color.GREEN, 5000, 5000);
			}
			NotificationManager manager = (NotificationManager) messageHandler.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tagging by channel id with id 0 makes a newer message replace the earlier
			// notification for the same channel, while other channels keep theirs.
			manager.notify(channelId, 0, builder.build());
		}
	}
}
