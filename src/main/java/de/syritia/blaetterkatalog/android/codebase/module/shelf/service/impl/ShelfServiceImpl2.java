/*
 * Keeps locally stored shelves in step with their server XML and tells the rest of the app what
 * changed through an event bus. updateShelf2 is the main path: it loads the shelves matching a
 * predicate, lets updateShelfFromUrl download each one, checks the Last-Modified header and then a
 * content hash, and parses changed XML. parseShelfXml and storeShelf then write the shelf, its
 * group subtree and its element tags in the same write transaction. After that commit, a separate
 * transaction builds the merged shelves and any price check, and the collected events are posted
 * only once both transactions are done. The public download and syncIssues methods reset or build
 * a request and then start both the background update service and an async load task.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpResponse;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceOption;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfList;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfWithImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfRequestFailedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfParseException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfParser;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import com.squareup.otto.Bus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

/**
 * Every method works through the two repositories and the Transaction objects they create, so a
 * caller never holds a connection across calls. Events are collected and posted on the shared bus
 * rather than returned.
 */
public class ShelfServiceImpl2 implements ShelfService {
    private final Bus eventBus;
    private final ShelfRequestFactory2 shelfFactory;
    private final ImageRepository shelfSync;
    private final HttpSource httpClient;
    private final CatalogSession appConfig;
    private final ShelfFilterHelper shelfFilter;
    private final Settings settings;
    /**
     * One parser instance is created per service and reused for every shelf this service parses.
     */
    private final ShelfParser xmlParser;
    private final boolean forceUpdate;
    private final ShelfEntryRepository shelfRepository;
    private final ShelfBookStore elementRepository;

    public ShelfServiceImpl2(ShelfEntryRepository shelfRepository, ShelfBookStore elementRepository, Bus eventBus, ShelfRequestFactory2 shelfFactory, ImageRepository shelfSync, HttpSource httpSource, CatalogSession appConfig, ShelfFilterHelper shelfFilter, Settings settings, boolean forceUpdate) {
        this.shelfRepository = shelfRepository;
        this.elementRepository = elementRepository;
        this.eventBus = eventBus;
        this.shelfFactory = shelfFactory;
        this.shelfSync = shelfSync;
        this.httpClient = httpSource;
        this.appConfig = appConfig;
        this.shelfFilter = shelfFilter;
        this.settings = settings;
        this.xmlParser = new ShelfParser();
        this.forceUpdate = forceUpdate;
        // The service registers itself on the bus as soon as it is built, so it can receive bus
        // events from that point on.
        this.eventBus.register(this);
    }

    /**
     * Changes are written in one transaction and read back in a second one. Events are posted only
     * after both have committed, so subscribers never see uncommitted rows. The event order is
     * fixed: for each updated shelf a ShelfWithImageSource and then a ShelfHolder, then an
     * optional ShelfStub, and always an ImageSourceOption last.
     */
    void updateShelf2(ShelfPredicate input, boolean shouldAttachImageSourceOption) {
        timber.log.Timber.i("updateShelf() triggered.");

        // Passing FALSE here, as in the other writing methods, gives the transaction that all
        // shelf writes share until the commit below.
        Transaction transaction = shelfRepository.createTransaction(Boolean.FALSE);
        List<Shelf> shelves = shelfRepository.listFor(input, transaction);

        List<Shelf> updated = new ArrayList<>();
        boolean needsSync = false;
        for (Shelf shelf : shelves) {
            try {
                boolean updateShelf = updateShelfFromUrl(shelf, transaction);
                if (updateShelf) {
                    timber.log.Timber.i("Shelf with identifier '%s' has been updated.", shelf.getIdentifier());
                    updated.add(shelf);
                    needsSync = true;
                }
            } catch (IOException e) {
                // The first network failure aborts the whole run. Shelves updated earlier in this
                // loop are dropped from the event list and needsSync is reset, so no merge or
                // cache-clear events go out. Writes already made in the transaction are still
                // committed below.
                timber.log.Timber.w(e, "Updating shelf on url '%s' failed. Reason: '%s'.", new Object[]{shelf.getUrl(), e.getMessage()});
                this.eventBus.post(new ShelfRequestFailedEvent(shelf, e));
                needsSync = false;
                updated.clear();
                break;
            }
        }
        transaction.commit();


        Transaction readTransaction = shelfRepository.createTransaction();
        List<Object> post = new ArrayList<>();
        if (needsSync) {
            for (Shelf updatedShelf : updated) {
                // Each updated shelf gets a fresh predicate. It copies the caller's country,
                // target group and archive filters but narrows the shelf types to that one shelf
                // type, so loadMergedShelf merges only shelves of the same type.
                ShelfPredicate predicate = new ShelfPredicate();

                predicate.setCountry(input.getCountry());
                predicate.setTargetGroup(input.getTargetGroup());
                predicate.setArchiveYear(input.getArchiveYear());
                predicate.setArchiveMonth(input.getArchiveMonth());
                predicate.setShelfTypes(Collections.singletonList(updatedShelf.getShelfType().getName()));

                Shelf mergedShelf = loadMergedShelf(predicate, readTransaction);
                ShelfWithImageSource shelfWithImageSource = new ShelfWithImageSource(mergedShelf, predicate);
                post.add(shelfWithImageSource);
                ShelfHolder append = new ShelfHolder(predicate);
                post.add(append);
            }

            // The image caches are cleared once per run, and only if at least one shelf changed.
            // Subscribing on the io scheduler keeps the clearing off the calling thread, and no
            // result is consumed.
            this.shelfSync.clearCaches().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        }
        // A ShelfStub is posted if the caller asked for it or if a DEFAULT or SPECIALS shelf still
        // holds a single-retail product without a title. Because of the short-circuit, the
        // repository is only queried when the flag is false.
        if (shouldAttachImageSourceOption || shouldUpdatePrices2(shelves, readTransaction)) {
            ShelfStub shelfStub = new ShelfStub();
            post.add(shelfStub);
        }

        // The ImageSourceOption carries the original predicate and whether anything was synced. It
        // is added whether the run succeeded, failed or changed nothing.
        ImageSourceOption imageSourceOption = new ImageSourceOption(input, needsSync);
        post.add(imageSourceOption);
        readTransaction.commit();

        for (Object event : post) {
            timber.log.Timber.d("Posting event: " + event + " after updating shelf.");
            this.eventBus.post(event);
        }
    }

    /**
     * Returns TRUE only when the shelf's XML was actually parsed and stored, or when the
     * orphaned-group check reports an entry. An invalid or missing response, an unreadable body,
     * or an unchanged hash all give FALSE. The response is closed in the finally block on every
     * path, including early returns.
     */
    private Boolean updateShelfFromUrl(Shelf shelf, Transaction readTransaction) throws IOException {
        HttpResponse response = null;
        try {
            long startTime = System.currentTimeMillis();
            timber.log.Timber.d("loading content from url '%s'.", shelf.getUrl());

            response = downloadShelf(shelf);
            if (response == null || !response.isValid()) {
                return Boolean.FALSE;
            }

            boolean hasChanged = false;

            // When the orphaned-group setting is on, the previously stored shelf with this
            // identifier is looked up. If it has elements, the element store's containsEntry
            // result becomes the starting value of hasChanged.
            if (settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
                final Shelf bundle = shelfRepository.findByName(shelf.getIdentifier());
                if (bundle != null && bundle.getElements().size() > 0) {
                    hasChanged = elementRepository.containsEntry(readTransaction, bundle);
                }
            }

            // With an OkHttp response, request().url() is the URL of the request that was finally
            // answered, which can differ from the stored one after redirects. The shelf's URL is
            // replaced in memory, and parseShelfXml later copies it onto the stored shelf.
            if (settings.getBoolean("shelf.shelfrequest.overwrite_shelf_url", "false") && response.getRawResponse() instanceof Response) {
                String url = ((Response) response.getRawResponse()).request().url().toString();
                if (!shelf.getUrl().equals(url)) {
                    shelf.setUrl(url);
                }
            }

            // ShelfHelper is posted before the body is read, so listeners learn that a download is
            // under way even if reading or parsing then fails.
            if (isUpdateNeeded(shelf, response)) {
                eventBus.post(new ShelfHelper());

                String xmlString;
                try {
                    xmlString = response.readBody();
                } catch (IOException e) {
                    timber.log.Timber.w(e, "Could not read XML String by url '%s'.", shelf.getUrl());
                    return Boolean.FALSE;
                }
                timber.log.Timber.d("total time to read content: %s ms", Long.toString(System.currentTimeMillis() - startTime));

                // If the hash of the body still matches the stored checksum, only the date is
                // refreshed. Then the next Last-Modified comparison in isUpdateNeeded starts from
                // now.
                if (hasContentChanged(shelf, xmlString)) {
                    Shelf parsedShelf = parseShelfXml(shelf, xmlString, readTransaction);

                    if (settings.getBoolean("shelf.orphaned.group.enabled", "false") && parsedShelf != null && parsedShelf.getElements().size() > 0) {
                        elementRepository.containsEntry(readTransaction, parsedShelf);
                    }

                    hasChanged = true;
                } else {
                    shelfRepository.updateDate(shelf, new Date(), readTransaction);
                }
            }
            timber.log.Timber.d("total time to check %s shelf: %s ms", (hasChanged ? "and update " : ""), Long.toString(System.currentTimeMillis() - startTime));
            return hasChanged;
        } finally {
            FileUtils.closeQuietly(response);
        }
    }

    /**
     * A null or malformed URL never reaches the network. It yields HttpResponse.INVALID, which
     * updateShelfFromUrl treats as "no change" rather than as an IOException.
     */
    private HttpResponse downloadShelf(Shelf shelf) throws IOException {
        HttpResponse response;

        try {
            if (shelf.getUrl() == null) {
                throw new MalformedURLException("URL is null.");
            } else {
                // URL object is used to validate the url string.
                new URL(shelf.getUrl());
            }
        } catch (MalformedURLException e) {
            response = HttpResponse.INVALID;
            timber.log.Timber.e("URL for shelf-request: '%s' is invalid.", shelf.getUrl() == null ? "" : shelf.getUrl());
            return response;
        }

        return this.httpClient.load(shelf.getUrl());
    }

    /**
     * Both the update service and a ShelfLoadTask are started with the same request. The task runs
     * on the executor with that predicate as its only argument.
     */
    private void startShelfUpdate(ShelfPredicate request, Activity parentActivity, final boolean withParseErrorDialog) {
        startUpdateService(request, parentActivity, withParseErrorDialog);
        ShelfLoadTask task = new ShelfLoadTask(shelfRepository, this, this.eventBus);
        AsyncTaskExecutor.execute(task, new ShelfPredicate[]{request});
    }

    private void startUpdateService(ShelfPredicate request, Activity startingActivity, boolean withParseError) {
        Intent serviceIntent = ShelfUpdateService.createIntent(startingActivity, request.getCountry(), request.getTargetGroup(), request.getArchiveYear(), request.getArchiveMonth(), request.getShelfTypes(), withParseError);
        // Android 8.0 (API 26) and later restrict starting background services from the
        // background, so startForegroundService is used there. Older versions use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startingActivity.startForegroundService(serviceIntent);
        } else {
            startingActivity.startService(serviceIntent);
        }
    }

    /**
     * Activity.isDestroyed only exists from API 17 on, so below that only null and isFinishing
     * decide.
     */
    private boolean isActivityGone(Activity input) {
        if (input == null || input.isFinishing() || (Build.VERSION.SDK_INT >= 17 && input.isDestroyed())) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Walks only shelves whose type name is DEFAULT or SPECIALS. For each stored element it checks
     * the single-retail products, and the first product with a null title ends all three loops
     * with true. For example, a SPECIALS shelf whose second element has a single-retail product
     * titled null returns true without looking at later shelves. A null or empty list returns
     * false without logging.
     */
    private boolean shouldUpdatePrices2(List<Shelf> shelves, Transaction transaction) {
        boolean needsUpdate = false;

        if (shelves != null && shelves.size() != 0) {
            for (Shelf shelf : shelves) {
                if (shelf.getShelfType().getName().equals(ShelfGroup.DEFAULT.name())
                        || shelf.getShelfType().getName().equals(ShelfGroup.SPECIALS.name())) {

                    List<Element2> elements = elementRepository.listFor(shelf, transaction);
                    if (elements != null && elements.size() > 0) {
                        Iterator productElements = elements.iterator();

                        while (productElements.hasNext()) {
                            Element2 element = (Element2) productElements.next();
                            List<Product> products = collectPriceProducts(element);
                            if (products.size() > 0) {
                                Iterator iterator = products.iterator();

                                while (iterator.hasNext()) {
                                    Product product = (Product) iterator.next();
                                    needsUpdate = product.getTitle() == null;
                                    if (needsUpdate) {
                                        timber.log.Timber.i("Product element %s has product %s with no price.", new Object[]{element.getIdentifier(), product.getProdIdent()});
                                        break;
                                    }
                                }
                            }

                            if (needsUpdate) {
                                break;
                            }
                        }
                    }

                    if (needsUpdate) {
                        break;
                    }
                }
            }

            timber.log.Timber.i("shouldUpdatePrices() says '%b'.", new Object[]{Boolean.valueOf(needsUpdate)});
            return needsUpdate;
        } else {
            return false;
        }
    }

    /**
     * Sets the shelf back-reference on every element below the container, descending into each
     * element that reports isGroup.
     */
    private void propagateShelf(Shelf toPropagate, GroupContainer parent) {
        Iterator iterator = parent.getElements().iterator();

        while (iterator.hasNext()) {
            Element2 element = (Element2) iterator.next();
            element.setShelf(toPropagate);
            if (element.isGroup()) {
                propagateShelf(toPropagate, (GroupContainer) element);
            }
        }
    }

    /**
     * Flattens a tree depth-first in pre-order: a group is added before its children. For a group
     * G with children A and B, the list gets G, A, B.
     */
    private void collectElements(List<Element2> elements, Element2 toCollect) {
        elements.add(toCollect);

        if (toCollect instanceof GroupElement) {
            Iterator iterator = ((GroupElement) toCollect).getElements().iterator();

            while (iterator.hasNext()) {
                Element2 ele = (Element2) iterator.next();
                collectElements(elements, ele);
            }

        }
    }

    /**
     * Only elements flagged element.updateAvailable in the store are sent, in one ShelfList event.
     * Nothing is posted when there are none.
     */
    private void postUpdatedProducts(Shelf shelf, Transaction transaction) {
        List<Element2> updated = this.elementRepository.listFor(shelf, transaction, this.elementRepository.createBooleanFilter("element.updateAvailable", Boolean.TRUE));
        if (!updated.isEmpty()) {
            eventBus.post(new ShelfList(updated));
        }
    }

    /**
     * Returns a new list, possibly empty, holding only the single-retail products of a
     * CatalogElement. Any other element type gives an empty list.
     */
    private static List<Product> collectPriceProducts(Element2 input) {
        List<Product> products = new ArrayList<>();

        if (hasProducts(input)) {
            Iterator iterator = ((CatalogElement) input).getProducts().iterator();

            while (iterator.hasNext()) {
                Product product = (Product) iterator.next();
                if (product.isSingleRetail()) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    private static boolean hasProducts(Element2 element2) {
        return element2 instanceof CatalogElement && ((CatalogElement) element2).getProducts() != null && ((CatalogElement) element2).getProducts().size() > 0;
    }

    /**
     * The pattern matches the HTTP date format, for example "Tue, 15 Nov 1994 08:12:31 GMT",
     * parsed with the US locale so day and month names are English.
     */
    private Date parseLastModified(HttpResponse response) {
        final SimpleDateFormat osDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            return osDateFormat.parse(response.getLastModified());
        } catch (ParseException e) {
            timber.log.Timber.i(e, "Could not parse time of last-modified. Force check body by returning future date");
            // Parsing the time of last modification failed, so a date in the future forces the body check.
            Calendar calendar = Calendar.getInstance();
            // Field 2 is Calendar.MONTH, so the fallback is one month from now. That is after any
            // past load date, which makes isUpdateNeeded go on to compare the body hash.
            calendar.add(2, 1);
            return calendar.getTime();
        }
    }

    /**
     * Returns null when parsing fails and records the failure through the HTTP source. A plain
     * parse error is stored with null code and message, while a server error element is stored
     * with its code and error. On success the parsed shelf takes the stored shelf's metadata, a
     * new checksum and a computed identifier, and is then stored with its subtree and group tags.
     */
    private Shelf parseShelfXml(Shelf shelf, String xmlString, Transaction transaction) {
        Shelf parsedShelf;
        ByteArrayInputStream stream = null;
        try {
            stream = toInputStream(xmlString);
            parsedShelf = this.xmlParser.parse(stream);
        } catch (ShelfParseException e) {
            timber.log.Timber.w(e, "Could not parse XML with url '%s'.", shelf.getUrl());
            httpClient.store(null, null, shelf.getUrl());
            return null;
        } catch (ShelfErrorException e) {
            timber.log.Timber.i(e, "Server shelf XML contains an error");
            httpClient.store(e.getCode(), e.getBkError(), shelf.getUrl());
            return null;
        } finally {
            FileUtils.closeQuietly(stream);
        }

        // The XML does not supply this metadata, so it is copied from the stored shelf. The
        // checksum and load date set here are what hasContentChanged and isUpdateNeeded compare
        // against on the next run.
        parsedShelf.setCountry(shelf.getCountry());
        parsedShelf.setShelfType(shelf.getShelfType());
        parsedShelf.setTargetGroup(shelf.getTargetGroup());
        parsedShelf.setChecksum(computeHash(xmlString));
        parsedShelf.setLastLoadedDate(new Date());
        parsedShelf.setUrl(shelf.getUrl());
        parsedShelf.setName(shelf.getName());
        parsedShelf.setDisplayName(shelf.getDisplayName());
        parsedShelf.setDescription(shelf.getDescription());

        final ShelfPredicate createShelfRequest = createShelfRequest(parsedShelf, this.appConfig);
        // The identifier is derived from a predicate rebuilt from the parsed shelf plus its shelf
        // type name, so it is keyed the same way ShelfLoader keys shelves.
        String shelfId = ShelfLoader.buildShelfKey(createShelfRequest, shelf.getShelfType().getName());
        timber.log.Timber.i("Setting shelf-id to '%s'.", shelfId);
        parsedShelf.setIdentifier(shelfId);

        storeShelf(parsedShelf, transaction, true, true);
        return parsedShelf;
    }

    /**
     * Builds a single-type predicate from a shelf. The target group code is looked up as the
     * catalog index's default group for the shelf's country and target group, and stays null when
     * either is missing. The shelf's display name and description fill the archive year and month
     * fields.
     */
    private static ShelfPredicate createShelfRequest(Shelf shelf, CatalogSession appConfig) {
        final ShelfPredicate request = new ShelfPredicate();

        String countryCode = shelf.getCountry().getName();
        String paperId = null;
        if (appConfig.getCatalogIndex() != null && shelf.getTargetGroup() != null) {
            paperId = appConfig.getCatalogIndex().findDefaultGroup(countryCode, shelf.getTargetGroup().getName()).getCode();
        }

        request.setCountry(countryCode);
        request.setTargetGroup(paperId);
        request.setArchiveYear(shelf.getDisplayName());
        request.setArchiveMonth(shelf.getDescription());
        request.setShelfTypes(Collections.singletonList(shelf.getShelfType().getName()));
        return request;
    }

    /**
     * The checksum is the decimal string of String.hashCode, so it is only as strong as a 32-bit
     * hash. Different XML with equal hash codes counts as unchanged.
     */
    private String computeHash(String shelfAsXML) {
        return String.valueOf(shelfAsXML.hashCode());
    }

    /**
     * Every element identifier in the shelf tree, in the pre-order of collectElements, is handed
     * to updateTags under the shelf's identifier.
     */
    private void updateGroupIds(Shelf shelf, Transaction txn) {
        final List<Element2> elements = new ArrayList<Element2>();
        for (Element2 ele : shelf.getElements()) {
            collectElements(elements, ele);
        }

        String[] ids = new String[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            ids[i] = elements.get(i).getIdentifier();
        }

        elementRepository.updateTags(shelf.getIdentifier(), ids, txn);
    }

    /**
     * UTF-8 support is required on every Java platform, so the RuntimeException marks a broken
     * runtime rather than a data error.
     */
    private ByteArrayInputStream toInputStream(String toStream) {
        try {
            return new ByteArrayInputStream(toStream.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Could not find encoding UTF-8", e);
        }
    }

    /**
     * The order matters: the shelf row is written first, then the group subtree, then the tags.
     * Updated-product events are posted last so they reflect what was just written.
     */
    private void storeShelf(Shelf shelf, Transaction transaction, boolean callUpdateGroupId, boolean storeSubtree) {
        shelfRepository.updateOrInsert(shelf, transaction);
        if (storeSubtree) {
            storeSubtree(shelf, shelf, transaction);
        }
        if (callUpdateGroupId) {
            updateGroupIds(shelf, transaction);
        }
        postUpdatedProducts(shelf, transaction);
    }

    /**
     * Lists the group elements stored under this container, commits that work while keeping the
     * connection open, then recurses into each group. The tree is therefore visited depth-first,
     * with an intermediate commit at every level.
     */
    private void storeSubtree(GroupContainer groupContainer, Shelf shelf, Transaction transaction) {
        final List<GroupElement> groupElements = elementRepository.listIndexes(groupContainer, shelf, transaction);
        transaction.commitAndKeepConnectionOpen();
        for (GroupElement groupElement : groupElements) {
            storeSubtree(groupElement, shelf, transaction);
        }
    }

    /**
     * Both parts must hold: the status must be 2xx, and either there is no checksum yet, or the
     * server sent "0" as Last-Modified, or that date is later than the last load. A 304 reply, for
     * example, always gives false, whatever the dates are.
     */
    private boolean isUpdateNeeded(Shelf shelf, HttpResponse result) {
        return (shelf.getChecksum() == null || result.getLastModified().equals("0") || parseLastModified(result).after(shelf.getLastLoadedDate()))
                && result.getStatusCode() >= 200 && result.getStatusCode() <= 299;
    }

    /**
     * A null checksum, as set by download, always counts as changed.
     */
    private boolean hasContentChanged(Shelf shelf, String content) {
        return shelf.getChecksum() == null || !shelf.getChecksum().equals(computeHash(content));
    }

    /**
     * Clears the checksum of every matching stored shelf, so the next update cannot skip it on the
     * hash comparison. With forceUpdate the shelf's flag is also reset. The writes are committed
     * before the activity check, so they persist even when no update is started.
     */
    @Override
    public void download(final List<String> articleNumbersToUpdate, final Activity parentActivity, final boolean upsell, final Settings settings, final boolean forceUpdate) {
        final Transaction transaction = shelfRepository.createTransaction(Boolean.FALSE);
        final ShelfPredicate request = shelfFactory.createRequest(transaction, articleNumbersToUpdate);
        final List<Shelf> existingShelves = shelfRepository.listFor(request, transaction);
        for (final Shelf shelf : existingShelves) {
            // clear the content hash so the next update from the service is not skipped
            shelf.setChecksum(null);
            shelfRepository.updateOrInsert(shelf, transaction);
            if (forceUpdate) {
                shelfRepository.updateFlag(shelf, false, transaction);
            }
        }
        transaction.commit();
        if (isActivityGone(parentActivity)) {
            return;
        }
        startShelfUpdate(request, parentActivity, upsell);
    }

    @Override
    public void syncIssues(List<String> articleNumbersToUpdate, Activity parentActivity, boolean upsell, Settings settings) {
        if (isActivityGone(parentActivity)) {
            return;
        }
        // No transaction is passed, so the request is built without resetting any stored shelf. An
        // update is started only while the activity is still alive.
        final ShelfPredicate request = shelfFactory.createRequest(null, articleNumbersToUpdate);
        startShelfUpdate(request, parentActivity, upsell);
    }

    @Override
    public Integer getPageIndex(GroupElement parent, Shelf shelf, int itemsPerPage) {
        // Returns the number of elements left after the filter has applied its items-per-page rule
        // to the stored page, not a position in the list.
        List<Element2> elements = elementRepository.queryPage(parent, shelf, null);
        elements = shelfFilter.filterElements(elements, itemsPerPage);
        return elements.size();
    }

    @Override
    public void remove(GroupContainer parentContainer, Shelf shelf) {
        // Replaces the container's children with all stored children and sets each child's
        // back-reference to the given shelf. The container's list is then whatever queryAll
        // returned.
        List<Element2> elements = this.elementRepository.queryAll(parentContainer, shelf, null);
        parentContainer.setElements(elements);
        if (parentContainer.getElements() != null) {
            Iterator iterator = parentContainer.getElements().iterator();

            while (iterator.hasNext()) {
                Element2 element = (Element2) iterator.next();
                element.setShelf(shelf);
            }
        }
    }

    @Override
    public Integer load(Element2 parent, GroupContainer groupContainer, Shelf shelf) {
        return elementRepository.countMatches(parent, groupContainer, shelf, null);
    }

    @Override
    public void update(final Shelf shelf, boolean callUpdateGroupIds, boolean storeSubtree) {
        // The whole store sequence, including any intermediate commits in storeSubtree, runs on
        // one write transaction that is committed here.
        final Transaction transaction = this.shelfRepository.createTransaction(Boolean.FALSE);
        storeShelf(shelf, transaction, callUpdateGroupIds, storeSubtree);
        transaction.commit();
    }

    /**
     * The first matching shelf collects, in its own element list, the stored elements of every
     * matching shelf, itself included. After each addition, elements without products that report
     * isOrphaned are removed. An empty result is logged and replaced by a new empty Shelf rather
     * than null.
     */
    Shelf loadMergedShelf(ShelfPredicate request, Transaction transaction) {
        final List<Shelf> shelves = shelfRepository.listFor(request, transaction);
        if (shelves.isEmpty()) {
            timber.log.Timber.e("Shelves with predicate '%s' must not be empty", request);
            return new Shelf();
        }
        for (Shelf shelf : shelves) {
            shelves.get(0).getElements().addAll(elementRepository.queryAll(shelf, shelf, transaction));

            Iterator<Element2> iter = shelves.get(0).getElements().iterator();

            while (iter.hasNext()) {
                Element2 element = iter.next();
                // Product elements stay; other full-download elements are removed.
                if (!hasProducts(element)) {
                    if (element.isOrphaned()) {
                        iter.remove();
                    }
                }
            }

            // Each source shelf's own element tree gets its back-references pointed at that source
            // shelf, not at the merged first shelf.
            propagateShelf(shelf, shelf);
        }
        return shelves.get(0);
    }
}
