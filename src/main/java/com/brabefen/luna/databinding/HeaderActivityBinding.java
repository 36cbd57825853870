/*
 * Holds typed references to the header_activity layout's views, one of them a RippleFrameLayout
 * from the app's widgets package. inflate builds the tree and passes it to bind. bind checks five
 * child IDs in order and throws a NullPointerException naming the first one missing. The root must
 * be a RelativeLayout, and it is stored both as rootView and as headerActivityComponent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class HeaderActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView headerActionBarButton;

  @NonNull
  public final FrameLayout headerActionBarRightButton;

  @NonNull
  public final ImageView headerActionBarRightIcon;

  @NonNull
  public final TextView headerActionBarTitle;

  @NonNull
  public final RelativeLayout headerActivityComponent;

  @NonNull
  public final RippleFrameLayout headerBackButtonRipple;

  public HeaderActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerActionBarButton,
      @NonNull FrameLayout headerActionBarRightButton,
      @NonNull ImageView headerActionBarRightIcon, @NonNull TextView headerActionBarTitle,
      @NonNull RelativeLayout headerActivityComponent,
      @NonNull RippleFrameLayout headerBackButtonRipple) {
    this.rootView = rootView;
    this.headerActionBarButton = headerActionBarButton;
    this.headerActionBarRightButton = headerActionBarRightButton;
    this.headerActionBarRightIcon = headerActionBarRightIcon;
    this.headerActionBarTitle = headerActionBarTitle;
    this.headerActivityComponent = headerActivityComponent;
    this.headerBackButtonRipple = headerBackButtonRipple;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by addView after inflation, not by the inflater, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.header_action_bar_button;
      ImageView headerActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarButton == null) {
        break missingId;
      }

      id = R.id.header_action_bar_right_button;
      // The generic lookup casts to the declared FrameLayout type. A view with this ID of an
      // unrelated type fails with ClassCastException here, not with the missing-view exception.
      FrameLayout headerActionBarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarRightButton == null) {
        break missingId;
      }

      id = R.id.header_action_bar_right_icon;
      ImageView headerActionBarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarRightIcon == null) {
        break missingId;
      }

      id = R.id.header_action_bar_title;
      TextView headerActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarTitle == null) {
        break missingId;
      }

      // No lookup is done for this field. The cast throws ClassCastException before the ripple
      // lookup if the root is not a RelativeLayout.
      RelativeLayout headerActivityComponent = (RelativeLayout) rootView;

      id = R.id.header_back_button_ripple;
      // The view found must be a RippleFrameLayout or a subclass of it for the inferred cast to
      // succeed.
      RippleFrameLayout headerBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonRipple == null) {
        break missingId;
      }

      return new HeaderActivityBinding((RelativeLayout) rootView, headerActionBarButton,
          headerActionBarRightButton, headerActionBarRightIcon, headerActionBarTitle,
          headerActivityComponent, headerBackButtonRipple);
    }
    // Names the first failing ID in lookup order. For example, if the button, right button and
    // right icon were all found, a missing title yields R.id.header_action_bar_title's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
