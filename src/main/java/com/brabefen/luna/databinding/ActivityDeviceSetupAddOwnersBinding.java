/*
 * Wraps the views of layout activity_device_setup_add_owners in one object, so callers reach each
 * required child through a typed final field instead of looking it up again. Both inflate
 * overloads end in bind, which looks up the child ids in a fixed order, reuses the root itself as
 * coordinatorLayoutA, and wraps the header subtree in its own ActionbarLightBinding. The first id
 * that cannot be found becomes a NullPointerException naming that resource. getRoot returns the
 * ConstraintLayout root for use as a content view or for adding to a parent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityDeviceSetupAddOwnersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar addOwnersSetupProgressBar;

  @NonNull
  public final RecyclerView addOwnersSetupRecyclerview;

  @NonNull
  public final TextView addOwnersTitle;

  @NonNull
  public final TextView btnSaveOwnersSetup;

  @NonNull
  public final TextView btnSkipOwnersSetup;

  /**
   * This field is not found by id: bind fills it with rootView cast to ConstraintLayout, so it is
   * always the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayoutA;

  /**
   * Binding for the header subtree, built by ActionbarLightBinding.bind from the view found under
   * header_action_bar.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  /**
   * Stores each view as given, with no checks; only bind guarantees that every argument was
   * actually found.
   */
  public ActivityDeviceSetupAddOwnersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar addOwnersSetupProgressBar,
      @NonNull RecyclerView addOwnersSetupRecyclerview, @NonNull TextView addOwnersTitle,
      @NonNull TextView btnSaveOwnersSetup, @NonNull TextView btnSkipOwnersSetup,
      @NonNull ConstraintLayout coordinatorLayoutA, @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.addOwnersSetupProgressBar = addOwnersSetupProgressBar;
    this.addOwnersSetupRecyclerview = addOwnersSetupRecyclerview;
    this.addOwnersTitle = addOwnersTitle;
    this.btnSaveOwnersSetup = btnSaveOwnersSetup;
    this.btnSkipOwnersSetup = btnSkipOwnersSetup;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSetupAddOwnersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSetupAddOwnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while leaving the attach to the next step. attachToParent true needs a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_device_setup_add_owners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSetupAddOwnersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.add_owners_setup_progress_bar;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, so every id here must sit below the root.
      ProgressBar addOwnersSetupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (addOwnersSetupProgressBar == null) {
        break missingId;
      }

      id = R.id.add_owners_setup_recyclerview;
      RecyclerView addOwnersSetupRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (addOwnersSetupRecyclerview == null) {
        break missingId;
      }

      id = R.id.add_owners_title;
      TextView addOwnersTitle = ViewBindings.findChildViewById(rootView, id);
      if (addOwnersTitle == null) {
        break missingId;
      }

      id = R.id.btn_save_owners_setup;
      TextView btnSaveOwnersSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOwnersSetup == null) {
        break missingId;
      }

      id = R.id.btn_skip_owners_setup;
      TextView btnSkipOwnersSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipOwnersSetup == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself fills this field; a root of
      // another type throws ClassCastException here instead of the missing-view error.
      ConstraintLayout coordinatorLayoutA = (ConstraintLayout) rootView;

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method at once, before the result is built.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      return new ActivityDeviceSetupAddOwnersBinding((ConstraintLayout) rootView,
          addOwnersSetupProgressBar, addOwnersSetupRecyclerview, addOwnersTitle,
          btnSaveOwnersSetup, btnSkipOwnersSetup, coordinatorLayoutA, binding_headerActionBar);
    }
    // The message holds the full resource name, for example
    // "com.brabefen.luna:id/add_owners_title".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced. Only the first id
    // missing in lookup order is named: a layout lacking both the title and the save button
    // reports add_owners_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
