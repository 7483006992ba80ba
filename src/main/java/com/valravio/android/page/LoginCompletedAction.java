/*
 * Completion step of the login's merged profile, configs and groups loads: closes the progress
 * dialog, then finishes the login on the page.
 */
package com.valravio.android.page;

final class LoginCompletedAction implements rx.functions.Action0 {
	final FirstPage firstPage;

	LoginCompletedAction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void call() {
		firstPage.progressDialog.dismiss();
		firstPage.onLoginSuccess();
	}
}
