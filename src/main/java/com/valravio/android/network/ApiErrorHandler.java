/*
 * Turns a failed call's Throwable into a status code that keys a table of user-facing string
 * resources, and saves the server's message text in errorMessage. Subclasses implement call from
 * Action1 and can use resolveStatusCode there.
 */
package com.valravio.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valravio.android.R;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public abstract class ApiErrorHandler implements rx.functions.Action1<Throwable> {
    
    /**
     * Only codes 1, 403 and 500 have entries, so other statuses such as 404 get null from get.
     */
    public static final HashMap<Integer, Integer> errorMessages;
    protected String errorMessage = "";
    
    static {
        errorMessages = new HashMap<Integer, Integer>();
        errorMessages.put(1, R.string.internet_problem_try_again);
        errorMessages.put(403, R.string.you_have_no_permission_to_do_this);
        errorMessages.put(500, R.string.found_error_try_again_contact_us);
    }
    
    public final int resolveStatusCode(Throwable throwable) {
        if (!(throwable instanceof RetrofitError)) {
            return 500;
        }
        
        RetrofitError error = (RetrofitError) throwable;
        
        try {
            Response response = error.getResponse();
            // 1 stands for a missing response (network problem)
            if (response == null) {
                return 1;
            }
            
            TypedByteArray body = (TypedByteArray) response.getBody();
            String json = new String(body.getBytes());
            // A body that is not a TypedByteArray, is not JSON, or has no string message falls
            // into the catch and yields 500, whatever the real HTTP status was. errorMessage
            // changes only when this parse succeeds.
            errorMessage = new Gson().fromJson(json, JsonObject.class)
                    .get("message")
                    .getAsString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 500;
        }
        
        return error.getResponse().getStatus();
    }
    
}
