/*
 * Shows an offline popup whenever a connectivity broadcast finds no connected network, and clears
 * it once the network is back. PopupDialog builds the popup and hands its AlertDialog back through
 * onAlertDialog, which stores it in alertDialog so a later broadcast or the retry button can
 * dismiss it. Whichever path dismisses the dialog while online also posts a sticky
 * onNetworkError(true) event on BaseActivity's event bus, so screens can react after the outage.
 */
package com.pellevia.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.codingending.popuplayout.PopupLayout;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.model.EventBusDataEvents;
import com.pellevia.util.PopupDialog;

public class ConnectivityReceiver extends BroadcastReceiver {

    private PopupLayout popupLayout;
    private AlertDialog alertDialog;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!checkInternet(context)) {
            // An earlier popup's dialog is dismissed first, so repeated offline broadcasts leave
            // one popup on screen rather than a pile of them.
            if (alertDialog != null) alertDialog.dismiss();
            popupLayout = PopupDialog.popupLayoutNetworkError(context, context.getString(R.string.cevrimdisi), context.getString(R.string.kontrol_internet), new PopupDialog.DialogPositiveInterface() {
                @Override
                public void onPositiveButtonClick(AlertDialog dialog, PopupLayout popupLayout) {

                    if (checkInternet(context)) {
                        // Clearing the stored dialog before dismissing it means a later online
                        // broadcast fails the alertDialog != null test and does not post the
                        // recovery event a second time.
                        alertDialog = null;
                        dialog.dismiss();
                        BaseActivity.getEventBus().postSticky(new EventBusDataEvents.onNetworkError(true));
                    } else {
                        // Still offline on retry: the popup stays open and only a short toast is
                        // shown.
                        Toast.makeText(context,
                                context.getString(R.string.no_internet),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAlertDialog(AlertDialog dialog) {
                    // Kept so the online branch of onReceive, or the retry button, can dismiss
                    // this exact dialog later.
                    alertDialog = dialog;
                }
            });
        } else if (popupLayout != null && alertDialog != null) {
            // Reached only when the network is back and a popup's dialog is still stored; nulling
            // it afterwards keeps the next online broadcast from doing anything.
            alertDialog.dismiss();
            alertDialog = null;
            BaseActivity.getEventBus().postSticky(new EventBusDataEvents.onNetworkError(true));
        }
    }

    /**
     * Returns true only when getActiveNetworkInfo gives a non-null network that reports
     * isConnected; no active network at all counts as offline.
     */
    private boolean checkInternet(Context context) {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
