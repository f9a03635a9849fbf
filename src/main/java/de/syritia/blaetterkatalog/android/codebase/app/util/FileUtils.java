package de.syritia.blaetterkatalog.android.codebase.app.util;

import timber.log.Timber;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    /**
     * Closes a {@link Closeable} and ignores any exception.
     *
     * @param closeable the element to close, may be null
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Timber.w(e, "Unable to close '%s'.", closeable);
        }
    }

    /**
     * Flushes a {@link Flushable} and ignores any exception.
     *
     * @param flushable the element to flush, may be null
     */
    public static void flushQuietly(Flushable flushable) {
        if (flushable == null) {
            return;
        }
        try {
            flushable.flush();
        } catch (Exception e) {
            Timber.w(e, "Unable to flush '%s'.", flushable);
        }
    }

    /**
     * Deletes a file or a directory with all its content.
     *
     * @param file the file or directory to delete, may be null
     * @return true if the file does not exist any more
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            Timber.w("Unable to delete '%s'.", file.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Copies a file or a directory with all its content. Existing files in the target are overwritten.
     *
     * @param source the file or directory to copy
     * @param target the file or directory to create
     * @throws IOException if the source does not exist or a file could not be copied
     */
    public static void copyRecursively(File source, File target) throws IOException {
        if (!source.exists()) {
            throw new IOException("Source does not exist: " + source.getAbsolutePath());
        }
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Could not create directory: " + target.getAbsolutePath());
            }
            File[] children = source.listFiles();
            if (children == null) {
                throw new IOException("Could not list directory: " + source.getAbsolutePath());
            }
            for (File child : children) {
                copyRecursively(child, new File(target, child.getName()));
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Could not create directory: " + parent.getAbsolutePath());
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(source);
                output = new FileOutputStream(target);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }

    /**
     * Returns the path, relative to the download directory, under which the element with the given
     * identifier is stored (the same name as {@code Element2.getLocalFileName}).
     *
     * @param identifier the element's identifier
     * @return the relative path of the element's download
     */
    public static String getPathForIdentifier(String identifier) {
        return sanitizeFileName(identifier);
    }

    /**
     * Makes a string safe for use as a single file name: every character other than a letter, a digit,
     * '.', '-' or '_' is replaced by '_'.
     *
     * @param name the string to sanitize, may be null
     * @return the sanitized name, or null for null
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        String sanitized = name.replaceAll("[^a-zA-Z0-9._-]", "_");
        if (sanitized.matches("\\.*")) {
            // "", "." and ".." would point to the directory itself or to its parent
            sanitized = sanitized.replace('.', '_') + "_";
        }
        return sanitized;
    }
}
