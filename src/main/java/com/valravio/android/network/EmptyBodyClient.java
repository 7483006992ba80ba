package com.valravio.android.network;

import java.io.IOException;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hands each request on to the given client. The API's POSTs that carry no body (join, read, got)
 * go out with an empty one, which OkHttp 2.4 and later requires of every POST.
 */
final class EmptyBodyClient implements Client {
    final Client client;

    EmptyBodyClient(Client client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        if (request.getBody() == null && "POST".equals(request.getMethod())) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray(null, new byte[0]));
        }
        return client.execute(request);
    }
}
