/*
 * Converts a FeedImageList into a stored Group and back. Each image is converted by ItemMapper2 in
 * list order, and the Group's name is a hash of every image link joined in that order. Converting
 * back rebuilds the images from the Group's downloads and does not read the name.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Download;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Group;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImage;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.FeedImageList;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ListMapper {

    private final ItemMapper2 itemMapper;

    public ListMapper(final ItemMapper2 itemMapper) {
        this.itemMapper = itemMapper;
    }

    // Derives the key by hashing the concatenated image links.
    private static String buildKey(final FeedImageList entry) {
        StringBuilder ret = new StringBuilder();
        // A non-null entry must have a non-null image list, and every image in it must be
        // non-null, because getLink is called on each one; for example links "a", null and "b"
        // hash the input "ab".
        for (FeedImage image : entry.getImages()) {
            ret.append(StringUtils.nullToEmpty(image.getLink()));
        }
        return StringUtils.hash(ret.toString());
    }

    public Group toData(final FeedImageList entry) {
        Group ret = null;
        if (entry != null) {
            ret = new Group();
            // The name is computed before any image is converted, so a null image fails here
            // before ItemMapper2 is reached.
            ret.setName(ListMapper.buildKey(entry));

            // Group stores its downloads as a RealmList, so converted images are collected there
            // in the same order as the source list.
            final RealmList<Download> links = new RealmList<>();
            for (FeedImage item : entry.getImages()) {
                links.add(this.itemMapper.toData(item));
            }
            ret.setDownloads(links);
        }
        return ret;
    }

    public FeedImageList toDomain(final Group entry) {
        FeedImageList ret = null;
        if (entry != null) {
            ret = new FeedImageList();
            final List<FeedImage> links = new ArrayList<>();

            // Walks the stored downloads in order and converts each one back into a plain
            // ArrayList, so the result holds no Realm list.
            for (Download item : entry.getDownloads()) {
                links.add(this.itemMapper.toDomain(item));
            }
            ret.setImages(links);
        }
        return ret;
    }
}
