/*
 * Stateless factory kept as one shared INSTANCE. Each get still builds a new MainThreadEventBus
 * through AppProvidesModule.createEventBus, so two calls yield two separate buses that don't share
 * subscribers.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory<Bus> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  @Override
  public Bus get() {
    return getEventBus();
  }

  public static EventBusFactory create() {
    return INSTANCE;
  }

  public static Bus getEventBus() {
    return provideEventBus();
  }

  public static Bus provideEventBus() {
    return Preconditions.checkNotNull(AppProvidesModule.createEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
