/*
 * Wraps the fragment_access_management_control layout: a ConstraintLayout root holding an inner
 * ConstraintLayout for items, a RecyclerView, a FragmentContainerView for error info, an error
 * text, a progress bar and a remove-user button. inflate passes the new root to bind. bind looks
 * up the six children in field order, then either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAccessManagementControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accessControlItemsView;

  @NonNull
  public final RecyclerView accessControlRecyclerView;

  @NonNull
  public final FragmentContainerView errorInfoFragment;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button removeUserButton;

  /**
   * Fields are final and assigned once here, so the binding refers to the same view objects for
   * its whole lifetime.
   */
  public FragmentAccessManagementControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accessControlItemsView,
      @NonNull RecyclerView accessControlRecyclerView,
      @NonNull FragmentContainerView errorInfoFragment, @NonNull TextView errorTextView,
      @NonNull ProgressBar loadingProgress, @NonNull Button removeUserButton) {
    this.rootView = rootView;
    this.accessControlItemsView = accessControlItemsView;
    this.accessControlRecyclerView = accessControlRecyclerView;
    this.errorInfoFragment = errorInfoFragment;
    this.errorTextView = errorTextView;
    this.loadingProgress = loadingProgress;
    this.removeUserButton = removeUserButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessManagementControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessManagementControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the new root. The parent then gets the root
    // through addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_access_management_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessManagementControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.access_control_items_view;
      // The items container is itself a ConstraintLayout below the root; it is found by id like
      // any other child and is distinct from rootView.
      ConstraintLayout accessControlItemsView = ViewBindings.findChildViewById(rootView, id);
      if (accessControlItemsView == null) {
        break missingId;
      }

      id = R.id.access_control_recyclerView;
      RecyclerView accessControlRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accessControlRecyclerView == null) {
        break missingId;
      }

      id = R.id.errorInfoFragment;
      // This yields the container view only; any fragment placed in it is not part of the binding.
      FragmentContainerView errorInfoFragment = ViewBindings.findChildViewById(rootView, id);
      if (errorInfoFragment == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.remove_user_button;
      Button removeUserButton = ViewBindings.findChildViewById(rootView, id);
      if (removeUserButton == null) {
        break missingId;
      }

      // Every child lookup succeeded; the root itself must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new FragmentAccessManagementControlBinding((ConstraintLayout) rootView,
          accessControlItemsView, accessControlRecyclerView, errorInfoFragment, errorTextView,
          loadingProgress, removeUserButton);
    }
    // If both error_text_view and remove_user_button are missing, the fourth lookup breaks first.
    // The message then names error_text_view in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
