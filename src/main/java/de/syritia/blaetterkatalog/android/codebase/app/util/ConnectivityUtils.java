package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;

public class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * Checks whether the device is connected to a network.
     *
     * @param context any context, may be null
     * @return true if the active network is connected
     */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
