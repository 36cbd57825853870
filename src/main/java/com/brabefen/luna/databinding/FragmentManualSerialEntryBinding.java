/*
 * Binds the manual serial entry screen: a text input layout with its inner edit field, plus four
 * text views, all under a constraint-layout root. inflate builds the tree and defers to bind. bind
 * resolves the six children in a fixed order. It either returns a binding holding all of them or
 * throws a NullPointerException naming the first one missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentManualSerialEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout barcodeScanManualInput;

  /**
   * The edit field is looked up by its own id rather than taken from the input layout, so both ids
   * must exist in the layout.
   */
  @NonNull
  public final TextInputEditText barcodeScanManualInputInner;

  @NonNull
  public final TextView barcodeScanManualInstructionsTitle;

  /**
   * Both choices are plain TextViews; no click handling is attached in this class, so callers must
   * wire it.
   */
  @NonNull
  public final TextView barcodeScanManualNegative;

  @NonNull
  public final TextView barcodeScanManualPositive;

  @NonNull
  public final TextView barcodeScanManualTitle;

  /**
   * Stores the given views without any lookups; bind is the path that resolves and checks them.
   */
  public FragmentManualSerialEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout barcodeScanManualInput,
      @NonNull TextInputEditText barcodeScanManualInputInner,
      @NonNull TextView barcodeScanManualInstructionsTitle,
      @NonNull TextView barcodeScanManualNegative, @NonNull TextView barcodeScanManualPositive,
      @NonNull TextView barcodeScanManualTitle) {
    this.rootView = rootView;
    this.barcodeScanManualInput = barcodeScanManualInput;
    this.barcodeScanManualInputInner = barcodeScanManualInputInner;
    this.barcodeScanManualInstructionsTitle = barcodeScanManualInstructionsTitle;
    this.barcodeScanManualNegative = barcodeScanManualNegative;
    this.barcodeScanManualPositive = barcodeScanManualPositive;
    this.barcodeScanManualTitle = barcodeScanManualTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualSerialEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualSerialEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call so it returns the layout root that bind needs;
    // attachToParent set to true then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manual_serial_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualSerialEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A break skips the return and leaves id as the failed lookup; if the input layout resolves
    // but its inner field does not, id is R.id.barcode_scan_manual_input_inner when the block
    // ends.
    missingId: {
      id = R.id.barcode_scan_manual_input;
      TextInputLayout barcodeScanManualInput = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualInput == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_input_inner;
      // findChildViewById searches every child's subtree below the root, so the inner field is
      // found even though it is nested inside the input layout.
      TextInputEditText barcodeScanManualInputInner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualInputInner == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_instructions_title;
      TextView barcodeScanManualInstructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualInstructionsTitle == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_negative;
      TextView barcodeScanManualNegative = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualNegative == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_positive;
      TextView barcodeScanManualPositive = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualPositive == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_title;
      TextView barcodeScanManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanManualTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all six lookups succeed.
      return new FragmentManualSerialEntryBinding((ConstraintLayout) rootView,
          barcodeScanManualInput, barcodeScanManualInputInner, barcodeScanManualInstructionsTitle,
          barcodeScanManualNegative, barcodeScanManualPositive, barcodeScanManualTitle);
    }
    // The id is reported by its package:type/entry resource name, so the failure identifies the
    // layout entry directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
