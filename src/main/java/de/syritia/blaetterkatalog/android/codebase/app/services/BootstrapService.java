package de.syritia.blaetterkatalog.android.codebase.app.services;

import android.content.Intent;

import d.h.a.b_2;

import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.news.NewsPackageMarker;

import e.b.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The Class BootstrapService.
 */
public class BootstrapService extends d_2 {

    Set<OrderedItem> tasks;

    b_2 eventBus;

    /**
     * Instantiates a new bootstrap service.
     */
    public BootstrapService() {
        super(BootstrapService.class.getName());
    }

    @Override
    public void onHandleIntent(final Intent intent) {

        // go through all application initialisers:
        if ( tasks != null ) {
            final List<OrderedItem> taskList = new ArrayList<>( tasks );
            Collections.sort( taskList );

            for ( final OrderedItem t : taskList ) {
                l.a.a.f( "Bootstrapping: '%s'.", t.getLabel() );
                t.reload();
                l.a.a.f( "Bootstrapped: '%s'.", t.getLabel() );

                eventBus.i( new NewsEvent( t ) );
            }
        }

        // end bootstrapping
        eventBus.i( new NewsPackageMarker() );
    }

    /**
     * The Interface Component.
     */
    public interface Component extends e.b.b_2<BootstrapService> {

        /**
         * The Class Builder.
         */
        abstract class Builder extends e.b.b_2.a<BootstrapService> {
            // nothing to be done
        }
    }
}
