package de.syritia.blaetterkatalog.android.codebase.module.shelf.search;

import java.util.HashSet;
import java.util.Set;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.exception.SearchException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl.SearchParam;

public class SearchRequest {

    Set<SearchParam> params;
    private boolean allowRelative;
    private final String url;

    /**
     * check for null and empty value
     *
     * @param url The search-url to validate
     */
    private void validateUrl(String url) throws SearchException {

        if (url == null || url.isEmpty()) {
            throw new SearchException();
        }
    }


    public Builder newBuilder() {
        return new Builder(this);
    }


    /**
     * Get all params set for this search-request.
     *
     * @return {@link Set}
     */
    public Set<SearchParam> getParams() {

        return params;
    }


    /**
     * @return search-url
     */
    public String getUrl() {

        return this.url;
    }


    /**
     * Check if this search is done with a relative file. i.e. "file:///assets/
     *
     * @return True if url is relative
     */
    public boolean isAllowRelative() {
        // check if relative is set or if url does not begin with http
        return this.allowRelative || (!this.url.startsWith("http://") && !this.url.startsWith("https://"));
    }


    private SearchRequest(String url) throws SearchException {

        validateUrl(url);

        this.params = new HashSet<>();
        this.allowRelative = false;
        this.url = url;
    }

    public static class Builder {


        private SearchRequest request;


        public SearchRequest getRequest() {
            return this.request;
        }


        /**
         * Add a param to the search-request param-list
         *
         * @param param
         *            {@link SearchParam} - The param to add
         * @return {@link Builder} - Builder object
         */
        public Builder addParam(SearchParam param) {
            boolean replaceMode = false;
            // iterate over all saved params to find a similar one
            for (SearchParam innerParam : this.request.params) {
                // if similar params found
                if (innerParam.equals(param)) {
                    // set the value
                    innerParam.setValue(param.getValue());
                    // replace or add parameter
                    replaceMode = true;
                    break;
                }
            }

            if (!replaceMode) {
                // add the param to the list
                this.request.params.add(param);
            }
            return this;
        }


        /**
         * Initialize the builder with the given url.
         *
         * @param url The search-url to build the SearchRequest.
         */
        public Builder(String url) throws SearchException {

            this.request = new SearchRequest(url);
        }


        /**
         * Initialize the builder with the given search-request.
         *
         * @param searchRequest
         *            {@link SearchRequest} - The search-request to use
         */
        private Builder(SearchRequest searchRequest) {
            this.request = searchRequest;
        }

    }
}
