package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Magazine;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

public class AtomArticleMapper {

    /**
     * map a single atom entry to a magazine.
     *
     * @param atomEntry the entry to map
     * @return a single magazine mapped from the entry
     */
    public Magazine map(AtomEntry atomEntry) {
        Magazine magazine = null;
        if (atomEntry != null) {
            Date publishdeAt = null;
            try {
                publishdeAt = DateFormats.parse(atomEntry.getUpdated());
            } catch (ParseException e) {
                // skip
            }
            magazine = new Magazine(atomEntry.getTitle().getText(), atomEntry.getSummary().getText(), atomEntry.getId(),
                    atomEntry.getLocation().getText(), FeedType.FEED_ATOM, publishdeAt);
        }
        return magazine;
    }

    /**
     * map a list of atom entries to magazines.
     *
     * @param entries list of entries to map
     * @return list of magazines
     */
    public List<Magazine> mapList(List<AtomEntry> entries) {
        List<Magazine> magazines = new ArrayList<>();
        for (AtomEntry entry : entries) {
            Magazine magazine = map(entry);
            if (magazine != null) {
                magazines.add(magazine);
            }
        }
        return magazines;
    }
}
