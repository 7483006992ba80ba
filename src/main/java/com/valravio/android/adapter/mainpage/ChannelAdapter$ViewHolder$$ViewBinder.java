/*
 * Connects a ChannelAdapter.ViewHolder to the views of one inflated channel row, and releases them
 * later. ButterKnife.bind in the holder's constructor reaches bind, which fills six widget fields
 * by resource id. unbind clears the same six fields, so a new @Bind field needs a line in both
 * methods.
 */
package com.valravio.android.adapter.mainpage;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class ChannelAdapter$ViewHolder$$ViewBinder<T extends ChannelAdapter.ViewHolder> implements ViewBinder<T>
{
	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		// findRequiredView fails with the quoted field description when the id is absent from the
		// row. castView turns the View into the field's declared type and names the same field if
		// the types clash.
		target.thumbnail = finder.castView((View) finder.findRequiredView(source, R.id.channel_thumbnail, "field 'thumbnail'"),
				R.id.channel_thumbnail, "field 'thumbnail'");
		target.name = finder.castView((View) finder.findRequiredView(source, R.id.channel_name, "field 'name'"),
				R.id.channel_name, "field 'name'");
		target.memberCount = finder.castView((View) finder.findRequiredView(source, R.id.channel_member_count, "field 'memberCount'"),
				R.id.channel_member_count, "field 'memberCount'");
		target.lastMsg = finder.castView((View) finder.findRequiredView(source, R.id.channel_last_msg, "field 'lastMsg'"),
				R.id.channel_last_msg, "field 'lastMsg'");
		target.lastMsgTime = finder.castView((View) finder.findRequiredView(source, R.id.channel_last_message_time, "field 'lastMsgTime'"),
				R.id.channel_last_message_time, "field 'lastMsgTime'");
		target.unreadCount = finder.castView((View) finder.findRequiredView(source, R.id.channel_unread_count, "field 'unreadCount'"),
				R.id.channel_unread_count, "field 'unreadCount'");
	}

	@Override
	public void unbind(T target)
	{
		// Nulling each field drops the holder's hold on the row's views.
		target.thumbnail = null;
		target.name = null;
		target.memberCount = null;
		target.lastMsg = null;
		target.lastMsgTime = null;
		target.unreadCount = null;
	}
}
