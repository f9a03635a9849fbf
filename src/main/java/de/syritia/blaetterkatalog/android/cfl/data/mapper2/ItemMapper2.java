package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Download;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImage;

public class ItemMapper2 {

    // Derives the key by hashing the concatenated field values.
    private static String buildKey(final FeedImage entry) {
        String key = "";
        key += StringUtils.nullToEmpty(entry.getLink());
        key += StringUtils.nullToEmpty(entry.getCaption());
        key += StringUtils.nullToEmpty(entry.getCopyright());
        return StringUtils.hash(key);
    }

    /**
     * Returns null for a null entry and skips buildKey, which would otherwise read fields from
     * null.
     */
    public Download toData(final FeedImage entry) {
        Download ret = null;
        if (entry != null) {
            ret = new Download();
            ret.setUrl(ItemMapper2.buildKey(entry));
            ret.setMimeType(entry.getLink());
            ret.setLocalPath(entry.getCaption());
            ret.setChecksum(entry.getCopyright());
        }
        return ret;
    }


    public FeedImage toDomain(final Download entry) {
        FeedImage ret = null;
        if (entry != null) {
            ret = new FeedImage();
            ret.setLink(entry.getMimeType());
            ret.setCaption(entry.getLocalPath());
            ret.setCopyright(entry.getChecksum());
        }
        return ret;
    }
}
