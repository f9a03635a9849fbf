package de.syritia.blaetterkatalog.android.codebase.module.shelf.example;

public class ExampleEditionResult {

    private final String catUrl;
    private final String searchUrl;

    private final Integer errorCode;

    private ExampleEditionResult(final String catUrl, final String searchUrl, final Integer errorCode) {
        this.catUrl = catUrl;
        this.searchUrl = searchUrl;
        this.errorCode = errorCode;
    }

    public static ExampleEditionResult forError(final Integer errorCode) {
        return new ExampleEditionResult(null, null, errorCode);
    }

    public static ExampleEditionResult forUrls(final String catUrl, final String searchUrl) {
        return new ExampleEditionResult(catUrl, searchUrl, 0);
    }

    public String getCatUrl() {
        return catUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
