/*
 * Binds the row layout lock_view_holder_layout: a RelativeLayout root holding an ImageView for the
 * checked state and a TextView for the lock name. inflate builds and optionally attaches the row,
 * then bind finds both children by id. The holder lets callers update a row through final fields
 * without searching again.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LockViewHolderLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView lockCheckedState;

  @NonNull
  public final TextView lockName;

  public LockViewHolderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView lockCheckedState, @NonNull TextView lockName) {
    this.rootView = rootView;
    this.lockCheckedState = lockCheckedState;
    this.lockName = lockName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params since attachToRoot is false. addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lock_view_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockViewHolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here with id still set to the view that was being looked up.
    missingId: {
      id = R.id.lock_checked_state;
      ImageView lockCheckedState = ViewBindings.findChildViewById(rootView, id);
      if (lockCheckedState == null) {
        break missingId;
      }

      id = R.id.lock_name;
      TextView lockName = ViewBindings.findChildViewById(rootView, id);
      if (lockName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout.
      return new LockViewHolderLayoutBinding((RelativeLayout) rootView, lockCheckedState, lockName);
    }
    // If lock_name is missing but the checked-state image is present, the message names the
    // resource for R.id.lock_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
