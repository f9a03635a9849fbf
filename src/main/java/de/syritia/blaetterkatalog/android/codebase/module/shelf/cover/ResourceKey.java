/*
 * Closeable result of a request, exposing data, a status code, a success flag, body text and a
 * message. EMPTY is a shared instance that reports failure: isSuccessful false, status 500, null
 * data, body and message, and close does nothing.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import java.io.Closeable;
import java.io.IOException;

public interface ResourceKey extends Closeable {
    ResourceKey EMPTY = new ResourceKey() {
        @Override
        public Boolean isSuccessful() {
            return false;
        }

        @Override
        public void close() {
        }

        @Override
        public Object getData() {
            return null;
        }

        @Override
        public int getStatusCode() {
            return 500;
        }

        @Override
        public String readBody() throws IOException {
            return null;
        }

        @Override
        public String getMessage() {
            return null;
        }
    };
    Object getData();

    int getStatusCode();

    Boolean isSuccessful ();

    String readBody() throws IOException;

    String getMessage ();
}
