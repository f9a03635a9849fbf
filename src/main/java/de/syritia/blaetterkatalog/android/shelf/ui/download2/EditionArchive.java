/*
 * Maps each edition archive variant to the file name that EditionUrlResolver appends to the base
 * URL.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

enum EditionArchive {
    /**
     * The declaration order matches the order resolveUri probes these archives in.
     */
    RETINA("edition_retina.zip"),
    ANDROID("edition_android.zip"),
    EDITION("edition.zip");

    private final String fileName;

    EditionArchive(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
