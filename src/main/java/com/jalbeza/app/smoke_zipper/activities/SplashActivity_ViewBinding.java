/*
 * Finds SplashActivity's required logo ImageView by id under a given root view and stores it in
 * the activity's field, then nulls that field on unbind; the one-argument constructor searches the
 * activity's whole decor view.
 */
package com.jalbeza.app.smoke_zipper.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.app.smoke_zipper.R;

/**
 * Assigns SplashActivity's bound logo. unbind clears it and can run only once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.imageViewCMLogo = Utils.findRequiredViewAsType(source, R.id.imageViewCMLogo, "field 'imageViewCMLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCMLogo = null;
  }
}
