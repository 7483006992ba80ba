package com.valravio.android.page;

final class DialogDoneAction implements rx.functions.Action0 {
	final FirstPage firstPage;

	DialogDoneAction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void call() {
		firstPage.progressDialog.dismiss();
		firstPage.onLoginSuccess();
	}
}
