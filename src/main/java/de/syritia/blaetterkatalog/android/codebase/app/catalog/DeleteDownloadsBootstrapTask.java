/*
 * Runs a one-time wipe of downloaded content at startup when the settings ask for one. reload
 * reads three versions, each with any "-SNAPSHOT" suffix removed: the requested version from
 * "startup.downloads.delete", the version of the last wipe from "downloads.deleted", and the
 * installed app version. It uses them to decide whether to run. A run resets every DOWNLOADED
 * element through the repository, each on its own thread, then empties the download folder and
 * stores the app version as "downloads.deleted" so the same request does not run again. Its rank
 * of 5 sets its place among other OrderedItem tasks.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import timber.log.Timber;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.util.List;

public class DeleteDownloadsBootstrapTask implements OrderedItem {

    private final Context context;
    private final Settings settings;
    private final ElementRepository repository;
    private final File downloadFolder;
    private final File coverFolder;

    public DeleteDownloadsBootstrapTask(Context context, Settings settings, ElementRepository repository, File downloadFolder, File coverFolder) {
        this.context = context;
        this.settings = settings;
        this.repository = repository;
        this.downloadFolder = downloadFolder;
        this.coverFolder = coverFolder;
    }

    private boolean isValidVersion(String version){
        if(version == null || version.isEmpty()) return false;
        String regex = "^\\d+\\.\\d+\\.\\d+(-SNAPSHOT)?$";
        return version.matches(regex);
    }

    /**
     * Reads versionName for this package; on NameNotFoundException it returns an empty string,
     * which reload treats as a reason to skip.
     */
    private String getAppVersion(){
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e("failed to read the version string from package manager");
            return "";
        }
    }

    @Override
    public void reload() {
        if (settings == null) {
            Timber.i("DeleteDownloadsBootstrapTask skipped, because the settings were not found");
            return;
        }
        String version2 = settings.getString("startup.downloads.delete");
        if (version2 != null){
            version2 = version2.replace("-SNAPSHOT", "");
        }
        if (!isValidVersion(version2)){
            Timber.i("DeleteDownloadsBootstrapTask skipped, because the version is empty or in the wrong format");
            return;
        }
        String version1 = settings.getString("downloads.deleted");
        if(version1 != null){
            version1 = version1.replace("-SNAPSHOT", "");
        }
        String version3 = getAppVersion().replace("-SNAPSHOT", "");
        Timber.e("versions: "+version2+" "+version1+" "+version3);
        if(version3.isEmpty()) {
            Timber.i("DeleteDownloadsBootstrapTask skipped, because the app version could not be determined");
            return;
        }
        Timber.i("DeleteDownloadsBootstrapTask found version %s", version3);
        // With a saved wipe version, both the requested and the running version must exceed it.
        // For example, requested 2.1.0, saved 2.0.5 and app 2.1.3 runs and saves 2.1.3; on the
        // next start 2.1.0 is not above 2.1.3, so the task skips.
        if(version1!=null){
            if(!isVersionNewer(version2, version1)){
                Timber.i("DeleteDownloadsBootstrapTask skipped, because the specified version is not greater than the saved version");
                return;
            }
            if(!isVersionNewer(version3, version1)) {
                Timber.i("DeleteDownloadsBootstrapTask skipped, because the current version is not greater than the saved version");
                return;
            }
        }else{
            // Without a saved version, the app version must be at least the requested one:
            // requested 2.1.0 runs with app 2.1.0 or 2.2.0 and skips with app 2.0.9.
            if (!isVersionNewer(version3, version2) && !version3.equals(version2)) {
                Timber.i("DeleteDownloadsBootstrapTask skipped, because the current version is smaller than the specified version");
                return;
            }
        }
        // The per-element deletions run on their own threads and may still be running when the
        // folder is cleared and the version is saved.
        deleteAllDownloads();
        deleteRecursively(downloadFolder);
        saveDeletedVersion(version3);
    }

    /**
     * Compares numeric parts split on '.' or '_' from left to right, and the first differing part
     * decides. When all shared parts match, the longer version counts as newer, so 1.2.3 beats
     * 1.2, and equal versions return false. Each part must parse as an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    private static boolean isVersionNewer(String version, String storedVersion) {
        String[] versionParts = version.split("[._]");
        String[] storedVersionParts = storedVersion.split("[._]");
        boolean isVersionNewer = false;
        int minLength = Math.min(versionParts.length, storedVersionParts.length);
        for (int i = 0; i < minLength; i++) {
            int versionPart = Integer.parseInt(versionParts[i]);
            int storedVersionPart = Integer.parseInt(storedVersionParts[i]);
            if (versionPart > storedVersionPart) {
                return true;
            } else if (versionPart < storedVersionPart) {
                return false;
            }
        }
        if (versionParts.length > storedVersionParts.length) {
            return true;
        }
        return isVersionNewer;
    }

    /**
     * Stores the app version under downloads.deleted in shared preferences and commits it; later
     * calls of reload compare against this value.
     */
    private void saveDeletedVersion(String version){
        Timber.v("Deleted files from download folder successfully.");
        settings.putValue("downloads.deleted", version, Settings.StorageType.SHARED_PREFS);
        settings.commit();
        settings.reset();
    }

    /**
     * Fetches the DOWNLOADED elements once and starts one thread per element, so the method
     * returns before any deletion finishes.
     */
    public void deleteAllDownloads() {
        final List<Element2> elementlist = repository.getElementsByStatus(DownloadStatus.DOWNLOADED);
        Timber.e("DeleteDownloadsBootstrapTask elementlist counter: %s", elementlist.size());
        for (Element2 elements : elementlist) {
            deleteDownloadAsync(elements);
        }
    }

    public void deleteDownloadAsync(Element2 element2) {
        new Thread(() -> deleteDownload(element2)).start();
    }

    /**
     * Deletes the directory's contents depth first but keeps the directory itself; a missing path
     * or a plain file is only logged. Failed deletions are logged and skipped rather than thrown,
     * so some leftovers are possible.
     */
    public void deleteRecursively(File directory) {
        if (!directory.exists() || !directory.isDirectory()) {
            Timber.d("Directory does not exist or is not a directory.");
            return;
        }
        // listFiles returns null on an I/O error, hence the guard.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        Timber.d("Deleted file: %s", file.getAbsolutePath());
                    } else {
                        Timber.d("Failed to delete file: %s", file.getAbsolutePath());
                    }
                } else if (file.isDirectory()) {
                    // Children go first because File.delete removes only empty directories.
                    deleteRecursively(file);
                    boolean deleted = file.delete();
                    if (deleted) {
                        Timber.d("Deleted directory: %s", file.getAbsolutePath());
                    } else {
                        Timber.d("Failed to delete directory: %s", file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Works on a clone so the listed element is left unchanged; the clone is reset to ONLINE, with
     * no update flag and no download date, before the repository gets it.
     */
    private void deleteDownload(Element2 element) {
        Timber.d("Deleting download of element %s", element.getIdentifier());

        final Element2 elementClone = element.clone();
        elementClone.setDownloadStatus(DownloadStatus.ONLINE);
        elementClone.setUpdateAvailable(false);
        elementClone.setDownloadDate(null);
        if (elementClone.getType().equals(ElementType.CATALOG)) {
            CatalogElement catalog = (CatalogElement) elementClone;
            // Without any products the purchase state is kept
            boolean elementHasSingleRetailProduct = true;
            // A catalog keeps its purchase state only if it has no products, or at least one
            // single-retail product with transId "1"; otherwise it is marked as not purchased.
            if (catalog.getProducts().size() > 0) {
                elementHasSingleRetailProduct = false;
                for (Product product : catalog.getProducts()) {
                    if (product.isSingleRetail() && product.getTransId().equals("1")) {
                        elementHasSingleRetailProduct = true;
                    }
                }
            }
            if (!elementHasSingleRetailProduct) {
                elementClone.setPurchased(false);
            }
        }
        deleteCover(elementClone);

        // The path comes from the clone's catalog URL and is computed before repository.download;
        // the file is removed afterwards.
        File downloadFile = new File(downloadFolder, elementClone.getLocalFileName(elementClone.getCatalogUrl()));

        // Called from the worker thread started in deleteDownloadAsync, with a null activity and
        // blockUI true.
        repository.download(elementClone, null, true);

        FileUtils.deleteRecursively(downloadFile);
    }

    void deleteCover(Element2 element) {
        if ((element.getIdentifier() == null) || downloadFolder == null) {

            return;
        }

        // The cover lives in coverFolder under the file name FileNames.toFileName derives from the
        // identifier; a missing cover is skipped and a failed delete is only logged.
        File cover = new File(coverFolder, FileNames.toFileName(element.getIdentifier()));

        if (cover.isFile()) {
            if (!cover.delete()) {
                Timber.w("Can't remove cover for element: '%s'.", element.getIdentifier());
            }
        }
    }

    /**
     * Orders tasks by ascending rank only, so two tasks with equal rank compare as equal.
     */
    @Override
    public int compareTo(OrderedItem o) {
        return Integer.compare(getRank(), o.getRank());
    }

    @Override
    public String getLabel() {
        return "Delete downloads";
    }

    @Override
    public int getRank() {
        return 5;
    }
}
