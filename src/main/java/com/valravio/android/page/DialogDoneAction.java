package com.valravio.android.page;

final class DialogDoneAction implements c.c.a_2 {
	final FirstPage firstPage;

	DialogDoneAction(final FirstPage firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public final void a() {
		firstPage.progressDialog.dismiss();
		firstPage.onLoginSuccess();
	}
}
