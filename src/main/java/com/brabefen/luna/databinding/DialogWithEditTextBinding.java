/*
 * Binds dialog_with_edit_text, which holds a material text-input layout and its inner edit field
 * under a LinearLayout root. inflate creates the tree, bind resolves both views, and the
 * constructor stores only what bind found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogWithEditTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up first in bind, so when both input views are absent the error names
   * dialog_input_inner.
   */
  @NonNull
  public final TextInputEditText dialogInputInner;

  /**
   * The outer input layout, resolved by its own id rather than reached through the inner field.
   */
  @NonNull
  public final TextInputLayout dialogNameInput;

  public DialogWithEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dialogInputInner, @NonNull TextInputLayout dialogNameInput) {
    this.rootView = rootView;
    this.dialogInputInner = dialogInputInner;
    this.dialogNameInput = dialogNameInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached by hand after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_with_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_input_inner;
      TextInputEditText dialogInputInner = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputInner == null) {
        break missingId;
      }

      id = R.id.dialog_name_input;
      TextInputLayout dialogNameInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogNameInput == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws if the root is not a
      // LinearLayout.
      return new DialogWithEditTextBinding((LinearLayout) rootView, dialogInputInner,
          dialogNameInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
