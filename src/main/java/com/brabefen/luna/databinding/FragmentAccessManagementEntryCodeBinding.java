/*
 * Binds the fragment_access_management_entry_code layout: a ConstraintLayout root with a title, a
 * user icon, a plain EditText for the entry code, a Material checkbox, a TextInputLayout with its
 * TextInputEditText for a PIN, a progress bar, an error text and three buttons. inflate hands the
 * root to bind, which runs eleven id lookups in field order and builds the binding only when all
 * of them succeed. The first failed lookup ends the block and its id is reported in a
 * NullPointerException, so bind never returns a partial set of views.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class FragmentAccessManagementEntryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView changeEntryCodeTitle;

  @NonNull
  public final Button deactivatePinCode;

  @NonNull
  public final TextInputLayout enterPinContainer;

  @NonNull
  public final TextInputEditText enterPincode;

  @NonNull
  public final EditText entryCodeEditText;

  @NonNull
  public final ImageView entryCodeUserIcon;

  @NonNull
  public final TextView errorToLoad;

  @NonNull
  public final ProgressBar loadingEntryCodeView;

  @NonNull
  public final Button manageEntryCode;

  @NonNull
  public final Button savePinCode;

  @NonNull
  public final MaterialCheckBox showEntryCodeCheckbox;

  /**
   * Takes twelve views and fills twelve final fields; no lookup or checks happen here.
   */
  public FragmentAccessManagementEntryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeEntryCodeTitle, @NonNull Button deactivatePinCode,
      @NonNull TextInputLayout enterPinContainer, @NonNull TextInputEditText enterPincode,
      @NonNull EditText entryCodeEditText, @NonNull ImageView entryCodeUserIcon,
      @NonNull TextView errorToLoad, @NonNull ProgressBar loadingEntryCodeView,
      @NonNull Button manageEntryCode, @NonNull Button savePinCode,
      @NonNull MaterialCheckBox showEntryCodeCheckbox) {
    this.rootView = rootView;
    this.changeEntryCodeTitle = changeEntryCodeTitle;
    this.deactivatePinCode = deactivatePinCode;
    this.enterPinContainer = enterPinContainer;
    this.enterPincode = enterPincode;
    this.entryCodeEditText = entryCodeEditText;
    this.entryCodeUserIcon = entryCodeUserIcon;
    this.errorToLoad = errorToLoad;
    this.loadingEntryCodeView = loadingEntryCodeView;
    this.manageEntryCode = manageEntryCode;
    this.savePinCode = savePinCode;
    this.showEntryCodeCheckbox = showEntryCodeCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessManagementEntryCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessManagementEntryCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that inflate returns the new root. The addView below then
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_access_management_entry_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessManagementEntryCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.change_entry_code_title;
      TextView changeEntryCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeEntryCodeTitle == null) {
        break missingId;
      }

      id = R.id.deactivate_pin_code;
      Button deactivatePinCode = ViewBindings.findChildViewById(rootView, id);
      if (deactivatePinCode == null) {
        break missingId;
      }

      id = R.id.enter_pin_container;
      // The TextInputLayout and the TextInputEditText are found by separate id searches from the
      // root, so each id must be present on its own.
      TextInputLayout enterPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterPinContainer == null) {
        break missingId;
      }

      id = R.id.enter_pincode;
      TextInputEditText enterPincode = ViewBindings.findChildViewById(rootView, id);
      if (enterPincode == null) {
        break missingId;
      }

      id = R.id.entry_code_editText;
      // entry_code_editText keeps its mixed-case spelling because R.id names mirror the ids in the
      // layout; renaming the id there changes the constant used here.
      EditText entryCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (entryCodeEditText == null) {
        break missingId;
      }

      id = R.id.entry_code_user_icon;
      ImageView entryCodeUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryCodeUserIcon == null) {
        break missingId;
      }

      // As an example of the order, if error_to_load is absent, the six lookups before it succeed
      // and their results are dropped when the block is left.
      id = R.id.error_to_load;
      TextView errorToLoad = ViewBindings.findChildViewById(rootView, id);
      if (errorToLoad == null) {
        break missingId;
      }

      id = R.id.loading_entry_code_view;
      ProgressBar loadingEntryCodeView = ViewBindings.findChildViewById(rootView, id);
      if (loadingEntryCodeView == null) {
        break missingId;
      }

      id = R.id.manage_entry_code;
      Button manageEntryCode = ViewBindings.findChildViewById(rootView, id);
      if (manageEntryCode == null) {
        break missingId;
      }

      id = R.id.save_pin_code;
      Button savePinCode = ViewBindings.findChildViewById(rootView, id);
      if (savePinCode == null) {
        break missingId;
      }

      id = R.id.show_entry_code_checkbox;
      // This id must belong to a MaterialCheckBox. A plain CheckBox with the same id passes the
      // null check but fails the typed assignment with ClassCastException.
      MaterialCheckBox showEntryCodeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showEntryCodeCheckbox == null) {
        break missingId;
      }

      // All eleven children were found; the cast to ConstraintLayout is the only check on the
      // root's type.
      return new FragmentAccessManagementEntryCodeBinding((ConstraintLayout) rootView,
          changeEntryCodeTitle, deactivatePinCode, enterPinContainer, enterPincode,
          entryCodeEditText, entryCodeUserIcon, errorToLoad, loadingEntryCodeView, manageEntryCode,
          savePinCode, showEntryCodeCheckbox);
    }
    // id holds whichever constant was assigned last, so the message names exactly the lookup that
    // failed, resolved by getResourceName to package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
