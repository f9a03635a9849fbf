package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import java.io.Closeable;
import java.io.IOException;

/**
 * The answer of the shelf server to one request.
 */
public interface HttpResponse extends Closeable {

    /**
     * Stands for a request that could not be made (e.g. a malformed URL).
     */
    HttpResponse INVALID = new HttpResponse() {
        @Override
        public Object getRawResponse() {
            return null;
        }

        @Override
        public int getStatusCode() {
            return 0;
        }

        @Override
        public boolean isValid() {
            return false;
        }

        @Override
        public String readBody() throws IOException {
            return null;
        }

        @Override
        public String getLastModified() {
            return "0";
        }

        @Override
        public void close() {
        }
    };

    /**
     * @return the client's own response object (an okhttp3.Response for the OkHttp client)
     */
    Object getRawResponse();

    int getStatusCode();

    boolean isValid();

    String readBody() throws IOException;

    /**
     * @return the Last-Modified header, "0" when there is none
     */
    String getLastModified();
}
