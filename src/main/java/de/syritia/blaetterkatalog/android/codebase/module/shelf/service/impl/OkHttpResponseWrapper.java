/*
 * Adapts an OkHttp Response to the HttpResponse interface by forwarding the status, success check,
 * body and Last-Modified header to the wrapped response.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.io.IOException;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpResponse;
import okhttp3.Response;

public class OkHttpResponseWrapper implements HttpResponse {

    private final Response response;

    public OkHttpResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public Object getRawResponse() {
        return response;
    }

    @Override
    public void close() {
        // Closes only the body, which releases the underlying connection.
        response.body().close();
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public boolean isValid() {
        return response.isSuccessful();
    }

    @Override
    public String readBody() throws IOException {
        // OkHttp bodies are one-shot, so this can be read only once per response.
        return response.body().string();
    }

    @Override
    public String getLastModified() {
        // Yields the string 0 when the server sends no Last-Modified header.
        return response.header("last-modified", "0");
    }

}
