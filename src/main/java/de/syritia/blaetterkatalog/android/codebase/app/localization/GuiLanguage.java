/*
 * Builds a GUI language option from Settings and parcels it. create derives a key from the
 * localization string, chooses a key prefix, and reads the name and a help path. The help path is
 * the only extra state and is what getLanguageCode returns.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LocalizedOption;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class GuiLanguage extends LocalizedOption implements Language {

    private static final Pattern LANGUAGE_PATTERN =
            Pattern.compile("^[a-z]{2,3}$");
    public static final Parcelable.Creator<GuiLanguage> CREATOR = new Parcelable.Creator<GuiLanguage>() {
        @Override
        public GuiLanguage createFromParcel(Parcel in) {
            return new GuiLanguage(in);
        }

        @Override
        public GuiLanguage[] newArray(int size) {
            return new GuiLanguage[size];
        }
    };

    private String helpPath;

    private GuiLanguage(String code, String name) {
        super(code, name);
    }

    public static GuiLanguage create(Settings settings, String localization) {
        if (settings != null && localization != null) {
            String langKey;
            GuiLanguage language = null;
            // Unlike the catalog variant, this takes the part before the underscore, so "de_DE"
            // gives "de". A string starting with "_" gives an empty key.
            if (localization.contains("_")) {
                langKey = localization.split("_")[0];
            } else {
                langKey = localization;
            }
            String prefix = null;
            // Checks "language.gui.de.name" first, then "language.de_DE.name". With neither
            // present the method returns null.
            if (settings.getString("language.gui." + langKey + ".name") != null) {
                prefix = "language.gui." + langKey + ".";
            } else if (settings.getString("language." + localization + ".name") != null) {
                prefix = "language." + localization + ".";
            }
            if (prefix != null) {
                language = new GuiLanguage(langKey, settings.getString(prefix + "name"));
                language.helpPath = settings.getString(prefix + "helpPath");
            }
            return language;
        }
        return null;
    }

    @Override
    public String getLanguageCode() {
        return helpPath;
    }

    /**
     * Writes superclass state first, then helpPath, matching the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(helpPath);
    }

    protected GuiLanguage(Parcel in) {
        super(in);
        helpPath = in.readString();
    }

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
