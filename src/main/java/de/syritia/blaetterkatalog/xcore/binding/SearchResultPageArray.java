/*
 * Ordered list of search result pages, exposed both through add/get/size and as the backing list
 * itself, which callers can read or replace.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class SearchResultPageArray {

    private ArrayList<SearchResultPage> array = new ArrayList<>();

    public static SearchResultPageArray create() {
        return new SearchResultPageArray();
    }



    public void add(SearchResultPage searchResultPage) {
        array.add(searchResultPage);
    }


    /**
     * Unboxes the index, so null throws, and an out-of-range position throws from the list.
     */
    public SearchResultPage get(Integer i) {
        return array.get(i);
    }

    public int size() {
        return array.size();
    }

    /**
     * Returns the live list, so changes made through it affect this array.
     */
    public ArrayList<SearchResultPage> getSearchResultPageArrayList()
    {

       return array;
    }

    /**
     * Swaps in the caller's list without copying it; later add calls go into that list.
     */
    public void setSearchResultPageArrayList(ArrayList<SearchResultPage> array) {

        this.array = array;
    }
}
