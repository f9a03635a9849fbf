package de.syritia.blaetterkatalog.android.cfl.domain.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;

import h.a.p;
import h.a.y;

import java.util.List;

public interface ArticleRepository {
    y<AtomEntry> getEntry(String id);

    p<AtomFeed> findArticle(String id);

    y<List<AtomEntry>> listEntries(String theme);

    y<AtomFeed> getArticle(String id);

    y<AtomEntry> getLatestEntry(String theme);
}
