/*
 * Rx mapping step that casts its input to a list of Group, saves each group through a new
 * ChannelDao built on the first page, and emits Boolean.TRUE; an empty list saves nothing but
 * still emits TRUE.
 */
package com.valravio.android.page;

import com.valravio.android.database.ChannelDao;
import com.valravio.android.item.Group;

import java.util.List;

final class GroupListSaveFunction implements rx.functions.Func1 {
	final FirstPage firstPage;

	GroupListSaveFunction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final Object call(final Object result) {
		List<Group> groups = (List<Group>) result;
		final ChannelDao channelRepository = new ChannelDao(firstPage);
		for (Group group : groups) {
			channelRepository.saveGroup(group);
		}
		return Boolean.TRUE;
	}
}
