/*
 * Rx action that stores one result according to its runtime type: MemberConfigs and Profile go to
 * Me, and a List is saved group by group through ChannelDao; results of any other type are
 * ignored.
 */
package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.item.Group;
import com.valravio.android.item.MemberConfigs;
import com.valravio.android.item.Profile;

import java.util.List;

final class ResultSaveCallback implements rx.functions.Action1<Object> {
	final FirstPage firstPage;

	ResultSaveCallback(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void call(final Object result) {
		result.toString();

		if (result instanceof MemberConfigs) Me.saveMemberConfigs((MemberConfigs) result);
		else if (result instanceof Profile) Me.saveProfile((Profile) result);
		else if (result instanceof List<?>) {
			final ChannelDao channelRepository = new ChannelDao(firstPage);
			List<Group> groups = (List<Group>) result;
			for (Group group : groups) {
				channelRepository.saveGroup(group);
			}
		}
	}
}
