/*
 * Broadcast receiver that, on each delivered broadcast, checks the active network and tells an
 * optional ConnectionListener whether that network is Wi-Fi.
 */
package com.pellevia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class WifiReceiver extends BroadcastReceiver {
    private ConnectionListener connectionListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;

        // Any other state counts as Wi-Fi off, including no active network, a missing
        // ConnectivityManager or a mobile connection.
        if (nInfo != null && nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if (connectionListener != null)
                connectionListener.onWifiTurnedOn();
        } else {
            // With no listener set, the broadcast is received but has no effect.
            if (connectionListener != null)
                connectionListener.onWifiTurnedOff();
        }
    }

    public void setConnectionListener(ConnectionListener cl) {
        this.connectionListener = cl;
    }
}
