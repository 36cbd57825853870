/*
 * Maps the actionbar_light layout, an AppBarLayout root holding an ImageView, a RippleFrameLayout
 * and a Toolbar, to typed fields. inflate builds the tree and defers to bind. bind checks the
 * three child ids in a fixed order and constructs the binding only when every one is found.
 * ActivityAaecosystemaccessBinding calls bind on an included view, so this validation also runs
 * for that nested bar.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ActionbarLightBinding implements ViewBinding {
  /**
   * Refers to the same view as headerActionBar; both come from the single root passed to bind.
   */
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout headerActionBar;

  @NonNull
  public final ImageView headerRightClose;

  @NonNull
  public final RippleFrameLayout headerRightCloseContainer;

  @NonNull
  public final Toolbar headerToolbar;

  public ActionbarLightBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout headerActionBar, @NonNull ImageView headerRightClose,
      @NonNull RippleFrameLayout headerRightCloseContainer, @NonNull Toolbar headerToolbar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
    this.headerRightClose = headerRightClose;
    this.headerRightCloseContainer = headerRightCloseContainer;
    this.headerToolbar = headerToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; attachment happens through addView below,
    // and asking to attach with a null parent throws there.
    View root = inflater.inflate(R.layout.actionbar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is the header bar, so no lookup is needed and this cast fails with
      // ClassCastException for a non-AppBarLayout root.
      AppBarLayout headerActionBar = (AppBarLayout) rootView;

      // Lookups stop at the first miss: if header_right_close and header_toolbar were both absent,
      // id still holds header_right_close and only that name reaches the exception.
      id = R.id.header_right_close;
      ImageView headerRightClose = ViewBindings.findChildViewById(rootView, id);
      if (headerRightClose == null) {
        break missingId;
      }

      id = R.id.header_right_close_container;
      RippleFrameLayout headerRightCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerRightCloseContainer == null) {
        break missingId;
      }

      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      return new ActionbarLightBinding((AppBarLayout) rootView, headerActionBar, headerRightClose,
          headerRightCloseContainer, headerToolbar);
    }
    // The message is built only on the failure path, from whichever id was assigned last before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
