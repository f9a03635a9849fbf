/*
 * Decides whether the device counts as online. There must be an active, connected network, and it
 * must be either Wi-Fi with a link speed of at least 1 or mobile data of one of the listed
 * subtypes. isOnline first checks that an active network exists. isConnected then fetches the
 * network again and passes its type and subtype to isConnectionAllowed, which calls isWifiSlow for
 * Wi-Fi. Any other network type counts as offline.
 */
package de.syritia.blaetterkatalog.android.cfl.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Implemented helper methods for network information.
 *
 */
public class NetworkUtils {

    /**
     * helper for network available check.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Returns null when no network is active, which isConnected treats as offline.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Checks if we are connected to a network. Returns false if the currently available connection is
     * "slow".
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwi = cm != null ? cm.getActiveNetworkInfo() : null;
        // The first check short-circuits, so isConnected is reached only when an active network
        // exists.
        return nwi != null && isConnected(context);
    }

    private static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected() && isConnectionAllowed(activeNetwork.getType(), activeNetwork.getSubtype(), context);
    }

    private static boolean isConnectionAllowed(int networkType, int subtype, Context context) {
        // Wi-Fi is allowed unless isWifiSlow reports it as slow.
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return !isWifiSlow(context);
        }
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // Only these mobile subtypes pass. Every other subtype, for example GPRS, EDGE or an
            // unknown subtype, returns false.
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private static boolean isWifiSlow(Context context) {
        final WifiManager wm =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo ci = wm != null ? wm.getConnectionInfo() : null;
        // Slow means a link speed below 1 Mbps, so a reported speed of 0 fails while 1 or more
        // passes. A missing WifiManager or missing connection info counts as not slow.
        return ci != null && Integer.valueOf(ci.getLinkSpeed()) < 1;
    }
}
