/*
 * A Realm-stored image holding url, caption and alt text, with Lombok-generated accessors; copy()
 * returns a new Image carrying the same three strings.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

public class Image extends RealmObject {

    @Getter
    @Setter
    private String url;

    @Getter
    @Setter
    private String caption;

    @Getter
    @Setter
    private String altText;

    public Image copy() {
        Image image = new Image();

        image.setUrl(getUrl());
        image.setCaption(getCaption());
        image.setAltText(getAltText());

        return image;
    }

}
