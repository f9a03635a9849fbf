/*
 * Receives custom link clicks from XCoreDelegateListener, only while the network is connected,
 * along with the listener's context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.StringMap;

public interface XCoreCustomLinkClickBehaviourHandler {
    public void handleCustomLinkClickBehaviour(String pageLink, StringMap params, Context context);
}
