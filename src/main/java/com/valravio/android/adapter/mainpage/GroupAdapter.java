/*
 * Shows a flat ListView of Group items using the channel row layout and its ids. Callers fill the
 * public groups list, and getView draws one Group into a recycled row whose widgets sit in a
 * ViewHolder tag.
 */
package com.valravio.android.adapter.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.R;
import com.valravio.android.util.ImageTransforms;
import com.valravio.android.item.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter
	extends BaseAdapter
{
	private LayoutInflater inflater;
	private Transformation imageOptions = ImageTransforms.roundedCorners();
	public List<Group> groups;
	private Context context;

	public GroupAdapter(Context context)
	{
		this.context = context;
		groups = new ArrayList<Group>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	private Group getGroupAt(int position)
	{
		return groups.get(position);
	}

	@Override
	public Object getItem(int position)
	{
		return getGroupAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Group ids are strings parsed as longs, so a non-numeric id throws NumberFormatException.
		return Long.parseLong(getGroupAt(position).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Recycled rows carry the ViewHolder that was set in their tag on first inflation.
		if(convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.item_channel, parent, false);
			holder = new ViewHolder(convertView);
			assert convertView != null;
			convertView.setTag(holder);
		}
		Group item = getGroupAt(position);
		holder.name.setText(item.name);
		holder.lastMsg.setText(item.lastMsg);
		Picasso.with(context)
			.load(item.getThumbnailUrl())
			.transform(imageOptions)
			.placeholder(R.drawable.placeholder_group)
			.into(holder.thumbnail, null);
		// The member count is always shown, even when zero. It is made a String so setText does
		// not treat it as a resource id.
		holder.memberCount.setText(item.memberCount + "");
		// A time of zero or less hides the label with GONE, which also frees its space. Visibility
		// is set in both branches because recycled rows keep their earlier state.
		if(item.lastMsgTime > 0)
		{
			holder.lastMsgTime.setVisibility(View.VISIBLE);
			holder.lastMsgTime.setText(item.getLastMsgTimeText());
		}
		else
		{
			holder.lastMsgTime.setVisibility(View.GONE);
		}
		// Only visibility changes here. The unread label's text stays as the layout or the
		// recycled row left it.
		if(item.unreadCount > 0)
		{
			holder.unreadCount.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.unreadCount.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Widget references for one group row, assigned by ButterKnife.bind in the constructor.
	 */
	static class ViewHolder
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

		public ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
