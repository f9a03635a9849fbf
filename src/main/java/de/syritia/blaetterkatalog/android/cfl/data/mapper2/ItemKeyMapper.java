package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Version;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;

public class ItemKeyMapper {

    // Derives the key by hashing the concatenated field values.
    private static String buildKey(final Enclosure entry) {
        String key = "";
        key += StringUtils.nullToEmpty(entry.getUrl());
        key += StringUtils.nullToEmpty(entry.getType());
        // The length is turned into text before it is appended, and null url or type count as
        // empty; for example url "a", type null and length 5 hash the input "a5".
        key += StringUtils.nullToEmpty(String.valueOf(entry.getLength()));
        return StringUtils.hash(key);
    }

    /**
     * Returns null for a null entry; buildKey runs only after that check, because it reads the
     * entry's fields directly.
     */
    public Version toData(final Enclosure entry) {
        Version ret = null;
        if (entry != null) {
            ret = new Version();
            ret.setName(ItemKeyMapper.buildKey(entry));
            ret.setSignature(entry.getType());
            ret.setTimestamp(entry.getLength());
            ret.setBuild(entry.getUrl());
        }
        return ret;
    }

    public Enclosure toDomain(final Version entry) {
        Enclosure ret = null;
        if (entry != null) {
            ret = new Enclosure();
            ret.setLength(entry.getTimestamp());
            ret.setType(entry.getSignature());
            ret.setUrl(entry.getBuild());
        }
        return ret;
    }
}
