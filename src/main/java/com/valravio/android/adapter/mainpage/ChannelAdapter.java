/*
 * Feeds an ExpandableListView with channels split into sections, one inner list of channelGroups
 * per section. Group headers show a fixed title chosen by section index, and titles exist only for
 * indexes 0 and 1. Each child row draws one Channel into a row whose widgets are cached in a
 * ViewHolder stored in the row's tag. Callers fill channelGroups directly, and a ChannelDao is
 * built with the adapter for their use.
 */
package com.valravio.android.adapter.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.R;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.util.ImageTransforms;
import com.valravio.android.item.Channel;
import com.valravio.library.util.CoreComponent;
import com.valravio.library.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter
	extends BaseExpandableListAdapter
	implements CoreComponent
{
	protected final String tag = "ChannelAdapter";
	private LayoutInflater inflater;
	private Transformation imageOptions = ImageTransforms.roundedCorners();
	/**
	 * The outer index is the group position and the inner index is the child position.
	 * getChildrenCount and getChannel index straight into it, so an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<List<Channel>> channelGroups = new ArrayList<List<Channel>>();
	public ChannelDao channelDao;
	protected Context context;

	public ChannelAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		channelDao = new ChannelDao(context);
		this.context = context;
	}

	@Override
	public int getGroupCount()
	{
		return channelGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return channelGroups.get(groupPosition).size();
	}

	/**
	 * Position 0 maps to the group title and 1 to the member title. Any other position passes
	 * resource id 0 to StringResources.
	 */
	private static String getGroupTitle(int groupPosition)
	{
		int res = 0;
		switch(groupPosition)
		{
			case 0:
				res = R.string.expandable_group;
				break;
			case 1:
				res = R.string.expandable_member;
				break;
		}
		return StringResources.getString(res);
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return getGroupTitle(groupPosition);
	}

	public final Channel getChannel(int groupPosition, int childPosition)
	{
		return channelGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChannel(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// The child id is the child position alone, so children in different groups share ids, and
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// A new header is inflated on every call, and convertView is not reused.
		convertView = inflater.inflate(R.layout.item_history_header, parent, false);
		assert convertView != null;
		((TextView) convertView.findViewById(R.id.item_name)).setText(getGroupTitle(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(
		int groupPosition,
		int childPosition,
		boolean isLastChild,
		View convertView,
		ViewGroup parent)
	{
		ViewHolder holder;
		Channel channel = getChannel(groupPosition, childPosition);
		assert channel != null;
		// A recycled row already carries the ViewHolder set in its tag when it was first inflated
		// below, so no widget lookups are repeated.
		if(convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.item_channel, parent, false);
			assert convertView != null;
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Picasso shows the group placeholder until the rounded thumbnail arrives.
		Picasso.with(context)
			.load(channel.getThumbnailUrl())
			.transform(imageOptions)
			.placeholder(R.drawable.placeholder_group)
			.into(holder.thumbnail, null);
		holder.name.setText(channel.name);
		// Both branches set visibility because a recycled row keeps the previous channel's state.
		// INVISIBLE keeps the label's space in the layout. The count is made a String because
		// setText(int) would read it as a string resource id.
		if(channel.memberCount > 0)
		{
			holder.memberCount.setText(channel.memberCount + "");
			holder.memberCount.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.memberCount.setVisibility(View.INVISIBLE);
		}
		holder.lastMsg.setText(channel.lastMsg);
		holder.lastMsgTime.setText(channel.getLastMsgTimeText());
		if(channel.unreadCount > 0)
		{
			holder.unreadCount.setText(channel.unreadCount + "");
			holder.unreadCount.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public final String getLogTag()
	{
		return tag;
	}

	static class ViewHolder
	{
		@Bind(R.id.channel_thumbnail)
		protected ImageView thumbnail;
		@Bind(R.id.channel_name)
		protected TextView name;
		@Bind(R.id.channel_member_count)
		protected TextView memberCount;
		@Bind(R.id.channel_last_msg)
		protected TextView lastMsg;
		@Bind(R.id.channel_last_message_time)
		protected TextView lastMsgTime;
		@Bind(R.id.channel_unread_count)
		protected TextView unreadCount;

		public ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
