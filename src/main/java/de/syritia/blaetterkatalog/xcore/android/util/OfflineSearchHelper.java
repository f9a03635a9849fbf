/*
 * Runs word searches against a prebuilt SQLite index file whose searchIndex table holds one row
 * per word, with the word, its page number and, depending on the file, an id and coordinates. The
 * constructor opens the file and probes which of three column layouts it has. That detected layout
 * then chooses column names, the id expression (id or ROWID) and which missing columns are
 * tolerated in every later query. search groups matching rows into one sorted SearchResultPage per
 * page number. getSurroundingText later takes one such page and builds an HTML snippet of the
 * words near its lowest hit id, with matches in bold and hyphenated duplicates merged. The create
 * and upgrade hooks do no work, so the file is read as it is.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.xcore.binding.OfflineSearchException;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultHit;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class OfflineSearchHelper extends SQLiteOpenHelper {
    /**
     * Column names in the searchIndex table; min_id and max_id are not stored columns but aliases
     * produced by the MIN/MAX query.
     */
    private static final String COLUMN_FIELD_COORDS = "coords";
    private static final String COLUMN_FIELD_ID = "id";
    private static final String COLUMN_FIELD_MAXID = "max_id";
    private static final String COLUMN_FIELD_MINID = "min_id";
    private static final String COLUMN_FIELD_WORD = "searchQuery";
    private static final String COLUM_FIELD_PAGE = "pageNr";
    private static final String COL_HITCOUNT = "hitCount";
    /**
     * Version handed to SQLiteOpenHelper for the index file; unrelated to the three
     * DBVERSION_BKSEARCH values, which name column layouts found by probing.
     */
    public static final int DATABASE_VERSION = 1;
    public static final int DBVERSION_BKSEARCHV1 = 1;
    public static final int DBVERSION_BKSEARCHV2 = 2;
    public static final int DBVERSION_BKSEARCHV3 = 3;
    /**
     * Same value as the row limit the one-argument search passes as a literal 100.
     */
    public static final int DEFAULT_LIMIT = 100;
    /**
     * Layout detected at construction: one of the DBVERSION_BKSEARCH values, or -1 when the file
     * is missing, cannot be opened or is not recognised. With -1 every query method throws
     * OfflineSearchException for an unknown version.
     */
    private final int dbVersion;

    /**
     * The absolute path is used as the database name, so SQLiteOpenHelper opens that file
     * directly; the layout is probed through a second, separate helper on the same file before any
     * query runs.
     */
    public OfflineSearchHelper(Context context, File index) {
        super(context, index.getAbsolutePath(), null, DATABASE_VERSION);
        this.dbVersion = detectDBVersion(context, index);
    }

    /**
     * Builds a query for rows whose word equals the given string, or matches it as a LIKE pattern
     * when like is set, ordered by page number and capped by limit. The limit string becomes "0,"
     * + limit, meaning offset 0 and at most limit rows; for limit 100 that is "0,100". The cap
     * counts rows, not pages, so one page with many hits can crowd out others.
     */
    private static Cursor createCursorOnSearchQuery(SQLiteDatabase db, String searchQuery, boolean like, String limit, int dbVersion) throws OfflineSearchException {
        if (db == null) {
            throw new OfflineSearchException("No valid database handle.");
        } else if (nullOrEmpty(searchQuery)) {
            throw new OfflineSearchException("No valid query");
        } else {
            String[] colums;
            StringBuilder where = new StringBuilder();
            where.append(COLUMN_FIELD_WORD).append(like ? " like " : " = ").append("?");
            String[] selectionArgs = new String[]{searchQuery};
            switch (dbVersion) {
                case DBVERSION_BKSEARCHV1:
                    colums = new String[]{"id", COLUMN_FIELD_WORD, COLUM_FIELD_PAGE};
                    break;
                case DBVERSION_BKSEARCHV2:
                    colums = new String[]{"id", COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS};
                    break;
                case DBVERSION_BKSEARCHV3:
                    // V3 tables have no id column, so the implicit ROWID is aliased to id and
                    // callers read hit ids the same way for every layout.
                    colums = new String[]{"ROWID as id", COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS};
                    break;
                default:
                    throw new OfflineSearchException("Unknown dbVersion for offline-query: " + dbVersion);
            }
            try {
                return db.query("searchIndex", colums, where.toString(), selectionArgs, null, null, "pageNr ASC", "0," + limit);
            } catch (SQLiteException e) {
                throw new OfflineSearchException("Unable to create offline search query.", e);
            }
        }
    }

    /**
     * Selects the words of one page whose id (ROWID for V3) lies in minID..maxID inclusive; the
     * bounds arrive as strings because they are bound as selection arguments.
     */
    private static Cursor createCursorOnSurroundingTextQuery(SQLiteDatabase db, String pageNumber, String minID, String maxID, int dbVersion) throws OfflineSearchException {
        if (db == null) {
            throw new OfflineSearchException("No valid database handle.");
        } else if (nullOrEmpty(pageNumber)) {
            throw new OfflineSearchException("No valid pageNr for surrounding text query");
        } else if (nullOrEmpty(minID)) {
            throw new OfflineSearchException("No valid lowerBound for surrounding text query.");
        } else if (nullOrEmpty(maxID)) {
            throw new OfflineSearchException("No valid upperBound for surrounding text query.");
        } else {
            String[] columns = new String[]{COLUMN_FIELD_WORD};
            String queryString = "pageNr = ? AND ";
            switch (dbVersion) {
                case DBVERSION_BKSEARCHV1:
                case DBVERSION_BKSEARCHV2:
                    queryString = queryString + "id >= ? AND id <= ?";
                    break;
                case DBVERSION_BKSEARCHV3:
                    queryString = queryString + "ROWID >= ? AND ROWID <= ?";
                    break;
                default:
                    throw new OfflineSearchException("Unknown dbVersion for offline-query: " + dbVersion);
            }
            String[] selectionArgs = new String[]{pageNumber, minID, maxID};
            try {
                return db.query("searchIndex", columns, queryString, selectionArgs, null, null, "pageNr ASC");
            } catch (SQLiteException e) {
                throw new OfflineSearchException("Unable to create offline search query.", e);
            }
        }
    }

    /**
     * Reads the current cursor row into a hit; a negative index means the column is absent in this
     * layout and yields id -1 or null coordinates instead of a read.
     */
    private static SearchResultHit createResultHitFromCursorPosition(Cursor cursor, int idIndex, int searchQueryIndex, int coordsIndex) {
        if (cursor == null) {
            throw new OfflineSearchException("Invalid result cursor.");
        }
        return new SearchResultHit(idIndex >= 0 ? cursor.getInt(idIndex) : -1, cursor.getString(searchQueryIndex), coordsIndex >= 0 ? SearchResultHit.createCoordsFromString(cursor.getString(coordsIndex)) : null);
    }

    /**
     * Identifies the column layout by running probe queries and seeing which ones SQLite rejects:
     * a query naming a missing column fails with SQLiteException, so a success means the columns
     * exist. V2 is tried before V1 because a V2 table also has every V1 column and would otherwise
     * be reported as V1. V3 is recognised by lacking id, which makes both earlier probes fail.
     * Returns -1 for null arguments, a path that is not a regular file, a database that cannot be
     * opened or no matching probe.
     */
    public static int detectDBVersion(Context ctx, File dbFile) {
        if (ctx == null || dbFile == null) {
            return -1;
        }
        if (!dbFile.isFile()) {
            return -1;
        }
        // Throwaway helper with empty create and upgrade hooks, used only to get a readable handle
        // for the probes.
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(ctx, dbFile.getAbsolutePath(), null, OfflineSearchHelper.DBVERSION_BKSEARCHV1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db;
        try {
            db = openHelper.getReadableDatabase();
        } catch (SQLiteException e4) {
            Timber.e(e4, "Can't open sqlite-database at path: '%s'.", dbFile.getAbsolutePath());
            return -1;
        }
        Cursor c = null;
        try {
            // The probe value does not matter; only whether the statement is accepted counts, and
            // the finally block closes the cursor either way.
            c = db.query("searchIndex", new String[]{"id", COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS}, "searchQuery = ?", new String[]{"test"}, null, null, null);
            Timber.i("SQLite offline index is V2.");
            FileUtils.closeQuietly(db);
            return DBVERSION_BKSEARCHV2;
        } catch (SQLiteException e) {
            Timber.i("SQLite offline index is not V2.");
        } finally {
            FileUtils.closeQuietly(c);
        }
        try {
            c = db.query("searchIndex", new String[]{"id", COLUMN_FIELD_WORD, COLUM_FIELD_PAGE}, "searchQuery = ?", new String[]{"test"}, null, null, null);
            Timber.i("SQLite offline index is V1.");
            FileUtils.closeQuietly(db);
            return DBVERSION_BKSEARCHV1;
        } catch (SQLiteException e2) {
            Timber.i("SQLite offline index is not V1.");
        } finally {
            FileUtils.closeQuietly(c);
        }
        try {
            // Reached only when both id-based probes failed.
            c = db.query("searchIndex", new String[]{COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS}, "searchQuery = ?", new String[]{"test"}, null, null, null);
            FileUtils.closeQuietly(db);
            Timber.i("SQLite offline index is V3.");
            return DBVERSION_BKSEARCHV3;
        } catch (SQLiteException e3) {
            Timber.i("SQLite offline index is not V3.");
        } finally {
            FileUtils.closeQuietly(c);
        }
        Timber.e("SQLite offline index is something unknown.");
        return -1;
    }

    /**
     * Looks up a column index, tolerating exactly the column each layout lacks: V1 returns -1 for
     * coords and V3 returns -1 for id. Any other missing column, and every missing column in V2,
     * throws. The same lookup also serves the min_id and max_id aliases of the aggregate query.
     */
    private static int getColumnIndexForFieldFromCursor(String fieldName, Cursor cursor, int dbVersion) throws OfflineSearchException {
        if (nullOrEmpty(fieldName)) {
            throw new OfflineSearchException("Invalid field-name to retrieve an index from.");
        } else if (cursor == null) {
            throw new OfflineSearchException("Invalid result cursor.");
        } else {
            switch (dbVersion) {
                case DBVERSION_BKSEARCHV1:
                    try {
                        return cursor.getColumnIndexOrThrow(fieldName);
                    } catch (IllegalArgumentException e) {
                        if (COLUMN_FIELD_COORDS.equals(fieldName)) {
                            return -1;
                        }
                        throw new OfflineSearchException("Could not determine column-index for field-name: '" + fieldName + "'.", e);
                    }
                case DBVERSION_BKSEARCHV2:
                    try {
                        return cursor.getColumnIndexOrThrow(fieldName);
                    } catch (IllegalArgumentException e2) {
                        throw new OfflineSearchException("Could not determine column-index for field-name: '" + fieldName + "'.", e2);
                    }
                case DBVERSION_BKSEARCHV3:
                    try {
                        return cursor.getColumnIndexOrThrow(fieldName);
                    } catch (IllegalArgumentException e3) {
                        if ("id".equals(fieldName)) {
                            return -1;
                        }
                        throw new OfflineSearchException("Could not determine column-index for field-name: '" + fieldName + "'.", e3);
                    }
                default:
                    throw new OfflineSearchException("Invalid db-version: " + dbVersion);
            }
        }
    }

    /**
     * Returns the smallest and largest id (ROWID for V3) among the page's words, the range the
     * surrounding-text window is clamped to. An aggregate without GROUP BY gives one row even when
     * the page has no words.
     */
    private static Cursor getCursorOnMinMaxPageIdQuery(SQLiteDatabase db, SearchResultPage srp, int dbVersion) {
        String[] selectionArgs = new String[]{srp.getPage().getPageId()};
        String[] columns;
        switch (dbVersion) {
            case DBVERSION_BKSEARCHV1:
            case DBVERSION_BKSEARCHV2:
                columns = new String[]{"MIN(id) as min_id", "MAX(id) as max_id"};
                break;
            case DBVERSION_BKSEARCHV3:
                columns = new String[]{"MIN(ROWID) as min_id", "MAX(ROWID) as max_id"};
                break;
            default:
                throw new OfflineSearchException("Unknown db-Version: " + dbVersion);
        }
        try {
            return db.query("searchIndex", columns, "pageNr = ?", selectionArgs, null, null, null);
        } catch (SQLiteException sqle) {
            throw new OfflineSearchException("Unable to create min/max page-id query.", sqle);
        }
    }

    /**
     * Whitespace-only strings count as empty, so "  " is rejected the same as null.
     */
    private static boolean nullOrEmpty(String string) {
        return string == null || string.trim().length() <= 0;
    }

    /**
     * Trims the term and adds SQL LIKE wildcards: " haus " with both flags becomes "%haus%", and
     * with only appendWildcard it becomes "haus%". A % or _ already in the term keeps its LIKE
     * meaning.
     */
    private static String prepareQuery(String searchQuery, boolean prependWildcard, boolean appendWildcard) throws OfflineSearchException {
        if (nullOrEmpty(searchQuery)) {
            throw new OfflineSearchException("Query is empty");
        }
        StringBuilder sb = new StringBuilder(searchQuery.trim());
        if (prependWildcard) {
            sb.insert(0, "%");
        }
        if (appendWildcard) {
            sb.append("%");
        }
        return sb.toString();
    }

    /**
     * Builds the HTML snippet for one result page and stores it with setHtmlText. It reads the
     * page's id range and fetches the words within 2 * nrOfWordsRadius ids of the page's lowest
     * hit id. It then bolds words containing the query, merges hyphenation duplicates and keeps
     * about nrOfWordsRadius visible words on each side of the hit. Throws OfflineSearchException
     * if the database cannot be opened or the layout is unknown.
     */
    public void getSurroundingText(SearchResultPage srp, int nrOfWordsRadius) {
        SQLiteDatabase db;
        try {
            db = getReadableDatabase();
        } catch (SQLiteException sqle2) {
            throw new OfflineSearchException("Could not open offline search database.", sqle2);
        }
        srp.getMinHitId();
        srp.getMaxHitId();
        Cursor c = null;
        int dbMin_id;
        int dbMax_id;
        try {
            // First pass: the page's own id bounds, so the window below is clamped to ids that
            // exist on this page.
            c = getCursorOnMinMaxPageIdQuery(db, srp, this.dbVersion);
            c.moveToFirst();
            int minIndex = getColumnIndexForFieldFromCursor(COLUMN_FIELD_MINID, c, this.dbVersion);
            int maxIndex = getColumnIndexForFieldFromCursor(COLUMN_FIELD_MAXID, c, this.dbVersion);
            dbMin_id = c.getInt(minIndex);
            dbMax_id = c.getInt(maxIndex);
        } finally {
            FileUtils.closeQuietly(c);
        }
        // The window spans 2 * nrOfWordsRadius ids either side of getMinHitId, clamped to the
        // page's range. Example: radius 5, lowest hit 120 and page ids 100..300 give ids 110..130;
        // with lowest hit 104, 104 - 10 = 94 is raised to 100 and the window is 100..114.
        String lowerBoundMinID = String.valueOf(Math.max(dbMin_id, srp.getMinHitId() - (nrOfWordsRadius * 2)));
        String upperBoundMaxID = String.valueOf(Math.min(dbMax_id, srp.getMinHitId() + (nrOfWordsRadius * 2)));
        c = null;
        try {
            c = createCursorOnSurroundingTextQuery(db, srp.getPage().getPageId(), lowerBoundMinID, upperBoundMaxID, this.dbVersion);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing.
            c.moveToFirst();
            int idx = getColumnIndexForFieldFromCursor(COLUMN_FIELD_WORD, c, this.dbVersion);
            List<String> surroundingHTMLItems = new ArrayList();
            while (!c.isAfterLast()) {
                String s = c.getString(idx);
                // Matching is by substring on the lowercased word, so several neighbours can be
                // bolded, not only the stored hits.
                if (s.toLowerCase().contains(srp.originalQuery)) {
                    s = "<b>" + s + "</b>";
                }
                surroundingHTMLItems.add(s);
                c.moveToNext();
            }
            // Visibility flags kept parallel to the word list; hidden entries are skipped both
            // when counting the radius and when writing the snippet.
            List<Boolean> indices = new ArrayList(surroundingHTMLItems.size());
            for (int i = 0; i < surroundingHTMLItems.size(); i++) {
                indices.add(Boolean.valueOf(true));
            }
            // Ends as the index of the last bold word seen, or -1 if none was bold.
            int hitIndex = -1;
            for (int i2 = 0; i2 < surroundingHTMLItems.size(); i2++) {
                boolean wasBold = false;
                String last = (String) surroundingHTMLItems.get(i2);
                String lastUntagged = last;
                if (last.startsWith("<b>")) {
                    wasBold = true;
                    hitIndex = i2;
                    lastUntagged = last.substring(3);
                }
                if (lastUntagged.endsWith("</b>")) {
                    lastUntagged = lastUntagged.substring(0, lastUntagged.length() - 4);
                }
                if (((Boolean) indices.get(i2)).booleanValue()) {
                    indices.set(i2, Boolean.valueOf(true));
                }
                // a hyphenated word followed by its joined form: show only the joined form
                if (lastUntagged.indexOf("-") > 0 && i2 < surroundingHTMLItems.size() - 1) {
                    // Only reached when the word has a hyphen after its first character and
                    // another word follows it.
                    String current = (String) surroundingHTMLItems.get(i2 + 1);
                    if (current.startsWith("<b>")) {
                        current = current.substring(3);
                        wasBold = true;
                        hitIndex = i2 + 1;
                    }
                    if (current.endsWith("</b>")) {
                        current = current.substring(0, current.length() - 4);
                    }
                    // Hyphens are stripped from both words before comparing, so "Sonnen-schein"
                    // followed by "Sonnenschein" matches. The checks below also hide the split
                    // pieces. For words Sonnen, schein, Sonnen-schein, Sonnenschein, schein is
                    // hidden because the hyphenated form ends with it, and Sonnen because it
                    // starts with it, leaving only Sonnenschein visible.
                    if (current.replaceAll("-", "").equals(lastUntagged.replaceAll("-", ""))) {
                        indices.set(i2, Boolean.valueOf(false));
                        indices.set(i2 + 1, Boolean.valueOf(true));
                        if (i2 > 0) {
                            String toCompareLastTerm = (String) surroundingHTMLItems.get(i2 - 1);
                            if (toCompareLastTerm.startsWith("<b>")) {
                                toCompareLastTerm = toCompareLastTerm.substring(3);
                                wasBold = true;
                            }
                            if (toCompareLastTerm.endsWith("</b>")) {
                                toCompareLastTerm = toCompareLastTerm.substring(0, toCompareLastTerm.length() - 4);
                            }
                            if (lastUntagged.endsWith(toCompareLastTerm)) {
                                indices.set(i2 - 1, Boolean.valueOf(false));
                            }
                            if (i2 > 1) {
                                String toCompareBeforeLastTerm = (String) surroundingHTMLItems.get(i2 - 2);
                                if (toCompareBeforeLastTerm.startsWith("<b>")) {
                                    toCompareBeforeLastTerm = toCompareBeforeLastTerm.substring(3);
                                    wasBold = true;
                                }
                                if (toCompareBeforeLastTerm.endsWith("</b>")) {
                                    toCompareBeforeLastTerm = toCompareBeforeLastTerm.substring(0, toCompareBeforeLastTerm.length() - 4);
                                }
                                if (lastUntagged.startsWith(toCompareBeforeLastTerm)) {
                                    indices.set(i2 - 2, Boolean.valueOf(false));
                                }
                            }
                        }
                        // If any compared word was bold, the joined form is re-wrapped so the
                        // highlight survives hiding the pieces; current already has its tags
                        // stripped, so no double tags arise.
                        if (wasBold) {
                            surroundingHTMLItems.set(i2 + 1, "<b>" + current + "</b>");
                        }
                    }
                }
            }
            // With no bold word the snippet starts from the beginning of the window.
            if (hitIndex < 0) {
                hitIndex = 0;
            }
            int i3 = hitIndex;
            int word_cnt = 0;
            StringBuffer sb = new StringBuffer();
            sb.append("...");
            int lowerBound = hitIndex;
            int count = 0;
            // Walks back from the hit, counting visible words including the hit itself. Because
            // lowerBound is decremented after each count, one more word below is also written.
            // Example: radius 2, all visible, hit at 5: the back walk counts 5 and 4 and stops at
            // 3, the forward walk counts 5 and 6, so words 3 to 6 are written.
            while (lowerBound > 0 && count < nrOfWordsRadius) {
                if (((Boolean) indices.get(lowerBound)).booleanValue()) {
                    count++;
                }
                lowerBound--;
            }
            while (i3 < surroundingHTMLItems.size() && word_cnt < nrOfWordsRadius) {
                if (((Boolean) indices.get(i3)).booleanValue()) {
                    word_cnt++;
                }
                i3++;
            }
            // Each visible word is preceded by a space after the leading "..."; an empty window
            // yields just "...".
            for (int ii = lowerBound; ii < i3; ii++) {
                if (((Boolean) indices.get(ii)).booleanValue()) {
                    sb.append(" ");
                    sb.append((String) surroundingHTMLItems.get(ii));
                }
            }
            srp.setHtmlText(sb.toString());
        } finally {
            FileUtils.closeQuietly(c);
        }
    }

    /**
     * The index file is prebuilt, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws when the file's stored
     * version is above DATABASE_VERSION; routing to the empty upgrade lets such files open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Substring-style search: wildcards on both sides and at most 100 rows.
     */
    public ArrayList<SearchResultPage> search(String query) {
        return search(query, true, true, 100);
    }

    /**
     * Returns one SearchResultPage per page number with at least one matching row, in the order
     * given by sorting SearchResultPage. With no wildcard flag the term must equal the stored word
     * exactly; with either flag it is matched with LIKE, which SQLite by default compares
     * case-insensitively for ASCII letters. Throws OfflineSearchException for an empty query, a
     * database that cannot be opened or an unknown layout.
     */
    public ArrayList<SearchResultPage> search(String searchQuery, boolean prependWildcard, boolean appendWildcard, int limit) {
        SQLiteDatabase db;
        try {
            db = getReadableDatabase();
        } catch (SQLiteException sqle) {
            throw new OfflineSearchException("Could not open offline search database.", sqle);
        }
        String preparedQuery = prepareQuery(searchQuery, prependWildcard, appendWildcard);
        boolean useSqlLike = prependWildcard || appendWildcard;
        Cursor c = null;
        try {
            ArrayList<SearchResultPage> result = new ArrayList();
            c = createCursorOnSearchQuery(db, preparedQuery, useSqlLike, String.valueOf(limit), this.dbVersion);
            c.moveToFirst();
            // All four indices are resolved once before iterating; the column a layout lacks comes
            // back as -1 and is handled when each hit is built.
            int id_idx = getColumnIndexForFieldFromCursor("id", c, this.dbVersion);
            int searchQueryIndex = getColumnIndexForFieldFromCursor(COLUMN_FIELD_WORD, c, this.dbVersion);
            int pageNr_idx = getColumnIndexForFieldFromCursor(COLUM_FIELD_PAGE, c, this.dbVersion);
            int coords_idx = getColumnIndexForFieldFromCursor(COLUMN_FIELD_COORDS, c, this.dbVersion);
            // Rows arrive ordered by page number, but grouping goes through a map keyed by the
            // page number string, so the final order comes from the sort below, not from the
            // query.
            Map<String, SearchResultPage> srpMap = new HashMap();
            while (!c.isAfterLast()) {
                String pageNr = c.getString(pageNr_idx);
                // Rows with a blank page number are skipped rather than grouped.
                if (nullOrEmpty(pageNr)) {
                    c.moveToNext();
                } else {
                    SearchResultPage srp = (SearchResultPage) srpMap.get(pageNr);
                    if (srp == null) {
                        // The page id is -1, and the page keeps the caller's untrimmed term
                        // lowercased rather than the wildcard pattern.
                        srp = new SearchResultPage(new Page(-1, pageNr, null, null), searchQuery.toLowerCase());
                        srpMap.put(pageNr, srp);
                    }
                    srp.addHit(createResultHitFromCursorPosition(c, id_idx, searchQueryIndex, coords_idx));
                    c.moveToNext();
                }
            }
            result.addAll(srpMap.values());
            Collections.sort(result);
            return result;
        } finally {
            FileUtils.closeQuietly(c);
        }
    }
}
