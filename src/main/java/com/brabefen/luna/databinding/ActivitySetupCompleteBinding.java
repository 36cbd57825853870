/*
 * Binds the setup complete layout: an AppBarLayout, a Toolbar, a finish Button, a description
 * TextView and an image under a ConstraintLayout root. inflate creates the tree and passes it to
 * bind. bind looks up the five children in a fixed order. At the first absent one it jumps past
 * the labeled block to throw with that id's resource name. Only when all five are found is the
 * binding built.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySetupCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView setupCompleteDescription;

  @NonNull
  public final ImageView setupCompleteImage;

  /**
   * Typed as the appcompat Toolbar, so a view of another class under R.id.toolbar would fail with
   * ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  public ActivitySetupCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button finishButton,
      @NonNull TextView setupCompleteDescription, @NonNull ImageView setupCompleteImage,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.finishButton = finishButton;
    this.setupCompleteDescription = setupCompleteDescription;
    this.setupCompleteImage = setupCompleteImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setup_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.setup_complete_description;
      TextView setupCompleteDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupCompleteDescription == null) {
        break missingId;
      }

      id = R.id.setup_complete_image;
      ImageView setupCompleteImage = ViewBindings.findChildViewById(rootView, id);
      if (setupCompleteImage == null) {
        break missingId;
      }

      // Last lookup, so reaching the constructor means appBarLayout through toolbar all exist.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySetupCompleteBinding((ConstraintLayout) rootView, appBarLayout,
          finishButton, setupCompleteDescription, setupCompleteImage, toolbar);
    }
    // For example, if setup_complete_image is absent, id still holds R.id.setup_complete_image, so
    // the message ends with id/setup_complete_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
