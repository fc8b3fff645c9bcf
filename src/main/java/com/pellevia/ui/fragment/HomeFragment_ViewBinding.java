/*
 * Connects HomeFragment's view fields to the views in its inflated layout, and clears them again.
 * The constructor looks up each view by id in the given root and stores it on the fragment; unbind
 * nulls the same fields so the fragment holds no views after its layout is gone. The two calls
 * must happen in that order, and unbind works only once per binding.
 */
package com.pellevia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.hbb20.CountryCodePicker;
import com.pellevia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is absent from source
   * or the view has a different type, so the layout must contain every one of these ids with a
   * matching class. Binding fails at the first missing view, leaving earlier fields already
   * assigned.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.btnBottomBox = Utils.findRequiredViewAsType(source, R.id.btnBottomBox, "field 'btnBottomBox'", LinearLayout.class);
    target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.ivProfilePhoto, "field 'ivProfilePhoto'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.icBattery = Utils.findRequiredViewAsType(source, R.id.icBattery, "field 'icBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.icDistance = Utils.findRequiredViewAsType(source, R.id.icDistance, "field 'icDistance'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.btnSearchPerson = Utils.findRequiredViewAsType(source, R.id.btnSearchPerson, "field 'btnSearchPerson'", Button.class);
    target.btnSendInvitation = Utils.findRequiredViewAsType(source, R.id.btnSendInvitation, "field 'btnSendInvitation'", Button.class);
    target.materialLayout = Utils.findRequiredViewAsType(source, R.id.materialLayout, "field 'materialLayout'", LinearLayout.class);
    // progress and contentProgress further down are two separate views, one a plain ProgressBar
    // and one a ContentLoadingProgressBar.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.editTextArea = Utils.findRequiredViewAsType(source, R.id.editTextArea, "field 'editTextArea'", RelativeLayout.class);
    target.editPhoneNumber = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber, "field 'editPhoneNumber'", EditText.class);
    target.tvSearchStatus = Utils.findRequiredViewAsType(source, R.id.tvSearchStatus, "field 'tvSearchStatus'", TextView.class);
    target.profilPic = Utils.findRequiredViewAsType(source, R.id.profilPic, "field 'profilPic'", CircleImageView.class);
    // A LottieAnimationView, so the layout must declare this id with the Lottie view class, not a
    // plain ImageView.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.mainBgLayout = Utils.findRequiredViewAsType(source, R.id.mainBgLayout, "field 'mainBgLayout'", LinearLayout.class);
    target.btnArrow = Utils.findRequiredViewAsType(source, R.id.btnArrow, "field 'btnArrow'", ImageView.class);
    target.mainBgText = Utils.findRequiredViewAsType(source, R.id.mainBgText, "field 'mainBgText'", LinearLayout.class);
    // Needs the CountryCodePicker view type from its library; a plain view with this id would fail
    // the type check.
    target.codePicker = Utils.findRequiredViewAsType(source, R.id.codePicker, "field 'codePicker'", CountryCodePicker.class);
    target.icContact = Utils.findRequiredViewAsType(source, R.id.icContact, "field 'icContact'", ImageView.class);
    target.imageRelative = Utils.findRequiredViewAsType(source, R.id.imageRelative, "field 'imageRelative'", RelativeLayout.class);
    target.contentProgress = Utils.findRequiredViewAsType(source, R.id.contentProgress, "field 'contentProgress'", ContentLoadingProgressBar.class);
  }

  /**
   * Must run on the same thread as binding and only once per binding object.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind reaches here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that, even if a later line failed, the binding would still
    // count as unbound.
    this.target = null;

    // Each field set in the constructor is set back to null here, one for one; a new view field
    // needs a matching line in both places.
    target.btnBottomBox = null;
    target.ivProfilePhoto = null;
    target.tvUsername = null;
    target.icBattery = null;
    target.tvBattery = null;
    target.icDistance = null;
    target.tvDistance = null;
    target.ivMore = null;
    target.btnSearchPerson = null;
    target.btnSendInvitation = null;
    target.materialLayout = null;
    target.progress = null;
    target.editTextArea = null;
    target.editPhoneNumber = null;
    target.tvSearchStatus = null;
    target.profilPic = null;
    target.animationView = null;
    target.mainBgLayout = null;
    target.btnArrow = null;
    target.mainBgText = null;
    target.codePicker = null;
    target.icContact = null;
    target.imageRelative = null;
    target.contentProgress = null;
  }
}
