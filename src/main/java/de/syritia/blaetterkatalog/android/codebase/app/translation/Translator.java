package de.syritia.blaetterkatalog.android.codebase.app.translation;

import android.content.Context;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LanguageRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import timber.log.Timber;

/**
 * Looks up texts for the current display language.
 * <p>
 * The texts come from the unzipped localization content ({@code directory}, normally
 * {@code filesDir/localization}) as Java properties files, one per display language:
 * {@code strings_<language>.properties}, falling back to {@code strings.properties}.
 * Keys are the names of the app's string resources. A text missing there falls back to
 * the Android string resource of the same name.
 */
public class Translator implements StringLookup {

    private static final String FILE_PREFIX = "strings";
    private static final String FILE_SUFFIX = ".properties";

    private final Context context;
    private final CatalogSession session;
    private final File directory;

    private String loadedLanguage;
    private Properties texts;

    public Translator(Context context, CatalogSession session, File directory) {
        this.context = context;
        this.session = session;
        this.directory = directory;
    }

    @Override
    public String getText(int id) {
        String text = null;
        try {
            text = lookup(context.getResources().getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            Timber.w("No resource name for id %d.", id);
        }
        return text != null ? text : context.getString(id);
    }

    @Override
    public String getTextByKey(String key) {
        if (key == null) {
            return null;
        }
        String text = lookup(key);
        if (text == null) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            text = id != 0 ? context.getString(id) : key;
        }
        return text;
    }

    private synchronized String lookup(String key) {
        String language = currentLanguageCode();
        if (texts == null || !equal(language, loadedLanguage)) {
            texts = load(language);
            loadedLanguage = language;
        }
        return texts.getProperty(key);
    }

    private String currentLanguageCode() {
        LanguageRepository languages = session != null ? session.getLanguageRepository() : null;
        Language language = languages != null ? languages.getDefaultLanguage() : null;
        return language != null ? language.getCode() : null;
    }

    private Properties load(String language) {
        Properties result = new Properties();
        if (directory == null) {
            return result;
        }
        File file = language != null ? new File(directory, FILE_PREFIX + "_" + language + FILE_SUFFIX) : null;
        if (file == null || !file.isFile()) {
            file = new File(directory, FILE_PREFIX + FILE_SUFFIX);
        }
        if (file.isFile()) {
            try (InputStream is = new FileInputStream(file);
                 InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                result.load(reader);
            } catch (IOException e) {
                Timber.e(e, "Can't load localized texts from '%s'.", file.getPath());
            }
        }
        return result;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
