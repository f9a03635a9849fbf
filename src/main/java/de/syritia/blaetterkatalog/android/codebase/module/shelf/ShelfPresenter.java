/*
 * Turns user actions on shelf elements into downloads, repository updates, Otto bus events and
 * launches of viewer activities. openElement is the main entry point. It screens out elements that
 * cannot be opened yet and dispatches by ElementType to one opener per type. Most openers re-read
 * the element from the repository by identifier, record a tracking event and refuse with a toast
 * when the device is offline and the element is not stored locally. Otherwise they build an Intent
 * that points either at the remote URL or at a FileProvider URI for the downloaded file under
 * storagePlace. handleAdd and handleRemove persist changes through the repository and post
 * TargetHolder or SourceHolder events. The dialog methods show purchase details and a delete
 * confirmation.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.MimeTypes;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.catalogconfig.CatalogConfig2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.DownloadResultListener;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.SourceHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.TargetHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseInfoView;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;

import app.login.security.SecurityService;

import kotlin.Unit;
import kotlin.collections.MapsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShelfPresenter {

  private final ShelfActivity shelfActivity;

  /**
   * Supplies every localized text through getStringLookup(), and the value from getPassword() that
   * prefixes tracking labels.
   */
  private final CatalogSession localizer;

  private final Bus bus;

  /**
   * Shows queued elements and performs download requests, whose results go back through a
   * DownloadResultListener.
   */
  private final DownloadView downloader;

  private final DownloadActions downloadRemover;

  /**
   * Repository that openers re-query by identifier, so they work on the stored state rather than
   * on the element the UI passed in.
   */
  private final ElementRepository shelfService;

  private final Settings settings;

  private final PurchaseView purchase;

  /**
   * Parent directory of the gallery_tmp folder that is handed to the image gallery activity.
   */
  private final File extStoragePlace;

  /**
   * Root of downloaded content. Each element's files sit in a subfolder named by
   * getLocalFileName(catalogUrl), for example document.pdf, video.mp4 or document.<extension>.
   */
  private final File storagePlace;

  private final ShelfTitleResolver elementHelper;

  /**
   * Forwarded to the catalog viewer as the string setting kiosk_enabled.
   */
  private final boolean kioskEnabled;

  private final SecurityService securityService;

  /**
   * Forwarded to the catalog viewer as the string setting bkbo_mode_enabled.
   */
  private final boolean bkboModeEnabled;

  /**
   * This value and the next are passed unchanged to the catalog builder's bookmark persistence
   * settings.
   */
  private final String bookmarkPreferencesId;

  private final String bookmarkPreferencesName;

  /**
   * Creates a new instance of {@link ShelfPresenter}.
   *
   * @param localizer the current localizer to use
   * @param bus the event bus to use
   * @param downloader the downloader to use
   * @param downloadRemover the download remover to use
   * @param shelfService the catalog service to use
   * @param shelfActivity the activity this presenter represents
   * @param settings the settings to use
   * @param elementHelper the shelf title resolver to use
   * @param storagePlace the storage place to use
   * @param extStoragePlace the external storage place to use
   * @param kioskEnabled whether the kiosk is enabled
   * @param securityService the security service to use
   * @param bkboModeEnabled whether the BKBO mode is enabled
   * @param purchase the purchase view to use
   * @param bookmarkPreferencesId the preferences ID to use when saving the bookmarks
   * @param bookmarkPreferencesName the preferences name to use when saving the bookmarks
   */
  public ShelfPresenter(
      CatalogSession localizer,
      Bus bus,
      DownloadView downloader,
      DownloadActions downloadRemover,
      ElementRepository shelfService,
      ShelfActivity shelfActivity,
      Settings settings,
      ShelfTitleResolver elementHelper,
      File storagePlace,
      File extStoragePlace,
      boolean kioskEnabled,
      SecurityService securityService,
      boolean bkboModeEnabled,
      PurchaseView purchase,
      String bookmarkPreferencesId,
      String bookmarkPreferencesName
  ) {
    this.localizer = localizer;
    this.bus = bus;
    this.downloader = downloader;
    this.downloadRemover = downloadRemover;
    this.shelfService = shelfService;
    this.shelfActivity = shelfActivity;
    this.settings = settings;
    this.elementHelper = elementHelper;
    this.storagePlace = storagePlace;
    this.extStoragePlace = extStoragePlace;
    this.kioskEnabled = kioskEnabled;
    this.securityService = securityService;
    this.bkboModeEnabled = bkboModeEnabled;
    this.purchase = purchase;
    this.bookmarkPreferencesId = bookmarkPreferencesId;
    this.bookmarkPreferencesName = bookmarkPreferencesName;
  }

  /**
   * True only for a non-null image string that contains at least one non-whitespace character, so
   * "" and "   " both count as having no image.
   */
  private boolean hasImage(ImagegalleryElement element) {
    String image = element.getImage();
    return !(image == null || kotlin.text.StringsKt.isBlank(image));
  }

  /**
   * Runs when the user answers yes in the offline-only dialog from openElement. It does the same
   * as startDownload: a short toast when there is no connection, otherwise a download request
   * whose listener reports through the bus.
   */
  private void confirmDownload(Element2 element, DialogInterface anInterface, int i) {
    if (!NetworkUtils.isOnline(shelfActivity)) {
      Toast toast =
          Toast.makeText(
              shelfActivity,
              localizer.getStringLookup().getText(R.string.download_error_no_internet),
              Toast.LENGTH_SHORT);
      toast.show();
    } else {
      downloader.requestDownload(
          element,
          new DownloadResultListener(
              shelfActivity,
              localizer.getStringLookup(),
              bus
          )
      );
    }
  }

  /**
   * Binding is delayed until the dialog's show callback, so the view receives the dialog it lives
   * in once that dialog is displayed.
   */
  private void onDialogShown(PurchaseInfoView view, CatalogElement element, Dialog dialog,
      DialogInterface di) {
    view.bind(element, dialog);
  }

  /**
   * Loads the gallery description asynchronously from the element's catalog URL, or from null when
   * no element is given. The gallery opens only from the success callback, after filtering and
   * preparing a temporary folder.
   */
  private void openImageGallery(Element2 element) {
    new ImagegalleryRequest(
        element != null ? element.getCatalogUrl() : null,
        new ImagegalleryCallback() {
          @Override public void onFailure() {
            Toast message =
                Toast.makeText(
                    shelfActivity,
                    localizer.getStringLookup().getText(
                        R.string.image_gallery_error_message_could_not_load_json
                    ),
                    Toast.LENGTH_LONG);
            message.show();
          }

          @Override
          public void onSuccess(
              List<ImagegalleryElement> imageGalleryElements
          ) {
            // Keeps only entries that carry a usable image. If a response has three entries and
            // one has a blank image, two are passed on.
            List<ImagegalleryElement> elements = new ArrayList<>();
            for (ImagegalleryElement imagegalleryElement : imageGalleryElements) {
              if (hasImage(imagegalleryElement)) {
                elements.add(imagegalleryElement);
              }
            }
            // An empty result after filtering, including an empty response, is reported like a
            // load failure and opens nothing.
            if (elements.isEmpty()) {
              Toast message =
                  Toast.makeText(
                      shelfActivity,
                      localizer
                          .getStringLookup()
                          .getText(
                              R.string
                                  .image_gallery_error_message_could_not_load_image
                          ),
                      Toast.LENGTH_LONG
                  );
              message.show();
              return;
            }
            // putParcelableArrayListExtra needs a concrete ArrayList, so the filtered list is
            // copied into one.
            ArrayList<ImagegalleryElement> imagegalleryElements = new ArrayList<>();
            imagegalleryElements.addAll(elements);
            final Intent intent =
                new Intent(shelfActivity, ImageGalleryActivity.class);
            File tmpImageDir = new File(
                extStoragePlace, "gallery_tmp"
            );
            // mkdirs is tried only when the folder is not already a directory. The gallery is
            // opened only if the folder exists afterwards.
            if (!tmpImageDir.isDirectory() && !tmpImageDir.mkdirs()) {
              timber.log.Timber.w(
                  "Could not create gallery tmp folder."
              );
              Toast message = Toast
                  .makeText(
                      shelfActivity,
                      localizer.getStringLookup().getText(
                          R.string
                              .image_gallery_error_message_could_not_load_image
                      ),
                      Toast.LENGTH_LONG);
              message.show();
            } else {
              intent.putExtra(
                  "INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpImageDir
                  .getAbsolutePath()
              );
              intent.putParcelableArrayListExtra(
                  "INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", imagegalleryElements
              );
              // Request code 1 identifies this launch when the activity receives its result.
              shelfActivity.startActivityForResult(
                  intent, 1
              );
            }
          }
        })
    .execute();
  }

  /**
   * Opens a downloaded office document with whatever app handles its MIME type. Unlike the PDF and
   * video openers, the URI always points at the local file.
   */
  private void openOffice(Element2 element) {
    Element2 dbItem =
        shelfService.getElementByIdentifier(element.getIdentifier());
    if (dbItem != null) {
      trackItemDisplayed(dbItem);
      if (!NetworkUtils.isOnline(shelfActivity)
          && !dbItem.isAvailableOffline()) {
        Toast message = Toast.makeText(shelfActivity,
            localizer.getStringLookup().getText(R.string.download_error_no_internet),
            Toast.LENGTH_LONG);
        message.show();
      } else {
        String url = dbItem.getCatalogUrl();
        // The extension is the text after the last dot, or the whole URL when it has no dot. For
        // ".../report.docx" the suffix is "docx", which selects
        // storagePlace/<localFileName>/document.docx and the MIME type
        // MimeTypes.forExtension("docx").
        String suffix = kotlin.text.StringsKt.substringAfterLast(url, '.', url);

        // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
        // throws IllegalArgumentException for files outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(
            shelfActivity,
            shelfActivity.getPackageName() + ".fileprovider",
            new File(
                storagePlace,
                dbItem.getLocalFileName(
                    dbItem.getCatalogUrl()) + "/document." + suffix
            ));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, MimeTypes.forExtension(suffix));
        // The read grant lets the receiving app open the content URI. NO_HISTORY keeps the
        // external viewer out of the back stack.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startIntentSafely(intent);
      }
    }
  }

  /**
   * Opens a PDF either from its remote URL or from the downloaded document.pdf, depending on
   * whether the stored element is available offline.
   */
  private void openPdf(Element2 element) {
    Element2 dbItem =
        shelfService.getElementByIdentifier(element.getIdentifier());
    if (dbItem != null) {
      trackItemDisplayed(dbItem);
      if (!NetworkUtils.isOnline(shelfActivity)
          && !dbItem.isAvailableOffline()) {
        Toast message = Toast.makeText(shelfActivity,
            localizer.getStringLookup().getText(R.string.download_error_no_internet),
            Toast.LENGTH_LONG);
        message.show();
      } else {
        Uri uri;
        if (!dbItem.isAvailableOffline()) {
          // The remote case uses the URL of the element the caller passed in, while the local path
          // is derived from the stored element.
          uri = Uri.parse(element.getCatalogUrl());
        } else {
          uri = FileProvider.getUriForFile(
              shelfActivity,
              shelfActivity.getPackageName() + ".fileprovider",
              new File(
                  storagePlace,
                  dbItem.getLocalFileName(dbItem.getCatalogUrl())
                      + "/document.pdf"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "application/pdf");
        // A read grant is needed only for the FileProvider URI. The remote URL needs no
        // permission.
        if (dbItem.isAvailableOffline()) {
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startIntentSafely(intent);
      }
    }
  }

  /**
   * Same flow as openPdf, but it targets video.mp4 and the MIME type video/mp4.
   */
  private void openVideo(Element2 element) {
    Element2 dbItem =
        shelfService.getElementByIdentifier(element.getIdentifier());
    if (dbItem != null) {
      trackItemDisplayed(dbItem);
      if (!NetworkUtils.isOnline(shelfActivity)
          && !dbItem.isAvailableOffline()) {
        Toast message = Toast.makeText(shelfActivity,
            localizer.getStringLookup().getText(R.string.download_error_no_internet),
            Toast.LENGTH_LONG);
        message.show();
      } else {
        Uri uri;
        if (!dbItem.isAvailableOffline()) {
          uri = Uri.parse(element.getCatalogUrl());
        } else {
          uri = FileProvider.getUriForFile(
              shelfActivity,
              shelfActivity.getPackageName() + ".fileprovider",
              new File(
                  storagePlace,
                  dbItem.getLocalFileName(
                      dbItem.getCatalogUrl())
                      + "/video.mp4"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (dbItem.isAvailableOffline()) {
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setDataAndType(uri, "video/mp4");
        startIntentSafely(intent);
      }
    }
  }

  /**
   * Tolerates a null element, which leads to a repository lookup with a null identifier and then
   * nothing further. A URL is opened only when it is non-null and non-empty.
   */
  private void openWebsite(Element2 element) {
    Element2 dbItem =
        shelfService.getElementByIdentifier(element != null ? element.getIdentifier() : null);
    if (dbItem != null && element != null) {
      trackItemDisplayed(dbItem);
      if (!NetworkUtils.isOnline(shelfActivity)
          && !dbItem.isAvailableOffline()) {
        Toast message = Toast.makeText(shelfActivity,
            localizer.getStringLookup().getText(R.string.download_error_no_internet),
            Toast.LENGTH_LONG);
        message.show();
      } else if (element.getCatalogUrl() != null
          && element.getCatalogUrl().length() != 0) {
        // The generic VIEW intent for the raw URL is started directly, without the handler check
        // that startIntentSafely performs.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(element
            .getCatalogUrl()));
        androidx.core.content.ContextCompat.startActivity(
            shelfActivity, i, null
        );
      }
    }
  }

  /**
   * Starts the intent only if at least one activity matches it with MATCH_DEFAULT_ONLY. Otherwise
   * it shows an alert saying no app can open the file, whose OK button has a null listener and
   * just dismisses it.
   */
  private void startIntentSafely(final Intent intent) {
    if (shelfActivity.getPackageManager()
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        .size() > 0) {
      shelfActivity.startActivity(intent);
    } else {
      androidx.appcompat.app.AlertDialog.Builder alert =
          new androidx.appcompat.app.AlertDialog.Builder(shelfActivity);
      alert
          .setTitle(
              localizer.getStringLookup().getText(
                  R.string.common_alertview_title_issue_open_impossible
              ))
          .setMessage(
              localizer.getStringLookup().getText(
                  R.string.common_alertview_message_file_open_appnotfound
              ))
          .setPositiveButton(
              localizer.getStringLookup().getText(R.string.common_button_ok),
              null);
      androidx.appcompat.app.AlertDialog dlg = alert.create();
      dlg.show();
    }
  }

  /**
   * Null elements are ignored. Otherwise the element is handed to the download view to display.
   */
  public final void queueDownload(Element2 element) {
    if (element != null) {
      downloader.showElement(element);
    }
  }

  /**
   * Null-safe public form of the download request. Without a connection it shows a short toast and
   * makes no request.
   */
  public final void startDownload(Element2 element) {
    if (element != null) {
      if (!NetworkUtils.isOnline(shelfActivity)) {
        Toast toast =
            Toast.makeText(
                shelfActivity,
                localizer.getStringLookup().getText(R.string.download_error_no_internet),
                Toast.LENGTH_SHORT);
        toast.show();
      } else {
        downloader.requestDownload(
            element,
            new DownloadResultListener(
                shelfActivity,
                localizer.getStringLookup(),
                bus
            ));
      }
    }
  }

  /**
   * Saves the element through the repository and returns the saved copy, or null for a null input
   * or a failed save. A SourceHolder event is posted only when the saved copy is a favorite.
   */
  public final Element2 handleRemove(Element2 element) {
    Element2 element1 = null;
    if (element != null) {
      element1 = shelfService.saveElement(element);
      if (element1 != null && element1.isFavorite()) {
        bus.post(new SourceHolder(element1));
      }
    }
    return element1;
  }

  /**
   * Protected accessors let subclasses reach collaborators that are otherwise private.
   */
  protected final DownloadActions getDownloadRemover() {
    return downloadRemover;
  }

  protected final File getExtStoragePlace() {
    return extStoragePlace;
  }

  protected final CatalogSession getLocalizer() {
    return localizer;
  }

  protected final ShelfActivity getShelfActivity() {
    return shelfActivity;
  }

  /**
   * True only when the setting loginmode.enabled (default "false") is on and the current user is
   * not active. openCatalog forwards this as login_enabled.
   */
  protected final boolean isLoginModeEnabled() {
    return settings.getBoolean("loginmode.enabled", "false") && !securityService
        .getUserProvider()
        .getUser()
        .isActive();
  }

  /**
   * The caller must pass a non-null catalog. openElement guarantees this, but direct callers must
   * check it themselves.
   */
  public void openCatalog(Element2 catalog) {
    Element2 dbItem = shelfService.getElementByIdentifier(catalog.getIdentifier());
    if (dbItem != null) {
      trackItemDisplayed(dbItem);
      if (!NetworkUtils.isOnline(shelfActivity) && !dbItem.isAvailableOffline()) {
        Toast message = Toast.makeText(shelfActivity, localizer.getStringLookup()
                .getText(R.string.download_error_no_internet), Toast.LENGTH_LONG);
        message.show();
      } else {
        // A folder is set only for offline-available catalogs. Otherwise the builder receives the
        // display title in its place, so the third builder argument is either an absolute path or
        // a title.
        String catalogFolder = null;
        if (dbItem.isAvailableOffline()) {
          catalogFolder = new File(storagePlace, dbItem.getLocalFileName(dbItem.getCatalogUrl()))
              .getAbsolutePath();
        }
        try {
          // Builds the viewer intent from the stored element's name, version, search URL and last
          // opened page. It adds a callback, initial table of contents, translations and several
          // settings maps, where every value is a string, for example "true", or "20" as the
          // default for page.range.max.pages.
          Intent intent = new Blaetterkatalog.Builder(shelfActivity, dbItem.getIdentifier(),
              catalogFolder == null ? elementHelper.getDisplayTitle(catalog) : catalogFolder)
              .withCatalogName(dbItem.getName()).withCatalogVersion(dbItem.getVersion())
              .withSearchURL(dbItem.getSearchUrl()).withPageId(dbItem.getLastOpenedPageId())
              .withCallback(new ShelfCatalogCallback(shelfActivity, localizer, shelfService))
              .withInitialToc(this.settings.getBoolean("toc.initial", "false"))
              .withTranslations(CatalogConfig2.INSTANCE.getProductStrings(this.localizer))
              .withSettings(
                  MapsKt.mapOf(
                      new kotlin.Pair<>("preview_enabled",
                          String.valueOf(this.elementHelper.shouldShowTitle(catalog))),
                      new kotlin.Pair<>("login_enabled", String.valueOf(isLoginModeEnabled())),
                      new kotlin.Pair<>("kiosk_enabled", String.valueOf(this.kioskEnabled)),
                      new kotlin.Pair<>("bkbo_mode_enabled", String.valueOf(this.bkboModeEnabled)),
                      new kotlin.Pair<>("toc_filename",
                          CatalogConfig2.INSTANCE.getTocPath(this.localizer, this.settings)),
                      new kotlin.Pair<>("page.range.max.pages",
                          this.settings.getRawString("page.range.max.pages", "20")),
                      new kotlin.Pair<>("legacy.search.highlight.url.enabled", this.settings
                          .getRawString("legacy.search.highlight.url.enabled", "false"))))
              .withSettings(CatalogConfig2.INSTANCE.getCatalogInfo(this.localizer))
              .withSettings(CatalogConfig2.INSTANCE.getCatalogSettings(this.settings))
              .withBookmarksPersistenceInfo(bookmarkPreferencesId, bookmarkPreferencesName).buildIntent();
          // The identifier is written to shared preferences under CATALOG_PREVIEW_PURCHASE before
          // the launch, so it is already stored when the viewer starts. Request code 43 marks the
          // result of this launch.
          settings.putValue("CATALOG_PREVIEW_PURCHASE", dbItem.getIdentifier(),
              Settings.StorageType.SHARED_PREFS);
          shelfActivity.startActivityForResult(intent, 43);
        } catch (InvalidSettingException e) {
          timber.log.Timber.e("Error creating catalog-intent: '%s'.", e.getMessage());
        }
      }
    }
  }

  /**
   * Records a BKEvent in the category Catalog. The label is the session's getPassword() value, a
   * hyphen and the element name. The action is "offline item displayed" or "online item
   * displayed". Sending depends on trackIfEnabled and the settings.
   */
  protected final void trackItemDisplayed(Element2 element) {
    if (element != null) {
      EventTracker tracker = new EventTracker(shelfActivity, TrackingEvent.BKEvent);
      tracker.putString("category", "Catalog");
      tracker.putString(
          "label", localizer
              .getPassword()
              + "-"
              + element.getName()
      );
      tracker.putString(
          "action", (element.isAvailableOffline() ? "offline" : "online") + " item displayed"
      );
      tracker.trackIfEnabled(settings);
    }
  }

  /**
   * Refreshes the element in the repository and posts a {@link TargetHolder} event if the
   * refreshed element is not a favorite.
   *
   * @param element the element to refresh
   * @return the refreshed element, or {@code null}
   */
  public final Element2 handleAdd(Element2 element) {
    Element2 dbItem = null;
    if (element != null) {
      // The refreshed copy comes from the repository and can be null. In that case no event is
      // posted and null is returned.
      dbItem = shelfService.refreshElement(element);
      if (dbItem != null && !dbItem.isFavorite()) {
        bus.post(new TargetHolder(dbItem));
      }
    }
    return dbItem;
  }

  /**
   * Null input is ignored. The rules are checked in order: elements that are not stored and whose
   * type reports an office format get a download prompt instead of opening. Stored but expired
   * elements do nothing. All other elements are dispatched by type.
   */
  public final void openElement(Element2 element) {
    if (element == null) {
      return;
    }
    if (!element.isAvailableOffline() && element.getType().isOfficeFormat()) {
      androidx.appcompat.app.AlertDialog.Builder alert =
          new androidx.appcompat.app.AlertDialog.Builder(shelfActivity);
      alert
          .setTitle(
              localizer.getStringLookup().getText(
                  R.string.common_alertview_title_issue_open_impossible
              ))
          .setMessage(
              localizer.getStringLookup().getText(
                  R.string.common_alertview_message_offlineonly
              ))
          .setPositiveButton(
              localizer.getStringLookup().getText(
                  R.string.common_button_yes
              ),
              (DialogInterface.OnClickListener) (dialogInterface, i) ->
                  confirmDownload(element, dialogInterface, i)
          )
          .setNegativeButton(localizer.getStringLookup().getText(R.string.common_button_no), null);
      androidx.appcompat.app.AlertDialog dlg = alert.create();
      dlg.show();
    } else {
      // Expired local copies are skipped silently, with no message to the user.
      if (element.isAvailableOffline() && element.isExpired()) {
        return;
      }
      ElementType type = element.getType();
      // A missing type is treated as a programming error, as is any type without a case below.
      if (type == null) {
        throw new IllegalStateException(
            "Trying to open an element whose type is undefined."
        );
      }
      switch (type) {
        case CATALOG: {
          openCatalog(element);
        }
        break;
        case VIDEO: {
          openVideo(element);
        }
        break;
        case PDF: {
          openPdf(element);
        }
        break;
        case OFFICE: {
          openOffice(element);
        }
        break;
        case WEBSITE: {
          openWebsite(element);
        }
        break;
        case IMAGEGALLERY: {
          openImageGallery(element);
        }
        break;
        default: {
          throw new IllegalStateException(
              "Trying to open an element whose type is undefined."
          );
        }
      }
    }
  }

  /**
   * Shows a dialog containing the purchase information view for the element.
   *
   * @param element the element to show details for
   */
  public final void showDetailsDialog(CatalogElement element) {
    Dialog dialog = new Dialog(shelfActivity);
    // Tapping outside the dialog closes it.
    dialog.setCanceledOnTouchOutside(true);
    // The title bar is removed before setContentView, because Android accepts window features only
    // before content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    final PurchaseInfoView view = new PurchaseInfoView(shelfActivity, purchase);
    dialog.setContentView(view);
    dialog.setOnShowListener(di -> onDialogShown(view, element, dialog, di));
    dialog.show();
  }

  /**
   * Shows a UI dialog to ask the user, whether to delete an element.
   *
   * @param element the element to show the confirmation for
   */
  public final void showDeleteConfirmation(Element2 element) {
    if (element != null) {
      kotlin.Pair<String, String> titleAndMessage;
      // VIDEO, PDF and OFFICE get their own title and message. CATALOG and every other type share
      // the generic document texts.
      if (element.getType() == ElementType.VIDEO) {
        titleAndMessage = new kotlin.Pair<>(
            localizer.getStringLookup().getText(R.string.common_alertview_title_delete_video),
            localizer.getStringLookup().getText(R.string.common_alertview_message_delete_video)
        );
      } else if (element.getType() == ElementType.PDF) {
        titleAndMessage = new kotlin.Pair<>(
            localizer.getStringLookup().getText(R.string.common_alertview_title_delete_pdf),
            localizer.getStringLookup().getText(R.string.common_alertview_message_delete_pdf)
        );
      } else if (element.getType() == ElementType.OFFICE) {
        titleAndMessage = new kotlin.Pair<>(
            localizer.getStringLookup().getText(R.string.common_alertview_title_delete_office),
            localizer.getStringLookup().getText(R.string.common_alertview_message_delete_office)
        );
      } else if (element.getType() == ElementType.CATALOG) {
        titleAndMessage = new kotlin.Pair<>(
            localizer.getStringLookup().getText(R.string.common_alertview_title_delete_document),
            localizer.getStringLookup()
                .getText(R.string.common_alertview_message_delete_document));
      } else {
        titleAndMessage = new kotlin.Pair<>(
            localizer.getStringLookup().getText(R.string.common_alertview_title_delete_document),
            localizer.getStringLookup()
                .getText(R.string.common_alertview_message_delete_document));
      }
      String title = titleAndMessage.getFirst();
      String message = titleAndMessage.getSecond();

      // Builds an Anko alert on the activity's context. The anonymous Function1 configures the
      // builder: the trash can icon, Yes wired to ConfirmDialogClickListener with this presenter
      // and the element, and No wired to the shared DismissDialogClickListener.
      org.jetbrains.anko.AndroidDialogsKt.alert(
          org.jetbrains.anko.AnkoContext.Companion.create(
              shelfActivity,
              false
          ).getCtx(),
          message,
          title,
          new kotlin.jvm.functions.Function1() {
            public void build(org.jetbrains.anko.AlertBuilder<? extends DialogInterface> alertBuilder
            ) {
              alertBuilder.setIconResource(
                  R.drawable.trashcan
              );
              String translate = localizer.getStringLookup().getText(R.string.common_button_yes);
              alertBuilder
                  .positiveButton(
                      translate,
                      new ConfirmDialogClickListener(ShelfPresenter.this, element)
                  );

              String translate1 = localizer.getStringLookup().getText(R.string.common_button_no);
              alertBuilder.negativeButton(
                  translate1,
                  DismissDialogClickListener.INSTANCE
              );
            }

            @Override
            public Object invoke(Object value) {
              build((org.jetbrains.anko.AlertBuilder<? extends DialogInterface>) value);
              return Unit.INSTANCE;
            }
          }
      ).show();
    }
  }
}
