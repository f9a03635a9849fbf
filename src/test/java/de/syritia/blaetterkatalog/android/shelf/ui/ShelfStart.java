package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the program's start (splash, bootstrap, shelf, the wizard's pages) and idling as the phone does. */
public final class ShelfStart {

    private ShelfStart() {
    }

    // lets the main thread (Retrofit's answers come there) and the shelf's update service work
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            for (Intent update; (update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (ShelfUpdateService.class.getName().equals(update.getComponent().getClassName())) {
                    Robolectric.buildService(ShelfUpdateService.class, update).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    // the splash, its bootstrap tasks, and the shelf activity it starts (on a fresh start: with the wizard)
    public static ShelfActivity launch() {
        BootstrapActivity boot = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, started).create().get().onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(ShelfActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
    }

    // taps the drawer page's item of that kind
    public static void tapDrawerItem(PageListView list, Class<?> type) {
        for (int i = 0; i < list.getPageItems().size(); i++) {
            if (type.isInstance(list.getPageItems().get(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the drawer");
    }

    public static ShelfActivity startToShelf() throws InterruptedException {
        ShelfActivity activity = launch();
        idle();
        for (int i = 0; i < 2 && activity.findViewById(R.id.next_page_button) != null; i++) {
            activity.findViewById(R.id.next_page_button).performClick();
            idle();
        }
        return activity;
    }
}
