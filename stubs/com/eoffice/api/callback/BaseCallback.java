// Stand-in for the eoffice api library (not served here): a Retrofit 1.9 callback that keeps the
// HTTP status of a failed call in responseStatus (0 when no response came, e.g. no network).
// Subclasses handle success.
package com.eoffice.api.callback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    protected int responseStatus;

    @Override
    public void failure(RetrofitError error) {
        Response response = error.getResponse();
        responseStatus = response == null ? 0 : response.getStatus();
    }
}
