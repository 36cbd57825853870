/*
 * Gives typed access to the views of the change-phone dialog layout: its RelativeLayout root, the
 * phone container, the country-code container and its text, a divider and the phone EditText.
 * Callers either inflate the layout through one of the two inflate methods or pass an
 * already-inflated view to bind. Both inflate paths end in bind, which looks up each child by id
 * and either builds the holder or throws an error naming the first id it could not find. Every
 * field is final and set once in the constructor, so a holder always points into one view tree.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ChangePhoneDialogBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout changePhonephoneContainer;

  @NonNull
  public final RelativeLayout changePhonephoneContainerCountryCodeContainer;

  @NonNull
  public final TextView changePhonephoneContainerCountryCodeText;

  @NonNull
  public final View changePhonephoneContainerDivider;

  @NonNull
  public final EditText changePhonephoneContainerPhoneEntry;

  public ChangePhoneDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout changePhonephoneContainer,
      @NonNull RelativeLayout changePhonephoneContainerCountryCodeContainer,
      @NonNull TextView changePhonephoneContainerCountryCodeText,
      @NonNull View changePhonephoneContainerDivider,
      @NonNull EditText changePhonephoneContainerPhoneEntry) {
    this.rootView = rootView;
    this.changePhonephoneContainer = changePhonephoneContainer;
    this.changePhonephoneContainerCountryCodeContainer = changePhonephoneContainerCountryCodeContainer;
    this.changePhonephoneContainerCountryCodeText = changePhonephoneContainerCountryCodeText;
    this.changePhonephoneContainerDivider = changePhonephoneContainerDivider;
    this.changePhonephoneContainerPhoneEntry = changePhonephoneContainerPhoneEntry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated tree stays detached and its root layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root (with params
    // built for parent) rather than parent, and bind gets that root.
    View root = inflater.inflate(R.layout.change_phone_dialog, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePhoneDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // Any break leaves this block past the return, so control reaches the error code with id still
    // holding the id that failed.
    missingId: {
      id = R.id.change_phonephone_container;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when nothing matches.
      RelativeLayout changePhonephoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePhonephoneContainer == null) {
        break missingId;
      }

      id = R.id.change_phonephone_container_country_code_container;
      RelativeLayout changePhonephoneContainerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePhonephoneContainerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.change_phonephone_container_country_code_text;
      TextView changePhonephoneContainerCountryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (changePhonephoneContainerCountryCodeText == null) {
        break missingId;
      }

      id = R.id.change_phonephone_container_divider;
      View changePhonephoneContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (changePhonephoneContainerDivider == null) {
        break missingId;
      }

      id = R.id.change_phonephone_container_phone_entry;
      EditText changePhonephoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (changePhonephoneContainerPhoneEntry == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded; the cast requires the root to be a
      // RelativeLayout, otherwise a ClassCastException is thrown here.
      return new ChangePhoneDialogBinding((RelativeLayout) rootView, changePhonephoneContainer,
          changePhonephoneContainerCountryCodeContainer, changePhonephoneContainerCountryCodeText,
          changePhonephoneContainerDivider, changePhonephoneContainerPhoneEntry);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as
    // "...:id/change_phonephone_container", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
