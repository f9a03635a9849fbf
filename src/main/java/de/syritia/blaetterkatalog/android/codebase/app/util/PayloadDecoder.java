package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.util.Base64;

import timber.log.Timber;

/**
 * Decodes values stored by the previous app version (e.g. the login password in "nmeAppPrefs"),
 * which are kept Base64-encoded.
 */
public class PayloadDecoder {

    /**
     * Decodes a Base64-encoded payload.
     *
     * @param payload the encoded bytes
     * @return the decoded bytes, or the payload unchanged if it is not valid Base64
     */
    public byte[] decode(byte[] payload) {
        if (payload == null) {
            return null;
        }
        try {
            return Base64.decode(payload, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Payload is not Base64-encoded, keeping it as it is.");
            return payload;
        }
    }
}
