package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A provider for the available add to cart list entries
 */
public class Add2CartListProvider {
    private Map<Integer, ArrayList<String>> add2CartEntries = new HashMap<>();

    Add2CartListProvider() {
        init();
    }

    /**
     * Returns the add to cart entries of the given page side
     *
     * @param side "left" for the left page, anything else for the right page
     * @return ArrayList<String> of add to cart entries, empty if none are set
     */
    public ArrayList<String> getAdd2CartEntries(String side){
        ArrayList<String> l;

        if(side.equals("left")){
            l = add2CartEntries.get(0);
        } else {
            l =  add2CartEntries.get(1);
        }

        if (l == null) {
            return new ArrayList<>();
        }

        return l;
    }

    /**
     * Clears the entries
     */
    public void init() {
        add2CartEntries.clear();
    }

    /**
     * Configuration method for setting the add to cart entries, keyed by page side (0 left, 1 right)
     */
    public void setAdd2CartEntries(Map<Integer, ArrayList<String>> entriesList) {
        this.add2CartEntries = entriesList;
    }
}
