/*
 * Loads an article summary over HTTP in the background and hands the articles, sorted by
 * readOrder, to a callback on the main thread. doInBackground takes a JSON URL and a fallback XML
 * URL, picks the request URL, and builds a Retrofit client. It then runs the request synchronously
 * and flattens every issue's articles into one list. Any exception is caught and stored in a
 * SummaryResponse instead of propagating, and onPostExecute then calls one callback method. The
 * list and the request URL live on the task instance, which AsyncTask runs only once.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SummaryLoadingTask extends AsyncTask<String, Void, SummaryLoadingTask.SummaryResponse> {

    /**
     * Called on the main thread. When a callback is set, exactly one of its methods runs per
     * execution.
     */
    public interface SummaryLoadedCallback {
        void onSuccess(ArrayList<SummaryArticle> summaryArticleList);
        void onError(Exception e);
    }

    private final SummaryLoadedCallback callback;
    /**
     * Filled by handleResponseSummary and returned as the success result.
     */
    private ArrayList<SummaryArticle> summaryArticleList = new ArrayList<>();
    private Retrofit retrofit;
    private String requestUrl;


    public SummaryLoadingTask(SummaryLoadedCallback callback) {
        this.callback = callback;
    }

    /**
     * A response outside the 2xx range becomes a RuntimeException whose message is the error body
     * text. If that body cannot be read, a wrapping exception is thrown instead. doInBackground
     * turns either one into an error result.
     */
    private void handleResponse(Response<Summary> response) throws RuntimeException {
        if (response.isSuccessful()) {
            final Summary body = response.body();
            handleResponseSummary(body);
        } else {
            try {
                throw new RuntimeException(response.errorBody().string());
            } catch (IOException e) {
                throw new RuntimeException("Requesting article-summary failed, but error body could not be read.", e);
            }
        }
    }

    /**
     * A null body is treated as an error. Otherwise articles from every issue are appended in
     * issue order and then sorted with SummaryArticle.compareTo.
     */
    private void handleResponseSummary(Summary summary) throws RuntimeException {
        if(summary != null) {
            for (Issue issue : summary.getIssues()) {
                for (SummaryArticle summaryArticle : issue.getArticles()) {
                    summaryArticleList.add(summaryArticle);
                }
            }

            if(summaryArticleList.size() > 0) {
                Collections.sort(summaryArticleList);
            }
        } else {
            throw new RuntimeException("Can't parse resulting summary. Summary-Object is null.");
        }
    }

    private void setupRequestUrl(String[] params) throws IllegalArgumentException {

        final String jsonUrl = params[0];
        final String xmlUrl = params[1];
        // A non-empty JSON URL wins. Otherwise the XML URL is used with summary.xml replaced, so
        // a/summary.xml becomes a/summary.json. If both are null or empty, requestUrl stays null
        // and the exception below is thrown.
        if (jsonUrl != null && !jsonUrl.isEmpty()) {
            requestUrl = jsonUrl;
        } else if (xmlUrl != null && !xmlUrl.isEmpty()) {
            requestUrl = xmlUrl.replace("summary.xml", "summary.json");
        }
        if (requestUrl == null) {
            throw new IllegalArgumentException("Could not parse request-url from parameters given");
        }
    }

    private void setupRetrofit() {
        // Derives a client from the shared factory's client and adds XCoreRequestInterceptor, so
        // every request made through this Retrofit instance passes through that interceptor.
        final OkHttpClient okHttpClient = HttpClientFactory.INSTANCE.getClient(null).newBuilder().addInterceptor(new XCoreRequestInterceptor()).build();

        // Retrofit's builder requires a base URL. The full request URL is passed to loadSummary on
        // each call.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.ignore.me/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Override
    protected SummaryResponse doInBackground(String... params) {
        SummaryResponse response = new SummaryResponse();
        try {
            // Both entries must be present. Either may be null or empty, as long as one of them
            // holds a URL.
            if (params.length < 2) {
                throw new IllegalArgumentException("SummaryLoadingTask expects 2 parameters. JSON-Url and XML-Url as fallback.");
            }
            setupRequestUrl(params);
            setupRetrofit();
            // execute() runs the call synchronously on the background thread.
            handleResponse(retrofit.create(ArticleAPI.class).loadSummary(requestUrl).execute());
            response.isSuccess = true;
            response.articles = summaryArticleList;
        } catch (Exception e) {
            response.isSuccess = false;
            response.exception = e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(SummaryResponse response) {
        // doInBackground never returns null. With a null callback the result is simply dropped.
        if (response != null) {
            if (callback != null && response.isSuccess) {
                callback.onSuccess(response.articles);
            } else if (callback != null) {
                callback.onError(response.exception);
            }
        }
    }

    /**
     * Carries either the article list or the caught exception from the background thread to
     * onPostExecute, and isSuccess selects which one applies.
     */
    class SummaryResponse {
        ArrayList<SummaryArticle> articles;
        Exception exception;
        boolean isSuccess;
    }

}
