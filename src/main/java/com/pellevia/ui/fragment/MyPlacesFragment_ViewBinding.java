/*
 * Binds the six view fields of MyPlacesFragment from an inflated layout and clears them again. The
 * constructor, run when the fragment calls ButterKnife.bind, looks each id up under source and
 * casts it to the field's type; unbind nulls the same fields and can succeed only once.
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
import com.wajahatkarim3.easyflipview.EasyFlipView;

public class MyPlacesFragment_ViewBinding implements Unbinder {
  private MyPlacesFragment target;

  /**
   * findRequiredViewAsType throws, naming the field in its message, if an id is missing from the
   * layout or has the wrong view type.
   */
  @UiThread
  public MyPlacesFragment_ViewBinding(MyPlacesFragment target, View source) {
    this.target = target;

    target.recyclerMyPlaces = Utils.findRequiredViewAsType(source, R.id.recyclerMyPlaces, "field 'recyclerMyPlaces'", RecyclerView.class);
    target.tvPlacesHeader = Utils.findRequiredViewAsType(source, R.id.tvPlacesHeader, "field 'tvPlacesHeader'", TextView.class);
    target.ivCalendar = Utils.findRequiredViewAsType(source, R.id.ivCalendar, "field 'ivCalendar'", ImageView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.easyFlipView = Utils.findRequiredViewAsType(source, R.id.easyFlipView, "field 'easyFlipView'", EasyFlipView.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvNoContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlacesFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views from a destroyed layout.
    target.recyclerMyPlaces = null;
    target.tvPlacesHeader = null;
    target.ivCalendar = null;
    target.ivMap = null;
    target.easyFlipView = null;
    target.tvNoContent = null;
  }
}
