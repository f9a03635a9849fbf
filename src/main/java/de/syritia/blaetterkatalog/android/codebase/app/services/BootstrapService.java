/*
 * Runs every injected OrderedItem's reload on the IntentService worker thread, in the order given
 * by sorting the items. It logs before and after each reload and posts a NewsEvent for that item
 * on the Otto bus. It then posts a NewsPackageMarker, including when no tasks were injected. The
 * tasks set and the bus are assigned through BootstrapServiceInjector, and Component lets Dagger's
 * Android injector build the injection.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import android.content.Intent;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsPackageMarker;

import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The Class BootstrapService.
 */
public class BootstrapService extends DaggerIntentService {

    Set<OrderedItem> tasks;

    Bus eventBus;

    /**
     * Instantiates a new bootstrap service.
     */
    public BootstrapService() {
        // IntentService uses this name for its worker thread.
        super(BootstrapService.class.getName());
    }

    @Override
    public void onHandleIntent(final Intent intent) {

        // go through all application initialisers:
        if ( tasks != null ) {
            // A Set has no defined order, so it is copied into a list; Collections.sort then
            // relies on OrderedItem's natural ordering.
            final List<OrderedItem> taskList = new ArrayList<>( tasks );
            Collections.sort( taskList );

            for ( final OrderedItem t : taskList ) {
                Timber.i( "Bootstrapping: '%s'.", t.getLabel() );
                t.reload();
                Timber.i( "Bootstrapped: '%s'.", t.getLabel() );

                // Posted only after that item's reload has returned, so subscribers see one event
                // per finished task.
                eventBus.post( new NewsEvent( t ) );
            }
        }

        // end bootstrapping
        eventBus.post( new NewsPackageMarker() );
    }

    /**
     * The Interface Component.
     */
    public interface Component extends AndroidInjector<BootstrapService> {

        /**
         * The Class Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<BootstrapService> {
            // nothing to be done
        }
    }
}
