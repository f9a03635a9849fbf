/*
 * Unchecked exception for a missing image. Both constructors build the message from the cache id
 * and quote it, and one of them also keeps the cause.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.exception;

public class ImageNotFoundException extends RuntimeException {

    public ImageNotFoundException(final String cacheId) {
        super(buildMessage(cacheId));
    }

    private static String buildMessage(final String cacheId) {
        return "Could not find image with cache-id '" + cacheId + "'.";
    }

    public ImageNotFoundException(final String cacheId, final Throwable cause) {
        super(buildMessage(cacheId), cause);
    }

}
