// Stand-in for the eoffice network library (not served here): a Retrofit 1.9 callback for calls
// that need no answer: the result is dropped and a failure is printed.
package com.eoffice.network.callback;

import retrofit.client.Response;

public class DefaultCallback<T> extends SimpleCallback<T> {

    @Override
    public void success(T result, Response response) {
    }
}
