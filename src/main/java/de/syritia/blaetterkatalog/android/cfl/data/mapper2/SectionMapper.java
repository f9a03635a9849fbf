/*
 * Maps a feed Image to a PageSize and back, storing url, title, link, description, height and
 * width, with a hash of url, title and link stored as the label.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.PageSize;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Image;

public class SectionMapper {

    /**
     * Description, height and width are not part of the key, so two images that differ only in
     * size or description get the same label.
     */
    private static String buildKey(Image image) {
        String key = "";

        key += StringUtils.nullToEmpty(image.getUrl());

        key += StringUtils.nullToEmpty(image.getTitle());

        key += StringUtils.nullToEmpty(image.getLink());

        return StringUtils.hash(key);
    }

    /**
     * Returns null for null input; otherwise it sets the label hash and the six copied fields.
     */
    public PageSize toData(Image domain) {
        PageSize data = null;
        if (domain != null) {
            data = new PageSize();

            data.setLabel(buildKey(domain));

            data.setZoomUrl(domain.getDescription());

            data.setCaption(domain.getTitle());

            data.setHeight(domain.getHeight());

            data.setWidth(domain.getWidth());

            data.setThumbUrl(domain.getLink());

            data.setImageUrl(domain.getUrl());
        }
        return data;
    }

    /**
     * The label is not read back; the six copied fields alone rebuild the Image.
     */
    public Image toDomain(PageSize data) {
        Image domain = null;
        if (data != null) {
            domain = new Image();

            domain.setDescription(data.getZoomUrl());

            domain.setHeight(data.getHeight());

            domain.setLink(data.getThumbUrl());

            domain.setTitle(data.getCaption());

            domain.setUrl(data.getImageUrl());

            domain.setWidth(data.getWidth());
        }
        return domain;
    }
}
