/*
 * Runs a search request asynchronously with OkHttp and reports the outcome through the given
 * callback. Params flagged as body become a form-encoded string, and all other params are appended
 * to the request URL as query parameters. A successful response body is parsed as search XML into
 * a SearchResponse, while network failures and non-success HTTP statuses go to onError.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchResponse;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpSearchExecutor implements SearchExecutor {
    @Override
    public void execute(final SearchRequest request, final SearchCallback callback, final boolean asGet, final Settings settings) {

        final okhttp3.OkHttpClient okClient = HttpClientFactory.INSTANCE.getClient(null);
        okhttp3.Request httpRequest = buildRequest(request, asGet);
        // Call response
        okClient.newCall(httpRequest).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A transport failure has no HTTP status, so 0 is passed as the code.
                callback.onError(request, e, 0);

            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {

                if (response.isSuccessful()) {
                    okhttp3.ResponseBody body = response.body();

                    try {
                        SearchResponse searchResponse = SearchXmlParser.parse(body.byteStream(), settings);
                        callback.onSuccess(searchResponse);
                    } catch(Exception e) {
                        // A parse failure is logged and still reported through onSuccess with
                        // SearchResponse.EMPTY, so the caller sees an empty result rather than an
                        // error.
                        timber.log.Timber.w("Error parsing search-result xml: '%s'.",e.getMessage());
                        callback.onSuccess(SearchResponse.EMPTY);
                    } finally {
                        // Runs on both the success and the parse-failure path, so the response
                        // body is released either way.
                        FileUtils.closeQuietly(body);
                    }


                } else {
                    // Non-2xx status: no exception exists here, so null is passed with the status
                    // code.
                    callback.onError(request, null, response.code());
                }
            }
        });
    }

    private String buildQueryString(SearchRequest request) {
        StringBuilder builder = new StringBuilder();

        for(SearchParam param : request.getParams()) {
            if (param.isBody()) {
                // Example: params q = "a b" and page = "2" give "q=a%20b&page=2", with "&" only
                // before the second and later entries.
                String parameter = Uri.encode(param.getName()) + "=" + Uri.encode(param.getValue());
                if (builder.length() != 0) {
                    parameter = "&" + parameter;
                }
                builder.append(parameter);
            }
        }
        return builder.toString();
    }

    private okhttp3.Request buildRequest(SearchRequest request, boolean asGet) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // Build the url && append all parameters
        builder.url(buildUrl(request));

        String body = buildQueryString(request);

        // For GET the form string is not attached, so body-flagged params are not sent; for POST
        // with no body params the builder keeps OkHttp's default GET method.
        if (asGet) {
            builder.get();
        } else if (body.length() > 0) {
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), body));
        }

        return builder.build();
    }

    private String buildUrl(SearchRequest request) {
        Uri.Builder builder = Uri.parse(request.getUrl()).buildUpon();
        for (SearchParam param : request.getParams()) {
            if (!param.isBody()) {
                // Appended after any query already present in the request's URL, with name and
                // value encoded by Uri.Builder.
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
        }
        String url = builder.build().toString();
        return url;
    }
}
