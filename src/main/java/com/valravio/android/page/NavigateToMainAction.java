/*
 * Password-changed listener that opens MainPage and then finishes the first page, so Back from
 * MainPage does not return to it.
 */
package com.valravio.android.page;

final class NavigateToMainAction implements com.valravio.android.view.PasswordChangedListener {
	final FirstPage firstPage;

	NavigateToMainAction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void onPasswordChanged() {
		firstPage.startNewPage(MainPage.class);
		firstPage.finish();
	}
}
