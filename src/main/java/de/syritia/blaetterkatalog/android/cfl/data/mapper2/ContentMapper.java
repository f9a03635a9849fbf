/*
 * Maps a feed TextInput to an Address and back. The text input's five strings are stored in
 * Address fields, and a hash of all five is stored as the country value.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Address;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.TextInput;

public class ContentMapper {

    /**
     * Joins title, description, location, name and link with nulls treated as empty and no
     * separator, then hashes the result, so a change to any of the five changes the country value.
     */
    private static String buildKey(TextInput textInput) {
        String key = "";

        key += StringUtils.nullToEmpty(textInput.getTitle());

        key += StringUtils.nullToEmpty(textInput.getDescription());

        key += StringUtils.nullToEmpty(textInput.getLocation());

        key += StringUtils.nullToEmpty(textInput.getName());

        key += StringUtils.nullToEmpty(textInput.getLink());

        return StringUtils.hash(key);
    }

    /**
     * Returns null for null input; otherwise it fills one Address field per TextInput field plus
     * the hash.
     */
    public Address toData(TextInput domain) {
        Address data = null;
        if (domain != null) {
            data = new Address();

            data.setCountry(buildKey(domain));

            data.setCity(domain.getDescription());

            data.setStreet(domain.getLocation());

            data.setRegion(domain.getTitle());

            data.setHouseNumber(domain.getLink());

            data.setPostalCode(domain.getName());
        }
        return data;
    }

    /**
     * Reads back only the five copied fields; the country hash is ignored and has no effect on the
     * TextInput produced.
     */
    public TextInput toDomain(Address data) {
        TextInput domain = null;
        if (data != null) {
            domain = new TextInput();

            domain.setName(data.getPostalCode());

            domain.setLink(data.getHouseNumber());

            domain.setDescription(data.getCity());

            domain.setLocation(data.getStreet());

            domain.setTitle(data.getRegion());

        }
        return domain;
    }
}
