package com.pellevia.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/** Short view animations built in code; callers set the view's visibility themselves. */
public class AnimationUtil {
    private static final int SLIDE_MS = 300;

    /** Fades the view to alpha and back, as click feedback. */
    public static void viewClickAlphaAnimation(View view, int durationMs, float alpha) {
        AlphaAnimation anim = new AlphaAnimation(1f, alpha);
        anim.setDuration(durationMs);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    /** Slides in from below its place. */
    public static void slideUp(View view, Context context) {
        slide(view, 0, 0, 1, 0, true);
    }

    /** Slides down out of its place. */
    public static void slideDown(View view, Context context) {
        slide(view, 0, 0, 0, 1, false);
    }

    /** Slides in from the left. */
    public static void slideLeftToRight(View view, Context context) {
        slide(view, -1, 0, 0, 0, true);
    }

    /** Slides out to the left. */
    public static void slideRightToLeft(View view, Context context) {
        slide(view, 0, -1, 0, 0, false);
    }

    // Moves by fractions of the view's own size while fading in or out.
    private static void slide(View view, float fromX, float toX, float fromY, float toY, boolean in) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        set.setDuration(SLIDE_MS);
        view.startAnimation(set);
    }
}
