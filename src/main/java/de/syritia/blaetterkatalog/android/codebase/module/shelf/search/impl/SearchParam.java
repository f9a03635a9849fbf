package de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl;

public class SearchParam {

    private final String name;
    private String value;
    private final boolean body;

    private SearchParam(final String name, final String value, final boolean body) {
        this.name = name;
        this.value = value;
        this.body = body;
    }


    /**
     * Created a search-param with the given values
     *
     * @param name
     *            The unique identifier ("Parameter Name")
     * @param value
     *            The value to use as "Parameter Value"
     * @param httpBody
     *            Set if the param should be transmitted as http-body (POST) or url param (GET)
     * @return The new search-param
     */
    public static SearchParam create(String name, String value, boolean httpBody) {
        return new SearchParam(name, value, httpBody);
    }

    /**
     * @return Returns the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Get the http-send-method for this parameter.
     *
     * @return True if param is sent via http-body, false if via url
     */
    public boolean isBody() {
        return this.body;
    }

    /**
     * Set this SearchParam.value
     *
     * @param value
     *            The new parameter value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null
            && obj instanceof SearchParam
            && getName().equals(((SearchParam)obj).getName())
            && isBody() == ((SearchParam)obj).isBody();
    }
}
