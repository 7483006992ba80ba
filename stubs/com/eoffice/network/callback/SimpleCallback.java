// Stand-in for the eoffice network library (not served here): a Retrofit 1.9 callback where only
// success needs writing; a failure is printed.
package com.eoffice.network.callback;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class SimpleCallback<T> implements Callback<T> {

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
    }
}
