/*
 * Login error handler: it resets session data and unsubscribes, and only while the first page is
 * still current does it dismiss the dialog and show a long toast.
 */
package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.R;
import com.valravio.android.network.ApiErrorHandler;

final class LoginErrorHandler extends ApiErrorHandler {
	final FirstPage firstPage;

	LoginErrorHandler(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void call(final Throwable result) {
		firstPage.app.resetSessionData();
		firstPage.subscription.unsubscribe();

		if (BasePage.currentPage.equals(FirstPage.pageTag)) {
			firstPage.progressDialog.dismiss();

			int code = resolveStatusCode(result);
			// The message defaults to the entry for code 1; 401 picks the wrong email or password
			// text and 500 its own entry, so a 404, for example, shows the code 1 message.
			int message = errorMessages.get(1);
			if (code == 401) message = R.string.wrong_email_password_tryagain;
			else if (code == 500) message = errorMessages.get(code);

			Toast.makeText(firstPage, message, Toast.LENGTH_LONG).show();
		}
	}
}
