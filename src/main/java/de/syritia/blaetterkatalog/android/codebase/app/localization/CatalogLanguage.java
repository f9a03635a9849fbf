/*
 * Builds a catalog language option from flat Settings keys and carries it across Android Parcels.
 * create turns a localization string into a language key and picks whichever of two key prefixes
 * has a name entry in the settings. It then copies a fixed set of string values under that prefix
 * into fields, which the Catalog getters hand out. writeToParcel and the Parcel constructor move
 * the same fields in the same order after the superclass state, so the two lists must change
 * together.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LocalizedOption;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class CatalogLanguage extends LocalizedOption implements Catalog {

    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CatalogLanguage> CREATOR = new Parcelable.Creator<CatalogLanguage>() {
        public CatalogLanguage createFromParcel(Parcel in) {
            return new CatalogLanguage(in);
        }

        public CatalogLanguage[] newArray(int size) {
            return new CatalogLanguage[size];
        }
    };

    private static final Pattern CATALOG_PATTERN =
            Pattern.compile("^[A-Z]{2}");
    /**
     * Full localization string such as "de_DE". It is set only when it differs from the key used
     * as the option code, and otherwise stays null.
     */
    private String originalCode;
    private String flagPath;
    private String helpPath;
    private String xmlPath;
    private String add2cart;
    private String cart;
    private String cartBadge;
    private String cartDetail;
    private String additionalLangKey;
    private String specialsPath;
    private String globalSearchPath;
    private String advertisementUrl;
    private String exampleEditionUrl;

    protected CatalogLanguage(String code, String name) {
        super(code, name);
    }

    /**
     * Returns null when settings or localization is null, or when neither prefix has a name entry.
     */
    public static CatalogLanguage create(Settings settings, String localization) {
        if (settings != null && localization != null) {
            String langKey;
            CatalogLanguage catalogLanguage = null;
            // The key is the part after the first underscore, so "de_DE" gives "DE" while "de"
            // stays "de". Text after a second underscore is dropped. A string ending in "_", such
            // as "de_", splits into one element, so index 1 throws ArrayIndexOutOfBoundsException.
            if (localization.contains("_")) {
                langKey = localization.split("_")[1];
            } else {
                langKey = localization;
            }

            String prefix = null;
            // The catalog-specific key wins. For "de_DE" this first checks
            // "language.catalog.DE.name", then falls back to "language.de_DE.name", which uses the
            // full localization string rather than the key.
            if (settings.getString("language.catalog." + langKey + ".name") != null) {
                prefix = "language.catalog." + langKey + ".";
            } else if (settings.getString("language." + localization + ".name") != null) {
                prefix = "language." + localization + ".";
            }

            if (prefix != null) {
                // The option code is the derived key, even when the fallback prefix matched.
                catalogLanguage = new CatalogLanguage(langKey, settings.getString(prefix + "name"));
                // True only when localization had an underscore, because only then is langKey a
                // shorter part of it.
                if (!localization.equals(langKey)) {
                    catalogLanguage.originalCode = localization;
                }
                catalogLanguage.flagPath = settings.getString(prefix + "flagPath");
                catalogLanguage.xmlPath = settings.getString(prefix + "xmlPath");
                catalogLanguage.helpPath = settings.getString(prefix + "helpPath");
                catalogLanguage.add2cart = settings.getString(prefix + "add2cart");
                catalogLanguage.cart = settings.getString(prefix + "cart");
                catalogLanguage.cartBadge = settings.getString(prefix + "cartBadge");
                catalogLanguage.cartDetail = settings.getString(prefix + "cartDetail");
                catalogLanguage.additionalLangKey = settings.getString(prefix
                        + "additional_langkey");
                catalogLanguage.specialsPath = settings.getString(prefix + "specialsPath");
                catalogLanguage.globalSearchPath = settings.getString(
                        prefix + "globalsearch.path");
                catalogLanguage.advertisementUrl = settings.getString(
                        prefix + "advertisement_url");
                catalogLanguage.exampleEditionUrl =
                        settings.getString(prefix + "exampleEditionUrl");
            }
            return catalogLanguage;
        }
        return null;
    }

    /**
     * Each getter returns a field filled from a settings key named after that field, not after the
     * getter. For example, getCatalogId yields the "xmlPath" value and getCatalogTitle the
     * "add2cart" value.
     */
    @Override
    public String getCatalogId() {
        return xmlPath;
    }

    @Override
    public String getCatalogTitle() {
        return add2cart;
    }

    @Override
    public String getCatalogSubtitle() {
        return exampleEditionUrl;
    }

    @Override
    public String getCatalogPath() {
        return specialsPath;
    }

    @Override
    public String getCatalogUrl() {
        return globalSearchPath;
    }

    @Override
    public String getCatalogVersion() {
        return cart;
    }

    @Override
    public String getCatalogFolder() {
        return flagPath;
    }

    @Override
    public String getCatalogLanguageCode() {
        return cartBadge;
    }

    @Override
    public String getCatalogDate() {
        return advertisementUrl;
    }

    @Override
    public String getCatalogThumbnail() {
        return cartDetail;
    }

    /**
     * writeString accepts null, so fields whose keys were unset round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(originalCode);
        out.writeString(flagPath);
        out.writeString(xmlPath);
        out.writeString(helpPath);
        out.writeString(add2cart);
        out.writeString(cart);
        out.writeString(cartBadge);
        out.writeString(cartDetail);
        out.writeString(additionalLangKey);
        out.writeString(specialsPath);
        out.writeString(globalSearchPath);
        out.writeString(advertisementUrl);
        out.writeString(exampleEditionUrl);
    }

    /**
     * Reads must follow writeToParcel's sequence. Because every field is a String, a swapped read
     * would not fail but would put one value into another's field.
     */
    protected CatalogLanguage(Parcel in) {
        super(in);
        originalCode = in.readString();
        flagPath = in.readString();
        xmlPath = in.readString();
        helpPath = in.readString();
        add2cart = in.readString();
        cart = in.readString();
        cartBadge = in.readString();
        cartDetail = in.readString();
        additionalLangKey = in.readString();
        specialsPath = in.readString();
        globalSearchPath = in.readString();
        advertisementUrl = in.readString();
        exampleEditionUrl = in.readString();
    }
}
