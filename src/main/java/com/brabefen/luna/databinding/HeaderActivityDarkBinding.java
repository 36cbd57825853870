/*
 * Gives typed access to the header_activity_dark layout, whose root must be a RelativeLayout. bind
 * takes the root as headerActionBar, then looks up the action bar button, title and back button
 * ripple in that order. It throws a NullPointerException with the resource name of the first
 * missing ID. inflate creates the tree and always hands it to bind, attaching it to parent only
 * when asked.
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

public final class HeaderActivityDarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerActionBar;

  @NonNull
  public final ImageView headerActionBarButton;

  @NonNull
  public final TextView headerActionBarTitle;

  @NonNull
  public final FrameLayout headerBackButtonRipple;

  public HeaderActivityDarkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerActionBar, @NonNull ImageView headerActionBarButton,
      @NonNull TextView headerActionBarTitle, @NonNull FrameLayout headerBackButtonRipple) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
    this.headerActionBarButton = headerActionBarButton;
    this.headerActionBarTitle = headerActionBarTitle;
    this.headerBackButtonRipple = headerBackButtonRipple;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderActivityDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderActivityDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent serves only for layout parameters. It must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.header_activity_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderActivityDarkBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even if every child exists.
      RelativeLayout headerActionBar = (RelativeLayout) rootView;

      id = R.id.header_action_bar_button;
      ImageView headerActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarButton == null) {
        break missingId;
      }

      id = R.id.header_action_bar_title;
      TextView headerActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBarTitle == null) {
        break missingId;
      }

      id = R.id.header_back_button_ripple;
      // Declared as FrameLayout, so any FrameLayout subclass carrying this ID passes the lookup.
      FrameLayout headerBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonRipple == null) {
        break missingId;
      }

      return new HeaderActivityDarkBinding((RelativeLayout) rootView, headerActionBar,
          headerActionBarButton, headerActionBarTitle, headerBackButtonRipple);
    }
    // Reached only through a break, which always follows an assignment to id. For example, a
    // missing title leaves id equal to R.id.header_action_bar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
