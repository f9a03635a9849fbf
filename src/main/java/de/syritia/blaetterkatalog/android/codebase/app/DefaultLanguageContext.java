/*
 * Session that builds and owns the app's language state from settings: a display-language manager,
 * a catalog-language manager and a target-group manager. All three are created together in
 * loadLanguages and rebuilt by clearSession. The getters read either those managers or raw
 * settings keys, and derive group ids from groupId query parameters in catalog URLs. Each manager
 * receives this session and the bus. catalogStore is created only after loadLanguages has run in
 * the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogIndex;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LanguageRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.translation.Translator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultLanguageContext implements CatalogSession {
    /**
     * Captures a groupId query parameter after ? or &, lazily up to the next & or the end; e.g.
     * "a?x=1&groupId=42&y=2" yields "42".
     */
    private static final Pattern groupIdPattern = Pattern.compile("(?:&|\\?)groupId=(.*?)(?:&|$)");

    /**
     * These three are replaced, not updated, on every loadLanguages call, so references held
     * elsewhere may point at older managers after clearSession.
     */
    protected CatalogRepository catalogSelector;
    protected LanguageRepository displaySelector;
    protected CatalogIndex targetGroup;
    private final StringLookup catalogStore;
    protected final Settings settings;
    protected final Bus eventBus;

    public DefaultLanguageContext(Context context, Settings settings, File directory, Bus eventBus) {
        this.settings = settings;
        this.eventBus = eventBus;

        this.loadLanguages();

        this.catalogStore = new Translator(context, this, directory);
    }

    private String extractGroupId(String url) {
        // Returns the empty string, never null, for null, empty or non-matching input; callers
        // test the result with isEmpty.
        String result = "";

        if(url != null && !url.isEmpty()) {
            Matcher matcher = groupIdPattern.matcher(url);

            if(matcher.find() && matcher.groupCount() > 0) {
                result = matcher.group(1);
            }
        }

        return result;
    }

    @Override
    public CatalogRepository getSettings() {
        return this.catalogSelector;
    }

    @Override
    public String getCatalogUrl() {
        // Starts from language.catalog.default. A language.default of the form lowercase_UPPERCASE
        // overrides it with the part after the underscore, e.g. "de_AT" gives "AT".
        // CatalogLanguageManager tries this value as its third lookup code.
        String result = settings.getStringWithDefault("language.catalog.default", null) != null ? settings.getString("language.catalog.default") : null;

        if (settings.getStringWithDefault("language.default", null) != null && settings.getString("language.default").matches("[a-z]+_[A-Z]+")) {
            result = settings.getString("language.default").split("_")[1];
        }

        return result;
    }

    @Override
    public CatalogIndex getCatalogIndex() {
        return this.targetGroup;
    }

    @Override
    public String getUserName() {
        // Falls back to the first known target group when none is selected, and to null when there
        // are none.
        String userName = null;

        if (this.targetGroup != null && this.targetGroup.getSelectedGroup() != null){
            userName = this.targetGroup.getSelectedGroup().getCode();

        } else {
            userName = getFirstGroupId();
        }

        return userName;
    }

    @Override
    public String getPassword() {
        // Both managers must have a current selection, since getCode is called on each without a
        // null check. With codes "de" and "AT" the result is "de_AT". A null catalog code yields
        // "de" alone, and a null GUI code yields null.
        CodedItem guiLanguage = displaySelector.getDefaultLanguage();
        CodedItem catalogLanguage = catalogSelector.getDefaultCatalog();
        String guiLanguageId = guiLanguage.getCode();
        String document = null;

        if (guiLanguageId != null && catalogLanguage.getCode() != null) {
            document = guiLanguageId + "_" + catalogLanguage.getCode();

        } else if (guiLanguageId != null) {
            document = guiLanguageId;
        }

        return document;
    }

    @Override
    public String getUuid() {
        // Prefers the current catalog's code and falls back to the configured default from
        // getCatalogUrl when no catalog is selected.
        String id = null;

        if (this.catalogSelector != null && this.catalogSelector.getDefaultCatalog() != null){
            id = this.catalogSelector.getDefaultCatalog().getCode();

        } else {
            id = this.getCatalogUrl();
        }

        return id;
    }

    @Override
    public String getTargetGroup() {
        // Same scheme as getCatalogUrl for the GUI side: language.gui.default, overridden by the
        // part before the underscore, so "de_AT" gives "de".
        String result = settings.getStringWithDefault("language.gui.default", null) != null ? settings.getString("language.gui.default") : null;

        if (settings.getStringWithDefault("language.default", null) != null && settings.getString("language.default").matches("[a-z]+_[A-Z]+")) {
            result = settings.getString("language.default").split("_")[0];
        }

        return result;
    }

    @Override
    public LanguageRepository getLanguageRepository() {
        return this.displaySelector;
    }

    @Override
    public List<String> getFavourites() {
        // A selected target group takes precedence over the catalog language; with neither, the
        // list is empty, never null.
        List<String> result = new ArrayList<>();

        if(this.hasTargetGroup()) {
            result.addAll(this.collectArtifactGroupIds(this.targetGroup.getSelectedGroup()));

        } else if(this.hasCatalogLanguage()) {
            result.addAll(this.collectGroupIds(this.catalogSelector.getDefaultCatalog()));
        }

        return result;
    }

    @Override
    public StringLookup getStringLookup() {
        return this.catalogStore;
    }

    @Override
    public void clearSession() {
        // Rebuilding runs the catalog manager's restore again, which may post a LanguageChange
        // event.
        this.loadLanguages();
    }

    public String getFirstGroupId() {
        String userName = null;

        if (this.targetGroup != null && this.targetGroup.getAllGroups() != null && !this.targetGroup.getAllGroups().isEmpty()){
            userName = this.targetGroup.getAllGroups().get(0).getCode();
        }

        return userName;
    }

    /**
     * Collects up to two ids, first from the catalog id, then from the catalog path, skipping
     * values without a groupId parameter; equal ids are added twice.
     */
    protected List<String> collectGroupIds(Catalog selectedContent) {
        List<String> result = new ArrayList<>();
        String extractedGroupId = extractGroupId(selectedContent.getCatalogId());

        if(!extractedGroupId.isEmpty()) {
            result.add(extractedGroupId);
        }

        extractedGroupId = extractGroupId(selectedContent.getCatalogPath());

        if(!extractedGroupId.isEmpty()) {
            result.add(extractedGroupId);
        }

        return result;
    }

    protected List<String> collectArtifactGroupIds(CatalogGroup group) {
        List<String> result = new ArrayList<>();
        String extractedGroupId;

        // An explicit group id takes the place of the one parsed from the catalog id. The id
        // parsed from the catalog path is added in either case, so the list holds zero to two
        // entries.
        if(group.getGroupId() != null && !group.getGroupId().isEmpty()) {
            result.add(group.getGroupId());

        } else {
            extractedGroupId = extractGroupId(group.getCatalogId());

            if(!extractedGroupId.isEmpty()) {
                result.add(extractedGroupId);
            }
        }

        extractedGroupId = extractGroupId(group.getCatalogPath());

        if(!extractedGroupId.isEmpty()) {
            result.add(extractedGroupId);
        }

        return result;
    }

    protected Boolean hasCatalogLanguage() {
        return this.catalogSelector != null && this.catalogSelector.getDefaultCatalog() != null;
    }

    protected Boolean hasTargetGroup() {
        return this.targetGroup != null && this.targetGroup.getSelectedGroup() != null;
    }

    protected void loadLanguages() {
        // Reads three comma-separated lists. Linked sets keep first-seen order and drop entries
        // the language classes consider equal. Null results from create are skipped.
        String documentLanguages =  settings.getString("language.list");

        Set<GuiLanguage> guiLanguages = new LinkedHashSet<GuiLanguage>();
        Set<CatalogLanguage> catalogLanguages = new LinkedHashSet<CatalogLanguage>();

        if(documentLanguages != null){
            for(String document : documentLanguages.split(",")){
                document = cleanLanguageCode(document);

                // Only entries with an underscore, such as "de_AT", count here, and they feed both
                // the catalog and GUI sets; the two lists below each add to one set.
                if(document.contains("_")){
                    CatalogLanguage catalogLanguageObject = CatalogLanguage.create(settings, document);
                    if (catalogLanguageObject != null){
                        catalogLanguages.add(catalogLanguageObject);
                    }

                    GuiLanguage guiLanguageObject = GuiLanguage.create(settings, document);
                    if (guiLanguageObject != null){
                        guiLanguages.add(guiLanguageObject);
                    }
                }
            }
        }

        String guiLanguageList =  settings.getString("language.gui.list");

        if(guiLanguageList != null){
            for(String guiLanguage : guiLanguageList.split(",")){
                guiLanguage = cleanLanguageCode(guiLanguage);

                GuiLanguage guiLanguageObject = GuiLanguage.create(settings, guiLanguage);
                if (guiLanguageObject != null){
                    guiLanguages.add(guiLanguageObject);
                }
            }
        }

        String catalogLanguageList =  settings.getString("language.catalog.list");

        if(catalogLanguageList != null){
            for(String catalogLanguage : catalogLanguageList.split(",")){
                catalogLanguage = cleanLanguageCode(catalogLanguage);

                CatalogLanguage catalogLanguageObject = CatalogLanguage.create(settings, catalogLanguage);

                if (catalogLanguageObject != null){
                    catalogLanguages.add(catalogLanguageObject);
                }
            }
        }

        this.displaySelector = new DisplayLanguageManager(this.settings, new ArrayList<GuiLanguage>(guiLanguages), this, this.eventBus);
        this.catalogSelector = new CatalogLanguageManager(this.settings, new ArrayList<CatalogLanguage>(catalogLanguages), this, this.eventBus);
        // Built after the catalog manager, which it receives as a constructor argument.
        this.targetGroup = new TargetGroupManager(this.settings, this.catalogSelector, ",", this.eventBus);
    }

    protected String cleanLanguageCode(String code){
        String clean = null;

        if(code != null){
            // Removes every double quote and the surrounding whitespace, e.g. ` "de_AT" ` becomes
            // "de_AT"; null stays null.
            clean = code.replace("\"", "").trim();
        }

        return clean;
    }
}
