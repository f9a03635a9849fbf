package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    private ConnectivityHelper() {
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

    /**
     * Checks whether the active network is a connected WiFi (or ethernet) network, i.e. not metered mobile data.
     *
     * @param context any context, may be null
     * @return true if connected through WiFi or ethernet
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        int type = networkInfo.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
    }
}
