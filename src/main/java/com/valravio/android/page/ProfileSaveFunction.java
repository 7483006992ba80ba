/*
 * Rx mapping step that casts its input to Profile, stores it through Me.saveProfile and emits
 * Boolean.TRUE whatever was saved.
 */
package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.item.Profile;

final class ProfileSaveFunction implements rx.functions.Func1 {
	final FirstPage firstPage;

	ProfileSaveFunction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final Object call(final Object profile) {
		Me.saveProfile((Profile) profile);
		return Boolean.TRUE;
	}
}
