package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

/** Feed dates: RFC 822 (RSS), RFC 3339 (Atom), and the form the store writes and reads back. */
public class DateFormatsTest {

    private static final Date LESE = new Date(1796801400000L); // 2026-12-09T07:30:00Z

    @Test
    public void rssAndAtomDatesInTheirVariants() throws Exception {
        assertEquals(LESE, DateFormats.parseRssDate("Wed, 09 Dec 2026 07:30:00 GMT"));
        assertEquals(LESE, DateFormats.parseRssDate("09 Dec 2026 08:30 +0100"));
        assertEquals(LESE, DateFormats.parseAtomDate("2026-12-09T08:30:00+01:00"));
        assertEquals(new Date(LESE.getTime() + 250), DateFormats.parseAtomDate("2026-12-09T07:30:00.25Z"));
        assertEquals(new Date(LESE.getTime() + 123), DateFormats.parseAtomDate("2026-12-09T07:30:00.123456Z"));
        for (String bad : new String[]{"2026-12-09T07:30:00Z", "Wed, 09 Dec 2026 07:30:00 GMT und mehr", " "}) {
            try {
                DateFormats.parseRssDate(bad);
                fail(bad);
            } catch (java.text.ParseException expected) {
            }
        }
    }

    @Test
    public void storedDatesAreUtcAndReadBackWhateverTheFeedFormat() throws Exception {
        assertEquals("2026-12-09T07:30:00.000Z", DateFormats.format(LESE));
        assertEquals(LESE, DateFormats.parse("2026-12-09T07:30:00.000Z"));
        assertEquals(LESE, DateFormats.parse("Wed, 09 Dec 2026 09:30:00 +0200"));
        assertEquals(LESE, DateFormats.parseDate("2026-12-09T07:30:00.000Z")); // an RSS item read from the store
    }
}
