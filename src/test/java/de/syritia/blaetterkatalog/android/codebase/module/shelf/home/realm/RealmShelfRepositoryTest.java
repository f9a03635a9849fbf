package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.*;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.TransactionHolder;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;

import io.realm.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;

/** The shelf repository's linked-field queries, or-groups, sort and delete on a synced shelf tree. */
@RunWith(RobolectricTestRunner.class)
public class RealmShelfRepositoryTest {

    private RealmShelfRepository repository;
    private final GroupElement group = group("G", catalog("C"));
    private final Shelf kiosk = new Shelf();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build());
        // texts are only looked up for the orphaned group, which is off by default
        repository = new RealmShelfRepository(new AppSettings(context, context.getFilesDir()), null, new Bus());
        kiosk.setIdentifier("kiosk");
        sync(kiosk, catalog("A"), group, catalog("D"));
        Shelf archive = new Shelf();
        archive.setIdentifier("archive");
        sync(archive, catalog("B"), group("H"));
    }

    @Test
    public void syncedElementsAreFoundByShelfAndParentLinks() {
        assertEquals(Arrays.asList("A", "G", "D"), ids(repository.queryAll(kiosk, kiosk, null)));
        assertEquals(Arrays.asList("C"), ids(repository.queryAll(group, kiosk, null)));
        assertTrue(repository.exists("C", "kiosk", null));
        assertFalse(repository.exists("B", "kiosk", null));
    }

    @Test
    public void resyncSortsByNewOrderAndDropsRemovedElements() {
        sync(kiosk, catalog("X"), catalog("D"), group);

        assertEquals(Arrays.asList("X", "D", "G"), ids(repository.queryAll(kiosk, kiosk, null)));
        assertNull("A left the shelf", repository.findById("A"));
        assertEquals(Arrays.asList("C"), ids(repository.queryAll(group, kiosk, null)));
    }

    @Test
    public void statusQueriesJoinAlternativesWithOr() {
        for (String id : new String[]{"A", "C"}) {
            Element2 element = repository.findById(id);
            element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            repository.updateOrInsert(element, null);
        }
        Element2 b = repository.findById("B");
        b.setUpdateAvailable(true);
        repository.updateOrInsert(b, null);

        assertEquals(set("A", "B", "C"), new HashSet<>(ids(repository.listAll(null))));
        // the shelf's "purchased only" filter: downloaded, a group or purchased, among the kiosk's top level
        assertEquals(Arrays.asList("A", "G"), ids(repository.listFor(kiosk, null, repository.createOrFilter(
                repository.createStringFilter("element.downloadStatus", "DOWNLOADED"),
                repository.createStringFilter("element.elementType.name", "GROUP"),
                repository.createBooleanFilter("element.purchased", true)))));
    }

    @Test
    public void removedElementsLeaveShelfAndStore() {
        // as the shelf service removes an element (positions, then the element) and the shelf store cleans up (positions, deleteIds)
        Element2 a = repository.findById("A");
        Transaction transaction = repository.createTransaction(false);
        repository.save(a, transaction);
        repository.delete(a, transaction);
        transaction.commit();
        repository.save(repository.findById("D"), null);
        repository.deleteIds(Arrays.asList("D"), null);

        assertEquals(Arrays.asList("G"), ids(repository.queryAll(kiosk, kiosk, null)));
        assertNull(repository.findById("D"));
        assertEquals(set("B", "C", "G", "H"), new HashSet<>(ids(repository.findAll(null))));
    }

    /** As the shelf service's storeShelf/storeSubtree. */
    private void sync(Shelf shelf, Element2... elements) {
        shelf.setElements(new ArrayList<>(Arrays.asList(elements)));
        Transaction transaction = repository.createTransaction(false);
        // the shelf record is HomeRealmPage.updateOrInsert's (not in the build): its mapping
        ((TransactionHolder) transaction).getRealm().insertOrUpdate(DomainToRealmMapper.toRealmDocument(shelf));
        for (GroupElement g : repository.listIndexes(shelf, shelf, transaction)) {
            transaction.commitAndKeepConnectionOpen();
            repository.listIndexes(g, shelf, transaction);
        }
        transaction.commit();
    }

    private static GroupElement group(String id, Element2... elements) {
        GroupElement group = new GroupElement();
        group.setIdentifier(id);
        group.setElements(new ArrayList<>(Arrays.asList(elements)));
        return group;
    }

    private static CatalogElement catalog(String id) {
        CatalogElement catalog = new CatalogElement();
        catalog.setIdentifier(id);
        return catalog;
    }

    private static List<String> ids(List<Element2> elements) {
        List<String> ids = new ArrayList<>();
        for (Element2 e : elements) ids.add(e.getIdentifier());
        return ids;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }
}
