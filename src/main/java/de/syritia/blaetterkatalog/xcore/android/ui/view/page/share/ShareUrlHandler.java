/*
 * Builds share links for a catalog and checks each one with an asynchronous HTTP HEAD request
 * before handing it out. Each getShareUrl method builds a candidate from catalogUri and runs
 * validateLink. It then calls its ShareUrlCallback with the link if the server answered 200, or
 * with an empty string otherwise. For a request path, detectPrintSaveUrl picks a print-save base
 * in order: the URL configured in XCoreAppSettings, else a centralised base derived from the
 * catalog URI, else the catalog URI itself. getShareUrlWithRequestPath then rebuilds the final
 * link on that base.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.app.util.UriUtil;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import java.io.IOException;

import timber.log.Timber;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareUrlHandler {

    protected final Uri catalogUri;
    protected final XCoreAppSettings xCoreAppSettings;

    /**
     * Tells the listener which base won, because getShareUrlWithRequestPath appends the request
     * path for CENTRALISED and CATALOG but not for CONFIGURED.
     */
    private enum PrintSaveUrlType {
        CONFIGURED,
        CENTRALISED,
        CATALOG
    }

    private interface PrintSaveUrlListener {
        void onPrintSaveUrlDetermined(String printSaveUrl, PrintSaveUrlType type);
    }

    protected ShareUrlHandler(Uri catalogUri, XCoreAppSettings xCoreAppSettings) {
        this.catalogUri = catalogUri;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    public static ShareUrlHandler createWithCatalogUrlAndSettings(String catalogUrl, XCoreAppSettings xCoreAppSettings) {
        Uri catalogUri = Uri.parse(catalogUrl);
        return new ShareUrlHandler(catalogUri, xCoreAppSettings);
    }

    /**
     * requestPath must contain a '?': the text after the first '?' becomes the query, and
     * split(...)[1] throws ArrayIndexOutOfBoundsException if there is none. After one or two HEAD
     * checks the listener is called once, with an empty URL when no check passes.
     */
    private void detectPrintSaveUrl(final String requestPath, final PrintSaveUrlListener listener) {
        if (xCoreAppSettings == null) {
            Timber.w("Trying to access appSettings where they should not be null!");
        }

        // A non-empty configured URL takes precedence, and only the query part of requestPath is
        // tested against it, with no path appended.
        if (xCoreAppSettings != null && !xCoreAppSettings.getSharingPrintsaveUrl().isEmpty()) {
            final String configuredUrl = xCoreAppSettings.getSharingPrintsaveUrl();
            if (!configuredUrl.isEmpty()) {

                String query = requestPath.split("\\?")[1];

                String link = Uri.parse(configuredUrl)
                    .buildUpon()
                    .encodedQuery(query)
                    .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CONFIGURED))
                    .build()
                    .toString();

                validateLink(link, new ValidationListener() {
                    @Override
                    public void onValidationComplete(boolean success) {
                        if (success) {
                            // On success this reports the bare configured URL, not the tested
                            // link; getShareUrlWithRequestPath adds the query again.
                            listener.onPrintSaveUrlDetermined(configuredUrl, PrintSaveUrlType.CONFIGURED);
                        } else {
                            listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
                        }
                    }
                });
            } else {
                listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
            }
        } else {
            // No configured url: try the centralised url first, then the catalog url
            final String path = requestPath.split("\\?")[0].substring(1);
            // Example: for requestPath "/view/print?page=3", path is "view/print" because
            // substring(1) drops the first character, and query is "page=3".
            final String query = requestPath.split("\\?")[1];

            // The centralised base is the result of UriUtil.removePathSegments(catalogUri, 2) with
            // the segment blaetterkatalog appended; centralisedResult keeps that base without path
            // or query so it can be reported.
            final Uri centralisedUri = UriUtil.removePathSegments(catalogUri, 2).buildUpon().appendEncodedPath("blaetterkatalog").build();
            final String centralisedResult = centralisedUri.toString();
            // encodedQuery replaces any query on the base, then appendQueryParameter adds
            // path=<catalog URI>, percent-encoded, after it.
            String link = centralisedUri.buildUpon()
                .appendEncodedPath(path)
                .encodedQuery(query)
                .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CENTRALISED))
                .build()
                .toString();
            validateLink(link, new ValidationListener() {
                @Override
                public void onValidationComplete(boolean success) {
                    if (success) {
                        listener.onPrintSaveUrlDetermined(centralisedResult, PrintSaveUrlType.CENTRALISED);
                    } else {
                        // This runs only after the centralised check fails: the same path and
                        // query are tried under the catalog URI itself.
                        final String catalogResult = catalogUri.toString();
                        String catalogLink = catalogUri.buildUpon()
                            .appendEncodedPath(path)
                            .encodedQuery(query)
                            .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CATALOG))
                            .build()
                            .toString();
                        validateLink(catalogLink, new ValidationListener() {
                            @Override
                            public void onValidationComplete(boolean success) {
                                if (success) {
                                    listener.onPrintSaveUrlDetermined(catalogResult, PrintSaveUrlType.CATALOG);
                                } else {
                                    listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Each enum constant falls through to the same return, so the path parameter is the full
     * catalog URI string for every type.
     */
    private String getPathParamValueForType(PrintSaveUrlType type) {
        switch (type) {
            case CENTRALISED: // fall through
            case CATALOG: // fall through
            case CONFIGURED:
                return catalogUri.toString();
        }
        return "";
    }

    public interface ShareUrlCallback {
        void onShareUrlDetected(String shareUrl);
    }

    /**
     * Invoke the callback with the shareUrl for the complete PDF, or with an empty string
     * if that link could not be validated.
     */
    void getShareUrlWithCompletePdf(final String date, final ShareUrlCallback shareUrlCallback) {
        // The date is appended as is under pdf/ and is not percent-encoded; a value containing
        // slashes adds several path segments.
        final String link = catalogUri.buildUpon()
            .appendEncodedPath("pdf/" + date)
            .build().toString();
        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean success) {
                shareUrlCallback.onShareUrlDetected(success ? link : "");
            }
        });
    }

    /**
     * Create and invoke the callback with the shareUrl for the Google Play app page.
     */
    void getShareUrlWithPackagename(String packageName, final ShareUrlCallback shareUrlCallback) {
        // packageName is concatenated without encoding, and the callback gets an empty string
        // unless the store page answers the HEAD request with 200.
        final String link = "https://play.google.com/store/apps/details?id=" + packageName;
        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean success) {
                shareUrlCallback.onShareUrlDetected(success ? link : "");
            }
        });
    }


    /**
     * Create and invoke the callback with the shareUrl for the current page.
     */
    public void getShareUrlWithPageId(final String currentPageId, final ShareUrlCallback shareUrlCallback) {
        // For currentPageId "12", the appended path is pdf/save/bk_12.pdf under the catalog URI.
        final String link = catalogUri.buildUpon()
            .appendEncodedPath("pdf/save/bk_" + currentPageId + ".pdf")
            .build().toString();
        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean success) {
                shareUrlCallback.onShareUrlDetected(success ? link : "");
            }
        });
    }


    public void getShareUrlWithRequestPath(final String requestPath, final ShareUrlCallback shareUrlCallback) {
        detectPrintSaveUrl(requestPath, new PrintSaveUrlListener() {
            @Override
            public void onPrintSaveUrlDetermined(String printSaveUrl, PrintSaveUrlType type) {
                if (!printSaveUrl.isEmpty()) {
                    final String path = requestPath.split("\\?")[0].substring(1);
                    final String query = requestPath.split("\\?")[1];
                    // For CONFIGURED, only the query and the path parameter are added; the other
                    // types also get the request path appended to their base. For example, base B,
                    // requestPath "/view/print?page=3" and type CENTRALISED give
                    // B/view/print?page=3&path=<encoded catalog URI>.
                    Uri uri = type == PrintSaveUrlType.CONFIGURED
                        ? Uri.parse(printSaveUrl)
                        .buildUpon()
                        .encodedQuery(query)
                        .appendQueryParameter("path", getPathParamValueForType(type))
                        .build()
                        : Uri.parse(printSaveUrl)
                        .buildUpon()
                        .encodedQuery(query)
                        .appendEncodedPath(path)
                        .appendQueryParameter("path", getPathParamValueForType(type))
                        .build();
                    shareUrlCallback.onShareUrlDetected(uri.toString());
                } else {
                    shareUrlCallback.onShareUrlDetected(printSaveUrl);
                }
            }
        });
    }

    protected interface ValidationListener {
        void onValidationComplete(boolean success);
    }

    /**
     * Sends a HEAD request on a client from HttpClientFactory. It reports true only for a final
     * status of exactly 200; any other status, and any network error that reaches onFailure,
     * reports false.
     */
    protected void validateLink(String link, final ValidationListener validationListener) {
        OkHttpClient http_client = HttpClientFactory.INSTANCE.getClient(null);
        Request http_request = new Request.Builder().head().url(link).build();
        Call c = http_client.newCall(http_request);
        // enqueue returns at once, and the listener runs later on an OkHttp dispatcher thread, so
        // listeners must not update views from inside the callback.
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                validationListener.onValidationComplete(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                validationListener.onValidationComplete(response.code() == 200);
            }
        });
    }
}
