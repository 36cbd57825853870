/*
 * Holds typed references to the views of the setup-step layout, so callers do not need repeated
 * findViewById lookups. The inflate overloads turn the layout resource into a view tree and pass
 * its root to bind. bind looks up each required child by ID and stops at the first one it cannot
 * find, reporting that one by resource name. Otherwise it builds the instance with the root cast
 * to ConstraintLayout. All fields are final and set once in the constructor, so a binding keeps
 * pointing at the same views for its whole life.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivitySetupStepBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline horizontalGuide;

  @NonNull
  public final TextView setupButtonContinue;

  @NonNull
  public final FrameLayout setupButtonContinueRoot;

  @NonNull
  public final FrameLayout setupButtonSkipRoot;

  @NonNull
  public final ImageView setupCompleteIcon;

  @NonNull
  public final TextView setupStepCount;

  @NonNull
  public final TextView setupText;

  @NonNull
  public final TextView setupTitle;

  public ActivitySetupStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuide, @NonNull TextView setupButtonContinue,
      @NonNull FrameLayout setupButtonContinueRoot, @NonNull FrameLayout setupButtonSkipRoot,
      @NonNull ImageView setupCompleteIcon, @NonNull TextView setupStepCount,
      @NonNull TextView setupText, @NonNull TextView setupTitle) {
    this.rootView = rootView;
    this.horizontalGuide = horizontalGuide;
    this.setupButtonContinue = setupButtonContinue;
    this.setupButtonContinueRoot = setupButtonContinueRoot;
    this.setupButtonSkipRoot = setupButtonSkipRoot;
    this.setupCompleteIcon = setupCompleteIcon;
    this.setupStepCount = setupStepCount;
    this.setupText = setupText;
    this.setupTitle = setupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so layout_
    // attributes on the layout's root element take no effect until the view is added to a parent
    // with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind must receive; parent still supplies the LayoutParams. A true flag requires a non-null
    // parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_setup_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupStepBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view; later views are not checked at all. findChildViewById returns null when no
    // descendant of rootView carries the ID.
    missingId: {
      id = R.id.horizontal_guide;
      Guideline horizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuide == null) {
        break missingId;
      }

      id = R.id.setup_button_continue;
      TextView setupButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupButtonContinue == null) {
        break missingId;
      }

      id = R.id.setup_button_continue_root;
      FrameLayout setupButtonContinueRoot = ViewBindings.findChildViewById(rootView, id);
      if (setupButtonContinueRoot == null) {
        break missingId;
      }

      id = R.id.setup_button_skip_root;
      FrameLayout setupButtonSkipRoot = ViewBindings.findChildViewById(rootView, id);
      if (setupButtonSkipRoot == null) {
        break missingId;
      }

      id = R.id.setup_complete_icon;
      ImageView setupCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (setupCompleteIcon == null) {
        break missingId;
      }

      id = R.id.setup_step_count;
      TextView setupStepCount = ViewBindings.findChildViewById(rootView, id);
      if (setupStepCount == null) {
        break missingId;
      }

      id = R.id.setup_text;
      TextView setupText = ViewBindings.findChildViewById(rootView, id);
      if (setupText == null) {
        break missingId;
      }

      id = R.id.setup_title;
      TextView setupTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTitle == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than a missing-view error.
      return new ActivitySetupStepBinding((ConstraintLayout) rootView, horizontalGuide,
          setupButtonContinue, setupButtonContinueRoot, setupButtonSkipRoot, setupCompleteIcon,
          setupStepCount, setupText, setupTitle);
    }
    // getResourceName returns "package:type/entry", for example
    // "com.brabefen.luna:id/setup_title". It throws Resources.NotFoundException for an ID it
    // does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
