/*
 * Hosts two settings fragments under a toolbar and reacts to catalog-language changes posted on
 * the event bus. onCreate adds a shelf preference fragment and an app settings fragment on first
 * creation only, and passes the tracking flag from Settings to the app settings fragment. The
 * activity is registered on the bus only between onResume and onPause, so onCountrySelected runs
 * only while it is in the foreground. That handler asks the shelf entry repository which language
 * code has a default shelf, then acts on the element repository or the catalog settings, records a
 * tracking event and selects the first catalog group. Back and the toolbar home button both
 * navigate up to the parent activity.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.SettingsFragment;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShelfSettingsActivity extends DaggerAppCompatActivity {

	protected Bus bus;

	protected CatalogSession localizer;
	protected ElementRepository shelfService;
	protected ShelfEntryRepository shelfHome;
	protected Settings settings;

	/** The view cache. */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	@Override
	public void onBackPressed() {
		navigateHome();
	}

	/**
	 * Same up-navigation as the about screen, except that no result code is set; checkNotNull
	 * throws if no parent activity is declared.
	 */
	private void navigateHome() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		Intrinsics.checkNotNull(upIntent);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NavUtils.navigateUpTo(this, upIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		setSupportActionBar((Toolbar) getCachedView(R.id.toolbar));

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Both fragments are added in one transaction, and only on first creation, so restored
		// fragments are not duplicated. The container id is read from the view itself, so the
		// layout must hold that view as a FrameLayout or the cast fails.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(((FrameLayout) getCachedView(R.id.containerSettingsFragment)).getId(), new ShelfPreferenceFragment())
					.add(R.id.containerAppSettingsFragment, SettingsFragment.newInstance(getSettings().getBoolean("tracking.enabled", "false")))
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			navigateHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBus().register(this);

		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Only catalog-language changes are handled. The codes are tried in order: second code, then
	 * first code, then the session's catalog URL. The first code that has a default shelf picks
	 * the branch, and the codes after it are not checked.
	 */
	@Subscribe
	public void onCountrySelected(LanguageChange languageChange) {
		if (languageChange.isCatalogLanguage()) {
			if (isShelfAvailable(languageChange.getSecondCode())) {
				// simply remove it when active connection exists
				if (NetworkUtils.isNetworkAvailable(this)) {
					getShelfService().removeElementById(languageChange.getSecondCode());
				} else {// internet not available
					// With no connection the user sees a short toast, but the element is still
					// removed, just as when online.
					Toast.makeText(this, getLocalizer().getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
					getShelfService().removeElementById(languageChange.getSecondCode());
				}
			} else if (isShelfAvailable(languageChange.getFirstCode())) {
				final CatalogLanguage catalogLanguage = CatalogLanguage.create(getSettings(), languageChange.getFirstCode());
				getLocalizer().getSettings().containsCatalog(catalogLanguage);
			} else if (isShelfAvailable(getLocalizer().getCatalogUrl())) {
				final CatalogLanguage catalogLanguage = CatalogLanguage.create(getSettings(), getLocalizer().getCatalogUrl());
				getLocalizer().getSettings().containsCatalog(catalogLanguage);
			}
			// Tracking and the group refresh run after every catalog-language change, whether or
			// not any branch above matched.
			trackScreen("changeLanguage");
			refreshShelf();
		}
	}

	/**
	 * Returns true only when the repository lists at least one DEFAULT-group shelf for the given
	 * country code. A null code returns false without a query, and a null result list also gives
	 * false.
	 */
	protected final boolean isShelfAvailable(final String firstCode) {
		if (firstCode == null) {
			return false;
		}

		// all other predicate fields keep their defaults
		ShelfPredicate shelfPredicate = new ShelfPredicate(null, null, null, null, null, 31, null);
		shelfPredicate.setCountry(firstCode);
		ArrayList<String> shelfTypes = new ArrayList<>();
		// The shelf type is matched by the enum constant's name, so the stored types must use that
		// exact spelling.
		shelfTypes.add(ShelfGroup.DEFAULT.name());
		shelfPredicate.setShelfTypes(shelfTypes);

		List<Shelf> shelfCol = getShelfHome().listFor(shelfPredicate, null);
		return shelfCol != null ? shelfCol.size() > 0 : false;
	}

	/**
	 * Selects the first group of the catalog index, but only when both the index and its group
	 * list are non-null; each step fetches the index again from the localizer.
	 */
	protected final void refreshShelf() {
		if (getLocalizer().getCatalogIndex() != null) {
			if (getLocalizer().getCatalogIndex().getAllGroups() != null) {
				CatalogGroup group = (CatalogGroup) getLocalizer().getCatalogIndex().getAllGroups().get(0);
				getLocalizer().getCatalogIndex().setGroupSelected(group, true);
			}
		}
	}

	/**
	 * groupId is the first favourite, or "" when there are none. language is the country name of
	 * the first shelf in the element repository. The finished event goes to trackIfEnabled
	 * together with Settings.
	 */
	private void trackScreen(String action) {
		EventTracker event = new EventTracker(this, TrackingEvent.openScreen);
		event.putString("screenName", "shelf_view");
		if (getLocalizer().getFavourites().size() > 0) {
			event.putString("groupId", (String) getLocalizer().getFavourites().get(0));
		} else {
			event.putString("groupId", "");
		}
		event.putString("shelfname", getLocalizer().getSettings().getDefaultCatalog().getName());
		String country = ((Shelf) getShelfService().getAllShelves().get(0)).getCountry().getName();
		event.putString("language", country);
		event.putString("action", action);
		event.trackIfEnabled(getSettings());
	}

	/**
	 * Like the other getters below, this throws if the field is still null instead of returning
	 * null.
	 */
	protected final Bus getBus() {
		Bus eventBus = this.bus;
		if (eventBus != null) {
			return eventBus;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("bus");
			throw null;
		}
	}

	protected final CatalogSession getLocalizer() {
		CatalogSession catalogSession = this.localizer;
		if (catalogSession != null) {
			return catalogSession;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("localizer");
			throw null;
		}
	}

	protected final Settings getSettings() {
		Settings settings = this.settings;
		if (settings != null) {
			return settings;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("settings");
			throw null;
		}
	}

	protected final ShelfEntryRepository getShelfHome() {
		ShelfEntryRepository repository = this.shelfHome;
		if (repository != null) {
			return repository;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("shelfHome");
			throw null;
		}
	}

	protected final ElementRepository getShelfService() {
		ElementRepository repository = this.shelfService;
		if (repository != null) {
			return repository;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("shelfService");
			throw null;
		}
	}

	/**
	 * Caches findViewById per id. A miss is not stored, so a view that is absent is looked up
	 * again on every call.
	 */
	public View getCachedView(int resId) {
		View view = viewCache.get(resId);
		if (view == null) {
			view = findViewById(resId);
			if (view != null) {
				viewCache.put(resId, view);
			}
		}
		return view;
	}

	/**
	 * Dagger injector type for this activity, with its abstract builder.
	 */
	public interface Factory extends AndroidInjector<ShelfSettingsActivity> {
		abstract class Builder extends AndroidInjector.Builder<ShelfSettingsActivity> {}
	}
}
