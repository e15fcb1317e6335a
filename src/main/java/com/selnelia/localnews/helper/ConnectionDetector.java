/*
 * Reports network state from the system connectivity service, using the context given at
 * construction.
 */
package com.selnelia.localnews.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        // Stays false when the service or its network list is null, so a missing service reads as
        // offline.
        boolean ret = false;
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Stops at the first network in the CONNECTED state; any single one is enough.
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        ret = true;
                        break;
                    }
            }
        }

        return ret;
    }

    public boolean isWifi() {
        Boolean wifi = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // Matches the type name "WIFI" ignoring case and keeps scanning after a hit, so the result
        // is true if any Wi-Fi entry is connected.
        for (NetworkInfo ni : connectivityManager.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifi = true;
        }
        return wifi;
    }

}
