/*
 * Binds the views of R.layout.activity_workswith_integration, whose root is a RelativeLayout
 * holding an action bar area, a banner image, buttons and a FrameLayout fragment container.
 * inflate creates the tree and passes it to bind. bind checks the six ids in order and returns a
 * binding only when all of them resolve to views of the declared types. Otherwise it throws with
 * the resource name of the first missing id, so no partly filled binding is ever returned.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityWorkswithIntegrationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout workswithIntegrationActionbar;

  @NonNull
  public final ImageView workswithIntegrationActionbarBanner;

  @NonNull
  public final ImageButton workswithIntegrationActionbarButton;

  @NonNull
  public final FrameLayout workswithIntegrationActionbarRightButton;

  @NonNull
  public final FrameLayout workswithIntegrationBackButtonRipple;

  @NonNull
  public final FrameLayout workswithIntegrationFragmentContainer;

  public ActivityWorkswithIntegrationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout workswithIntegrationActionbar,
      @NonNull ImageView workswithIntegrationActionbarBanner,
      @NonNull ImageButton workswithIntegrationActionbarButton,
      @NonNull FrameLayout workswithIntegrationActionbarRightButton,
      @NonNull FrameLayout workswithIntegrationBackButtonRipple,
      @NonNull FrameLayout workswithIntegrationFragmentContainer) {
    this.rootView = rootView;
    this.workswithIntegrationActionbar = workswithIntegrationActionbar;
    this.workswithIntegrationActionbarBanner = workswithIntegrationActionbarBanner;
    this.workswithIntegrationActionbarButton = workswithIntegrationActionbarButton;
    this.workswithIntegrationActionbarRightButton = workswithIntegrationActionbarRightButton;
    this.workswithIntegrationBackButtonRipple = workswithIntegrationBackButtonRipple;
    this.workswithIntegrationFragmentContainer = workswithIntegrationFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkswithIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkswithIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately, and
    // only when requested.
    View root = inflater.inflate(R.layout.activity_workswith_integration, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkswithIntegrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.workswith_integration_actionbar;
      // The search covers every view below the root at any depth, so a view nested inside this
      // action bar is still found from rootView.
      RelativeLayout workswithIntegrationActionbar = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationActionbar == null) {
        break missingId;
      }

      id = R.id.workswith_integration_actionbar_banner;
      ImageView workswithIntegrationActionbarBanner = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationActionbarBanner == null) {
        break missingId;
      }

      id = R.id.workswith_integration_actionbar_button;
      ImageButton workswithIntegrationActionbarButton = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationActionbarButton == null) {
        break missingId;
      }

      id = R.id.workswith_integration_actionbar_right_button;
      // A view under this id that is not a FrameLayout fails the cast with ClassCastException
      // instead of the missing-view error.
      FrameLayout workswithIntegrationActionbarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationActionbarRightButton == null) {
        break missingId;
      }

      id = R.id.workswith_integration_back_button_ripple;
      FrameLayout workswithIntegrationBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.workswith_integration_fragment_container;
      FrameLayout workswithIntegrationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationFragmentContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout's root to be a
      // RelativeLayout.
      return new ActivityWorkswithIntegrationBinding((RelativeLayout) rootView,
          workswithIntegrationActionbar, workswithIntegrationActionbarBanner,
          workswithIntegrationActionbarButton, workswithIntegrationActionbarRightButton,
          workswithIntegrationBackButtonRipple, workswithIntegrationFragmentContainer);
    }
    // id still holds the value from the lookup that failed, and getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
