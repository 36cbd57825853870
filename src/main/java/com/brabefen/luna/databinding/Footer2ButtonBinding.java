/*
 * Wraps the views of the footer_2_button layout, a RelativeLayout root holding two button labels,
 * their containers and a top divider, in one object whose fields never change after construction.
 * Both inflate methods end in bind. bind looks up every child by id before the constructor runs,
 * and a missing child stops construction with a NullPointerException naming that id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class Footer2ButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView footerCenterButton;

  @NonNull
  public final FrameLayout footerCenterButtonContainer;

  @NonNull
  public final TextView footerRightButton;

  @NonNull
  public final RippleFrameLayout footerRightButtonContainer;

  @NonNull
  public final View footerTopDivider;

  /**
   * Stores the views as given, without lookup or checks; bind is the route that finds each one
   * under the root first.
   */
  public Footer2ButtonBinding(@NonNull RelativeLayout rootView, @NonNull TextView footerCenterButton,
      @NonNull FrameLayout footerCenterButtonContainer, @NonNull TextView footerRightButton,
      @NonNull RippleFrameLayout footerRightButtonContainer, @NonNull View footerTopDivider) {
    this.rootView = rootView;
    this.footerCenterButton = footerCenterButton;
    this.footerCenterButtonContainer = footerCenterButtonContainer;
    this.footerRightButton = footerRightButton;
    this.footerRightButtonContainer = footerRightButtonContainer;
    this.footerTopDivider = footerTopDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Footer2ButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot derive layout params for the root, and the returned
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Footer2ButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout params while inflate returns the new root
    // instead of the parent. Attaching happens by hand below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.footer_2_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Footer2ButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.footer_center_button;
      TextView footerCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (footerCenterButton == null) {
        break missingId;
      }

      id = R.id.footer_center_button_container;
      FrameLayout footerCenterButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerCenterButtonContainer == null) {
        break missingId;
      }

      id = R.id.footer_right_button;
      TextView footerRightButton = ViewBindings.findChildViewById(rootView, id);
      if (footerRightButton == null) {
        break missingId;
      }

      id = R.id.footer_right_button_container;
      RippleFrameLayout footerRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerRightButtonContainer == null) {
        break missingId;
      }

      id = R.id.footer_top_divider;
      View footerTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerTopDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; the id checks
      // above do not cover the root's own type.
      return new Footer2ButtonBinding((RelativeLayout) rootView, footerCenterButton,
          footerCenterButtonContainer, footerRightButton, footerRightButtonContainer,
          footerTopDivider);
    }
    // Lookups run in field order, so with footer_center_button and footer_top_divider both absent
    // the message names footer_center_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
