package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.CatalogItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedSource;

public class LinkMapper2 {

    // Derives the key by hashing the concatenated field values.
    private static String buildKey(final FeedSource entry) {
        String key = "";
        key += StringUtils.nullToEmpty(entry.getUrl());
        // For example url "u" with text null hashes the input "u", just as text "" would.
        key += StringUtils.nullToEmpty(entry.getText());
        return StringUtils.hash(key);
    }

    /**
     * A null entry yields null without computing a key; any non-null entry gets a name, even when
     * both its fields are null.
     */
    public CatalogItem toData(final FeedSource entry) {
        CatalogItem ret = null;
        if (entry != null) {
            ret = new CatalogItem();
            ret.setName(LinkMapper2.buildKey(entry));
            ret.setThumbnailUrl(entry.getText());
            ret.setUrl(entry.getUrl());
        }
        return ret;
    }


    public FeedSource toDomain(final CatalogItem entry) {
        FeedSource ret = null;
        if (entry != null) {
            ret = new FeedSource();
            ret.setText(entry.getThumbnailUrl());
            ret.setUrl(entry.getUrl());
        }
        return ret;
    }
}
