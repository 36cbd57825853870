/*
 * Maps the actionbar_transparent layout, an AppBarLayout root holding an ImageView, a
 * RippleFrameLayout and a Toolbar, to typed fields. inflate builds the tree and hands its root to
 * bind. bind checks the three child ids in a set order and builds the binding only if all are
 * present. ActivityAaecosystemstoreBinding calls bind on the view it finds under
 * header_action_bar, so a fault in that nested bar surfaces from here.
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

public final class ActionbarTransparentBinding implements ViewBinding {
  /**
   * Holds the same view as headerActionBar; bind fills both from the root it was given.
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

  public ActionbarTransparentBinding(@NonNull AppBarLayout rootView,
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
  public static ActionbarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the inflated AppBarLayout itself, and parent
    // only supplies layout params; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.actionbar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarTransparentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The header bar is the root rather than a child, so this is a cast, not a search, and it
      // throws ClassCastException for any other view type.
      AppBarLayout headerActionBar = (AppBarLayout) rootView;

      // Children are resolved one at a time and the first null wins: if
      // header_right_close_container and header_toolbar were both absent, the exception names
      // header_right_close_container.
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

      return new ActionbarTransparentBinding((AppBarLayout) rootView, headerActionBar,
          headerRightClose, headerRightCloseContainer, headerToolbar);
    }
    // getResourceName yields the qualified resource name for the failing id, which is prefixed
    // with the fixed text to form the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
