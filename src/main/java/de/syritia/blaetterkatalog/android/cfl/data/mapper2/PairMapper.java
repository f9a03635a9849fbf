/*
 * Converts a feed Guid into a stored Setting and back, with text held as value and the permalink
 * flag held as enabled. A null input gives null in both directions.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import de.syritia.blaetterkatalog.android.cfl.data.model2.Setting;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Guid;

public class PairMapper {

    public Setting toData(final Guid entry) {
        Setting ret = null;
        if (entry != null) {
            ret = new Setting();
            ret.setValue(entry.getText());
            ret.setEnabled(entry.isPermalink());
        }
        return ret;
    }

    public Guid toDomain(final Setting entry) {
        Guid ret = null;
        if (entry != null) {
            ret = new Guid();
            ret.setPermalink(entry.isEnabled());
            ret.setText(entry.getValue());
        }
        return ret;
    }

}
