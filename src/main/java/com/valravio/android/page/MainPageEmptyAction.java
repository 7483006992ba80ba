/*
 * Error handler for MainPage calls whose call method is empty, so a failure produces no message
 * and the base handler's call is not run.
 */
package com.valravio.android.page;

import com.valravio.android.network.ApiErrorHandler;

final class MainPageEmptyAction extends ApiErrorHandler {
    final MainPage page;

    MainPageEmptyAction(MainPage page) {
        this.page = page;
    }

    public final void call(Throwable result) {
    }
}
