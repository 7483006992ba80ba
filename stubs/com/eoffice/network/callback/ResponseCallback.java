// Stand-in for the eoffice network library (not served here): a Retrofit 1.9 callback that keeps
// the HTTP response of a call whose result is not read; a failure is printed.
package com.eoffice.network.callback;

import retrofit.client.Response;

public class ResponseCallback<T> extends SimpleCallback<T> {

    protected Response response;

    @Override
    public void success(T result, Response response) {
        this.response = response;
    }
}
