/*
 * Binds the premium screen's close image, purchase button and animation view to views by id with
 * type checks, and clears them on unbind. The decor view is the default root. A missing or
 * mistyped view throws at construction, and a second unbind throws because the target is nulled on
 * the first.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pellevia.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.btnStartPremium = Utils.findRequiredViewAsType(source, R.id.btnStartPremium, "field 'btnStartPremium'", Button.class);
    // Must be a LottieAnimationView in the layout, not a plain view, or the type check fails.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.btnStartPremium = null;
    target.animationView = null;
  }
}
