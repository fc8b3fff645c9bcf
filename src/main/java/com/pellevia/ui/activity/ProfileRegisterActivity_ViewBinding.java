/*
 * Binds the profile-registration screen's avatar image, name field, continue button and back image
 * to views by id with type checks, using the activity's decor view as the default root.
 * Construction throws if any id is missing or has another view type, so the layout must contain
 * all four. unbind nulls the fields and throws if the bindings were already cleared.
 */
package com.pellevia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileRegisterActivity_ViewBinding implements Unbinder {
  private ProfileRegisterActivity target;

  @UiThread
  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileRegisterActivity_ViewBinding(ProfileRegisterActivity target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView, not just any ImageView, or the type check fails.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.editNameArea = Utils.findRequiredViewAsType(source, R.id.editNameArea, "field 'editNameArea'", EditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.editNameArea = null;
    target.btnContinue = null;
    target.back = null;
  }
}
