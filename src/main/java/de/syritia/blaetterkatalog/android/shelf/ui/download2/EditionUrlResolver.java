/*
 * Finds a reachable download URL for an element's edition archive by probing candidate URLs over
 * HTTP. The base string comes from ShelfTitleResolver.getDisplayTitle. buildEditionUrl derives
 * each candidate from it, and fetchResponseCode probes the candidate. checkResponseCode then turns
 * 403 and 5xx answers into an ErrorCodeException, which ends the search at once. getCatalogUri
 * returns the base itself and makes no network call.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.content.Context;
import android.net.Uri;

import app.login.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ErrorCodeException;
import de.syritia.blaetterkatalog.android.shelf.ui.element.NetworkException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves the download URL of an edition archive for an {@link Element2}.
 */
class EditionUrlResolver {

    private final Context context;
    private final ShelfTitleResolver repository;

    EditionUrlResolver(Context context, ShelfTitleResolver repository) {
        this.context = context;
        this.repository = repository;
    }

    /**
     * Returns an empty separator when the base already ends in "/", so a base ending in "/" plus
     * "edition.zip" gets one slash, not two.
     */
    private String getPathSeparator(Element2 element) {
        if (repository.getDisplayTitle(element).endsWith("/")) {
            return "";
        }
        return "/";
    }

    /**
     * A URL counts as a catalog action only if it contains both ".do?" and "catalogid="; a null or
     * empty URL never matches.
     */
    private static boolean isEditionUrl(String url) {
        return url != null && !url.isEmpty() && url.contains(".do?") && url.contains("catalogid=");
    }

    /**
     * A null context counts as normal density, so resolveUri skips the retina probe.
     */
    private boolean isHighDensity() {
        if (context == null) {
            return false;
        }
        return context.getResources().getDisplayMetrics().density > 1.0f;
    }

    /**
     * Opens a connection only to read the status code and disconnects it on every path. A
     * malformed URL maps to BK40005, and any other IOException maps to NetworkException.
     */
    private static int fetchResponseCode(String url)
        throws ErrorCodeException, NetworkException {
        HttpURLConnection connection = null;
        try {
            final URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            return connection.getResponseCode();
        } catch (MalformedURLException e) {
            throw new ErrorCodeException(ErrorCode.BK40005);
        } catch (IOException e) {
            throw new NetworkException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rejects a null element or an empty base string with BK40005 before any URL is built.
     */
    private void validateElement(Element2 element) throws ErrorCodeException {
        if (element == null) {
            throw new ErrorCodeException(ErrorCode.BK40005);
        }
        if (StringUtils.isEmpty(repository.getDisplayTitle(element))) {
            throw new ErrorCodeException(ErrorCode.BK40005);
        }
    }

    /**
     * Only 403 and 500 to 599 abort the search. Other codes such as 404 return normally, so the
     * caller can fall back to the next archive.
     */
    private static void checkResponseCode(int code)
        throws ErrorCodeException {
        if (code == 403) {
            throw new ErrorCodeException(ErrorCode.BK10403);
        }
        if (code >= 500 && code < 600) {
            throw new ErrorCodeException(ErrorCode.BK10500);
        }
    }

    /**
     * Example: base "x.do?catalogid=7" with ANDROID becomes
     * "x.do?catalogid=7&path=edition&f=edition_android.zip", while base "x/ed" with EDITION
     * becomes "x/ed/edition.zip".
     */
    private String buildEditionUrl(Element2 element,
                                   EditionArchive archive) {
        final String repositoryUrl = repository.getDisplayTitle(element);
        // URL already points to a catalog action: pass the archive as query parameters
        if (isEditionUrl(repositoryUrl)) {
            return repositoryUrl + "&path=edition&f=" + archive.getFileName();
        } else {
            return repositoryUrl + getPathSeparator(element) + archive.getFileName();
        }
    }

    /**
     * Returns the first candidate URL that answers 200 to 399. The url variable always holds the
     * last URL tried, so it is the one parsed.
     */
    Uri resolveUri(Element2 element)
        throws NetworkException, ErrorCodeException {

        validateElement(element);

        // 1.) check for retina.zip if DisplayMetrics.density > 1.0f (check BK10403 or BK10500 error raise)
        // 2.) check for android.zip (check BK10403 or BK10500 error raise)
        // 3.) check for edition.zip (check BK10403 or BK10500 error raise)
        String url = "";
        // Starting at 404 makes the android probe run when the retina probe is skipped. Example:
        // with density 2.0, retina answers 404 and android answers 200, so the android URL is
        // returned and the edition probe never runs.
        int responseCode = 404;
        if (isHighDensity()) {
            url = buildEditionUrl(element, EditionArchive.RETINA);
            responseCode = fetchResponseCode(url);
            checkResponseCode(responseCode);
        }

        if (responseCode < 200 || responseCode >= 400) { // if failed or unknown error
            url = buildEditionUrl(element, EditionArchive.ANDROID);
            responseCode = fetchResponseCode(url);
            checkResponseCode(responseCode);
        }

        if (responseCode < 200 || responseCode >= 400) { // if failed or unknown error
            url = buildEditionUrl(element, EditionArchive.EDITION);
            responseCode = fetchResponseCode(url);
            checkResponseCode(responseCode);
        }

        // Reached when every probed archive answered outside 200 to 399 without a 403 or 5xx, for
        // example all 404.
        if (responseCode < 200 || responseCode >= 400) { // if failed or unknown error
            throw new ErrorCodeException(ErrorCode.BK40005);
        }

        return Uri.parse(url);
    }

    /**
     * Validates the element like resolveUri, but returns the base string as a Uri without probing
     * any archive.
     */
    Uri getCatalogUri(Element2 element)
        throws ErrorCodeException {

        validateElement(element);

        final String url = repository.getDisplayTitle(element);
        return Uri.parse(url);
    }
}
