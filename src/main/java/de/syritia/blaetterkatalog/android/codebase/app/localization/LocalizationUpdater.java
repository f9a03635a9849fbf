/*
 * Keeps the on-device localization folder in step with the newest available localization data.
 * `reload` compares the version read from a remote plist (`fetchServerVersion`) with the version
 * usable locally (`readLocalVersion`). It then extracts either a downloaded zip (through
 * `openStream`) or the bundled `localization.zip` asset into `localizationDir` via `unzipStream`.
 * Both version readers return -1 when they cannot determine a version. Only after a successful
 * extraction is the new version stored in shared preferences and the catalog session cleared.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

import timber.log.Timber;
import android.content.Context;
import android.net.TrafficStats;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import xmlwise.Plist;
import xmlwise.XmlParseException;

/**
 * Service, that checks server for changed localization
 */
public class LocalizationUpdater implements OrderedItem {

    private final Context context;
    private final Settings settings;
    /**
     * Folder the zip entries are extracted into; it is deleted and rebuilt when newer data is
     * installed.
     */
    private final File localizationDir;
    /**
     * Its session is cleared only after a successful update.
     */
    private final CatalogSession listener;

    public LocalizationUpdater(
            Context context,
            Settings settings,
            File localizationDir,
            CatalogSession listener) {
        this.context = context;
        this.settings = settings;
        this.localizationDir = localizationDir;
        this.listener = listener;

    }

    /**
     * Extracts every file entry of the zip stream below `localizationDir`, creating parent folders
     * from each entry's path. Returns true only when the stream was non-null and all entries were
     * written. It returns false for a null stream, an uncreatable target folder or any
     * IOException, and files written before a failure stay on disk.
     */
    private boolean unzipStream(InputStream is) {
        // `&&` binds tighter than `||`, so `mkdirs` is only tried when the path is not already an
        // existing directory.
        if (localizationDir.exists() && localizationDir.isDirectory() || localizationDir.mkdirs()) {
            ZipInputStream zis = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            if (is != null) {
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[2048];
                int read;
                String name;

                try {
                    // The trailing separator keeps a sibling such as `/data/loc2` from passing the
                    // prefix check against `/data/loc`.
                    String targetPath = localizationDir.getCanonicalPath() + File.separator;
                    while ((ze = zis.getNextEntry()) != null) {
                        // Directory entries are skipped; folders are created from each file's
                        // parent instead.
                        if (!ze.isDirectory()) {
                            // Backslash separators are turned into slashes, so `a\b.txt` lands in
                            // subfolder `a`.
                            name = ze.getName().replace("\\", "/");

                            File f = new File(localizationDir, name);
                            // Entries must not be written outside of the target directory
                            if (!f.getCanonicalPath().startsWith(targetPath)) {
                                throw new IOException("Entry '" + name +
                                        "' lies outside of the target directory.");
                            }
                            boolean createDir = f.getParentFile().isDirectory()
                                    || f.getParentFile().mkdirs();
                            if (!createDir) {
                                throw new IOException("Parent-Directory for '" + name +
                                        "' could not be created.");
                            }

                            // The streams are reopened for each entry and closed after each entry
                            // is written; the `finally` block only covers the last pair left open
                            // by an exception.
                            fos = new FileOutputStream(f);
                            bos = new BufferedOutputStream(fos, buffer.length);
                            // `read` returns -1 at the end of the current entry, not of the whole
                            // archive.
                            while ((read = zis.read(buffer, 0, buffer.length)) != -1) {
                                bos.write(buffer, 0, read);
                            }
                            bos.flush();
                            bos.close();
                        }
                    }
                } catch (IOException e) {
                    Timber.e("An error occured while streaming zip-content: '%s'.",
                            e.getMessage());
                    return false;
                } finally {
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(zis);
                    FileUtils.closeQuietly(bos);
                    FileUtils.closeQuietly(fos);
                }
                return true;
            }
        } else {
            Timber.e("Target-Directory for unzipped localization.zip does not exist and" +
                    " could not be created.");
            return false;
        }

        // Reached only when the target folder is usable but the input stream is null.
        return false;
    }

    /**
     * Returns a readable stream for either a `URL` (fetched synchronously with a GET) or an asset
     * stream passed through unchanged, matched by exact runtime class name. Any other source, a
     * null source or a failed request yields null. For a URL the response body stays open and is
     * closed later by `unzipStream`.
     */
    private InputStream openStream(Object source) {
        InputStream is = null;
        if (source != null) {
            if (source.getClass().getName().equals("java.net.URL")) {
                OkHttpClient httpClient = HttpClientFactory.INSTANCE.getClient(null);
                Request request = new Request.Builder().url(source.toString()).build();
                try {
                    Response response = httpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        is = response.body().byteStream();
                    } else {
                        Timber.e("Remote source answered with status: '%d'.", response.code());
                        // The body is closed on an error status so the connection is released.
                        Util.closeQuietly(response.body());
                    }
                } catch (IOException e) {
                    Timber.e("Error requesting from remote source: '%s'.", e.getMessage());
                }
            } else if (source.getClass().getName().equals("android.content.res.AssetManager$AssetInputStream")) {
                is = (InputStream) source;
            }
        }
        return is;
    }

    /**
     * Works out which localization version the device can use, or -1. Example: initial 5, current
     * 7, folder present gives 7. With initial 5 and current 3, the maximum 5 differs from current,
     * so the packaged version 5 is returned if the asset exists. With neither value set the result
     * is -1.
     */
    private int readLocalVersion() {

        int packageVersion;
        int currentVersion;

        String version = settings.getStringWithDefault("localization.version.initial",
                (String) null);
        packageVersion = version == null ? 0 : Integer.parseInt(version);

        version = settings.getStringWithDefault("localization.version", (String) null);
        currentVersion = version == null ? 0 : Integer.parseInt(version);

        int maxVersion = Math.max(packageVersion, currentVersion);
        // Also hit when both settings are explicitly 0.
        if (maxVersion == 0) {
            Timber.e("Can't determine local localization version." +
                    " Neither initial-version nor current-version are set.");
            return -1;
        }

        // The recorded current version only counts if its extracted folder is actually there.
        if (maxVersion == currentVersion) {
            if (!localizationDir.isDirectory()) {
                Timber.w("Configuration says that the installed localization.zip should" +
                        " be the current version. Can't find the localization folder.");
                maxVersion = -1;
            }
        } else {
            maxVersion = -1;
        }

        // Fallback: the packaged version is used only if the `localization.zip` asset can be
        // opened; otherwise the result stays -1.
        if (maxVersion == -1) {
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open("localization.zip");
                maxVersion = packageVersion;
            } catch (IOException e) {
                Timber.e("Configuration says that the packaged localization.zip should be" +
                        " the current version. Packaged localization.zip missing");
            } finally {
                FileUtils.closeQuietly(is);
            }
        }

        return maxVersion;
    }

    /**
     * Requests `localization.update_url`, parses the body as a plist dictionary and reads its
     * integer `version`. It returns -1 when the URL is unset, on a non-200 status, on a redirected
     * response, on an empty body, or on an IO or parse error.
     */
    private int fetchServerVersion() {
        OkHttpClient httpClient = HttpClientFactory.INSTANCE.getClient(null);

        int serverVersion = -1;
        String updateUrl = settings.getStringWithDefault("localization.update_url",
                (String) null);
        Request request;
        if (updateUrl != null && !updateUrl.isEmpty()) {
            request = new Request.Builder().url(updateUrl).build();
            Response httpResponse;
            String response;
            HashMap<String, Object> responseData = null;
            try {
                // Tags this thread's socket traffic with 1 for TrafficStats accounting.
                TrafficStats.setThreadStatsTag(1);
                httpResponse = httpClient.newCall(request).execute();
                // `string()` consumes the whole body, so it is read before the status checks.
                response = httpResponse.body().string();
                Util.closeQuietly(httpResponse.body());
                // Comparing the final request URL with the original rejects answers that arrived
                // through a redirect.
                if (httpResponse.code() == 200 &&
                        httpResponse.request().url().equals(request.url()) &&
                        !response.isEmpty()) {
                    response = response.replaceFirst("\uFEFF", "").trim(); //Remove BOM
                    responseData = (HashMap<String, Object>) Plist.objectFromXml(response);
                    serverVersion = (Integer) responseData.get("version");
                }
            } catch (IOException e) {
                Timber.e("Error requesting remote localization version: '%s'.", e.getMessage());
            } catch (XmlParseException e) {
                Timber.e(e, "Unable to parse update - plist.");
            }
        } else {
            Timber.e("Can' retrieve localization-version from server:" +
                    " 'localization.update_url' not set.");
        }
        return serverVersion;
    }

    /**
     * Chooses the data source from the higher of the two versions. Example: server 9, local 7
     * downloads from `localization.url`. Server -1, local 7 stays local. Equal versions also take
     * the local path, and both -1 logs an error and changes nothing.
     */
    @Override
    public void reload() {
        boolean success = false;
        int serverVersion = fetchServerVersion();
        int localVersion = readLocalVersion();
        Timber.i("Version on Server: '%d'. Version on Device: '%d'.", serverVersion, localVersion);
        int maxVersion = Math.max(serverVersion, localVersion);

        if (maxVersion > 0) {

            // The server is newer, which includes the case where no local version could be found.
            if (maxVersion != localVersion) {

                Timber.v("Loading localization data from server.");
                URL localizationUrl = null;
                try {
                    // A malformed URL leaves `localizationUrl` null, which makes `openStream` and
                    // then `unzipStream` fail.
                    localizationUrl = new URL( settings.getStringWithDefault(
                            "localization.url", (String) null));
                } catch (MalformedURLException e) {
                    Timber.e("Can't create url to remote localization.zip location: '%s'.",
                            e.getMessage());
                }
                InputStream is = openStream(localizationUrl);
                // The old folder is deleted only once a download stream exists, so a failed
                // request keeps the previous data.
                if (is != null && localizationDir.isDirectory()) {
                    Timber.v("Deleting localization - directory.");
                    FileUtils.deleteRecursively(localizationDir);
                }
                success = unzipStream(is);

            } else {
                // The local version is current but not extracted yet, for example on first start.
                if (!localizationDir.isDirectory()) {
                    Timber.v("Unzipping localization.zip from a local resource.");
                    InputStream is = null;
                    try {
                        is = context.getResources().getAssets().open("localization.zip");
                    } catch (IOException e) {
                        Timber.e("Error opening input-stream on local localization.zip");
                    }
                    success = unzipStream(is);

                } else {
                    String version = settings.getStringWithDefault("localization.version.initial",
                            (String) null);
                    int packageVersion = version == null ? 0 : Integer.parseInt(version);

                    version = settings.getStringWithDefault("localization.version", (String) null);
                    int currentVersion = version == null ? 0 : Integer.parseInt(version);

                    // A bundled zip newer than the recorded version triggers re-extraction. With
                    // initial 6 and current 5, `readLocalVersion` returned 6, so 6 is stored
                    // afterwards; `currentVersion > 0` excludes an unrecorded version.
                    if (packageVersion > currentVersion && currentVersion > 0) {
                        Timber.v("Local localization-update detected. Updating localization-data" +
                                " locally.");
                        if (localizationDir.isDirectory()) {
                            Timber.v("Deleting current localization directory");
                            FileUtils.deleteRecursively(localizationDir);
                        }
                        Timber.v("Loading of localization data was successful." +
                                        " Updating localization.version: '%d'",
                                maxVersion);
                        InputStream is = null;
                        try {
                            is = context.getResources().getAssets().open("localization.zip");
                        } catch (IOException e) {
                            Timber.e("Error opening input-stream on local localization.zip");
                        }
                        success = unzipStream(is);
                    } else {
                        Timber.v("Localization.zip already unzipped. No action required.");
                    }
                }
            }
        } else {
            Timber.e("Unable to setup localization - data. An error occured.");
        }
        // Every branch that did not unzip successfully leaves `success` false, so the stored
        // version is untouched.
        if (success) {
            Timber.v("Localization - Data has been updated successfully." +
                            " Updating localization.version: '%d'.",
                    maxVersion);

            // Stored as a string because it is read back with `getStringWithDefault` and
            // `Integer.parseInt`.
            settings.putValue("localization.version",
                    Integer.valueOf(maxVersion).toString(), Settings.StorageType.SHARED_PREFS);
            settings.commit();
            // The value is committed before the settings are reset and the session is cleared.
            settings.reset();
            listener.clearSession();
        }
    }

    /**
     * Orders items ascending by rank, so this rank-0 item sorts before items with positive ranks.
     */
    @Override
    public int compareTo(OrderedItem another) {
        return ((Integer) getRank()).compareTo(another.getRank());
    }

    @Override
    public String getLabel() {
        return "Localization";
    }

    @Override
    public int getRank() {
        return 0;
    }
}
