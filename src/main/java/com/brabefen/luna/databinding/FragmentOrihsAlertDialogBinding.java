/*
 * Holds typed references to the views of the fragment_orihs_alert_dialog layout: a title, a
 * description and two buttons under a LinearLayout root. Both inflate overloads end in bind, which
 * can also be called on a view tree built elsewhere. bind resolves every child before it
 * constructs the object, so a returned instance never carries a null field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentOrihsAlertDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final Button dialogNegativeButton;

  @NonNull
  public final Button dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  public FragmentOrihsAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogDescription, @NonNull Button dialogNegativeButton,
      @NonNull Button dialogPositiveButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogDescription = dialogDescription;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrihsAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrihsAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only supplies layout params here, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_orihs_alert_dialog, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrihsAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id holding the first failed lookup: if the description and negative button
    // are found but the positive button is not, the message names dialogPositiveButton and the
    // title is never looked up.
    missingId: {
      id = R.id.dialogDescription;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialogNegativeButton;
      Button dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialogPositiveButton;
      Button dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new FragmentOrihsAlertDialogBinding((LinearLayout) rootView, dialogDescription,
          dialogNegativeButton, dialogPositiveButton, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
