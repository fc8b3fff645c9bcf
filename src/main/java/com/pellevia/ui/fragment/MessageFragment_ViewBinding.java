/*
 * Connects MessageFragment's three view fields to views in its inflated layout and clears them on
 * unbind. The constructor throws if any id is missing or has the wrong type; unbind may run only
 * once.
 */
package com.pellevia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevia.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // The fragment's add icon, list and no-message text must all exist in the layout with these
    // types.
    target.icAddMessage = Utils.findRequiredViewAsType(source, R.id.icAddMessage, "field 'icAddMessage'", ImageView.class);
    target.recyclerMessages = Utils.findRequiredViewAsType(source, R.id.recyclerMessages, "field 'recyclerMessages'", RecyclerView.class);
    target.tvNoMessage = Utils.findRequiredViewAsType(source, R.id.tvNoMessage, "field 'tvNoMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first so a repeated unbind throws instead of silently passing.
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icAddMessage = null;
    target.recyclerMessages = null;
    target.tvNoMessage = null;
  }
}
