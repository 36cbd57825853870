/*
 * Binds the fragment_entry_codes_clearing layout to typed references for its title, footer,
 * description, progress bar and a fragment container. inflate builds the tree and hands it to
 * bind, which looks up each child by id and throws a NullPointerException naming the first id it
 * cannot find.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentEntryCodesClearingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView clearEntryCodesFooter;

  @NonNull
  public final TextView clearEntryCodesTitle;

  @NonNull
  public final TextView enrollModuleDesc;

  @NonNull
  public final ProgressBar enrollModuleProgress;

  /**
   * The FragmentContainerView is required like any plain view, so bind fails if the layout omits
   * it.
   */
  @NonNull
  public final FragmentContainerView imageHolder;

  public FragmentEntryCodesClearingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearEntryCodesFooter, @NonNull TextView clearEntryCodesTitle,
      @NonNull TextView enrollModuleDesc, @NonNull ProgressBar enrollModuleProgress,
      @NonNull FragmentContainerView imageHolder) {
    this.rootView = rootView;
    this.clearEntryCodesFooter = clearEntryCodesFooter;
    this.clearEntryCodesTitle = clearEntryCodesTitle;
    this.enrollModuleDesc = enrollModuleDesc;
    this.enrollModuleProgress = enrollModuleProgress;
    this.imageHolder = imageHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryCodesClearingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryCodesClearingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_entry_codes_clearing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryCodesClearingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked in this order, so with both enroll_module_desc and image_holder absent the
    // exception names only enroll_module_desc.
    missingId: {
      id = R.id.clear_entry_codes_footer;
      TextView clearEntryCodesFooter = ViewBindings.findChildViewById(rootView, id);
      if (clearEntryCodesFooter == null) {
        break missingId;
      }

      id = R.id.clear_entry_codes_title;
      TextView clearEntryCodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearEntryCodesTitle == null) {
        break missingId;
      }

      id = R.id.enroll_module_desc;
      TextView enrollModuleDesc = ViewBindings.findChildViewById(rootView, id);
      if (enrollModuleDesc == null) {
        break missingId;
      }

      id = R.id.enroll_module_progress;
      ProgressBar enrollModuleProgress = ViewBindings.findChildViewById(rootView, id);
      if (enrollModuleProgress == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FragmentContainerView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      // All five children are found by this point; the root must itself be a ConstraintLayout, and
      // this cast is the only check of that.
      return new FragmentEntryCodesClearingBinding((ConstraintLayout) rootView,
          clearEntryCodesFooter, clearEntryCodesTitle, enrollModuleDesc, enrollModuleProgress,
          imageHolder);
    }
    // Reached only through a break, with id holding the resource id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
