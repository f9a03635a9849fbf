/*
 * Shows an about screen: onCreate inflates a layout with a toolbar and, on first creation only,
 * adds a fragment from an about-libraries builder. An app-info section and a legal-notes section
 * are added to that fragment only when their text is non-empty. The legal notes are HTML
 * paragraphs chosen by boolean flags, which are read as raw strings from Settings, and all text
 * comes from the localizer's string lookup. Back and the toolbar home button both go through
 * navigateHome, which sets a result and returns to the parent activity. The bus is registered in
 * onResume and unregistered in onPause, so the activity is registered only while it is in the
 * foreground.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShelfAboutActivity extends DaggerAppCompatActivity {

	protected Settings settings;

	protected CatalogSession localizer;
	protected Bus bus;

	/** The view cache. */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	public ShelfAboutActivity() {
	}

	/**
	 * The comparison ignores case, so "TRUE" or "True" also count as enabled; a missing key falls
	 * back to "false", which gives disabled.
	 */
	private boolean isGcmEnabled() {
		return StringsKt.equals(getSettings().getRawString("gcm.enabled", "false"), "true", true);
	}

	private boolean isTrackingEnabled() {
		return StringsKt.equals(getSettings().getRawString("tracking.enabled", "false"), "true", true);
	}

	/**
	 * CLEAR_TOP drops any activities above the parent, and SINGLE_TOP hands the intent to the
	 * existing parent instead of creating a new one. checkNotNull throws if no parent activity is
	 * declared. Result code 44 is set before leaving, so it reaches whoever started this activity
	 * for a result.
	 */
	private void navigateHome() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		Intrinsics.checkNotNull(upIntent);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		setResult(44);
		NavUtils.navigateUpTo(this, upIntent);
	}

	/**
	 * Paragraphs are appended in a fixed order, and tracking alone is enough to add the first one
	 * even when the show-in-legal-notes flag is off. Example: gcm "true" with the other two flags
	 * "false" gives one paragraph. All flags off gives "", and buildAboutFragment then leaves out
	 * the legal-notes section.
	 */
	private String buildLegalNotes() {
		String result = "";
		if (StringsKt.equals(getSettings().getRawString("crashlytics.show_in_legalnotes", "false"), "true", true) || isTrackingEnabled()) {
			result = result + "<p>" + getLocalizer().getStringLookup().getText(R.string.html_legalnotes_fabric) + "</p>";
		}
		if (isGcmEnabled()) {
			result += "<p>" + getLocalizer().getStringLookup().getText(R.string.html_legalnotes_firebase) + "</p>";
		}
		if (isTrackingEnabled()) {
			result += "<p>" + getLocalizer().getStringLookup().getText(R.string.html_legalnotes_google) + "</p>";
			result += "<p>" + getLocalizer().getStringLookup().getText(R.string.html_legalnotes_googletagmanager) + "</p>";
		}
		return result;
	}

	/**
	 * The label and the trailing build line are always present, and the identifier is added after
	 * a space only when it is non-null, so the result is never empty.
	 */
	private String buildAppInfo() {
		String result = "";
		result = result + getLocalizer().getStringLookup().getText(R.string.about_fragment_udid_label);
		result = result + (getSettings().getUdid() != null ? " " + getSettings().getUdid() : "");
		return result + "<br/>CB: 4.12.2";
	}

	/**
	 * Throws if the field is still null, so this must only be called after the field has been
	 * assigned.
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

	/**
	 * Builds the about fragment with app info and legal notes.
	 */
	public final Fragment buildAboutFragment() {
		com.mikepenz.aboutlibraries.LibsBuilder myBuilder = new com.mikepenz.aboutlibraries.LibsBuilder();
		myBuilder = myBuilder.withExcludedLibraries("GooglePlayServices", "Otto", "cardview_v7", "preference_v7", "xmlwise")
				.withAboutAppName(getLocalizer().getStringLookup().getText(R.string.app_name)).withAboutIconShown(true)
				.withUiListener(new BackgroundStyleListener());

		String appInfo = buildAppInfo();
		// appInfo is never empty, so in practice only an empty or null UDID hides the app-info
		// section.
		if (!TextUtils.isEmpty(getSettings().getUdid()) && !TextUtils.isEmpty(appInfo)) {
			myBuilder = myBuilder.withAboutSpecial1(getLocalizer().getStringLookup().getText(R.string.about_fragment_appinfo))
					.withAboutSpecial1Description(appInfo);
		}
		String legalNotes = buildLegalNotes();
		if (!TextUtils.isEmpty(legalNotes)) {
			myBuilder = myBuilder.withAboutSpecial2(getLocalizer().getStringLookup().getText(R.string.html_legalnotes_privacy))
					.withAboutSpecial2Description(legalNotes);
		}

		com.mikepenz.aboutlibraries.ui.LibsSupportFragment fragment = myBuilder.supportFragment();
		Intrinsics.checkNotNullExpressionValue(fragment, "myBuilder.supportFragment()");
		return fragment;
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

	@Override
	public void onBackPressed() {
		navigateHome();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about);
		// This must come after setContentView, because before that findViewById finds no toolbar.
		setSupportActionBar((Toolbar) getCachedView(R.id.toolbar));

		androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// This is skipped when the activity is recreated, because the fragment manager restores
		// the earlier fragment, and adding it again would put a second copy on screen.
		if (bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.containerAboutFragment, buildAboutFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		if (item.getItemId() == android.R.id.home) {
			navigateHome();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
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
		// On non-tablet devices the orientation is requested again on every resume.
		if (!this.getResources().getBoolean(R.bool.isTablet)) {
			this.setRequestedOrientation(1);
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
	public interface Factory extends AndroidInjector<ShelfAboutActivity> {
		abstract class Builder extends AndroidInjector.Builder<ShelfAboutActivity> {}
	}
}
