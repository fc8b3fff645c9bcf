/*
 * Binds the location-permission screen's single button field to its view by id with a type check,
 * and clears it on unbind. The button must exist in the layout or construction throws, and unbind
 * may run only once.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevia.R;

public class NoLocPermissionActivity_ViewBinding implements Unbinder {
  private NoLocPermissionActivity target;

  @UiThread
  public NoLocPermissionActivity_ViewBinding(NoLocPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoLocPermissionActivity_ViewBinding(NoLocPermissionActivity target, View source) {
    this.target = target;

    target.btnGoPermSett = Utils.findRequiredViewAsType(source, R.id.btnGoPermSett, "field 'btnGoPermSett'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoLocPermissionActivity target = this.target;
    // A second call throws here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoPermSett = null;
  }
}
