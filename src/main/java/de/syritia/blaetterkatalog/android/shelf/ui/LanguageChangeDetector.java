/*
 * Reacts to the system broadcast for a device locale change. After super.onReceive injects
 * settings and the session, it resolves a GuiLanguage from the new default locale's language code.
 * If that fails it uses the session's target group, then checks the result against the session's
 * language repository.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.Intent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerBroadcastReceiver;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Locale;

import timber.log.Timber;

/**
 * Class to catch changes of device locale. Should not do any changes to device-locale settings.
 */
public class LanguageChangeDetector extends DaggerBroadcastReceiver {

	Settings settings;
	CatalogSession localizer;

	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		// DaggerBroadcastReceiver performs injection here, so this call must come before any use
		// of settings or localizer.
		super.onReceive(ctx, intent);
		// Any other action, or a null action, is ignored.
		if (intent.getAction() != null && intent
				.getAction()
				.equals(Intent.ACTION_LOCALE_CHANGED)) {
			Locale locale = Locale.getDefault();

			if (localizer != null) {
				GuiLanguage language = GuiLanguage.create(settings, locale.getLanguage());
				// A null result means the locale's language could not be resolved, so the target
				// group's language is tried.
				if (language == null) {
					language = GuiLanguage.create(settings, localizer.getTargetGroup());
				}
				localizer.getLanguageRepository().containsLanguage(language);
			} else {
				Timber.e("Error updating display-language. Injection failed and/or Localizer is not accessible.");
			}
			Timber.d("External language change handled.");
		}

	}

	public interface Factory extends AndroidInjector<LanguageChangeDetector> {
		abstract class Builder extends AndroidInjector.Builder<LanguageChangeDetector> {}
	}
}
