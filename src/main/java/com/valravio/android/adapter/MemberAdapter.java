/*
 * Supplies one row per Member in the public members list, showing the name, position text, a
 * rounded thumbnail and an online or offline status. Rows are recycled through a MemberViewHolder
 * kept in each row's tag, created once when a row is inflated. The status view's text and top
 * drawable are both set on every bind, which replaces whatever a recycled row showed for an
 * earlier member.
 */
package com.valravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.R;
import com.valravio.android.item.Member;
import com.valravio.android.util.ImageTransforms;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    public List<Member> allMembers;
    /**
     * Callers fill or replace this list and then call notifyDataSetChanged; every count, item and
     * id lookup reads it.
     */
    public List<Member> members;
    private Context context;
    /**
     * Created once in the constructor and shared by every thumbnail load.
     */
    private Transformation roundedCorners;
    private LayoutInflater inflater;

    public MemberAdapter(Context context) {
        this.roundedCorners = ImageTransforms.roundedCorners();
        this.context = context;
        this.members = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    private Member getMember(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The member id must be a decimal number that fits in a long; for example "1042" gives
        // 1042, while a non-numeric id makes parseLong throw NumberFormatException.
        return Long.parseLong(getMember(position).id);
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MemberViewHolder viewHolder;
        Member theMember;
        if (convertView != null) {
            viewHolder = (MemberViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = this.inflater.inflate(R.layout.item_member, parent, false);
            viewHolder = new MemberViewHolder(view);
            assert view != null;
            view.setTag(viewHolder);
        }
        theMember = getMember(position);
        viewHolder.name.setText(theMember.name);
        viewHolder.position.setText(theMember.position);
        Picasso.with(this.context).load(theMember.getThumbnailUrl()).transform(this.roundedCorners).placeholder(R.drawable.placeholder_user).into(viewHolder.thumbnail, null);
        if (theMember.online) {
            viewHolder.memberStatus.setText(R.string.member_status_online);
            // The drawable goes in the top slot (second argument), so the icon sits above the
            // status text; the zeros leave the other sides empty.
            viewHolder.memberStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_online, 0, 0);
        } else {
            viewHolder.memberStatus.setText(R.string.member_status_offline);
            viewHolder.memberStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offline, 0, 0);
        }
        return view;
    }
}
