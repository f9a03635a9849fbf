/*
 * Loads shelves from the local repository, fills a container with elements that subclasses build
 * for each matching shelf, and posts the result on an Otto event bus. syncIssues builds a request
 * predicate from the given locations and looks up the default shelf by a concatenated key,
 * retrying once with the archive year and month cleared. If a DEFAULT or SPECIALS shelf still has
 * no checksum, the work is handed to a ParsedShelfObserver that is registered on the bus after the
 * transaction commits. Otherwise the elements are attached and a ShelfWithImageSource is posted at
 * once. attachElements is the shared path: it gathers the elements without duplicates, sets their
 * sort order from match counts and points every element, nested ones included, at the target
 * shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfWithImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ShelfLoader implements ShelfService {
  // Waits until a matching shelf has been parsed, then attaches the elements and posts the result
  private class ParsedShelfObserver {
    /**
     * The shelf that gets the elements and is posted; syncIssues passes its default shelf here.
     */
    private final Shelf shelf;
    /**
     * An incoming parsed shelf must match this shelf's country, target group and type; syncIssues
     * passes the first shelf it found without a checksum.
     */
    private final Shelf defaultShelf;
    private final ShelfPredicate predicate;

    ParsedShelfObserver(Shelf shelf, Shelf defaultShelf, ShelfPredicate predicate) {
      this.shelf = shelf;
      this.defaultShelf = defaultShelf;
      this.predicate = predicate;
    }

    /**
     * Unregisters first so a later matching event cannot attach the elements a second time, then
     * attaches them with no transaction and posts the filled shelf.
     */
    private void finish() {
      eventBus.unregister(this);
      attachElements(shelf, shelf, null);
      eventBus.post(new ShelfWithImageSource(shelf, predicate));
    }

    /**
     * All three fields must be equal, with null counting as equal to null; for example, two
     * shelves with null country and the same target group and type match.
     */
    private boolean matchesTarget(final Shelf shelf) {
      return equalsNullSafe(shelf.getCountry(), defaultShelf.getCountry())
          && equalsNullSafe(shelf.getTargetGroup(), defaultShelf.getTargetGroup())
          && equalsNullSafe(shelf.getShelfType(), defaultShelf.getShelfType());
    }

    private boolean equalsNullSafe(Object object1, Object object2) {
      return object1 == null ? object2 == null : object1.equals(object2);
    }

    /**
     * Registers this observer on the bus so shelfParsed starts receiving events; syncIssues calls
     * this only after its transaction has committed.
     */
    void unregister() {
      eventBus.register(this);
    }

    @Subscribe
    public void shelfParsed(ShelfWithImageSource event) {
      // Events for other shelves are ignored and the observer stays registered.
      if (matchesTarget(event.getShelf())) {
        finish();
      }
    }
  }

  final Bus eventBus;
  private final ShelfEntryRepository shelfStore;
  private final ShelfBookStore elementMerger;
  private final ShelfRequestFactory2 predicateBuilder;

  ShelfLoader(ShelfEntryRepository shelfStore, ShelfBookStore elementMerger,
              Bus eventBus, ShelfRequestFactory2 predicateBuilder) {
    this.shelfStore = shelfStore;
    this.elementMerger = elementMerger;
    this.eventBus = eventBus;
    this.predicateBuilder = predicateBuilder;
  }

  /**
   * Joins target group, country, issue type, archive year and month with no separator, using empty
   * strings for nulls; for example, group "A", country "de", type "x" and a null year and month
   * give "Adex".
   */
  public static String buildShelfKey(ShelfPredicate shelfPredicate, String issueType) {
    return emptyIfNull(shelfPredicate.getTargetGroup()) + emptyIfNull(shelfPredicate.getCountry())
        + emptyIfNull(issueType) + emptyIfNull(shelfPredicate.getArchiveYear())
        + emptyIfNull(shelfPredicate.getArchiveMonth());
  }

  private static String emptyIfNull(String string) {
    return string == null ? "" : string;
  }

  /**
   * Keeps the country, target group and archive date but replaces the shelf types with DEFAULT and
   * SPECIALS; an empty result is logged and returned as an empty list.
   */
  private List<Shelf> queryDefaultShelves(ShelfPredicate predicate, Transaction transaction) {
    ShelfPredicate defaultPredicate = new ShelfPredicate();
    defaultPredicate.setCountry(predicate.getCountry());
    defaultPredicate.setTargetGroup(predicate.getTargetGroup());
    defaultPredicate.setArchiveYear(predicate.getArchiveYear());
    defaultPredicate.setArchiveMonth(predicate.getArchiveMonth());
    defaultPredicate.setShelfTypes(
        Arrays.asList(ShelfGroup.DEFAULT.name(), ShelfGroup.SPECIALS.name()));
    List<Shelf> shelves = shelfStore.listFor(defaultPredicate, transaction);
    if (shelves.isEmpty()) {
      timber.log.Timber.w("Could not find a default shelf!");
      return Collections.emptyList();
    }
    return shelves;
  }

  /**
   * Builds the elements for one shelf; attachElements calls this once for each shelf it finds and
   * drops duplicates by equals.
   */
  protected abstract List<Element2> createElements(GroupContainer container, Shelf defaultShelf,
                                                  Transaction transaction);

  /**
   * Depth-first: every element, including those inside group elements at any depth, gets the same
   * target shelf.
   */
  private void assignShelfRecursively(List<Element2> children, Shelf targetShelf) {
    for (Element2 child : children) {
      child.setShelf(targetShelf);
      if (child.isGroup()) {
        assignShelfRecursively(((GroupElement) child).getElements(), targetShelf);
      }
    }
  }

  @Override
  public void update(Shelf shelf, boolean hasNewChecksum, boolean shouldUpdateLocalChecksum) {
    shelfStore.updateOrInsert(shelf, null);
  }

  @Override
  public void download(List<String> locations, Activity activity, boolean hasNewChecksum, Settings settings, boolean hasUser) {
    // Delegates to syncIssues, passing hasNewChecksum as its anyUnsynchedProducts argument.
    syncIssues(locations, activity, hasNewChecksum, settings);
  }

  @Override
  public void remove(GroupContainer group, Shelf targetShelf) {
    // The elements are attached inside a new transaction, which is committed afterwards.
    Transaction transaction = shelfStore.createTransaction();
    attachElements(group, targetShelf, transaction);
    transaction.commit();
  }

  @Override
  public void syncIssues(List<String> locations, Activity activity, boolean anyUnsynchedProducts, Settings settings) {
    Transaction transaction = shelfStore.createTransaction();
    // locations must not be empty, because its first entry is the issue type used in the shelf
    // key.
    ShelfPredicate predicate = predicateBuilder.createRequest(transaction, locations);
    List<ParsedShelfObserver> observers = new ArrayList<>();

    Shelf defaultShelf = shelfStore.findByName(buildShelfKey(predicate, locations.get(0)));
    // Fallback: clears the archive month and year on the predicate and in shared preferences, then
    // looks up again; if that also fails, it commits and returns without posting anything.
    if (defaultShelf == null) {
      timber.log.Timber.i("Could not find default shelf with shelf type %s and predicate %s, trying without archive", locations.get(0), predicate);
      predicate.setArchiveMonth(null);
      predicate.setArchiveYear(null);
      settings.putValue("ARCHIVE_SELECTED_YEAR", null, Settings.StorageType.SHARED_PREFS);
      settings.putValue("ARCHIVE_SELECTED_MONTH", null, Settings.StorageType.SHARED_PREFS);
      defaultShelf = shelfStore.findByName(buildShelfKey(predicate, locations.get(0)));
      if (defaultShelf == null) {
        timber.log.Timber.e("Could not find default shelf with shelf type %s and predicate %s", locations.get(0), predicate);
        transaction.commit();
        return;
      }
    }

    // Uses the predicate as it is now, so its archive fields may already be cleared.
    List<Shelf> shelves = queryDefaultShelves(predicate, transaction);
    Boolean finished = Boolean.TRUE;

    // A shelf with a null or empty checksum has not been parsed yet; the first such shelf ends the
    // loop, so observers never holds more than one entry.
    for (Shelf localShelf : shelves) {
      if (localShelf.getChecksum() == null || localShelf.getChecksum().isEmpty()) {
        ParsedShelfObserver observer = new ParsedShelfObserver(defaultShelf, localShelf, predicate);
        observers.add(observer);
        finished = Boolean.FALSE;
        timber.log.Timber.w("Having default shelf with checksum == null (or empty).");
        break;
      }
    }
    // Reached when every shelf found has a checksum, or when none were found; the elements are
    // then attached within this transaction.
    if (finished) {
      attachElements(defaultShelf, defaultShelf, transaction);
      eventBus.post(new ShelfWithImageSource(defaultShelf, predicate));
      timber.log.Timber.i("All shelves already parsed.");
    }

    transaction.commit();
    // Registration comes after the commit, so the observer only reacts to events posted from here
    // on.
    for (ParsedShelfObserver observer : observers) {
      observer.unregister();
    }
  }

  /**
   * Builds a request for the given shelf, then narrows it to its DEFAULT and SPECIALS shelves.
   */
  List<Shelf> findShelvesFor(Shelf defaultShelf, Transaction transaction) {
    return queryDefaultShelves(predicateBuilder.createRequestFor(transaction, defaultShelf),
        transaction);
  }

  /**
   * transaction may be null, as in ParsedShelfObserver.finish. An element already in children is
   * skipped, so it keeps the sort order set for the first shelf that produced it. New elements are
   * added after the container's existing ones.
   */
  void attachElements(GroupContainer container, Shelf defaultShelf, Transaction transaction) {
    List<Shelf> shelves = findShelvesFor(defaultShelf, transaction);
    List<Element2> children = new ArrayList<>();
    for (Shelf shelf : shelves) {
      for (Element2 element : createElements(container, shelf, transaction)) {
        if (!children.contains(element)) {
          element.setSortOrder(elementMerger.countMatches(element, container, shelf, transaction));
          children.add(element);
        }
      }
    }
    assignShelfRecursively(children, defaultShelf);
    container.getElements().addAll(children);
  }
}
