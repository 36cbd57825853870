/*
 * Binds dual_lock_operation_hint, a ConstraintLayout root holding a text and an image. bind
 * resolves the two children and also exposes the root a second time as dualLockOperationHint. If a
 * child is missing, bind throws with that child's resource name.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DualLockOperationHintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dualLockOperationContent;

  /**
   * Refers to the same view as rootView; both come from the root passed to bind.
   */
  @NonNull
  public final ConstraintLayout dualLockOperationHint;

  @NonNull
  public final ImageView dualLockOperationImage;

  public DualLockOperationHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dualLockOperationContent, @NonNull ConstraintLayout dualLockOperationHint,
      @NonNull ImageView dualLockOperationImage) {
    this.rootView = rootView;
    this.dualLockOperationContent = dualLockOperationContent;
    this.dualLockOperationHint = dualLockOperationHint;
    this.dualLockOperationImage = dualLockOperationImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualLockOperationHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualLockOperationHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dual_lock_operation_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualLockOperationHintBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw with id still set to that lookup, for example
    // dual_lock_operation_image when only the image is absent.
    missingId: {
      id = R.id.dual_lock_operation_content;
      TextView dualLockOperationContent = ViewBindings.findChildViewById(rootView, id);
      if (dualLockOperationContent == null) {
        break missingId;
      }

      // This root cast sits between the two lookups: if the root is not a ConstraintLayout and the
      // content view is missing, the missing id is reported, but if the content view exists the
      // cast fails here with ClassCastException.
      ConstraintLayout dualLockOperationHint = (ConstraintLayout) rootView;

      id = R.id.dual_lock_operation_image;
      ImageView dualLockOperationImage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockOperationImage == null) {
        break missingId;
      }

      return new DualLockOperationHintBinding((ConstraintLayout) rootView,
          dualLockOperationContent, dualLockOperationHint, dualLockOperationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
