/*
 * Builds a target-group option for one catalog from Settings keys nested under that catalog, and
 * parcels it. create reads a fixed set of strings under one prefix into fields, and the
 * CatalogGroup getters return them. writeToParcel and the Parcel constructor move those fields in
 * one shared order after the superclass state.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LocalizedOption;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class TargetGroupLanguage extends LocalizedOption implements CatalogGroup {

    /**
     * Delegates to the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<TargetGroupLanguage> CREATOR = new Parcelable.Creator<TargetGroupLanguage>() {
        @Override
        public TargetGroupLanguage createFromParcel(Parcel in) {
            return new TargetGroupLanguage(in);
        }

        @Override
        public TargetGroupLanguage[] newArray(int size) {
            return new TargetGroupLanguage[size];
        }
    };

    private String flagPath;
    private String xmlPath;
    private String helpPath;
    private String add2cart;
    private String cart;
    private String cartBadge;
    private String cartDetail;
    private String additionalLangKey;
    private String specialsPath;
    private String globalSearchPath;
    private String advertisementUrl;
    private String exampleEditionUrl;
    /**
     * Always null after create, which uses its catalogId argument only to build the key prefix. It
     * is still written to and read from the parcel.
     */
    private String catalogId;
    private String groupId;

    private TargetGroupLanguage(String code, String name) {
        super(code, name);
    }

    /**
     * Unlike the other language types, settings is not null-checked, so a null settings throws
     * NullPointerException at the first lookup. A null catalogId or langKey becomes the text
     * "null" inside the prefix.
     */
    public static TargetGroupLanguage create(Settings settings,
                                             String catalogId,
                                             String langKey) {

        TargetGroupLanguage catalogLanguage = null;
        // For catalogId "c1" and langKey "en" this gives "language.catalog.c1.targetgroup.en.".
        // The method returns null unless that prefix plus "name" is set, and there is no fallback
        // prefix.
        String prefix = "language.catalog." + catalogId + ".targetgroup." + langKey + ".";
        if (settings.getString(prefix + "name") != null) {
            // langKey becomes the option code unchanged, with no underscore splitting.
            catalogLanguage = new TargetGroupLanguage(langKey,
                    settings.getString(prefix + "name"));
            catalogLanguage.catalogId = null;
            catalogLanguage.flagPath = settings.getString(prefix + "flagPath");
            catalogLanguage.xmlPath = settings.getString(prefix + "xmlPath");
            catalogLanguage.helpPath = settings.getString(prefix + "helpPath");
            catalogLanguage.add2cart = settings.getString(prefix + "add2cart");
            catalogLanguage.cart = settings.getString(prefix + "cart");
            catalogLanguage.cartBadge = settings.getString(prefix + "cartBadge");
            catalogLanguage.cartDetail = settings.getString(prefix + "cartDetail");
            catalogLanguage.additionalLangKey = settings.getString( prefix + "additional_langkey");
            catalogLanguage.specialsPath = settings.getString(prefix + "specialsPath");
            catalogLanguage.globalSearchPath = settings.getString(prefix + "globalsearch.path");
            // groupId exists only on target groups and backs getGroupId.
            catalogLanguage.groupId = settings.getString(prefix + "groupId");
            catalogLanguage.advertisementUrl = settings.getString(prefix + "advertisement_url");
            catalogLanguage.exampleEditionUrl = settings.getString( prefix + "exampleEditionUrl");
        }
        return catalogLanguage;
    }

    /**
     * As in the catalog language, each getter returns a field read from a differently named
     * settings key. For example, getCatalogId gives the "xmlPath" value and getCatalogDate the
     * "advertisement_url" value.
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
    public String getGroupId() {
        return groupId;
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
     * catalogId goes first and groupId sits between globalSearchPath and advertisementUrl. The
     * constructor below must keep this exact order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(catalogId);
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
        out.writeString(groupId);
        out.writeString(advertisementUrl);
        out.writeString(exampleEditionUrl);
    }

    /**
     * Package-private and reached through CREATOR. It reads superclass state first, then the
     * fields in writeToParcel's order.
     */
    TargetGroupLanguage(Parcel in) {
        super(in);
        catalogId = in.readString();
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
        groupId = in.readString();
        advertisementUrl = in.readString();
        exampleEditionUrl = in.readString();
    }
}
