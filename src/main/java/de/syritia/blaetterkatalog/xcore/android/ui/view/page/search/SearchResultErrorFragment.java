package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * Shown instead of the result list when a search found nothing or failed.
 */
public class SearchResultErrorFragment extends DaggerFragment {

    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_error_fragment, container, false);

        TextView message = view.findViewById(R.id.search_result_error_message);
        message.setText(xCoreTranslator.translate("search_msg_emptyResult"));

        return view;
    }
}
