/*
 * Binds the first setup step layout: a ConstraintLayout root, a FrameLayout that serves as the
 * fragment container, and the included header action bar as a nested binding. Both inflate
 * overloads end in bind, which checks fragment_container first and then header_action_bar.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivitySetupStep1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Unlike the OTA screen's fragment container, this one is a plain FrameLayout, so the layout's
   * view with that id must be one.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivitySetupStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the parent is passed regardless so the root
    // gets layout params for it.
    View root = inflater.inflate(R.layout.activity_setup_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupStep1Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Checked first, so if fragment_container and header_action_bar are both missing, the
      // message names fragment_container.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      // The root is cast to ConstraintLayout here, after both lookups succeed.
      return new ActivitySetupStep1Binding((ConstraintLayout) rootView, fragmentContainer,
          binding_headerActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
