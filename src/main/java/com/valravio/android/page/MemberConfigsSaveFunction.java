/*
 * Rx mapping step that stores the incoming MemberConfigs through Me.saveMemberConfigs and emits
 * Boolean.TRUE; call does not use the held first page.
 */
package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.item.MemberConfigs;

final class MemberConfigsSaveFunction implements rx.functions.Func1 {
	final FirstPage firstPage;

	MemberConfigsSaveFunction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final Object call(final Object memberConfigs) {
		Me.saveMemberConfigs((MemberConfigs) memberConfigs);
		return Boolean.TRUE;
	}
}
