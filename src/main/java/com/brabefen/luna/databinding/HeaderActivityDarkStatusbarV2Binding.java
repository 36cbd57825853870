/*
 * Gives typed access to the header_activity_dark_statusbar_v2 layout. Its fields and lookup order
 * match the other ConstraintLayout-rooted dark header binding; only the inflated layout resource
 * differs. bind treats the root as headerActionBar and requires the action bar button, title and
 * back button ripple as children. A missing one raises a NullPointerException carrying its
 * resource name. inflate creates the tree and passes it to bind, attaching it to parent only on
 * request.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class HeaderActivityDarkStatusbarV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerActionBar;

  @NonNull
  public final ImageView headerActionBarButton;

  @NonNull
  public final TextView headerActionBarTitle;

  @NonNull
  public final FrameLayout headerBackButtonRipple;

  public HeaderActivityDarkStatusbarV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerActionBar, @NonNull ImageView headerActionBarButton,
      @NonNull TextView headerActionBarTitle, @NonNull FrameLayout headerBackButtonRipple) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
    this.headerActionBarButton = headerActionBarButton;
    this.headerActionBarTitle = headerActionBarTitle;
    this.headerBackButtonRipple = headerBackButtonRipple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderActivityDarkStatusbarV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The resulting root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderActivityDarkStatusbarV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.header_activity_dark_statusbar_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderActivityDarkStatusbarV2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // is searched.
      ConstraintLayout headerActionBar = (ConstraintLayout) rootView;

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
      FrameLayout headerBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonRipple == null) {
        break missingId;
      }

      return new HeaderActivityDarkStatusbarV2Binding((ConstraintLayout) rootView,
          headerActionBar, headerActionBarButton, headerActionBarTitle, headerBackButtonRipple);
    }
    // The failing ID is the one assigned just before the break. For instance, a layout lacking
    // only the title reports R.id.header_action_bar_title, because the button lookup before it
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
