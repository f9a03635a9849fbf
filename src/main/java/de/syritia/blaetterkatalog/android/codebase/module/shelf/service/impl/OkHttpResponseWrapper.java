package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.io.IOException;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ResourceKey;
import okhttp3.Response;

public class OkHttpResponseWrapper implements ResourceKey {

    private final Response response;

    public OkHttpResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void close() {
        response.body().close();
    }

    @Override
    public int getCode() {
        return response.code();
    }

    @Override
    public Boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public String getBody() throws IOException {
        return response.body().string();
    }

    @Override
    public String getLastModified() {
        return response.header("last-modified", "0");
    }

}
