package com.pellevia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Connectivity checks used by Ping. */
class NoInternetUtils {

    /** True when the active network is connected. */
    static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** True when a short HEAD request to the API's base URL gets any HTTP answer; blocks, so call off the main thread. */
    static boolean hasActiveInternetConnection(Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiClient.BASE_URL).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            return conn.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
