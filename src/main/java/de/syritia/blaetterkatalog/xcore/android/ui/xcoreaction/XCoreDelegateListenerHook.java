/*
 * Contract for objects that give a sort order and set up an XCoreDelegateListener in init.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

public interface XCoreDelegateListenerHook {
    public Integer getSortOrder();

    public void init( XCoreDelegateListener delegateListener);
}
