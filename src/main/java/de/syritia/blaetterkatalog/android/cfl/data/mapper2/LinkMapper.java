/*
 * Maps a feed Cloud to a Contact and back, copying protocol, register procedure, path, domain and
 * port into Contact fields and storing a hash of all five as the email.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Contact;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Cloud;

public class LinkMapper {

    /**
     * The port is turned into text with String.valueOf before it is appended, so port 80 adds "80"
     * after the domain; the other four fields use nullToEmpty and are joined without separators.
     */
    private static String buildKey(Cloud cloud) {
        String key = "";

        key += StringUtils.nullToEmpty(cloud.getProtocol());

        key += StringUtils.nullToEmpty(cloud.getRegisterProcedure());

        key += StringUtils.nullToEmpty(cloud.getPath());

        key += StringUtils.nullToEmpty(cloud.getDomain());

        key += StringUtils.nullToEmpty(String.valueOf(cloud.getPort()));

        return StringUtils.hash(key);
    }

    /**
     * Returns null for null input; otherwise it fills the hash and the five copied fields.
     */
    public Contact toData(Cloud domain) {
        Contact data = null;
        if (domain != null) {
            data = new Contact();

            data.setEmail(buildKey(domain));

            data.setCity(domain.getProtocol());

            data.setStreet(domain.getRegisterProcedure());

            data.setFax(domain.getPath());

            data.setName(domain.getDomain());

            data.setHouseNumber(domain.getPort());
        }
        return data;
    }

    /**
     * The email hash is not read back; only the five copied fields rebuild the Cloud.
     */
    public Cloud toDomain(Contact data) {
        Cloud domain = null;
        if (data != null) {
            domain = new Cloud();

            domain.setDomain(data.getName());

            domain.setPath(data.getFax());

            domain.setPort(data.getHouseNumber());

            domain.setProtocol(data.getCity());

            domain.setRegisterProcedure(data.getStreet());
        }
        return domain;
    }
}
