package de.syritia.blaetterkatalog.android.codebase.module.shelf.example;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.util.ConnectivityUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class ExampleEditionCheckerImpl implements ExampleEditionChecker {

    private final Settings settings;
    private final CatalogSession device;

    public ExampleEditionCheckerImpl(final Settings settings, final CatalogSession device) {
        this.settings = settings;
        this.device = device;
    }

    @Override
    public Boolean isExampleEdition() {
        return settings.getBoolean("bkbo.exampleEdition", "false");
    }

    @Override
    public void checkExampleEdition(final Context context, final Callback2 callback) {
        AsyncTaskExecutor.executeAsync(new ExampleEditionTask(settings, device, context, callback), new Void[0]);
    }

    @Override
    public int getIconResId() {
        return R.drawable.glasses;
    }

    private static class ExampleEditionTask extends AsyncTask<Void, Void, ExampleEditionResult> {

        private final Settings settings;
        private final CatalogSession device;
        private final Context context;
        private final Callback2 callback;

        private static OkHttpClient httpClient;

        ExampleEditionTask(final Settings settings, final CatalogSession device, final Context context, final Callback2 callback) {
            this.settings = settings;
            this.device = device;
            this.context = context;
            this.callback = callback;
        }

        private String withActionParam(final String urlString) {
            return Uri.parse(urlString).buildUpon().appendQueryParameter("action", "example").build().toString();
        }

        private String withUdidParam(final String urlString) {
            return Uri.parse(urlString).buildUpon().appendQueryParameter("udid", settings.getUdid()).build().toString();
        }

        private static Request buildRequest(final String url) {
            return new Request.Builder()
                .url(url)
                .get()
                .build();
        }

        private static OkHttpClient getHttpClient() {
            if (httpClient == null) {
                httpClient = HttpClientFactory.INSTANCE.getClient(null);
            }
            return httpClient;
        }

        private static String fetchBody(final String url) {
            final Call httpCall = getHttpClient().newCall(buildRequest(url));
            try {
                final Response response = httpCall.execute();
                if (!response.isSuccessful()) {
                    return null;
                }

                final String responseBody = response.body().string();
                FileUtils.closeQuietly(response.body());

                return responseBody;
            } catch (IOException ioe) {
                Timber.e(ioe, "Error executing url-request on example-edition.");
            }

            return null;
        }

        private String resolveUrl() {
            // first try the catalog index URLs.
            if (hasPrimaryConfig()) {
                if (isNonEmpty(device.getCatalogIndex().getSelectedGroup().getCatalogSubtitle())) {
                    return withUdidParam(device.getCatalogIndex().getSelectedGroup().getCatalogSubtitle());
                }

                if (isNonEmpty(device.getCatalogIndex().getSelectedGroup().getCatalogId())) {
                    return withActionParam(withUdidParam(device.getCatalogIndex().getSelectedGroup().getCatalogId()));
                }
            }

            // then try the settings URLs.
            if (hasSecondaryConfig()) {
                if (isNonEmpty(device.getSettings().getDefaultCatalog().getCatalogSubtitle())) {
                    return withUdidParam(device.getSettings().getDefaultCatalog().getCatalogSubtitle());
                }

                if (isNonEmpty(device.getSettings().getDefaultCatalog().getCatalogId())) {
                    return withActionParam(withUdidParam(device.getSettings().getDefaultCatalog().getCatalogId()));
                }
            }

            return null;
        }

        private String getFallbackUrl() {
            return settings.getRawString("bkbo.exampleEditionUrl", null);
        }

        private boolean hasSecondaryConfig() {
            return device.getSettings() != null
                && device.getSettings().getDefaultCatalog() != null;
        }

        private boolean hasPrimaryConfig() {
            return device.getCatalogIndex() != null
                && device.getCatalogIndex().getSelectedGroup() != null;
        }

        private static boolean isNonEmpty(final String input) {
            return input != null && !input.isEmpty();
        }

        private static String getPlistString(final String key, final NSObject plist) throws Exception {
            if (!(plist instanceof NSDictionary)) {
                throw new Exception("PList-Root is not of type 'NSDictionary'.");
            }

            final NSDictionary asDict = (NSDictionary) plist;
            if (asDict.containsKey(key)) {
                final NSObject parsedObj = asDict.objectForKey(key);
                if (parsedObj instanceof NSString) {
                    return parsedObj.toString();
                } else {
                    throw new Exception("Result is not of type 'NSString'.");
                }
            } else {
                throw new Exception("Dictionary does not contain key '" + key + "'.");
            }
        }

        private static ExampleEditionResult parseCatalog(final String url) {
            if (isNonEmpty(url)) {
                final String catalogText = fetchBody(url);
                if (catalogText != null) {
                    try {
                        final NSObject parsedContent = PropertyListParser.parse(catalogText.getBytes());

                        final String catUrl = getPlistString("cat_url", parsedContent);
                        final String searchUrl = getPlistString("search_url", parsedContent);

                        return ExampleEditionResult.forUrls(catUrl, searchUrl);
                    } catch (Exception e) {
                        Timber.e(e, "Error parsing plist-response from server.");
                        return ExampleEditionResult.forError(-4);
                    }
                }

                return ExampleEditionResult.forError(-3);
            }

            return ExampleEditionResult.forError(-2);
        }

        @Override
        protected ExampleEditionResult doInBackground(final Void... params) {
            if (!ConnectivityUtils.isConnected(context)) {
                return ExampleEditionResult.forError(-1);
            }

            // first, try the configured URLs.
            final ExampleEditionResult info = parseCatalog(resolveUrl());
            if (info.getErrorCode().intValue() == 0) {
                return info;
            }

            // then try fallback URL.
            return parseCatalog(getFallbackUrl());
        }

        @Override
        protected void onPostExecute(final ExampleEditionResult exampleEditionResult) {
            if (callback != null) {
                callback.onResult(exampleEditionResult);
            }
        }

    }

}
