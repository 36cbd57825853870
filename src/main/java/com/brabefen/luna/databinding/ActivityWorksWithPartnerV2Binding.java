/*
 * Gives typed access to the views of R.layout.activity_works_with_partner_v2, a screen built from
 * a fragment container, two guidelines, a home button and a wordmark image. inflate builds the
 * tree and passes its root to bind. bind looks up the five ids in order and either builds the
 * binding or throws, naming the first id that is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityWorksWithPartnerV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Guideline guidelineActionbar;

  @NonNull
  public final Guideline guidelineActionbarRight;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final ImageView wordmark;

  public ActivityWorksWithPartnerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Guideline guidelineActionbar,
      @NonNull Guideline guidelineActionbarRight, @NonNull ImageButton home,
      @NonNull ImageView wordmark) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guidelineActionbar = guidelineActionbar;
    this.guidelineActionbarRight = guidelineActionbarRight;
    this.home = home;
    this.wordmark = wordmark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorksWithPartnerV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorksWithPartnerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root. When a parent is given it only supplies
    // layout params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_works_with_partner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorksWithPartnerV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      // If fragment_container is missing, bind stops here and the other four lookups never run.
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

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.wordmark;
      ImageView wordmark = ViewBindings.findChildViewById(rootView, id);
      if (wordmark == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ActivityWorksWithPartnerV2Binding((ConstraintLayout) rootView, fragmentContainer,
          guidelineActionbar, guidelineActionbarRight, home, wordmark);
    }
    // Turns the id left by the failed lookup into its package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
