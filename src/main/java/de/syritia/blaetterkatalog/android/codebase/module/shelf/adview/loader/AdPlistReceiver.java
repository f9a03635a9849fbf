/*
 * Fetches an ad property list, keeps the unpacked HTML ad bundle in a per-catalog folder under the
 * app's root directory, and serves its page as an AdFragment. A caller starts with requestAdPlist,
 * which registers this receiver locally and starts AdPlistService with the stored list version.
 * The service's broadcast lands in onReceive, which stores the new version and then either
 * downloads the zip into a temp folder or clears the stored ad. CopyCallback replaces the live
 * folder with the unpacked temp folder. Completion is announced by posting AdPlistReady on the
 * Otto bus, after which loadLocalPage can be called.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlist;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlistService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview2.AdPlistReady;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.view.AdFragment;
import app.login.security.SecurityService;

import java.io.File;
import java.io.IOException;

public class AdPlistReceiver extends BroadcastReceiver {

    private final Settings settings;
    private final CatalogSession appRepository;
    private final File rootDir;
    private final Bus adListener;
    private final SecurityService loginStatus;
    /**
     * Set on every request; while null, onReceive ignores broadcasts.
     */
    private FragmentActivity activity;

    public AdPlistReceiver(final Settings settings,
                           final CatalogSession appRepository, final SecurityService loginStatus,
                           final File rootDir, final Bus adListener) {
        super();

        this.settings = settings;
        this.appRepository = appRepository;
        this.loginStatus = loginStatus;
        this.rootDir = rootDir;
        this.adListener = adListener;
    }

    /**
     * Appends one name, taken from the first non-null of selected group, default catalog and
     * default language. For example, "/r/data/ad/html/" with group "shop" gives
     * "/r/data/ad/html/shop/". If all three are null, the input is returned unchanged. The input
     * must end in a slash.
     */
    private String prependDataDir(final String dataDir) {
        String outputDataDir = dataDir;
        if (appRepository.getCatalogIndex().getSelectedGroup() != null) {
            // <app-name>/<page-alias>/... or <app-name>/<catalog-name>/...
            outputDataDir += appRepository.getCatalogIndex().getSelectedGroup().getName() + "/";
        } else if (appRepository.getSettings().getDefaultCatalog() != null) {
            // <app-name>/<page-alias> for OnStart
            outputDataDir += appRepository.getSettings().getDefaultCatalog().getName() + "/";
        } else if (appRepository.getLanguageRepository().getDefaultLanguage() != null) {
            // <app-name>/<language-code> for OnStart
            outputDataDir += appRepository.getLanguageRepository().getDefaultLanguage().getName() + "/";
        }

        return outputDataDir;
    }

    /**
     * The default subpath begins with a slash, so it joins the absolute root path directly.
     */
    private String getDataDir() {
        String dataDir = prependDataDir(rootDir.getAbsolutePath() +
                settings.getStringWithDefault("ad.data.directory", "/data/ad/html/"));

        timber.log.Timber.d("Create data-dir: '%s'.", dataDir);
        return dataDir;
    }

    /**
     * For an inactive user with default settings, this gives "<data-dir>nonabo_top/index.html"; an
     * active user gets "abo_top/" instead.
     */
    private String getHtmlPath() {
        String htmlPath = getDataDir();
        if (!loginStatus.getUserProvider().getUser().isActive()) {
            htmlPath += settings.getStringWithDefault("ad.data.loggedout.dirname", "nonabo_top/");

        } else {
            htmlPath += settings.getStringWithDefault("ad.data.loggedin.dirname", "abo_top/");
        }

        return htmlPath + settings.getStringWithDefault("ad.data.html.filename", "index.html");
    }

    /**
     * Built the same way as getDataDir, so the temp tree mirrors the live tree and can be copied
     * over it as a whole.
     */
    private String getTempDir() {
        String tempDataDir = prependDataDir(rootDir.getAbsolutePath() +
                settings.getStringWithDefault("ad.data.temp.directory", "/data/temp/ad/html/"));

        timber.log.Timber.d("Temp ad data-dir: '%s'.", tempDataDir);
        return tempDataDir;
    }


    /**
     * A null activity does nothing: no registration and no service start. The stored version is
     * parsed with Integer.valueOf, so a non-numeric stored value throws NumberFormatException.
     */
    public void requestAdPlist(final String emmUrl, FragmentActivity fragmentActivity) {
        activity = fragmentActivity;

        if (null != activity) {
            IntentFilter intentFilter = new IntentFilter("de.syritia.blaeterkatalog.android.adplist.received");
            // registered once: the answer of an earlier request (the group before a switch) must not drop this one's
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, intentFilter);
            AdPlistService.start(activity, emmUrl,
                Integer.valueOf(settings.getStringWithDefault("ad.plist.version", "0")));
        }
    }

    /**
     * Returns null when the HTML file is absent, such as before the first download or after the ad
     * was cleared; callers must handle null.
     */
    public AdFragment loadLocalPage() {
        String htmlPath = getHtmlPath();
        File htmlFile = new File(htmlPath);
        if (htmlFile.isFile()) {
            timber.log.Timber.i("Opening url: 'file:///%s'.", htmlPath);
            return AdFragment.newInstance("file:///" + htmlPath);
        } else {
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == activity) {
            return;
        }

        // A missing result extra is only logged, and no AdPlistReady is posted.
        if (null != intent.getParcelableExtra("adplist_result")) {
            AdPlist adPlist;
            adPlist = intent.getParcelableExtra("adplist_result");
            // A null or unchanged list leaves the files on disk as they are and only signals
            // readiness.
            if (null != adPlist && adPlist.isUpdated()) {
                if (!adPlist.getUrl().isEmpty()) {
                    // The new version is stored before the download starts, so the next request
                    // reports it even if the download then fails.
                    settings.putValue("ad.plist.version",
                            String.valueOf(adPlist.getVersion()),
                            Settings.StorageType.SHARED_PREFS);

                    String tempDataDir = getTempDir();

                    File tempAppAdDataDir = new File(tempDataDir);
                    // Emptying the temp folder keeps files from an earlier download out of the new
                    // copy.
                    if (tempAppAdDataDir.isDirectory()) {
                        FileUtils.deleteRecursively(tempAppAdDataDir);
                    }

                    // Downloads and unpacks into the temp folder; CopyCallback swaps the content
                    // into the live folder.
                    new ZipDownloadTask(new CopyCallback()).execute(adPlist.getUrl(), tempDataDir);
                } else {
                    // An updated list with an empty URL means no ad, so both folders are deleted
                    // and loadLocalPage returns null afterwards.
                    settings.putValue("ad.plist.version",
                            String.valueOf(adPlist.getVersion()),
                            Settings.StorageType.SHARED_PREFS);

                    // if a new adplist is received it is expected that appdata-dir and tempdir are deleted
                    // the possibly old html will be replaced / deleted

                    String tempDataDir = getTempDir();

                    File tempAppAdDataDir = new File(tempDataDir);
                    if (tempAppAdDataDir.isDirectory()) {
                        FileUtils.deleteRecursively(tempAppAdDataDir);
                    }

                    File appAdDataDir = new File(getDataDir());
                    if (appAdDataDir.isDirectory()) {
                        FileUtils.deleteRecursively(appAdDataDir);
                    }

                    adListener.post(new AdPlistReady());
                }
            } else {
                // If not updated: => fire the AdPlistReady event
                adListener.post(new AdPlistReady());
            }
        } else {
            timber.log.Timber.e("Loading AdPlist has failed.");
        }
    }

    /**
     * Receives the outcome of unpacking and replaces the live ad folder with the temp folder's
     * content.
     */
    class CopyCallback {
        void onUnzipped(final boolean success) {
            File appAdDataDir = new File(getDataDir());
            // The live folder is deleted whether or not unpacking succeeded. After a failure no ad
            // remains and no AdPlistReady is posted.
            FileUtils.deleteRecursively(appAdDataDir);

            if (success) {
                File tempAppAdDataDir = new File(getTempDir());
                try {
                    FileUtils.copyRecursively(tempAppAdDataDir, appAdDataDir);
                    adListener.post(new AdPlistReady());
                } catch (IOException e) {
                    // After a failed copy, AdPlistReady is not posted and the live folder may be
                    // partly filled.
                    timber.log.Timber.e(e, "Error while copying ad data");
                }
            }
        }
    }
}
