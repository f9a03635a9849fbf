/*
 * Copies label, href and type between a SettingsDomain object and a Link record in either
 * direction, returning null when given null. It has no list variants, so callers handle
 * collections themselves.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Link;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.SettingsDomain;

public class SettingsMapper {

    public Link toRecord(SettingsDomain settings) {
        Link record = null;
        if (settings != null) {
            record = new Link();

            record.setLabel(settings.getLabel());
            record.setHref(settings.getHref());
            record.setType(settings.getType());
        }

        return record;
    }

    public SettingsDomain toDomain(Link record) {
        SettingsDomain settings = null;
        if (record != null) {
            settings = new SettingsDomain();

            settings.setLabel(record.getLabel());
            settings.setHref(record.getHref());
            settings.setType(record.getType());
        }

        return settings;
    }
}
