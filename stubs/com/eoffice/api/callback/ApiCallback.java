// Stand-in for the eoffice api library (not served here): a Retrofit 1.9 callback that, besides
// the status, keeps the server's error text (the "message" of the JSON error body) in
// errorMessage; it stays null when no response came or the body carries no message.
package com.eoffice.api.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> extends BaseCallback<T> {

    protected String errorMessage;

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        errorMessage = null;
        Response response = error.getResponse();
        if (response == null || response.getBody() == null) {
            return;
        }
        try {
            InputStream in = response.getBody().in();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JsonElement body = new JsonParser().parse(bytes.toString("UTF-8"));
            if (body.isJsonObject()) {
                JsonElement message = body.getAsJsonObject().get("message");
                if (message != null && message.isJsonPrimitive()) {
                    errorMessage = message.getAsString();
                }
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable or non-JSON body leaves errorMessage null.
            e.printStackTrace();
        }
    }
}
