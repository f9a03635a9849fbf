/*
 * Turns Atom entries into Source records of the Atom type whose URL is the entry ID and which
 * start disabled.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Source;

public class AtomSimpleEntryMapper {

    public Source map(AtomEntry atomEntry) {
        Source source = null;
        if (atomEntry != null) {
            source = new Source();
            source.setEnabled(false);
            // The entry's id, not one of its links, becomes the source URL.
            source.setUrl(atomEntry.getId());
            source.setType(FeedType.FEED_ATOM);
        }
        return source;
    }

    public List<Source> mapList(List<AtomEntry> entries) {
        List<Source> sources = new ArrayList<>();
        // A null list yields an empty list instead of failing, and null entries are skipped.
        if (entries != null) {
            for (AtomEntry entry : entries) {
                Source source = map(entry);
                if (source != null) {
                    sources.add(source);
                }
            }
        }
        return sources;
    }
}
