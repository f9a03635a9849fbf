/*
 * Shows the catalog settings panel: it inflates catalog_settings_fragment, makes the side panel
 * header visible and sets the header label to the translation of the key
 * app_settings_section_view_sub_header. CatalogSettingContainerFragment_MembersInjector sets
 * xCoreTranslator. DaggerFragment runs that injection when the fragment attaches, so the
 * translator is present before onCreateView reads it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

public class CatalogSettingContainerFragment extends DaggerFragment {

    public static final String TAG = "xcore_catalogsettingscontainer_fragment";

    XCoreTranslator xCoreTranslator;

    public static CatalogSettingContainerFragment createInstance() {
        return new CatalogSettingContainerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_settings_fragment, container, false);

        View settingsFragmentHeader = view.findViewById(R.id.side_panel_header);

        settingsFragmentHeader.setVisibility(View.VISIBLE);

        TextView tv = settingsFragmentHeader.findViewById(R.id.side_panel_header_label);
        // This throws NullPointerException if injection did not run, because the members injector
        // is the only code here that sets xCoreTranslator.
        tv.setText(xCoreTranslator.translate("app_settings_section_view_sub_header"));

        return view;
    }
}
