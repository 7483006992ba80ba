/*
 * Callback for the readSecretMessages request whose success does nothing. failure is not
 * overridden, so errors get BaseCallback's handling.
 */
package com.valravio.android.page;

import com.eoffice.api.callback.BaseCallback;

import retrofit.client.Response;

final class SecretReadCallback extends BaseCallback {
    final SecretMessageReadRunnable runnable;

    SecretReadCallback(final SecretMessageReadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void success(final Object o, final Response response) {
    }
}
