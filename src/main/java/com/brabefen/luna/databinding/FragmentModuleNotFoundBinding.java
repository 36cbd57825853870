/*
 * Holds typed references to the root and six children of the module-not-found layout, so callers
 * can reach its progress bar, buttons, description text and container without their own lookups.
 * inflate produces the view tree and passes its root to bind. bind resolves every child by ID and
 * returns a populated instance, or throws NullPointerException naming the first ID it could not
 * resolve. The fields are final and set once in the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleNotFoundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar errorPageProgress;

  @NonNull
  public final Button firstInstallationInstructionBtn;

  /**
   * Only the FragmentContainerView itself is bound; no fragment placed inside it is managed by
   * this class.
   */
  @NonNull
  public final FragmentContainerView imageHolder;

  @NonNull
  public final TextView moduleConfigDesc;

  @NonNull
  public final Button myModuleIsInstalledBtn;

  @NonNull
  public final Button secondInstallationInstructionBtn;

  /**
   * Assigns the given views as they are, with no null or hierarchy check beyond the annotations.
   */
  public FragmentModuleNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar errorPageProgress, @NonNull Button firstInstallationInstructionBtn,
      @NonNull FragmentContainerView imageHolder, @NonNull TextView moduleConfigDesc,
      @NonNull Button myModuleIsInstalledBtn, @NonNull Button secondInstallationInstructionBtn) {
    this.rootView = rootView;
    this.errorPageProgress = errorPageProgress;
    this.firstInstallationInstructionBtn = firstInstallationInstructionBtn;
    this.imageHolder = imageHolder;
    this.moduleConfigDesc = moduleConfigDesc;
    this.myModuleIsInstalledBtn = myModuleIsInstalledBtn;
    this.secondInstallationInstructionBtn = secondInstallationInstructionBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false here so that root is always the inflated layout root, which bind
    // requires; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_module_not_found, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleNotFoundBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this block skips the constructor call and leaves id set to the failing ID for
    // the error message.
    missingId: {
      // The lookups run in declaration order; the first missing one ends binding, so later ones
      // are never checked.
      id = R.id.error_page_progress;
      ProgressBar errorPageProgress = ViewBindings.findChildViewById(rootView, id);
      if (errorPageProgress == null) {
        break missingId;
      }

      id = R.id.first_installation_instruction_btn;
      Button firstInstallationInstructionBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstInstallationInstructionBtn == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FragmentContainerView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.module_config_desc;
      TextView moduleConfigDesc = ViewBindings.findChildViewById(rootView, id);
      if (moduleConfigDesc == null) {
        break missingId;
      }

      id = R.id.my_module_is_installed_btn;
      Button myModuleIsInstalledBtn = ViewBindings.findChildViewById(rootView, id);
      if (myModuleIsInstalledBtn == null) {
        break missingId;
      }

      id = R.id.second_installation_instruction_btn;
      Button secondInstallationInstructionBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondInstallationInstructionBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six children were found, and fails with
      // ClassCastException if the root has another type.
      return new FragmentModuleNotFoundBinding((ConstraintLayout) rootView, errorPageProgress,
          firstInstallationInstructionBtn, imageHolder, moduleConfigDesc, myModuleIsInstalledBtn,
          secondInstallationInstructionBtn);
    }
    // getResourceName turns the ID into a readable name such as package:id/module_config_desc; an
    // ID unknown to these resources makes it throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
