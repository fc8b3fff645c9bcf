/*
 * Binds the settings screen's back image and four row layouts to views by id, checking each
 * against its expected type, and clears them on unbind. The one-argument constructor searches the
 * activity's decor view. A missing id or a mismatched type throws at construction. A second unbind
 * throws because the first one nulls the target reference.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevia.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The four rows are bound as RelativeLayout, so giving any of them another layout type in the
    // XML makes binding throw.
    target.btnPremium = Utils.findRequiredViewAsType(source, R.id.btnPremium, "field 'btnPremium'", RelativeLayout.class);
    target.btnNottSett = Utils.findRequiredViewAsType(source, R.id.btnNottSett, "field 'btnNottSett'", RelativeLayout.class);
    target.btnEula = Utils.findRequiredViewAsType(source, R.id.btnEula, "field 'btnEula'", RelativeLayout.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.btnPrivacy, "field 'btnPrivacy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.btnPremium = null;
    target.btnNottSett = null;
    target.btnEula = null;
    target.btnPrivacy = null;
  }
}
