/*
 * Downloads a zip archive from the URL in the first parameter and extracts its file entries into
 * the directory named by the second, running on an AsyncTask background thread. doInBackground
 * checks the parameters, opens a connection to read the content length, then streams the URL
 * through a ZipInputStream, writing each non-directory entry to disk and publishing a progress
 * percentage capped at 99. The Boolean outcome reaches the callback in onPostExecute.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper class which handles the downloading and unzipping an Url resource in a background Thread.
 */
class ZipDownloadTask extends AsyncTask<String, Integer, Boolean> {

    // this callback is called after the task was executed
    private final AdPlistReceiver.CopyCallback callback;

    ZipDownloadTask(final AdPlistReceiver.CopyCallback callback) {
        this.callback = callback;
    }

    private Boolean failResult() {
        return Boolean.FALSE;
    }

    private Boolean successResult() {
        return Boolean.TRUE;
    }

    private Integer reportProgress(final Integer progress) {
        publishProgress(progress);
        return progress;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Both the source URL and the target directory path are required, so fewer than two
        // parameters fail at once.
        if (null == params || params.length < 2) {
            timber.log.Timber.e("Insufficient number of parameters provided.");
            return failResult();
        }

        URL url;
        try {
            if (!params[0].isEmpty()) {
                url = new URL(params[0]);
            } else {
                timber.log.Timber.e("Error while loading / unzipping zip file. URL is empty.");
                return failResult();
            }

        } catch (MalformedURLException e) {
            timber.log.Timber.e(e,"Error while loading / unzipping zip file. URL '%s' is invalid.", params[0]);
            return failResult();
        }

        URLConnection urlConnection;
        try {
            urlConnection = url.openConnection();
            urlConnection.connect();
        } catch (IOException e) {
            timber.log.Timber.e(e, "Error while loading / unzipping zip file. Unable to setup URLConnection.");
            return failResult();
        }

        long current;
        long total = 0;
        // Holds -1 when the server does not report a length; it is the divisor for every progress
        // percentage below.
        int fileSize = urlConnection.getContentLength();
        int bytesNum;
        BufferedOutputStream bos = null;
        ZipInputStream zis = null;

        try {
            // Decompress the file
            zis = new ZipInputStream(new BufferedInputStream(url.openStream()));
            String filename;

            ZipEntry ze = zis.getNextEntry();
            for (; null != ze; ) {
                if (ze.isDirectory()) {
                    ze = zis.getNextEntry();
                    continue;
                }

                // The counter grows by each entry's compressed size and then by every decompressed
                // byte written for it.
                total += ze.getCompressedSize();

                byte[] buffer = new byte[2048];
                filename = ze.getName();
                timber.log.Timber.d("Unzipping filename: '%s'.", filename);

                File output = new File(params[1], filename);
                // Rejects entry names such as "../x" that resolve outside the target directory;
                // the appended separator stops a sibling like "/out2" from matching "/out". The
                // SecurityException is unchecked, so the IOException handler does not catch it,
                // but the finally block still closes both streams.
                if (output.getCanonicalPath().startsWith(new File(params[1]).getCanonicalPath() + File.separator)) {
                    // mkdirs returns false when the directories already exist, so isDirectory lets
                    // that case proceed.
                    if (output.getParentFile().mkdirs() || output.getParentFile().isDirectory()) {
                        bos = new BufferedOutputStream(new FileOutputStream(output), 2048);
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((bytesNum = zis.read(buffer, 0, 2048)) != -1) {
                            bos.write(buffer, 0, bytesNum);
                            current = total + bytesNum;
                            total =  current;
                        }

                        // Each entry's stream is closed before the next one is opened; the finally
                        // block covers an exception thrown mid-entry.
                        FileUtils.closeQuietly(bos);
                        // For example, total 5000 of fileSize 10000 reports 50; the cap keeps 100
                        // from being reported while extraction continues.
                        reportProgress(Math.min(99, (int) ((((float) total / (float) fileSize)) * 100f)));
                    } else {
                        timber.log.Timber.e("Error creating dir: '%s'.", output.getParentFile().getName());
                        return failResult();
                    }
                } else {
                    throw new SecurityException("the return value of getCanonicalPath does " +
                            "not belong to the intended directory path");
                }

                ze = zis.getNextEntry();
            }
        } catch (IOException e) {
            timber.log.Timber.e(e, "Error while loading / unzipping zip file.");
            return failResult();
        } finally {
            FileUtils.closeQuietly(zis);
            FileUtils.closeQuietly(bos);
        }

        return successResult();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (null != callback) {
            // Runs on the main thread; false signals any failure path above.
            callback.onUnzipped(result);
        }
    }
}
