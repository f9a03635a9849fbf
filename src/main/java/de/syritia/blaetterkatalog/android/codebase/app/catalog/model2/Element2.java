/*
 * Models an element with an identifier, a name, a map of string attributes and local state for
 * download, favorite, purchase, lock and validity. Equality and hashing use the identifier only.
 * isSameContent first requires equality and then compares the remaining fields to tell whether an
 * element with the same identity has changed. Preview, search, catalog, cover, version,
 * description and public values are read from the shared attribute map, which setAttributes keeps
 * non-null. The lock and validity checks compare stored dates with the current time on each call,
 * and getValidationMessage chains them into one display string.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

import timber.log.Timber;
import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Element2 implements Cloneable{

    private String identifier;
    private String name;
    /**
     * Starts empty so getAttribute and putAttribute work before any setAttributes call;
     * setAttributes also swaps a null argument for a new empty map.
     */
    private Map<String, String> attributes = new HashMap<>();
    private Integer sortOrder;

    /**
     * Stays ONLINE until setDownloadStatus is called.
     */
    private DownloadStatus downloadStatus = DownloadStatus.ONLINE;
    private long downloadId;
    private boolean favorite;
    private boolean updateAvailable;
    private boolean orphaned;
    private boolean purchased;

    private Shelf shelf;

    private String downloadedVersion;
    private String lastOpenedPageId;

    private Date validFrom;
    private Date validTo;
    private Date lockedFrom;
    private Date downloadDate;
    private Date lastSync;



    /**
     * An element counts as downloaded when its status is DOWNLOADED or an update is flagged, so
     * status ONLINE with updateAvailable true still yields true.
     */
    public static boolean isDownloaded(DownloadStatus downloadStatus, boolean updateAvailable) {
        return DownloadStatus.DOWNLOADED.equals(downloadStatus) || updateAvailable;
    }

    /**
     * Parses a stored enum name; a null or unknown name is logged at info level and yields false,
     * even when updateAvailable is true, instead of throwing.
     */
    public static boolean isDownloadedStatus(String downloadStatusString, boolean updateAvailable){
        try {
            DownloadStatus downloadStatus = DownloadStatus.valueOf(downloadStatusString);
            return isDownloaded(downloadStatus, updateAvailable);
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.i(e,"Invalid downloadStatus '%s'.", downloadStatusString);
        }
        return false;
    }

    /**
     * Returns an empty string without a context; otherwise every "%s" in the resource text is
     * replaced by the date in the device's locale date format. getValidationMessage passes
     * validFrom only after isNotYetValid has found it non-null.
     */
    private String formatValidityMessage(Context context, int resid, Date datevalue){

        String message = "";
        if (context != null)
        {
            java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getDateFormat(context);
            message = context.getString(resid).replace("%s", mediumDateFormat.format(datevalue));
        }
        return message;
    }

    /**
     * Two null statuses match; a null first status against a non-null second does not; any other
     * case defers to equals, so a non-null first status against null gives false.
     */
    private static boolean isSameDownloadStatus(DownloadStatus downloadStatus, DownloadStatus downloadStatus1) {
        if(downloadStatus==null && downloadStatus1!=null) return false;
        if(downloadStatus==null){
            return true;
        }else{
            return isEqualNullSafe(downloadStatus, downloadStatus1);
        }
    }

    private static boolean isEqualNullSafe(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public abstract ElementType getType();

    public boolean isGroup() {
        return false;
    }


    /**
     * Falls back to catalogUrl when no identifier is set, and either value goes through
     * FileUtils.sanitizeFileName.
     */
    public String getLocalFileName(String catalogUrl) {
        return FileUtils.sanitizeFileName((getIdentifier() != null) ? getIdentifier() : catalogUrl);
    }

    public String getPreviewUrl() {
        return getAttribute("preview_url");
    }

    public String getSearchUrl() {
        return getAttribute("search_url");
    }

    public Shelf getShelf() {
        return shelf;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getCatalogUrl() {
        return getAttribute("cat_url");
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public String getVersion() {
        return getAttribute("version");
    }

    /**
     * A null argument or a different identifier fails at the equals check, so the field-by-field
     * comparison only runs for elements of the same identity; identifierEqual holds the name
     * comparison. shelf, downloadDate and lastSync are not compared.
     */
    public Boolean isSameContent(Element2 e) {
        if (!this.equals(e)) {
            return false;
        }
        //Sub comparisons for content

        boolean identifierEqual = isEqualNullSafe(name, e.getName());
        boolean attributesEqual = isEqualNullSafe(attributes, e.getAttributes());
        boolean sortOrderEqual = isEqualNullSafe(sortOrder, e.getSortOrder());
        boolean downloadStatusEqual = isSameDownloadStatus(this.getDownloadStatus(), e.getDownloadStatus());

        boolean downloadIdEqual = downloadId == e.getDownloadId();
        boolean favoriteEqual = favorite == e.isFavorite();
        boolean updateAvailableEqual = updateAvailable == e.isUpdateAvailable();
        boolean orphanedEqual = orphaned == e.isOrphaned();
        boolean isPurchasedEqual = purchased == e.isPurchased();

        boolean downloadedVersionEqual = isEqualNullSafe(downloadedVersion, e.getDownloadedVersion());
        boolean lastOpenedPageIdMapEqual = isEqualNullSafe(lastOpenedPageId, e.getLastOpenedPageId());

        boolean validFromEqual = isEqualNullSafe(validFrom, e.getValidFrom());
        boolean validToEqual = isEqualNullSafe(validTo, e.getValidTo());
        boolean lockedFromEqual = isEqualNullSafe(lockedFrom, e.getLockedFrom());

        return identifierEqual && attributesEqual && sortOrderEqual && downloadStatusEqual &&
                downloadIdEqual && favoriteEqual && updateAvailableEqual && orphanedEqual &&
                isPurchasedEqual && downloadedVersionEqual && lastOpenedPageIdMapEqual &&
                validFromEqual && validToEqual && lockedFromEqual;
    }

    /**
     * Calculated from download status and update availability.
     * @return true, if available for use without internet access.
     */
    public boolean isAvailableOffline() {
        return isDownloaded(getDownloadStatus(), isUpdateAvailable());
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * True only once lockedFrom lies strictly before now; a null lockedFrom never locks.
     */
    public Boolean isLocked() {
        final Date currentDate = new Date();
        return (getLockedFrom() != null && getLockedFrom().before(currentDate));
    }

    /**
     * True once validTo lies strictly before now; a null validTo never expires.
     */
    public Boolean isExpired() {
        final Date currentDate = new Date();
        return (getValidTo() != null && getValidTo().before(currentDate));
    }

    /**
     * True while validFrom lies strictly after now; a null validFrom counts as already valid.
     */
    public Boolean isNotYetValid() {
        final Date currentDate = new Date();
        return (getValidFrom() != null && getValidFrom().after(currentDate));
    }

    public boolean isOrphaned() {
        return orphaned;
    }

    /**
     * Boolean.parseBoolean ignores case, so "TRUE" makes the element public, while "yes" or a
     * missing key does not.
     */
    public boolean isPublic() {
        return ((getAttribute("public") != null) && (Boolean.parseBoolean(getAttribute("public"))));
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * A non-null map is stored as given, so later changes the caller makes to it show up in this
     * element.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
        if(attributes==null){
            this.attributes = new HashMap<>();
        }
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Element2))
            return false;
        Element2 other = (Element2) obj;

        if (getIdentifier() == null) {
            return !(other.getIdentifier() != null);
        } else return getIdentifier().equals(other.getIdentifier());
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadedVersion(String downloadedVersion) {
        this.downloadedVersion = downloadedVersion;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, with 0 for null, so it stays consistent with equals.
        return (getIdentifier() != null) ? getIdentifier().hashCode() : 0;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The net effect is the same as a single put: the key ends up mapped to the new value, and a
     * null value leaves a key that getAttribute reports as null.
     */
    public void putAttribute(String key, String value) {
        if (getAttributes().containsKey(key)) {
            getAttributes().remove(key);
        }
        getAttributes().put(key, value);
    }

    public void setLastOpenedPageId(String lastOpenedPageId) {
        this.lastOpenedPageId = lastOpenedPageId;
    }

    @Override
    public Element2 clone() {
        try {
            return (Element2) super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e, "must implement Clonable.");
        }
        return this;
    }

    public void setLockedFrom(Date lockedFrom) {
        this.lockedFrom = lockedFrom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrphaned(boolean orphaned) {
        this.orphaned = orphaned;
    }

    /**
     * With a context, the first matching case wins: locked while offline, then not yet valid (with
     * the formatted validFrom date), then expired, then update available; otherwise null. A locked
     * element that is not available offline falls through to the later checks.
     */
    public String getValidationMessage(Context context) {

        if (context != null) {
            if (isAvailableOffline() && isLocked()) {
                return context.getString(R.string.document_item_validation_invalid);
            } else if (isNotYetValid()) {
                return formatValidityMessage(context, R.string.document_item_validation_notyetvalid, validFrom);
            } else if (isExpired()) {
                return context.getString(R.string.document_item_validation_expired);
            } else if (isUpdateAvailable()) {
                return context.getString(R.string.mediashelf_item_update_available);
            }
        } else {
            // Without a context, the description is returned unless it and the name contain one
            // another; for example, name "Spring" and description "Spring catalog" give null,
            // while description "Outdoor" is returned as is.
            if (getDescription() != null) {
                if ((getName() != null) && (getDescription().contains(getName()) || getName().contains(getDescription()))) {
                    return null;
                } else {
                    return getDescription();
                }
            }
        }
        return null;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setShelf(Shelf shelf) {
        this.shelf = shelf;
    }


    /**
     * A missing key and a key mapped to null both yield null.
     */
    public String getAttribute(String key) {
        if (!getAttributes().containsKey(key))
            return null;
        return getAttributes().get(key);
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through the result alter this
     * element.
     */
    public Map<String, String> getAttributes() {
        return attributes == null ? new HashMap<>() : attributes;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /**
     * @return URL to cover picture.
     */
    public String getCoverUrl() {
        return getAttribute("cover_url");
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public String getDescription() {
        return getAttribute("description");
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadedVersion() {
        return downloadedVersion;
    }

    public String getLastOpenedPageId() {
        return lastOpenedPageId;
    }

    public Date getLockedFrom() {
        return lockedFrom;
    }

    @Override
    public String toString() {
        // downloadDate and lastSync are not included in the output.
        return "Element{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", attributes=" + attributes +
                ", sortOrder=" + sortOrder +
                ", downloadStatus=" + downloadStatus +
                ", downloadId=" + downloadId +
                ", favorite=" + favorite +
                ", updateAvailable=" + updateAvailable +
                ", orphaned=" + orphaned +
                ", purchased=" + purchased +
                ", shelf=" + shelf +
                ", downloadedVersion='" + downloadedVersion + '\'' +
                ", lastOpenedPageId='" + lastOpenedPageId + '\'' +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                ", lockedFrom=" + lockedFrom +
                '}';
    }
}
