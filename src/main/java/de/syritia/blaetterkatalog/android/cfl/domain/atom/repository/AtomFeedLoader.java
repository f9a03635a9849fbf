package de.syritia.blaetterkatalog.android.cfl.domain.atom.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;

import io.reactivex.Single;

import java.util.List;

public interface AtomFeedLoader {
    Single<List<AtomEntry>> listEntries(String id);
}
