/*
 * Drives shelf reloads and the blocking progress dialog around them. It asks the ElementRepository
 * to download the DEFAULT and SPECIALS shelf groups and reacts to Otto bus events: authentication,
 * purchase, shelf-change and shelf-error events show or cancel a progress dialog, price events
 * push catalog products to the optional PurchaseView, and the finish event cancels the dialog and
 * clears image caches off the main thread. The dialog is the only mutable state, and showProgress
 * and cancelProgress keep at most one reference to it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageSourceOption;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseOption;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ErrorMessageResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.login.BooleanValue;
import app.login.ErrorMessages;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShelfUpdatePresenter implements ShelfReloadListener {

  private final ElementRepository shelfUpdater;
  private final ImageRepository shelfStore;
  private final CatalogSession resources;
  private final BaseApplication activityHolder;
  private final PurchaseView purchaseManager;
  /**
   * Dialog currently held; null when none has been shown or after cancelProgress.
   */
  private ProgressDialog progressDialog;

  public ShelfUpdatePresenter(ElementRepository shelfUpdater, ImageRepository shelfStore, Bus bus, CatalogSession resources, BaseApplication activityHolder, PurchaseView purchaseManager) {
    this.shelfUpdater = shelfUpdater;
    this.shelfStore = shelfStore;
    this.resources = resources;
    this.activityHolder = activityHolder;
    this.purchaseManager = purchaseManager;
    // Registration makes the @Subscribe methods below receive events; the bus itself is not kept.
    bus.register(this);
  }

  private Activity currentActivity() {
    return activityHolder.getCurrentActivity();
  }

  private List<String> shelfTypeNames() {
    // Names of the two shelf groups that every update request downloads.
    return Arrays.asList(ShelfGroup.DEFAULT.name(), ShelfGroup.SPECIALS.name());
  }

  private boolean hasPurchaseManager() {
    return purchaseManager != null;
  }

  private void showProgress(int title, int msg) {
    cancelProgress();
    // Shows nothing when there is no current activity or it is finishing, since a dialog needs a
    // live window; progressDialog then stays null.
    if (currentActivity() != null && !currentActivity().isFinishing()) {
      // The final true makes the dialog indeterminate; title and message are string resource ids
      // resolved through the session's string lookup.
      progressDialog = ProgressDialog.show(currentActivity(), resources.getStringLookup().getText(title), resources.getStringLookup().getText(msg), true);
    }
  }

  private void updatePrices(List<Element2> elements) {
    if (hasPurchaseManager()) {
      // Keeps only CatalogElement items: for [catalog a, group g, catalog b] the PurchaseView
      // receives [a, b].
      List<CatalogElement> products = new ArrayList<>();
      for (Element2 element : elements) {
        if (element instanceof CatalogElement) {
          products.add((CatalogElement) element);
        }
      }
      purchaseManager.showProducts(products);
    }
  }

  @Override
  public void showPermissions() {
    showProgress(R.string.reload_blocker_header, R.string.reload_blocker_text);
  }

  @Override
  public void dismissProgress() {
    // Unlike cancelProgress this keeps the reference, so a later showProgress or cancelProgress
    // still reaches the same dialog.
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  @Override
  public void requestUpdate(boolean shouldDownloadItems, boolean canCancel, boolean needPrices) {
    // The forced path uses downloadWithProgress and passes needPrices; the optional path does not
    // use needPrices.
    if (shouldDownloadItems) {
      Timber.i(">>>> Shelf-update; force()");
      shelfUpdater.downloadWithProgress(shelfTypeNames(), currentActivity(), canCancel, needPrices);
    } else {
      Timber.i(">>>> Shelf-update; optional()");
      shelfUpdater.downloadAll(shelfTypeNames(), currentActivity(),canCancel);
    }
  }

  public void cancelProgress() {
    if (progressDialog != null) {
      try {
        progressDialog.cancel();
      } catch (IllegalArgumentException e) {
        Timber.i("illegal argument exception when the dialog is closed while rotating %s", e.getMessage());
      }
      progressDialog = null;
    }
  }

  @Subscribe
  public void onAuthenticationFailed(ErrorMessages event) {
    cancelProgress();
  }

  @Subscribe
  public void onAuthenticationIssued(BooleanValue event) {
    // true shows the loading title, false the logout message; the same resource serves as both
    // title and text.
    if (event.getValue()) {
      int msg = R.string.login_loadingcomponent_title;
      showProgress(msg,msg);
    } else {
      int msg = R.string.login_msg_logout;
      showProgress(msg,msg);
    }
  }

  @Subscribe
  public void onEditionPurchased(PurchaseOption event) {
    // A purchase forces a cancellable download that also requests prices.
    requestUpdate(true, true, true);
  }

  @Subscribe
  public void onShelfCouldBeChangedEvent(ShelfHelper event) {
    showProgress(R.string.reload_blocker_header, R.string.reload_blocker_text);
  }

  @Subscribe
  public void onShelfError(ErrorMessageResolver event) {
    String message = ErrorMessageResolver.getErrorMessage(currentActivity(), event.getService());
    Toast.makeText(currentActivity(), message, Toast.LENGTH_LONG).show();
    cancelProgress();
  }

  @Subscribe
  public void onShelfUpdatePrices(ShelfStub event) {
    if (hasPurchaseManager()) {
      updatePrices(shelfUpdater.getOnlineElements());
    }
  }

  @Subscribe
  public void onShelfUpdateProcessFinished(ImageSourceOption event) {
    cancelProgress();
    // Cache clearing runs on the io scheduler and is delivered on the main thread; the empty
    // subscribe only starts the work and its completion is not acted on.
    shelfStore.clearCaches().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
  }
}
