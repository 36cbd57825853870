/*
 * Wraps the fragment_verify_serial_number layout, whose ConstraintLayout root holds a button, a
 * scroll view, a text field and a description text, and exposes each one as a final field. Both
 * inflate overloads build the tree and pass its root to bind. bind finds the four children in a
 * fixed order and throws on the first one that is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentVerifySerialNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button continueAndVerify;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText serialNumberEditText;

  @NonNull
  public final TextView verifyDescription;

  /**
   * Assigns the views without any checks; the guarantee that all four exist comes from bind.
   */
  public FragmentVerifySerialNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueAndVerify, @NonNull ScrollView scrollView,
      @NonNull EditText serialNumberEditText, @NonNull TextView verifyDescription) {
    this.rootView = rootView;
    this.continueAndVerify = continueAndVerify;
    this.scrollView = scrollView;
    this.serialNumberEditText = serialNumberEditText;
    this.verifyDescription = verifyDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifySerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifySerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added manually so bind gets the
    // layout root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_verify_serial_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifySerialNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if continue_and_verify is present but scroll_view is missing, the break leaves id
    // equal to R.id.scroll_view, and the text field and description are never searched.
    missingId: {
      id = R.id.continue_and_verify;
      Button continueAndVerify = ViewBindings.findChildViewById(rootView, id);
      if (continueAndVerify == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serial_number_edit_text;
      EditText serialNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberEditText == null) {
        break missingId;
      }

      id = R.id.verify_description;
      TextView verifyDescription = ViewBindings.findChildViewById(rootView, id);
      if (verifyDescription == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view error when the root is some other
      // view type.
      return new FragmentVerifySerialNumberBinding((ConstraintLayout) rootView, continueAndVerify,
          scrollView, serialNumberEditText, verifyDescription);
    }
    // Reached only after a break; getResourceName converts the numeric id into its
    // package:type/entry name, which is the text the exception carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
