/*
 * Loads subscription products on a background thread and hands them, with a status code, to a
 * PurchaseListListener. doInBackground checks the required settings, then for each group id (the
 * configured single group, or else the favourites) requests SubscriptionInfo over Retrofit and
 * collects the valid products. The status field is shared between doInBackground and
 * onPostExecute: 0 means products were found, -1 that an invalid group was seen and nothing was
 * found, and -2 that nothing was found otherwise. A true first argument filters the returned
 * groups down to the favourites.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The task loads all subscriptions asynchronously.<br> It creates a Retrofit instance with the
 * subscription interface and after executing, it creates a products-list of valid
 * subscriptions.<br> Accepts a PurchaseListListener which will be called after
 * loading all subscriptions.
 */
public class PurchaseLoadTask extends AsyncTask<Boolean, Void, List<Product>> {

    private final Settings settings;
    private final CatalogSession accountRepository;
    private final PurchaseListListener callback;
    /**
     * Written in doInBackground and read afterwards in onPostExecute, where it is passed as the
     * second callback argument.
     */
    private int status;

    /**
     * Construct an instance of this task.
     *
     * @param settings the settings repo.
     * @param accountRepo  the account repo.
     * @param callback the callback which should be executed when the task has finished.
     */
    PurchaseLoadTask(Settings settings, CatalogSession accountRepo,
                     PurchaseListListener callback) {
        this.settings = settings;
        this.accountRepository = accountRepo;
        this.callback = callback;
        this.status = 0;
    }

    private void addProducts(
            List<Product> products,
            SubscriptionInfoGroup group) {
        // Products failing isProductValid are skipped silently; they do not change status.
        for (SubscriptionInfoProduct product : group.getProducts()) {
            if (isProductValid(product)) {
                products.add(new Product(
                        product.getProductIdentifier(),
                        product.getInfo(),
                        product.getValidDuration()
                ));
            }
        }
    }

    private List<String> getGroupIds() {
        List<String> groupIds = new ArrayList<>();
        // A non-empty purchase.subscription.group_id restricts requests to that one group;
        // otherwise one request is made per favourite.
        if (!settings.getRawString("purchase.subscription.group_id", "").isEmpty()) {
            groupIds.add(settings.getRawString("purchase.subscription.group_id", ""));
        } else {
            groupIds.addAll(accountRepository.getFavourites());
        }

        return groupIds;
    }

    private List<String> collectGroupIds(boolean isTestRun) {
        // An empty list tells parseGroups to keep every valid group; a test run keeps only groups
        // whose id is among the favourites.
        return isTestRun ? accountRepository.getFavourites() : new ArrayList<>();
    }

    private List<Product> parseGroups(
            SubscriptionInfo response,
            List<String> defaultGroupIds) {
        List<Product> products = new ArrayList<>();
        // A null response, as after a network error, adds no products and leaves status unchanged.
        if (null != response) {
            // iterate over all groups: add only the favourites
            for (SubscriptionInfoGroup group : response.getGroups()) {
                if (!isGroupValid(group)) {
                    // Marks the failure but keeps parsing; doInBackground clears the mark again if
                    // any product is collected.
                    status = -1;
                    continue;
                }

                // Group ID restricted loading means, only products of this group are added to list
                if (defaultGroupIds.size() > 0) {
                    if (defaultGroupIds.contains(group.getGroupId())) {
                        addProducts(products, group);
                    }
                } else {
                    addProducts(products, group);
                }
            }
        }
        return products;
    }

    private SubscriptionInfo fetchSubscriptionInfo(
            String baseUrl, String groupId, String udid) {
        // create retrofit instance used to parse the response
        Retrofit retrofit;
        Call<SubscriptionInfo> call;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // create subscription call
        call = retrofit.create(SubscriptionInfoInterface.class)
                .getSubscriptionInfo(groupId, "adr", udid);
        try {
            // body() is null for a non-success HTTP response, which parseGroups treats like a
            // failed request.
            return call.execute().body();
        } catch (IOException e) {
            // Network failures are printed and turned into null, so the loop over groups continues
            // instead of aborting.
            e.printStackTrace();
        }
        return null;
    }

    private Boolean isGroupValid(final SubscriptionInfoGroup group) {
        // Only groups whose transId is 0 count as valid.
        return group != null && group.getTransId() == 0;
    }

    private Boolean isProductValid(final SubscriptionInfoProduct product) {
        return product != null
                && product.getProductIdentifier() != null
                && !product.getProductIdentifier().isEmpty()
                && product.getInfo() != null
                && !product.getInfo().isEmpty()
                && product.getValidDuration() != null
                && !product.getValidDuration().isEmpty()
                ;
    }

    /**
     * The URL, the udid and a non-empty favourites list must all be present; without them no
     * request is made and doInBackground reports -2.
     */
    private Boolean canLoad() {
        // check everything which is required
        return !(settings == null || accountRepository == null) && !settings.getRawString("purchase.subscription.url", "").isEmpty()
                && !settings.getUdid().isEmpty() && accountRepository.getFavourites() != null
                && accountRepository.getFavourites().size() > 0;
    }

    @Override
    protected List<Product> doInBackground(Boolean... params) {
        List<Product> products = new ArrayList<>();

        status = 0;

        // A missing or false first argument is a normal run; only an explicit true enables the
        // favourites filter.
        boolean isTestRun = params.length > 0 && params[0];

        // check everything which is required
        if (canLoad()) {
            String baseUrl = settings.getRawString("purchase.subscription.url", "");
            List<String> defaultGroupIds = getGroupIds();
            List<String> groupIds = collectGroupIds(isTestRun);
            SubscriptionInfo response;
            String udid = settings.getUdid();

            // Example: with group_id unset and favourites A and B, two requests are made, one per
            // favourite, and all results are appended to one list.
            for (String groupId : defaultGroupIds) {
                response = fetchSubscriptionInfo(baseUrl, groupId, udid);
                products.addAll(parseGroups(response, groupIds));
            }
        }

        if (products.size() > 0) {
            status = 0;
        }

        // Example: one invalid group and no products keeps -1; no invalid group and no products
        // gives -2; any product gives 0.
        if (products.size() <= 0 && status == 0) {
            status = -2;
        }

        return products;
    }

    @Override
    protected void onPostExecute(final List<Product> products) {
        // With a null callback the loaded products are dropped.
        if (callback != null) {
            callback.onProductsLoaded(products, status);
        }
    }
}
