/*
 * Binds the change_num_verification_code_dialog layout, a FrameLayout root, to typed fields for a
 * countdown text, an editable entry field, and a resend container with its text. inflate builds
 * the tree and passes the root to bind, which finds the four children by id in a fixed order and
 * wraps them in an immutable holder. If a child is absent, bind throws NullPointerException naming
 * the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ChangeNumVerificationCodeDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView countdownTextChangeNumDialog;

  /**
   * The only editable view in the binding; the rest are a container and display TextViews.
   */
  @NonNull
  public final EditText entryField;

  @NonNull
  public final LinearLayout resendContainerChangeNumDialog;

  @NonNull
  public final TextView resendTextChangeNumDialog;

  public ChangeNumVerificationCodeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView countdownTextChangeNumDialog, @NonNull EditText entryField,
      @NonNull LinearLayout resendContainerChangeNumDialog,
      @NonNull TextView resendTextChangeNumDialog) {
    this.rootView = rootView;
    this.countdownTextChangeNumDialog = countdownTextChangeNumDialog;
    this.entryField = entryField;
    this.resendContainerChangeNumDialog = resendContainerChangeNumDialog;
    this.resendTextChangeNumDialog = resendTextChangeNumDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeNumVerificationCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the dialog content has no parent layout params until the caller
    // places getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeNumVerificationCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root that bind casts;
    // attaching is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.change_num_verification_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeNumVerificationCodeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id set to the id that failed so
    // the error path below can name it.
    missingId: {
      // Order is countdown, entry field, resend container, resend text; for example, if the entry
      // field and the resend text are both missing, only entry_field is reported, because the
      // break comes before the later lookups.
      id = R.id.countdown_text_change_num_dialog;
      TextView countdownTextChangeNumDialog = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextChangeNumDialog == null) {
        break missingId;
      }

      id = R.id.entry_field;
      EditText entryField = ViewBindings.findChildViewById(rootView, id);
      if (entryField == null) {
        break missingId;
      }

      id = R.id.resend_container_change_num_dialog;
      LinearLayout resendContainerChangeNumDialog = ViewBindings.findChildViewById(rootView, id);
      if (resendContainerChangeNumDialog == null) {
        break missingId;
      }

      id = R.id.resend_text_change_num_dialog;
      TextView resendTextChangeNumDialog = ViewBindings.findChildViewById(rootView, id);
      if (resendTextChangeNumDialog == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException after all
      // four children were found.
      return new ChangeNumVerificationCodeDialogBinding((FrameLayout) rootView,
          countdownTextChangeNumDialog, entryField, resendContainerChangeNumDialog,
          resendTextChangeNumDialog);
    }
    // The message is the fixed prefix followed by the id's resource name, of the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
