/*
 * Shows an indeterminate spinner in a transparent dialog only when the work outlasts a one-second
 * delay, so short tasks never flash it. show posts a delayed runnable on the main looper; cancel
 * removes that runnable or dismisses the visible dialog. The pending and showing flags stop
 * repeated calls from stacking. addFragmentManager must be called first, because show does nothing
 * without a manager.
 */
package com.pellevia.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A spinner dialog that appears only if the work lasts longer than a second. */
public class DelayedProgressDialog extends DialogFragment {
    private static final long DELAY_MS = 1000;
    private static final String TAG = "DelayedProgressDialog";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = this::showNowIfPossible;
    private FragmentManager fragmentManager;
    /**
     * pending holds from show until the delayed runnable runs or cancel is called; showing holds
     * from the delayed show until cancel or any dismissal.
     */
    private boolean pending;
    private boolean showing;

    public void addFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Schedules the dialog; does nothing if it is already pending or showing. */
    public void show() {
        if (fragmentManager == null || pending || showing) return;
        pending = true;
        handler.postDelayed(showRunnable, DELAY_MS);
    }

    /** Drops a pending show, or dismisses the dialog if it is showing. */
    public void cancel() {
        handler.removeCallbacks(showRunnable);
        pending = false;
        // The dialog is dismissed only while its manager is alive and has not saved its state;
        // showing is cleared either way, so a later show is not blocked.
        if (showing && isAdded() && usable()) dismissAllowingStateLoss();
        showing = false;
    }

    private void showNowIfPossible() {
        pending = false;
        // If the fragment is already added, or the manager is gone or has saved its state, the
        // spinner is simply not shown for this request.
        if (!isAdded() && usable()) {
            showing = true;
            showNow(fragmentManager, TAG);
        }
    }

    private boolean usable() {
        return fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar spinner = new ProgressBar(inflater.getContext());
        spinner.setIndeterminate(true);
        root.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag however the dialog goes away, so show can schedule it again.
        showing = false;
    }
}
