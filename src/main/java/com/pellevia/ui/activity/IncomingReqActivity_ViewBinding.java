/*
 * Binds IncomingReqActivity's three view fields by id from a source view, and nulls them again on
 * unbind. Each lookup is required, so a missing view or a view of the wrong type throws during
 * construction. unbind works once; a second call throws IllegalStateException because target has
 * already been set to null.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevia.R;

public class IncomingReqActivity_ViewBinding implements Unbinder {
  private IncomingReqActivity target;

  @UiThread
  public IncomingReqActivity_ViewBinding(IncomingReqActivity target) {
    // Looks the views up from the decor view, so the content layout must be set before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomingReqActivity_ViewBinding(IncomingReqActivity target, View source) {
    this.target = target;

    target.recyclerIncoming = Utils.findRequiredViewAsType(source, R.id.recyclerIncoming, "field 'recyclerIncoming'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingReqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerIncoming = null;
    target.back = null;
    target.tvDialog = null;
  }
}
