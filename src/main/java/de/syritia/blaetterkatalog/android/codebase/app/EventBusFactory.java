package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory<d.h.a.b_2> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  @Override
  public d.h.a.b_2 get() {
    return getEventBus();
  }

  public static EventBusFactory create() {
    return INSTANCE;
  }

  public static d.h.a.b_2 getEventBus() {
    return provideEventBus();
  }

  public static d.h.a.b_2 provideEventBus() {
    return Preconditions.checkNotNull(AppProvidesModule.createEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
