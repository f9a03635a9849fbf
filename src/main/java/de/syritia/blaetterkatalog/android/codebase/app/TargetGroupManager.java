/*
 * Keeps the target groups configured for each catalog and tracks which group of the default
 * catalog is selected. The constructor parses group lists from Settings into groupsByCatalog. Then
 * resolveSelectedGroup restores the stored "bktargetgroup" code, or falls back to the first group
 * and starts reload. reload asks a remote permissions endpoint, through Retrofit, which group to
 * use, and the callbacks apply either the matching group or the current one. Each accepted
 * selection goes through setGroupSelected, which saves the code to shared preferences and posts a
 * SelectionChange on the bus.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import timber.log.Timber;
import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.TargetGroupLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogIndex;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionAPI;
import de.syritia.blaetterkatalog.android.codebase.app.security.PermissionGroup;
import de.syritia.blaetterkatalog.android.codebase.app.security.PermissionResponse;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TargetGroupManager implements CatalogIndex, Callback<PermissionResponse> {

    private final Settings settings;
    private final CatalogRepository catalogSource;
    private final Bus eventBus;
    /**
     * Keyed by catalog code. A catalog gets an entry only if its targetgroup.list setting exists,
     * so lookups for other codes return null. Each list keeps the settings order, which makes
     * index 0 the fallback choice.
     */
    private final Map<String, List<CatalogGroup>> groupsByCatalog = new HashMap<>();
    /**
     * Null until resolveSelectedGroup runs. It stays null when the default catalog is missing or
     * has no groups.
     */
    private CatalogGroup selectedGroup;

    public TargetGroupManager(Settings settings, CatalogRepository catalogSource, String targetGroupValueSeparator, Bus eventBus) {
        this.settings = settings;
        this.catalogSource = catalogSource;
        this.eventBus = eventBus;
        List<? extends CodedItem> catalogs = catalogSource.getCatalogs();
        if (catalogs.size() > 0) {
            for (CodedItem catalog : catalogs) {
                String catalogCode = catalog.getCode();
                // Example: for catalog code de the key is language.catalog.de.targetgroup.list.
                String targetGroups = settings.getString(String.format("language.catalog.%s.targetgroup.list", catalogCode));
                if (targetGroups != null) {
                    // String.split treats the separator as a regular expression. With a comma as
                    // separator, the stored text "a", "b" yields the codes a and b once quotes are
                    // stripped and spaces trimmed.
                    String[] groups = targetGroups.split(targetGroupValueSeparator);
                    List<CatalogGroup> groupList = new ArrayList<>();
                    for (String group : groups) {
                        String code = group.replace("\"", "").trim();
                        CatalogGroup target = TargetGroupLanguage.create(settings, catalogCode, code);
                        // Groups that TargetGroupLanguage.create returns as null are skipped; an
                        // empty list is still stored for the catalog.
                        if (target != null) {
                            groupList.add(target);
                        }
                    }
                    groupsByCatalog.put(catalogCode, groupList);
                }
            }
        }
        // Runs last because it reads groupsByCatalog and may call reload, which needs the default
        // catalog's groups.
        resolveSelectedGroup();
    }

    @Override
    public Map<String, List<CatalogGroup>> getGroupsByName() {
        return groupsByCatalog;
    }

    @Override
    public boolean isGroupAvailable(final CatalogGroup group) {
        // Delegates with forceApply false, so the result is true only when the group belongs to
        // the default catalog. In that case the group is also selected, saved and announced on the
        // bus.
        return setGroupSelected(group, false);
    }

    @Override
    public CatalogGroup findGroup(final String catalogCode, final String targetGroupCode) {
        // Null or empty codes return null at once; otherwise the first group whose code equals
        // targetGroupCode is returned.
        if (catalogCode == null || catalogCode.isEmpty() || targetGroupCode == null || targetGroupCode.isEmpty()) {
            return null;
        }
        final List<CatalogGroup> catalogGroups = groupsByCatalog.get(catalogCode);
        if (catalogGroups != null) {
            for (final CatalogGroup group : catalogGroups) {
                if (group.getCode().equals(targetGroupCode)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public List<CatalogGroup> getAllGroups() {
        // Covers only the default catalog's groups, and is null when that catalog has no entry;
        // reload, getGroupIds and onResponse all read this list.
        return groupsByCatalog.get(catalogSource.getDefaultCatalog().getCode());
    }

    @Override
    public List<CatalogGroup> getGroupsFor(final String catalogCode) {
        return groupsByCatalog.get(catalogCode);
    }

    @Override
    public CatalogGroup findDefaultGroup(final String catalogCode, final String name) {
        // Same early null return as findGroup, but groups are matched by name instead of code, and
        // the first match wins.
        if (catalogCode == null || catalogCode.isEmpty() || name == null || name.isEmpty()) {
            return null;
        }
        CatalogGroup result = null;
        final List<CatalogGroup> groups = groupsByCatalog.get(catalogCode);
        if (groups != null && groups.size() > 0) {
            for (final CatalogGroup group : groups) {
                if (group.getName().equals(name)) {
                    result = group;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public CatalogGroup getSelectedGroup() {
        return selectedGroup;
    }

    @Override
    public void reload() {
        String url = settings.getString("permissions.url");
        if (url != null && !url.isEmpty()) {
            // Retrofit needs a base URL ending in a slash, so one is appended: a setting ending in
            // /api becomes /api/. A missing or empty setting skips the request, so no callback
            // runs and no SelectionChange is posted.
            String baseUrl = url.endsWith("/") ? url : url.concat("/");

            BkboPermissionAPI service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BkboPermissionAPI.class);


            // The call is asynchronous; onResponse or onFailure on this object completes the work.
            service.sendTargetGroupRequest(buildQueryParams()).enqueue(this);
        }
    }

    private Map<String, String> buildQueryParams() {
        StringBuilder sb = new StringBuilder();
        for (String groupId : getGroupIds()) {
            sb.append(groupId);
            sb.append(",");
        }

        Map<String, String> queryParams = new HashMap<>();

        // The trailing comma is cut off, so ids 7 and 9 become groupId=7,9. The parameters pf and
        // udid are sent alongside.
        queryParams.put("groupId", sb.substring(0, sb.length() - 1));
        queryParams.put("pf", "adr");
        queryParams.put("udid", settings.getUdid());
        return queryParams;
    }

    private List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        for (CatalogGroup group : getAllGroups()) {
            ids.add(group.getGroupId());
        }

        return ids;
    }

    @Override
    public boolean setGroupSelected(final CatalogGroup group, final boolean forceApply) {
        // Starts from forceApply, so a forced call reports true even when the group is rejected
        // and nothing changes.
        boolean canApplySelection = forceApply;
        // Read before reassignment so SelectionChange can carry both the old and the new group.
        final CatalogGroup previousGroup = getSelectedGroup();
        // Accepts only groups contained in the default catalog's list. A null group or a group of
        // another catalog leaves the selection, preferences and bus untouched.
        if (isInTargetGroup(catalogSource.getDefaultCatalog(), group)) {
            selectedGroup = group;
            settings.putValue("bktargetgroup", selectedGroup.getCode(), Settings.StorageType.SHARED_PREFS);
            eventBus.post(new SelectionChange(previousGroup, selectedGroup, forceApply));
            canApplySelection = true;
        }
        return canApplySelection;
    }

    private boolean isInTargetGroup(final CodedItem catalog, final CatalogGroup group) {
        // Membership uses List.contains, so it depends on CatalogGroup equality.
        return (catalog != null && group != null && groupsByCatalog != null
                && groupsByCatalog.containsKey(catalog.getCode())
                && groupsByCatalog.get(catalog.getCode()).contains(group));
    }

    @Override
    public void onFailure(Call<PermissionResponse> call, Throwable t) {
        Timber.e("Call to BKBO Permission URL failed %s", call.request().url());
        // Re-applies the current group with force, so listeners still get a SelectionChange whose
        // old and new groups are equal. If no group is selected, nothing is posted.
        setGroupSelected(getSelectedGroup(), true);
    }

    @Override
    public void onResponse(Call<PermissionResponse> call, Response<PermissionResponse> response) {
        Timber.i("Call to BKBO Permission URL succeeded %s", call.request().url());
        PermissionResponse permissionResponse = response.body();
        if (permissionResponse == null) {
            Timber.e("Call to BKBO Permission URL failed: 'Could not create model from response.'");
            setGroupSelected(getSelectedGroup(), true);
        } else if (permissionResponse.getGroups() == null || permissionResponse.getGroups().size() <= 0) {
            Timber.e("Call to BKBO Permission URL failed: 'Could not find groups.'");
            setGroupSelected(getSelectedGroup(), true);
        } else {
            // Only the first permission group counts. It is matched by groupId against the default
            // catalog's groups in list order.
            PermissionGroup chosenPermissionGroup = permissionResponse.getGroups().get(0);
            for (int i = 0; i < getAllGroups().size(); i++) {
                if (getAllGroups().get(i).getGroupId().equals(chosenPermissionGroup.getGroupId())) {
                    Timber.i("Successfully found targetgroup from permissions we can switch to: '%s'", getAllGroups().get(i).getCode());
                    setGroupSelected(getAllGroups().get(i), true);
                    return;
                }
            }
            Timber.w("No targetgroup found we can switch to. Issue targetgroup-changed to get at least the shelf-reload.");
            // With no local match, the current group is re-applied with force, as in onFailure.
            setGroupSelected(getSelectedGroup(), true);
        }
    }

    private void resolveSelectedGroup() {
        CatalogGroup group = null;
        Catalog defaultCatalog = catalogSource.getDefaultCatalog();
        if (defaultCatalog != null) {
            // The stored code is tried first. A missing or unknown value falls through to the
            // first configured group.
            String preferredGroup = settings.getString("bktargetgroup");
            group = findGroup(defaultCatalog.getCode(), preferredGroup);
            if (group == null && (groupsByCatalog.get(defaultCatalog.getCode()) != null &&
                    groupsByCatalog.get(defaultCatalog.getCode()).size() > 0)) {
                group = groupsByCatalog.get(defaultCatalog.getCode()).get(0);
                // Only this fallback path starts a permission request; a restored stored group
                // does not.
                reload();
            }
        }
        selectedGroup = group;

        // The key is rewritten with the chosen code, or removed when nothing could be chosen, so
        // afterwards it matches selectedGroup.
        if (selectedGroup != null) {
            settings.putValue("bktargetgroup", selectedGroup.getCode(), Settings.StorageType.SHARED_PREFS);
        } else {
            settings.removeValue("bktargetgroup", Settings.StorageType.SHARED_PREFS);
        }
    }
}
