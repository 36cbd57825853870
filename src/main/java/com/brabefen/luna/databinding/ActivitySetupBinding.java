/*
 * Binds the setup layout: a FrameLayout and a horizontal Guideline under a ConstraintLayout root.
 * inflate creates the tree and passes it to bind. bind looks up frameLayout, then
 * horizontal_guide, and throws naming the first one absent, or returns the binding with both.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A Guideline is a view too, so it is found by id like the other child.
   */
  @NonNull
  public final Guideline horizontalGuide;

  public ActivitySetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull Guideline horizontalGuide) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.horizontalGuide = horizontalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first: if both views are missing, the message names frameLayout, not
      // horizontal_guide.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_guide;
      Guideline horizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuide == null) {
        break missingId;
      }

      return new ActivitySetupBinding((ConstraintLayout) rootView, frameLayout, horizontalGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
