/*
 * Wires the shelf feature into the graph. Three @IntoSet methods each add one task, typed as
 * OrderedItem, to the multibound set of OrderedItem. Plain @Provides methods build the Realm
 * module, the RealmMigration and the ShelfCallback. Every method is static, so the graph never
 * needs an instance of this abstract module.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import de.syritia.blaetterkatalog.android.codebase.app.OrderedItem;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.CorrectDownloadStatusTask;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfUpdater;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmConfiguration;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.DeleteDownloadsBootstrapTask;
import io.realm.RealmMigration;

import java.io.File;

@Module
public abstract class ShelfModule {

    @Provides
    @IntoSet
    static OrderedItem bindShelfApp(DeleteDownloadsBootstrapTask task) {
        return task;
    }

    @Provides
    @IntoSet
    static OrderedItem bindShelfModule(ShelfDatabaseSetupTask task) {
        return task;
    }

    @Provides
    @IntoSet
    static OrderedItem bindShelfUi(CorrectDownloadStatusTask task) {
        return task;
    }

    /**
     * Builds a new ShelfRealmModule on every call, since the method has no scope annotation.
     */
    @Provides
    static BaseRealmModule provideRealmModule() {
        return new ShelfRealmModule();
    }

    /**
     * Builds a new ShelfRealmConfiguration, exposed as a RealmMigration, from the context, path
     * and name that the graph supplies.
     */
    @Provides
    static RealmMigration provideRealm(Context context, File path, String name) {
        return new ShelfRealmConfiguration(context, path, name);
    }


    /**
     * Builds a new ShelfUpdater on each call and exposes it only through the ShelfCallback type.
     */
    @Provides
    static ShelfCallback provideShelfService(ElementRepository source, CatalogSession settings) {
        return new ShelfUpdater(source, settings);
    }


}
