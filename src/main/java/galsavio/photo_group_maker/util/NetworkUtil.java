/*
 * Reports whether a mobile, Wi-Fi or Bluetooth network is connected, checking them in that order
 * and stopping at the first connected one.
 */
package galsavio.photo_group_maker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only these three per-type lookups are checked, so other network types such as Ethernet
        // do not count as available.
        return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))
                || isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
                || isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH));
    }

    // getNetworkInfo returns null for network types the device does not support
    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

}
