/*
 * Maps legacy settings keys to their current names and decodes stored passwords. mapKey folds each
 * group of alias keys onto one canonical key. decodeValue runs a value through PayloadDecoder when
 * its mapped key is a password key, and passes every other value through unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import timber.log.Timber;
import de.syritia.blaetterkatalog.android.codebase.app.util.PayloadDecoder;

import java.io.UnsupportedEncodingException;

public class DefaultSettingsKeyMapper implements SettingsKeyMapper {

    private final PayloadDecoder cipher = new PayloadDecoder();

    private boolean isPasswordKey(String key) {
        return key.equals("loginPassword") || key.equals("loginPw");
    }

    private boolean isCatalogKey(String key) {
        return key.equals("cataloglanguage_selected") || key.equals("country_selected")
                        || key.equals("bkcataloglanguage")
                ;
    }

    private boolean isTargetGroupKey(String key) {
        return key.equals("targetgroup_selected") || key.equals(
                        "bktargetgroup"
        );
    }

    private boolean isUuidKey(String key) {
        return key.equals("uuid") || key.equals("bkudid") || key.equals(
                        "bkudid"
        );
    }

    private boolean isUsernameKey(String key) {
        return key.equals("loginUsername") || key.equals("loginName") || key.equals(
                        "loginUser"
        );
    }


    @Override
    public String mapKey(String presentKey) {
        String mappedKey = presentKey;

        // The checks run in this order and the first match wins. A key in no group is returned as
        // given: for example, "loginName" becomes "loginUsername", while "theme" stays "theme".
        if (isUsernameKey(presentKey)) {
            mappedKey = "loginUsername";
        } else if (isPasswordKey(presentKey)) {
            mappedKey = "loginPassword";
        } else if (isUuidKey(presentKey)) {
            mappedKey = "bkudid";
        } else if (isTargetGroupKey(presentKey)) {
            mappedKey = "bktargetgroup";
        } else if (isCatalogKey(presentKey)) {
            mappedKey = "bkcataloglanguage";
        }

        return mappedKey;
    }

    @Override
    public String decodeValue(String mappedValue, String mappedKey) {
        String decodedValue = mappedValue;
        // Callers pass the key after mapKey, so "loginPassword" is the usual match. The value is
        // turned into UTF-8 bytes, decoded, and rebuilt as a UTF-8 string.
        if (isPasswordKey(mappedKey)) {
            try {
                decodedValue = new String(cipher.decode(decodedValue.getBytes("UTF-8")), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is unsupported, the error is logged and null is returned instead of the
                // raw value.
                Timber.e("Can't fetch '%s'-Bytes from Encrypted Bytes.", "UTF-8");
                decodedValue = null;
            }
        }
        return decodedValue;
    }
}
