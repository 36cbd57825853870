/*
 * Binds the layout with a body text, a lock image and a button, rooted at a ConstraintLayout, to
 * typed final fields. inflate builds the layout and hands it to bind. bind finds the three views
 * by ID under the root and returns the binding, or throws a NullPointerException naming the first
 * one not found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentCurrentUserOwnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView factoryResetRequestBody;

  @NonNull
  public final ImageView factoryResetRequestLockImage;

  @NonNull
  public final Button takeMeToLock;

  public FragmentCurrentUserOwnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView factoryResetRequestBody,
      @NonNull ImageView factoryResetRequestLockImage, @NonNull Button takeMeToLock) {
    this.rootView = rootView;
    this.factoryResetRequestBody = factoryResetRequestBody;
    this.factoryResetRequestLockImage = factoryResetRequestLockImage;
    this.takeMeToLock = takeMeToLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentUserOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentUserOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout's root; the addView below attaches
    // it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_current_user_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentUserOwnerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a view is missing.
    int id;
    missingId: {
      // With the image and the button both missing, the error names
      // factory_reset_request_lock_image, the earlier of the two lookups.
      id = R.id.factory_reset_request_body;
      TextView factoryResetRequestBody = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestBody == null) {
        break missingId;
      }

      id = R.id.factory_reset_request_lock_image;
      ImageView factoryResetRequestLockImage = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetRequestLockImage == null) {
        break missingId;
      }

      id = R.id.take_me_to_lock;
      // Declared as Button, so the view under this ID must be a Button or a subclass, or this
      // assignment throws ClassCastException.
      Button takeMeToLock = ViewBindings.findChildViewById(rootView, id);
      if (takeMeToLock == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed.
      return new FragmentCurrentUserOwnerBinding((ConstraintLayout) rootView,
          factoryResetRequestBody, factoryResetRequestLockImage, takeMeToLock);
    }
    // id holds the ID that was not found, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
