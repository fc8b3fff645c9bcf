/*
 * Runs two NoInternetUtils checks on a background thread and hands the combined boolean to an
 * optional ConnectionCallback on the main thread.
 */
package com.pellevia.util;

import android.content.Context;
import android.os.AsyncTask;

class Ping extends AsyncTask<Context, Void, Boolean> {
        private ConnectionCallback connectionCallback;

        @Override
        protected Boolean doInBackground(Context... params) {
            // The && short-circuits: when the first check fails, the second is never called and
            // the result is false.
            return NoInternetUtils.isConnectedToInternet(params[0]) && NoInternetUtils.hasActiveInternetConnection(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean isInternetConnected) {
            super.onPostExecute(isInternetConnected);
            // With no callback set, the result is dropped.
            if (connectionCallback != null) {
                connectionCallback.hasActiveConnection(isInternetConnected);
            }
        }

        public void setConnectionCallback(ConnectionCallback cc) {
            connectionCallback = cc;
        }

    }
