/*
 * Holds the views of the fragment_access_level layout: an explanation text and a RadioGroup with
 * guest, none and owner RadioButtons under a LinearLayout root. inflate hands the inflated root to
 * bind. bind checks each of the five children before the constructor stores them, and throws a
 * NullPointerException with the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAccessLevelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accessLevelExplanationTextview;

  @NonNull
  public final RadioGroup accessLevelGroup;

  @NonNull
  public final RadioButton accessLevelGuestButton;

  @NonNull
  public final RadioButton accessLevelNoneButton;

  @NonNull
  public final RadioButton accessLevelOwnerButton;

  /**
   * Keeps references only; which radio button is checked is neither read nor set here.
   */
  public FragmentAccessLevelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessLevelExplanationTextview, @NonNull RadioGroup accessLevelGroup,
      @NonNull RadioButton accessLevelGuestButton, @NonNull RadioButton accessLevelNoneButton,
      @NonNull RadioButton accessLevelOwnerButton) {
    this.rootView = rootView;
    this.accessLevelExplanationTextview = accessLevelExplanationTextview;
    this.accessLevelGroup = accessLevelGroup;
    this.accessLevelGuestButton = accessLevelGuestButton;
    this.accessLevelNoneButton = accessLevelNoneButton;
    this.accessLevelOwnerButton = accessLevelOwnerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the layout's own root; the parent, if any,
    // contributes layout params. addView below needs the parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_access_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.access_level_explanation_textview;
      TextView accessLevelExplanationTextview = ViewBindings.findChildViewById(rootView, id);
      if (accessLevelExplanationTextview == null) {
        break missingId;
      }

      id = R.id.access_level_group;
      RadioGroup accessLevelGroup = ViewBindings.findChildViewById(rootView, id);
      if (accessLevelGroup == null) {
        break missingId;
      }

      // Each radio button is found by its own id search from the root, not through the RadioGroup
      // field, so a successful group lookup says nothing about its buttons.
      id = R.id.access_level_guest_button;
      RadioButton accessLevelGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (accessLevelGuestButton == null) {
        break missingId;
      }

      id = R.id.access_level_none_button;
      RadioButton accessLevelNoneButton = ViewBindings.findChildViewById(rootView, id);
      if (accessLevelNoneButton == null) {
        break missingId;
      }

      id = R.id.access_level_owner_button;
      RadioButton accessLevelOwnerButton = ViewBindings.findChildViewById(rootView, id);
      if (accessLevelOwnerButton == null) {
        break missingId;
      }

      // All five children are present at this point; only the root's cast to LinearLayout can
      // still fail.
      return new FragmentAccessLevelBinding((LinearLayout) rootView, accessLevelExplanationTextview,
          accessLevelGroup, accessLevelGuestButton, accessLevelNoneButton, accessLevelOwnerButton);
    }
    // Lookups go explanation text, group, guest, none, owner. A layout lacking both the group and
    // the owner button therefore reports access_level_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
