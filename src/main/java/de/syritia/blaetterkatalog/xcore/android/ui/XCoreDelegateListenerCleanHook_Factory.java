/*
 * Supplies XCoreDelegateListenerCleanHook instances for Dagger. The stateless factory itself is
 * one shared INSTANCE returned by create(). Each of get(), provideInstance() and
 * newXCoreDelegateListenerCleanHook() builds a fresh hook, so callers never share a hook object
 * through this factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import dagger.internal.Factory;

public final class XCoreDelegateListenerCleanHook_Factory implements Factory<XCoreDelegateListenerCleanHook> {
  /**
   * Only one factory is needed because it holds no dependencies: the hook's constructor takes no
   * arguments.
   */
  private static final XCoreDelegateListenerCleanHook_Factory INSTANCE = new XCoreDelegateListenerCleanHook_Factory();

  @Override
  public XCoreDelegateListenerCleanHook get() {
    return provideInstance();
  }

  public static XCoreDelegateListenerCleanHook provideInstance() {
    return new XCoreDelegateListenerCleanHook();
  }

  public static XCoreDelegateListenerCleanHook_Factory create() {
    return INSTANCE;
  }

  public static XCoreDelegateListenerCleanHook newXCoreDelegateListenerCleanHook() {
    return new XCoreDelegateListenerCleanHook();
  }
}
