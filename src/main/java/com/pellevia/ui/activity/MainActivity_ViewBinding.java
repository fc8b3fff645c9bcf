/*
 * Connects the main screen's fields to the views of its layout and later disconnects them. The
 * one-argument constructor searches under the window's decor view. The two-argument one takes any
 * root view, assigns each of the eight fields by id with a type check, and keeps the activity so
 * unbind can clear them. unbind nulls the stored activity first, so a second call throws.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pellevia.R;
import com.pellevia.view.NonSwipeableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type, so
    // the layout must hold all eight ids.
    target.nonSwipeableViewPager = Utils.findRequiredViewAsType(source, R.id.nonSwipeableViewPager, "field 'nonSwipeableViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.btnSos = Utils.findRequiredViewAsType(source, R.id.btnSos, "field 'btnSos'", RelativeLayout.class);
    target.tvBottomBar = Utils.findRequiredViewAsType(source, R.id.tvBottomBar, "field 'tvBottomBar'", TextView.class);
    target.btnFriends = Utils.findRequiredViewAsType(source, R.id.btnFriends, "field 'btnFriends'", TextView.class);
    target.btnIncoming = Utils.findRequiredViewAsType(source, R.id.btnIncoming, "field 'btnIncoming'", TextView.class);
    target.btnOutgoing = Utils.findRequiredViewAsType(source, R.id.btnOutgoing, "field 'btnOutgoing'", TextView.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.btnSettings, "field 'btnSettings'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the guard above.
    this.target = null;

    target.nonSwipeableViewPager = null;
    target.mTabLayout = null;
    target.btnSos = null;
    target.tvBottomBar = null;
    target.btnFriends = null;
    target.btnIncoming = null;
    target.btnOutgoing = null;
    target.btnSettings = null;
  }
}
