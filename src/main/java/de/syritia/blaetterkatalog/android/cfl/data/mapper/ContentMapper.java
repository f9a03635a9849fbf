/*
 * Converts between AtomText and ShelfRecord in both directions; each method returns null when
 * given null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.ShelfRecord;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomText;

public class ContentMapper {

    public ShelfRecord toEntity(final AtomText atomText) throws RuntimeException {
        ShelfRecord record = null;
        if (atomText != null) {
            record = new ShelfRecord();
            record.setName(
                    ShelfRecord.joinFields(
                            atomText.getText(),
                            atomText.getType()
                    )
            );
            record.setDescription(atomText.getText());
            record.setSlug(atomText.getType());
        }
        return record;
    }

    public AtomText toDomain(final ShelfRecord record) {
        AtomText atomText = null;
        if (record != null) {
            atomText = new AtomText();
            // Description and slug mirror the fields toEntity filled from text and type.
            atomText.setText(record.getDescription());
            atomText.setType(record.getSlug());
        }
        return atomText;
    }
}
