/*
 * Gives typed access to the three text views of the guest_invite_scheduled_access_popup layout,
 * whose root must be a ConstraintLayout. inflate builds the tree and hands it to bind. bind looks
 * up cancel, continue_registration and description in that order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class GuestInviteScheduledAccessPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView continueRegistration;

  @NonNull
  public final TextView description;

  public GuestInviteScheduledAccessPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView continueRegistration,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.continueRegistration = continueRegistration;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestInviteScheduledAccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller must add getRoot() to a view hierarchy itself
    // before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestInviteScheduledAccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater use it for the root's layout
    // parameters. Attaching happens separately below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guest_invite_scheduled_access_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestInviteScheduledAccessPopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.continue_registration;
      TextView continueRegistration = ViewBindings.findChildViewById(rootView, id);
      if (continueRegistration == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, and throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new GuestInviteScheduledAccessPopupBinding((ConstraintLayout) rootView, cancel, continueRegistration, description);
    }
    // id is the last one assigned before the break. For example, it is R.id.description when
    // cancel and continue_registration were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
