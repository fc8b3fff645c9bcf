/*
 * Builds three kinds of dialog from inflated layouts and reports button presses through abstract
 * callback classes that the caller subclasses. The yes/no and bottom-menu variants are shown with
 * the PopupLayout library, centred or at the bottom, and each button calls its callback and then
 * dismisses the popup. The network-error variant shows its view in a non-cancelable AlertDialog
 * instead and leaves closing it to the callback. Each method displays its dialog before returning.
 */
package com.pellevia.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.codingending.popuplayout.PopupLayout;
import com.pellevia.R;

public class PopupDialog {


    /**
     * Title and description fill the layout's tvErrorTitle and tvErrorDesc views; dialogInterface
     * must be non-null, because both buttons call it without a check.
     */
    public static PopupLayout popupLayoutYesNo(Context context, String title, String description, DialogInputInterface dialogInterface) {
        View popupView = View.inflate(context, R.layout.popup_yes_no, null);
        PopupLayout popupLayout = PopupLayout.init(context, popupView);
        popupLayout.setUseRadius(true);
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {

            }
        });


        RelativeLayout btnCancel = popupView.findViewById(R.id.btnCancel);
        RelativeLayout btnOk = popupView.findViewById(R.id.btnOK);
        TextView tvTitle = popupView.findViewById(R.id.tvErrorTitle);
        TextView tvDesc = popupView.findViewById(R.id.tvErrorDesc);


        tvTitle.setText(title);
        tvDesc.setText(description );

        // The callback runs before dismiss, so the popup is still open while the callback
        // executes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInterface.onNegativeButtonClick();
                popupLayout.dismiss();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInterface.onPositiveButtonClick();
                popupLayout.dismiss();

            }
        });

        popupLayout.show(PopupLayout.POSITION_CENTER);
        return popupLayout;
    }

    /**
     * Callback for popupLayoutYesNo; both methods are abstract, so every subclass must implement
     * both, even if it ignores one.
     */
    public abstract static class DialogInputInterface {

        public abstract void onNegativeButtonClick();
        public abstract void onPositiveButtonClick();

    }



    /**
     * The PopupLayout built here is not shown by this method; the same inflated view goes into the
     * AlertDialog, and that dialog is what appears.
     */
    public static PopupLayout popupLayoutNetworkError(Context context, String title, String description, DialogPositiveInterface dialogInterface) {
        View popupView = View.inflate(context, R.layout.popup_info, null);
        PopupLayout popupLayout = PopupLayout.init(context, popupView);
        popupLayout.setUseRadius(true);

        final  AlertDialog alertDialog;
        Button btnCancel = popupView.findViewById(R.id.btnCancel);
        TextView tvTitle = popupView.findViewById(R.id.tvErrorTitle);
        TextView tvDesc = popupView.findViewById(R.id.tvErrorDesc);


        // The label is fixed here and replaces whatever text the popup_info layout gives this
        // button.
        btnCancel.setText("TEKRAR DENE");
        tvTitle.setText(title);
        tvDesc.setText(description );

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Non-cancelable: Back and taps outside do not close the dialog, so only the callback,
        // which receives alertDialog, can dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(popupView);

      alertDialog = dialogBuilder.create();

        // The button dismisses nothing itself; onPositiveButtonClick gets both the dialog and the
        // popup layout, so the caller decides what to close.
        btnCancel.setOnClickListener( (view)->{
                dialogInterface.onPositiveButtonClick(alertDialog,popupLayout);
        });

        alertDialog.show();
        // Called right after show, so the caller receives the live dialog for later use.
        dialogInterface.onAlertDialog(alertDialog);


        return popupLayout;
    }

    public abstract static class DialogPositiveInterface {

        public abstract void onPositiveButtonClick(AlertDialog alertDialog, PopupLayout popupLayout);
        public abstract void onAlertDialog(AlertDialog alertDialog);

    }

    /**
     * Bottom menu with five actions, each mapped to one BottomPopupInterface method; every tap
     * calls its method and then dismisses.
     */
    public static PopupLayout popupBottom(Context context, BottomPopupInterface bottomPopupInterface) {

        View popupView = View.inflate(context, R.layout.popup_bottom, null);
        PopupLayout popupLayout = PopupLayout.init(context, popupView);
        popupLayout.setUseRadius(true);
        popupLayout.setDismissListener(() -> {
            popupLayout.dismiss();

        });

        TextView showLocation = popupView.findViewById(R.id.showLocation);
        TextView sendMessage = popupView.findViewById(R.id.sendMessage);
        TextView direction = popupView.findViewById(R.id.getDirection);
        TextView removeFriend = popupView.findViewById(R.id.removeFriends);
        TextView cancel = popupView.findViewById(R.id.cancel);



        showLocation.setOnClickListener(view -> {
            bottomPopupInterface.showLocationClick();
            popupLayout.dismiss();

        });
        sendMessage.setOnClickListener(view -> {
            bottomPopupInterface.sendMessageClick();
            popupLayout.dismiss();

        });
        direction.setOnClickListener(view -> {
            bottomPopupInterface.getDirectionClick();
            popupLayout.dismiss();

        });
        removeFriend.setOnClickListener(view -> {
            bottomPopupInterface.removeFriendsClick();
            popupLayout.dismiss();

        });
        cancel.setOnClickListener(view -> {
            bottomPopupInterface.cancelClick();
            popupLayout.dismiss();

        });

        popupLayout.show(PopupLayout.POSITION_BOTTOM);
        return popupLayout;
    }

    /**
     * Uses the same popup_bottom layout and callbacks as popupBottom, but hides the show-location
     * row and view1, so four actions stay visible.
     */
    public static PopupLayout popupBottomHome(Context context, BottomPopupInterface bottomPopupInterface) {

        View popupView = View.inflate(context, R.layout.popup_bottom, null);
        PopupLayout popupLayout = PopupLayout.init(context, popupView);
        popupLayout.setUseRadius(true);
        popupLayout.setDismissListener(() -> {
            popupLayout.dismiss();

        });
        View view1 = popupView.findViewById(R.id.view1);
        TextView showLocation = popupView.findViewById(R.id.showLocation);
        TextView sendMessage = popupView.findViewById(R.id.sendMessage);
        TextView direction = popupView.findViewById(R.id.getDirection);
        TextView removeFriend = popupView.findViewById(R.id.removeFriends);
        TextView cancel = popupView.findViewById(R.id.cancel);

        showLocation.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        // The listener is still attached, but a GONE view cannot be tapped, so showLocationClick
        // is not reachable from this popup.
        showLocation.setOnClickListener(view -> {
            bottomPopupInterface.showLocationClick();
            popupLayout.dismiss();

        });
        sendMessage.setOnClickListener(view -> {
            bottomPopupInterface.sendMessageClick();
            popupLayout.dismiss();

        });
        direction.setOnClickListener(view -> {
            bottomPopupInterface.getDirectionClick();
            popupLayout.dismiss();

        });
        removeFriend.setOnClickListener(view -> {
            bottomPopupInterface.removeFriendsClick();
            popupLayout.dismiss();

        });
        cancel.setOnClickListener(view -> {
            bottomPopupInterface.cancelClick();
            popupLayout.dismiss();

        });

        popupLayout.show(PopupLayout.POSITION_BOTTOM);
        return popupLayout;
    }

    /**
     * Callback for both bottom menus; all five methods are abstract, so a subclass must implement
     * each one, including showLocationClick when only the home variant is used.
     */
    public abstract static class BottomPopupInterface {


        public abstract void showLocationClick();
        public abstract void sendMessageClick();
        public abstract void removeFriendsClick();
        public abstract void getDirectionClick();
        public abstract void cancelClick();

    }


}
