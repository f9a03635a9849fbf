/*
 * Mirrors four display preferences into the application config and the
 * CatalogDisplayConfiguration. The constructor reads the stored values once and pushes them, then
 * stays registered as a change listener so later edits apply as they happen. The registration
 * lasts until dispose unregisters it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * This class synchronizes settings from the settings view with the sharedPreferences and vice versa
 */
public class CatalogSettingsController implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private final ApplicationConfig xCoreConfiguration = Application.getConfig();
	private final CatalogDisplayConfiguration displayConfiguration;
	private final Resources res;
	private final SharedPreferences prefs;
	
	private final String prefKeyLinksActivated;
	private final String prefKeyLinksHighlighted;
	private final String prefKeyTwoSidedLayout;
	private final String prefKeyPageCurling;

	public CatalogSettingsController(Context context, Application xCore, CatalogDisplayConfiguration displayConfiguration) {
		this.displayConfiguration = displayConfiguration;

		res = context.getResources();

		prefKeyLinksActivated = res.getString(R.string.pref_links_activated);
		prefKeyLinksHighlighted = res.getString(R.string.pref_links_highlighted);
		prefKeyTwoSidedLayout = res.getString(R.string.pref_two_sided_layout);
		prefKeyPageCurling = res.getString(R.string.pref_curl_effect);
		
		// load values
		prefs = context.getSharedPreferences(res.getString(R.string.shared_preferences_file_name_settings), Context.MODE_PRIVATE);

		// Registering ties the preferences file to this instance until dispose is called.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// Defaults when nothing is stored yet: link highlighting off, links on, two-page layout
		// on, page curling on.
		xCoreConfiguration.setDrawLinks(prefs.getBoolean(prefKeyLinksHighlighted, false));
		xCoreConfiguration.setLinksEnabled(prefs.getBoolean(prefKeyLinksActivated, true));
		displayConfiguration.showTwoPages(prefs.getBoolean(prefKeyTwoSidedLayout, true), context);
		xCoreConfiguration.setPageCurlingEnabled(prefs.getBoolean(prefKeyPageCurling, true));
	}
	
	public void dispose() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Each recognised key re-reads only its own preference, and other keys are ignored. The
		// two-page change passes a null context, whereas the constructor passes the real one.
		if(key.equals(prefKeyLinksActivated)) {
			xCoreConfiguration.setLinksEnabled(prefs.getBoolean(prefKeyLinksActivated, false));
		} else if(key.equals(prefKeyLinksHighlighted)) {
			xCoreConfiguration.setDrawLinks(prefs.getBoolean(prefKeyLinksHighlighted, false));
		} else if(key.equals(prefKeyTwoSidedLayout)) {
			displayConfiguration.showTwoPages(prefs.getBoolean(prefKeyTwoSidedLayout, true), null);
		} else if(key.equals(prefKeyPageCurling)) {
			xCoreConfiguration.setPageCurlingEnabled(prefs.getBoolean(prefKeyPageCurling, true));
		}
	}

}
