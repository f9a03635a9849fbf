/*
 * Fragment without logic that inflates search_progress_fragment; SearchController puts it in the
 * container under the tag searchProgressFragment while a query runs.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.R;

public class SearchProgressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.search_progress_fragment, viewGroup, false);
    }
}
