// Stand-in for the eoffice api library (not served here): a Retrofit 1.9 callback for calls whose
// outcome nobody waits for; success and failure are both ignored.
package com.eoffice.api.callback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmptyCallback<T> implements Callback<T> {

    @Override
    public void success(T result, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
