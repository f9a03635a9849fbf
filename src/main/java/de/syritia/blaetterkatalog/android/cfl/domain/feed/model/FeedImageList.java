/*
 * Simple XML mapping for an "images" element whose "image" children are read inline into a list of
 * FeedImage.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "images", strict = false)
public class FeedImageList {

    @ElementList(inline = true, entry = "image", required = false)
    private List<FeedImage> images;

    {
        // Starts as an empty list, so a newly constructed instance returns an empty list rather
        // than null.
        images = new ArrayList<>();
    }

    public List<FeedImage> getImages() {
        return images;
    }

    public void setImages(List<FeedImage> images) {
        this.images = images;
    }
}
