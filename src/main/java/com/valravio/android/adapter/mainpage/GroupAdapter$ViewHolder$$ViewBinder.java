/*
 * Fills a GroupAdapter.ViewHolder with the widgets of one inflated row, using the same ids as the
 * channel row layout, and clears them again. ButterKnife.bind in the holder's constructor calls
 * bind. unbind nulls the same six fields, so each new @Bind field needs a matching line in both.
 */
package com.valravio.android.adapter.mainpage;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class GroupAdapter$ViewHolder$$ViewBinder<T extends GroupAdapter.ViewHolder> implements ViewBinder<T>
{
	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		// Each lookup fails with the quoted field description if the id is missing from the row.
		// castView then converts the View to the field's type.
		target.thumbnail = finder.castView((View) finder.findRequiredView(source, R.id.channel_thumbnail, "field 'thumbnail'"),
				R.id.channel_thumbnail, "field 'thumbnail'");
		target.name = finder.castView((View) finder.findRequiredView(source, R.id.channel_name, "field 'name'"),
				R.id.channel_name, "field 'name'");
		target.lastMsg = finder.castView((View) finder.findRequiredView(source, R.id.channel_last_msg, "field 'lastMsg'"),
				R.id.channel_last_msg, "field 'lastMsg'");
		target.memberCount = finder.castView((View) finder.findRequiredView(source, R.id.channel_member_count, "field 'memberCount'"),
				R.id.channel_member_count, "field 'memberCount'");
		target.lastMsgTime = finder.castView((View) finder.findRequiredView(source, R.id.channel_last_message_time, "field 'lastMsgTime'"),
				R.id.channel_last_message_time, "field 'lastMsgTime'");
		target.unreadCount = finder.castView((View) finder.findRequiredView(source, R.id.channel_unread_count, "field 'unreadCount'"),
				R.id.channel_unread_count, "field 'unreadCount'");
	}

	@Override
	public void unbind(T target)
	{
		// Clearing the fields lets the holder let go of the row's views.
		target.thumbnail = null;
		target.name = null;
		target.lastMsg = null;
		target.memberCount = null;
		target.lastMsgTime = null;
		target.unreadCount = null;
	}
}
