package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.item.MemberConfigs;

/**
 * Saves the fetched member configs and emits TRUE.
 */
final class MemberConfigsSaveFunction implements c.c.e {
	final FirstPage firstPage;

	MemberConfigsSaveFunction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final Object a(final Object memberConfigs) {
		Me.saveMemberConfigs((MemberConfigs) memberConfigs);
		return Boolean.TRUE;
	}
}
