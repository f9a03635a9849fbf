/*
 * Collects parameters for one TrackingEvent in a Bundle and logs them to Firebase Analytics under
 * the event's enum name. Callers create a tracker, add values with putInt and putString, then call
 * track to log unconditionally or trackIfEnabled to log only when settings allow it. The Bundle is
 * never cleared, so calling track again logs the same parameters again.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

import timber.log.Timber;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventTracker
{

    private final Context context;

    private final TrackingEvent event;

    private final FirebaseAnalytics analytics;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

    private Bundle params;

    public EventTracker(final Context context, final TrackingEvent event)
    {
        this.context = context;
        this.event = event;
        this.params = new Bundle();
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Both settings must read "true", ignoring case: the raw tracking.enabled value and the value
     * keyed by the tracking_settings_identifier string resource. Each defaults to "false", and a
     * null Settings turns tracking off.
     */
    private boolean isTrackingEnabled(final Settings settings)
    {
        return settings != null && settings.getRawString("tracking.enabled", "false")
                                           .equalsIgnoreCase("true") && settings.getStringWithDefault(
                                                   context.getString(R.string.tracking_settings_identifier),
                                                   "false").equalsIgnoreCase("true");
    }


    public void putInt(String param, int value)
    {
        // Bundle keys are unique, so a second put under the same name replaces the first value.
        this.params.putInt(param, value);
    }

    public void putString(String param, String value)
    {
        this.params.putString(param, value);
    }

    public void track()
    {
        Timber.i("Track Event: %s", this.event.name());

        analytics.logEvent(event.name(), params);
    }

    /**
     * Logs exactly as track does, but only after isTrackingEnabled passes; otherwise nothing is
     * logged.
     */
    public void trackIfEnabled(Settings settings)
    {
        if(isTrackingEnabled(settings))
        {
            Timber.i("Track Event: %s", this.event.name());
            analytics.logEvent(event.name(), params);
        }
    }
}
