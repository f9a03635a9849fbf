/*
 * Resolves display text for a key by checking the translations map in the XCoreData taken from the
 * bundle at construction, then falling back to a field of the same name in the app's R.string
 * resources looked up by reflection. A missing or whitespace-only result is logged and returned as
 * an empty string, so callers never receive null. If the bundle cannot supply its XCoreData, the
 * constructor logs the InvalidSettingException and rethrows it as an unchecked
 * IllegalStateException.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import java.lang.reflect.Field;

import timber.log.Timber;

public class XCoreTranslator {
    private Context context;
    private XCoreData xCoreData;

    public XCoreTranslator(Context context, XCoreDataBundle xCoreDataBundle) {
        this.context = context;
        try {
            xCoreData = xCoreDataBundle.getXCoreData();
        } catch (InvalidSettingException e) {
            Timber.e(e, "XCoreData is missing!");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the translated text.
     */
    public String translate(String key) {
        String translation = null;

        // First look into the provided translations, then fall back
        // to the Android string resources.
        if (xCoreData.getTranslations().containsKey(key))
            translation = xCoreData.getTranslations().get(key);

        // A blank entry in the map is treated like a missing one, so a key mapped to "" still
        // falls back to the string resources.
        if (!translationValid(translation)) {
            try {
                // The key must match a generated resource field name exactly, e.g. key "app_name"
                // resolves through R.string.app_name to its resource id.
                Field field = R.string.class.getField(key);
                if (field.getType() == int.class) {
                    translation = context.getString(field.getInt(null));
                }
            } catch (NoSuchFieldException e) {
                // An unknown resource name returns "" here directly, so the "No translation found"
                // log below is not written for it.
                return handleTranslationException(e);
            } catch (IllegalAccessException e) {
                return handleTranslationException(e);
            }
        }

        if(!translationValid(translation))
            return handleNoTranslationFound(key);

        return translation;
    }

    private String handleNoTranslationFound(String key) {
        Timber.e("No translation found for key: '%s'.", key);

        return "";
    }

    private String handleTranslationException(Throwable e) {
        Timber.e(e, "Exception fetching translation from resources: '%s'.", e.getMessage());

        return "";
    }

    /**
     * Whitespace-only text such as "  " counts as missing.
     */
    private boolean translationValid(String translation) {
        return translation != null && !translation.trim().isEmpty();
    }
}
