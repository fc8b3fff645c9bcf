package com.pellevia.util;

/** Told by WifiReceiver whether the active network is Wi-Fi. */
interface ConnectionListener {
    void onWifiTurnedOn();

    void onWifiTurnedOff();
}
