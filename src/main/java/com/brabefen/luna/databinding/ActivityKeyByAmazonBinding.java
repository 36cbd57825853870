/*
 * Gives typed access to the activity_key_by_amazon layout: a FragmentContainerView, two Guidelines
 * and an OrchestraToolbar under a ConstraintLayout root. bind checks the four ids in order and
 * constructs the holder only when all are found. Otherwise it throws a NullPointerException naming
 * the first missing one. The inflate overloads build the tree and delegate to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.OrchestraToolbar;

public final class ActivityKeyByAmazonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Guideline guidelineActionbar;

  @NonNull
  public final Guideline guidelineActionbarRight;

  @NonNull
  public final OrchestraToolbar orchestraToolbar;

  public ActivityKeyByAmazonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Guideline guidelineActionbar,
      @NonNull Guideline guidelineActionbarRight, @NonNull OrchestraToolbar orchestraToolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guidelineActionbar = guidelineActionbar;
    this.guidelineActionbarRight = guidelineActionbarRight;
    this.orchestraToolbar = orchestraToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyByAmazonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeyByAmazonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the layout's ConstraintLayout. When
    // attachToParent is true, it is added to parent afterwards, and parent then must not be null.
    View root = inflater.inflate(R.layout.activity_key_by_amazon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyByAmazonBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the return and reaches the throw, with id set to
    // the failed lookup. For example, if only orchestra_toolbar is absent, the three earlier
    // lookups pass and the message names that id.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline_actionbar;
      Guideline guidelineActionbar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionbar == null) {
        break missingId;
      }

      id = R.id.guideline_actionbar_right;
      Guideline guidelineActionbarRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionbarRight == null) {
        break missingId;
      }

      id = R.id.orchestra_toolbar;
      OrchestraToolbar orchestraToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orchestraToolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens last, after all four lookups, so a root of
      // another type fails with ClassCastException instead of a missing-id message.
      return new ActivityKeyByAmazonBinding((ConstraintLayout) rootView, fragmentContainer,
          guidelineActionbar, guidelineActionbarRight, orchestraToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
