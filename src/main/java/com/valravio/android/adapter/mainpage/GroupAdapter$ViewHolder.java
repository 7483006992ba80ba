package com.valravio.android.adapter.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

/**
 * The fields are not private because the binder assigns them directly. The ids match
 * ChannelAdapter's holder because both use item_channel.
 */
class GroupAdapter$ViewHolder
{
	@Bind(R.id.channel_thumbnail)
	protected ImageView thumbnail;
	@Bind(R.id.channel_name)
	protected TextView name;
	@Bind(R.id.channel_last_msg)
	protected TextView lastMsg;
	@Bind(R.id.channel_member_count)
	protected TextView memberCount;
	@Bind(R.id.channel_last_message_time)
	protected TextView lastMsgTime;
	@Bind(R.id.channel_unread_count)
	protected TextView unreadCount;

	/**
	 * ButterKnife binds all six fields at once from the given row view.
	 */
	public GroupAdapter$ViewHolder(View view)
	{
		ButterKnife.bind(this, view);
	}
}
