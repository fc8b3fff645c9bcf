/*
 * Binds the outgoing-requests screen's list, back image and message text fields to views by id,
 * checking each type, and nulls them again on unbind. The activity's window decor view is the
 * default search root. A missing id or a wrong view type throws during construction, and unbind
 * throws if called twice.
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

public class OutgoingReqActivity_ViewBinding implements Unbinder {
  private OutgoingReqActivity target;

  @UiThread
  public OutgoingReqActivity_ViewBinding(OutgoingReqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutgoingReqActivity_ViewBinding(OutgoingReqActivity target, View source) {
    this.target = target;

    target.recyclerOutgoing = Utils.findRequiredViewAsType(source, R.id.recyclerOutgoing, "field 'recyclerOutgoing'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutgoingReqActivity target = this.target;
    // Repeat calls fail here because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerOutgoing = null;
    target.back = null;
    target.tvDialog = null;
  }
}
