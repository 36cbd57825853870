/*
 * Binds the signup layout, whose CoordinatorLayout root is exposed twice, as rootView and as
 * coordinatorA, alongside a nested action-bar binding and a progress bubble view. bind resolves
 * the header and progress views by ID and throws, naming the first one that is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ProgressBubbleView;

public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorA;

  @NonNull
  public final ActionbarLightBinding header;

  @NonNull
  public final ProgressBubbleView signupProgress;

  public ActivitySignupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorA, @NonNull ActionbarLightBinding header,
      @NonNull ProgressBubbleView signupProgress) {
    this.rootView = rootView;
    this.coordinatorA = coordinatorA;
    this.header = header;
    this.signupProgress = signupProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before a missing ID could be reported.
      CoordinatorLayout coordinatorA = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind receives the header view itself and resolves that layout's children from
      // there.
      ActionbarLightBinding binding_header = ActionbarLightBinding.bind(header);

      id = R.id.signup_progress;
      ProgressBubbleView signupProgress = ViewBindings.findChildViewById(rootView, id);
      if (signupProgress == null) {
        break missingId;
      }

      return new ActivitySignupBinding((CoordinatorLayout) rootView, coordinatorA, binding_header,
          signupProgress);
    }
    // id still holds the ID whose lookup returned null, which is either the header or the progress
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
