/*
 * Searches a catalog offline against an SQLite file through OfflineSearchHelper, and keeps the
 * last result so getHighlights can return hit coordinates for a page. search tries a cleaned artno
 * query first, then optionally the raw query, then each space-separated token, merging the
 * per-token page lists by AND (pages in both) or OR (union), with hits summed per page id. The
 * list is then cut to a page limit, surrounding text is fetched, and everything is wrapped in a
 * SearchResult with total hits and elapsed seconds. The flags steering this come from static
 * fields read from the application config.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.content.Context;
import android.os.Build;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.util.OfflineSearchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import timber.log.Timber;

/**
 * Offline search at a catalog.
 */
public class OfflineSearch {
	
	public static final int SEARCH_MODE_AND = 1;
	public static final int SEARCH_MODE_OR = 2;
	
	/**
	 * These fields are initialised from Application.getConfig() once, when the class is loaded;
	 * later config changes reach search only if the fields are reassigned.
	 */
	public static boolean ENABLE_ARTNO_SEARCH = Application.getConfig().getOfflineSearchEnableArtnoSearch();
	public static boolean ADDITIONAL_UNFILTERED_SEARCH = Application.getConfig().getOfflineSearchAdditionalUnfilteredSearch();
	public static boolean ALLOW_LEADING_WILDCARD = Application.getConfig().getOfflineSearchUseLeadingWildcard();
	public static boolean ALLOW_TRAILING_WILDCARD = Application.getConfig().getOfflineSearchUseTrailingWildcard();
	public static boolean USE_WILDCARDS_FOR_ARTNOSEARCH = Application.getConfig().getOfflineSearchUseWildcardForArtno();
	public static int DATABASE_SEARCH_LIMIT = Application.getConfig().getOfflineDatabaseSearchLimit();
	public static int RESULT_PAGES_SEARCH_LIMIT = Application.getConfig().getOfflineResultPagesSearchLimit();
	public static boolean STOP_AND_COMBINE_TO_EMPTY_RESULT = Application.getConfig().getOfflineSearchStopAndCombineToEmpty();
	public static boolean CLEAN_TOKENS = Application.getConfig().getOfflineSearchCleanTokens();
	/**
	 * StringTokenizer treats runs of spaces as one separator, so "red  shoe" yields two tokens and
	 * no empty one.
	 */
	public static String QUERY_TOKEN_DELIMITER = " ";
	public static int SEARCH_MODE = Application.getConfig().getOfflineSearchMode();

	/**
	 * Written only when search completes without an exception; read by getHighlights.
	 */
	SearchResult currentSearchResult = null;

	private OfflineSearch() {
		
	}

	/**
	 * Factory.
	 */
	public static OfflineSearch create() {
		return new OfflineSearch();
	}


	/**
	 * Mutates and returns list1: each page of list2 whose page id is already in list1 has its hits
	 * added to that entry, any other is appended. A null list1 becomes a new empty list.
	 */
	private ArrayList<SearchResultPage> combineResultWithOr(ArrayList<SearchResultPage> list1, ArrayList<SearchResultPage> list2) {
		if (list1 == null) list1 = new ArrayList<SearchResultPage>();

		if (!hasResults(list2)) return list1; // list2 doesn't have any result page
		
		// combine into OR mode
		for (SearchResultPage rp2: list2) {
			// Example: list1 {A, B} and list2 {A, C} give {A, B, C}, where A has received list2's
			// hits for A.
			SearchResultPage foundResultPage = contains(list1, rp2);
			if (foundResultPage != null) {
				foundResultPage.addHits(rp2);
			} else {
				list1.add(rp2);
			}
		}
		
		return list1;
	}

	/**
	 * Keeps only the list1 pages whose page id also occurs in list2, adding list2's hits to each
	 * kept page. An empty or null list2 returns list1 unchanged rather than emptying it.
	 */
	private ArrayList<SearchResultPage> combineResultWithAnd(ArrayList<SearchResultPage> list1, ArrayList<SearchResultPage> list2) {
		if (list1 == null) list1 = new ArrayList<SearchResultPage>();

		if (!hasResults(list2)) return list1; // list2 doesn't have any result page
		
		
		// combine into AND mode
		HashMap<SearchResultPage, String> pagesToRemoveFromList1 = new HashMap<SearchResultPage, String>();
		for (SearchResultPage rp: list1) {
			
			// search in other list to find the same page
			SearchResultPage foundResultPage = contains(list2, rp);
			if (foundResultPage == null) {
				pagesToRemoveFromList1.put(rp,"");
			} else {
				// found, add to number of hits list1
				rp.addHits(foundResultPage);
			}
		}
		
		// remove pages from list1 since these are not present in list2
		for (SearchResultPage toRemove: pagesToRemoveFromList1.keySet()) {
			list1.remove(toRemove);
		}
		
		return list1;
	}
	
	/**
	 * Checks whether a Search Result page is in a list.
	 * @return the matching page of the list or null
	 */
	private SearchResultPage contains(List<SearchResultPage> list, SearchResultPage toCheck) {
		if (list == null) return null;
		if (list.size() == 0) return null;
		
		
		// check page id, if null return null
		String pageId = null;
		if (toCheck != null && toCheck.getPage()!= null && toCheck.getPage().getPageId() != null) {
			pageId  = toCheck.getPage().getPageId();
		}
		
		if (pageId == null) return null;
		
		for (SearchResultPage rp: list) {
			if (rp.getPage() == null) continue;
			if (rp.getPage().getPageId() == null) continue;
			if (pageId.equals(rp.getPage().getPageId())) {
				return rp;
			}
		}
		
		return null;
	}

	/**
	 * Clean artno query String and return null if not valid for search.
	 */
	private String getArtnoQuery(String query) {
		if (query == null) return null;
		query = query.trim();
		if (query.length() == 0) return null;

		String newQuery = "";
        for (int i = 0; i < query.length(); i++) {
          char c = query.charAt(i);
          if (isValidChar(c)) {
            newQuery += c;
          }
        }

        return newQuery;
	}
	
	/**
	 * Cleans Query.
	 */
	private String getCleanQuery(String query) {
		return getArtnoQuery(query);
	}


	private boolean hasResults(List<SearchResultPage> resultPageList) {
		return resultPageList != null && resultPageList.size() > 0;
	}

	/**
	 * Accepts characters whose Unicode general category is one of the letter categories or a
	 * letter number; used where Character.isAlphabetic is not available.
	 */
	private static boolean isAlphabetic(char ch) {
		switch(Character.getType(ch)) {
			case Character.UPPERCASE_LETTER:
			case Character.LOWERCASE_LETTER:
			case Character.TITLECASE_LETTER:
			case Character.OTHER_LETTER:
			case Character.MODIFIER_LETTER:
			case Character.LETTER_NUMBER:
				return true;
			default:
				return false;
		}
	}


    private static boolean isValidChar(char c) {
      // Character.isAlphabetic is used from KITKAT on; older API levels fall back to the category
      // check in isAlphabetic.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return Character.isDigit(c) || Character.isAlphabetic(c);
      }


      return Character.isDigit(c) || isAlphabetic(c);
    }

	/**
	 * Returns the highlight areas on the page for the last search.
	 */
	public SearchHighlights getHighlights(String page) {
		if (page == null) return null;
		if (currentSearchResult == null) return null;
		SearchResultPageArray rpa = currentSearchResult.getResultPages();
		if (rpa == null) return null;
		
		
		for (SearchResultPage toCheck: rpa.getSearchResultPageArrayList()) {
			if (!page.equals(toCheck.getPage().getPageId())) continue;
			
			// found result page
			List<int[]> tuples = new ArrayList<int[]>();
			for (SearchResultHit hit: toCheck.getSearchResultHits()) {
				tuples.addAll(hit.getCoordinateTuples());
			}
			
			SearchHighlights retval = new SearchHighlights(tuples);
			return retval;
		}
		
		return null;
	}
	
	/**
	 * Returns SearchResult. Returns null in case of an error.
	 */
	public SearchResult search(String query) {
		
		
		File searchDatabaseFile = FileLoaderFactory.getOfflineFile("/sqlite/bksearch.db");
		if (searchDatabaseFile == null) {
			Timber.i("No offline search file found.");
			return null;
		}
		
		Timber.d("Using offline search file: '%s'.", searchDatabaseFile.getAbsolutePath());
		
		final OfflineSearchHelper helper;

		Context context = XCoreRenderer.getCurrentXCoreContext();
		if (context == null) {
			Timber.e("XCore-Context already null. Can't perform offline search.");
			return null;
		}
		
		try {
			helper = new OfflineSearchHelper(context, searchDatabaseFile);
		} catch (Exception e) {
			Timber.e(e, "Error on offline search.");
			Log.error("OfflineSearch", "failed - no results");
			return null;
		}
		
		SearchResult retval = null;

		try {
			// start measures the whole search for SearchResult's time, timeSearch only the
			// database phase that is logged.
			long start = System.currentTimeMillis();
            long timeSearch = start;

			ArrayList<SearchResultPage> resultPageList = null;
			
			
			// check for artno search first
			String artNoQuery = getArtnoQuery(query);
			Log.debug("OfflineSearch", "artno query: " + artNoQuery );

			if (ENABLE_ARTNO_SEARCH) {
				// With USE_WILDCARDS_FOR_ARTNOSEARCH off the artno query runs without leading or
				// trailing wildcards; DATABASE_SEARCH_LIMIT is passed to every helper.search call
				// in this method.
				if (USE_WILDCARDS_FOR_ARTNOSEARCH) {
					resultPageList = helper.search(artNoQuery, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
				} else {
					resultPageList = helper.search(artNoQuery, false, false, DATABASE_SEARCH_LIMIT);
				}
			}

			// if the artno query returns no results, try further searches
			Log.debug("OfflineSearch", "artno query result: " + resultPageList.size() + " result pages");
			// Each fallback stage runs only when the previous stage found no page.
			if (!hasResults(resultPageList)) {
				Log.debug("OfflineSearch", "artno query: " + artNoQuery + " has " + resultPageList.size() + " results");
				
				// perform raw query
				if (ADDITIONAL_UNFILTERED_SEARCH) {
					// The raw query is searched uncleaned, with the configured wildcards.
					resultPageList = helper.search(query, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
					Log.debug("OfflineSearch", "unfiltered query: " + query + " has " + (resultPageList !=null ?resultPageList.size(): "null") + " results");
				}
				
				// if the query does not return results run a token based search
				if (!hasResults(resultPageList)) {
					StringTokenizer stringTokenizer = new StringTokenizer(query , QUERY_TOKEN_DELIMITER );
					ArrayList<SearchResultPage> combinedResultPage = null;
					ArrayList<SearchResultPage> currentResults = null;
					
					while (stringTokenizer.hasMoreTokens()) {
						String token = stringTokenizer.nextToken();

						if (CLEAN_TOKENS) {
							token = getCleanQuery(token);
						}
						currentResults = helper.search(token, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
						Log.debug("OfflineSearch", "query token: " + token + " with " + (currentResults != null ? currentResults.size() : "null") + " results");
						
						
						// The first token's list seeds the merge and each later token is combined
						// into it. Example: pages {1,2,3} for "red" and {2,4} for "shoe" give {2}
						// in AND mode and {1,2,3,4} in OR mode, page 2 carrying both tokens' hits.
						if (combinedResultPage == null) {
							combinedResultPage = currentResults;
						} else {
							
							// check search mode
							
							switch (SEARCH_MODE) {
							
								case SEARCH_MODE_AND:
									// A token with no results leaves the combined list unchanged
									// here, so in AND mode such tokens do not empty the result.
									combinedResultPage = combineResultWithAnd(combinedResultPage, currentResults);
									if (STOP_AND_COMBINE_TO_EMPTY_RESULT) {
										if (hasResults(combinedResultPage) && !hasResults(currentResults)) {
											Log.debug("OfflineSearch", "stop and combining as this would result in empty result for " + query+ " at current token " + token);
											break;
										}
									}
									break;
									
								case SEARCH_MODE_OR:
									combinedResultPage = combineResultWithOr(combinedResultPage, currentResults);
									break;
									
								default:
									Log.error("OfflineSearch", "unsupported search mode " + SEARCH_MODE);
							}
							
						}
						Log.debug("OfflineSearch", "combine results to : " + (combinedResultPage != null ? combinedResultPage.size() : "null" ) + " results");
					} // while
					
					
					// sort by hits in or mode
					if (SEARCH_MODE == SEARCH_MODE_OR) {
						Collections.sort(combinedResultPage, new Comparator<SearchResultPage>() {

							@Override
							public int compare(SearchResultPage lhs, SearchResultPage rhs) {
								return rhs.getHitsPerPage() - lhs.getHitsPerPage();
							}
							
						});
						
						// Debug search result
						for (SearchResultPage page : combinedResultPage) {
							Log.debug("OfflineSearch", "sorted or: " + page);
						}
					}
					
					
					resultPageList = combinedResultPage;

					
				} else {
					Log.debug("OfflineSearch", "unfiltered query: " + artNoQuery + " has " + resultPageList.size() + " results");
				}
				
			} else {
				
				Log.debug("OfflineSearch", "artno query: " + artNoQuery + " has " + resultPageList.size() + " results");
			}
			
			// limit number of results
			if (resultPageList.size() > RESULT_PAGES_SEARCH_LIMIT) {
				resultPageList = new ArrayList(resultPageList.subList(0, RESULT_PAGES_SEARCH_LIMIT));
			}

            long timeSearchEnd = System.currentTimeMillis();


			Log.debug("OfflineSearch", "time " + (timeSearchEnd-timeSearch) + " ms");
            long timeText = System.currentTimeMillis();
			// for each SearchResultPage, getSurroundingText
			for (SearchResultPage resultPage : resultPageList) {
				helper.getSurroundingText(resultPage, 7);
			}
            long timeTextEnd = System.currentTimeMillis();
            Log.debug("OfflineSearch", "text " + (timeTextEnd-timeText) + " ms");



			ArrayList<SearchResultPage> searchResultPageArrayList = resultPageList;
			int hits = 0;
			// Elapsed time in seconds since start, e.g. 1530 ms gives 1.53.
			double searchtime = (System.currentTimeMillis() - start) / 1000.0d;
			// Result code 0 when at least one page was found, 1 when none.
			int code = searchResultPageArrayList.size() > 0 ? 0 : 1;
			// Total hits is the sum of the hits of every kept page.
			for (SearchResultPage srp: searchResultPageArrayList) {
				hits += srp.getHitsPerPage();
			}
			SearchResultPageArray pageArray = new SearchResultPageArray();
			pageArray.setSearchResultPageArrayList(searchResultPageArrayList);

            retval = new SearchResult(code, query, hits, null, searchtime, pageArray);
            // Stored only on success, so a failed search leaves the previous result available to
            // getHighlights.
            this.currentSearchResult = retval;

		} catch (Exception e) {
			Timber.e( e, "Error on offline search.");
			
		} finally {
			// Errors while closing the helper are swallowed so that they do not replace the
			// already built result.
			if (helper != null) {
				try {
                    helper.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}

		if (retval == null) {
			Log.error("OfflineSearch", "failed - no results");
		}
		
		return retval;
	}
}
