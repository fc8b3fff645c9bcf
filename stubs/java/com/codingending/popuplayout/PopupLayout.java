// Stand-in for PopupLayout: shows a content view in a dialog, centred or at the bottom.
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PopupLayout {

    public static final int POSITION_CENTER = 0;
    public static final int POSITION_BOTTOM = 1;

    public interface DismissListener {
        void onDismiss();
    }

    private final Context context;
    private final View content;
    private boolean useRadius;
    private DismissListener dismissListener;
    private Dialog dialog;

    private PopupLayout(Context context, View content) {
        this.context = context;
        this.content = content;
    }

    // The view is only put into a dialog by show().
    public static PopupLayout init(Context context, View content) {
        return new PopupLayout(context, content);
    }

    public void setUseRadius(boolean useRadius) {
        this.useRadius = useRadius;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(int position) {
        if (dialog != null) return;
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Window w = d.getWindow();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(useRadius ? 16 * context.getResources().getDisplayMetrics().density : 0);
        w.setBackgroundDrawable(bg);
        w.setGravity(position == POSITION_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
        if (position == POSITION_BOTTOM) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back/outside taps close the dialog without dismiss(): report those here, once.
        d.setOnDismissListener(x -> {
            if (dialog == d) {
                dialog = null;
                if (dismissListener != null) dismissListener.onDismiss();
            }
        });
        dialog = d;
        d.show();
    }

    // Closes the dialog and calls the DismissListener once (a listener calling dismiss() again does nothing).
    public void dismiss() {
        Dialog d = dialog;
        if (d == null) return;
        dialog = null;
        d.dismiss();
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
