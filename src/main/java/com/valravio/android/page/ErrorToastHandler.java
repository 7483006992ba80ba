/*
 * Error handler for the first page's request: it resets session data and cancels the page's
 * subscription, then, only while the first page is still current, dismisses its progress dialog
 * and, for codes 500 or 1, posts an ErrorToastRunnable to the UI thread.
 */
package com.valravio.android.page;

import com.valravio.android.network.ApiErrorHandler;

final class ErrorToastHandler extends ApiErrorHandler {
	final FirstPage firstPage;

	ErrorToastHandler(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void call(final Throwable result) {
		firstPage.app.resetSessionData();
		firstPage.subscription.unsubscribe();

		if (BasePage.currentPage.equals(FirstPage.pageTag)) {
			firstPage.progressDialog.dismiss();

			final int code = resolveStatusCode(result);

			if (500 == code || 1 == code) {
				firstPage.runOnUiThread(new ErrorToastRunnable(this, code));
			}
		}
	}
}
