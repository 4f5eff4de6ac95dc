/*
 * Connects MenuActivity to its layout. The constructor looks up each required view under the
 * source view, stores it in the matching field of the target, and attaches click listeners that
 * call startPreview, changeBackground, changeZipper and changePendant. The four clickable views
 * are kept in fields so that unbind can detach their listeners; unbind also nulls every target
 * field and the target itself. Each instance may be unbound only once.
 */
package com.jalbeza.app.smoke_zipper.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.smoke_zipper.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View buttonPreviewView;
  private View layoutBackgroundsView;
  private View layoutZippersView;
  private View layoutPendantsView;

  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field in the quoted text when the
    // id is absent from the source or the view has a different type.
    target.checkBoxLockScreen = Utils.findRequiredViewAsType(source, R.id.checkBoxLockScreen, "field 'checkBoxLockScreen'", CheckBox.class);
    target.checkBoxSound = Utils.findRequiredViewAsType(source, R.id.checkBoxSound, "field 'checkBoxSound'", CheckBox.class);
    target.imageViewBackgroundItem = Utils.findRequiredViewAsType(source, R.id.imageViewBackgroundItem, "field 'imageViewBackgroundItem'", ImageView.class);
    target.textViewBackgroundItem = Utils.findRequiredViewAsType(source, R.id.textViewBackgroundItem, "field 'textViewBackgroundItem'", TextView.class);
    target.imageViewZipperItem = Utils.findRequiredViewAsType(source, R.id.imageViewZipperItem, "field 'imageViewZipperItem'", ImageView.class);
    target.textViewZipperItem = Utils.findRequiredViewAsType(source, R.id.textViewZipperItem, "field 'textViewZipperItem'", TextView.class);
    target.imageViewPendantItem = Utils.findRequiredViewAsType(source, R.id.imageViewPendantItem, "field 'imageViewPendantItem'", ImageView.class);
    target.textViewPendantItem = Utils.findRequiredViewAsType(source, R.id.textViewPendantItem, "field 'textViewPendantItem'", TextView.class);
    target.listViewFreeApps = Utils.findRequiredViewAsType(source, R.id.listViewFreeApps, "field 'listViewFreeApps'", ListView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonPreview, "method 'startPreview'");
    buttonPreviewView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // processed on the main thread, so a quick double tap opens one preview rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBackgrounds, "method 'changeBackground'");
    layoutBackgroundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutZippers, "method 'changeZipper'");
    layoutZippersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeZipper();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPendants, "method 'changePendant'");
    layoutPendantsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePendant();
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A null target marks the binding as spent, so a second unbind throws instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxLockScreen = null;
    target.checkBoxSound = null;
    target.imageViewBackgroundItem = null;
    target.textViewBackgroundItem = null;
    target.imageViewZipperItem = null;
    target.textViewZipperItem = null;
    target.imageViewPendantItem = null;
    target.textViewPendantItem = null;
    target.listViewFreeApps = null;
    target.bannerContainer = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    buttonPreviewView.setOnClickListener(null);
    buttonPreviewView = null;
    layoutBackgroundsView.setOnClickListener(null);
    layoutBackgroundsView = null;
    layoutZippersView.setOnClickListener(null);
    layoutZippersView = null;
    layoutPendantsView.setOnClickListener(null);
    layoutPendantsView = null;
  }
}
