/*
 * Binds the nine child views of the fragment_pin_code_management layout, under a ConstraintLayout
 * root, to public final fields so callers reach them without repeated lookups. The two inflate
 * overloads create the view tree and hand it to bind. bind looks up each child by id in a fixed
 * order and builds the object only once all are found. Fields are set once in the constructor and
 * never change, so an instance stays tied to the view tree it was bound from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPinCodeManagementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView managePinDeactivate;

  @NonNull
  public final ImageView managePinImage;

  @NonNull
  public final TextView managePinSave;

  @NonNull
  public final MaterialCheckBox managePinShowEntryCodeCheckbox;

  @NonNull
  public final TextView managePinShowEntyCodeTextView;

  @NonNull
  public final TextView managePinTitle;

  @NonNull
  public final TextInputEditText managePinValue;

  @NonNull
  public final TextInputLayout managePinValueContainer;

  @NonNull
  public final FrameLayout rlLoadingProgress;

  public FragmentPinCodeManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView managePinDeactivate, @NonNull ImageView managePinImage,
      @NonNull TextView managePinSave,
      @NonNull MaterialCheckBox managePinShowEntryCodeCheckbox,
      @NonNull TextView managePinShowEntyCodeTextView, @NonNull TextView managePinTitle,
      @NonNull TextInputEditText managePinValue,
      @NonNull TextInputLayout managePinValueContainer, @NonNull FrameLayout rlLoadingProgress) {
    this.rootView = rootView;
    this.managePinDeactivate = managePinDeactivate;
    this.managePinImage = managePinImage;
    this.managePinSave = managePinSave;
    this.managePinShowEntryCodeCheckbox = managePinShowEntryCodeCheckbox;
    this.managePinShowEntyCodeTextView = managePinShowEntyCodeTextView;
    this.managePinTitle = managePinTitle;
    this.managePinValue = managePinValue;
    this.managePinValueContainer = managePinValueContainer;
    this.rlLoadingProgress = rlLoadingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinCodeManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container to take layout params from and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCodeManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only supplies layout params, and addView
    // below attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_code_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCodeManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups run in this order and the first failure ends the block: if the first eight
    // succeed but rl_loading_progress is absent, id still holds R.id.rl_loading_progress and the
    // message names it.
    missingId: {
      id = R.id.manage_pin_deactivate;
      TextView managePinDeactivate = ViewBindings.findChildViewById(rootView, id);
      if (managePinDeactivate == null) {
        break missingId;
      }

      id = R.id.manage_pin_image;
      ImageView managePinImage = ViewBindings.findChildViewById(rootView, id);
      if (managePinImage == null) {
        break missingId;
      }

      id = R.id.manage_pin_save;
      TextView managePinSave = ViewBindings.findChildViewById(rootView, id);
      if (managePinSave == null) {
        break missingId;
      }

      id = R.id.manage_pin_show_entry_code_checkbox;
      // findChildViewById returns whatever type the variable asks for, so a view under this id
      // that is not a MaterialCheckBox throws ClassCastException here rather than reaching the
      // missing-view error.
      MaterialCheckBox managePinShowEntryCodeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (managePinShowEntryCodeCheckbox == null) {
        break missingId;
      }

      // The field name is the camel-case form of this id, spelling included.
      id = R.id.manage_pin_show_enty_code_textView;
      TextView managePinShowEntyCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (managePinShowEntyCodeTextView == null) {
        break missingId;
      }

      id = R.id.manage_pin_title;
      TextView managePinTitle = ViewBindings.findChildViewById(rootView, id);
      if (managePinTitle == null) {
        break missingId;
      }

      id = R.id.manage_pin_value;
      TextInputEditText managePinValue = ViewBindings.findChildViewById(rootView, id);
      if (managePinValue == null) {
        break missingId;
      }

      id = R.id.manage_pin_value_container;
      TextInputLayout managePinValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (managePinValueContainer == null) {
        break missingId;
      }

      id = R.id.rl_loading_progress;
      FrameLayout rlLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingProgress == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout's top element is one; another root type
      // throws ClassCastException.
      return new FragmentPinCodeManagementBinding((ConstraintLayout) rootView, managePinDeactivate,
          managePinImage, managePinSave, managePinShowEntryCodeCheckbox,
          managePinShowEntyCodeTextView, managePinTitle, managePinValue, managePinValueContainer,
          rlLoadingProgress);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // exception message reads as the id written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
