/*
 * Binds the cell_guest_list_v2_invite layout, a ConstraintLayout root holding a user image and a
 * user name, to typed fields. Both inflate overloads end in bind. bind finds the two children by
 * ID in order and throws at the first one absent. It returns a binding only when both are present.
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

public final class CellGuestListV2InviteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  public CellGuestListV2InviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGuestListV2InviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGuestListV2InviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so parent only provides layout parameters. The addView below
    // attaches at most once, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_guest_list_v2_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGuestListV2InviteBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, so a missing view can be reported by name.
    int id;
    // Image is looked up before name, so if both are absent the exception names userImage only.
    missingId: {
      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new CellGuestListV2InviteBinding((ConstraintLayout) rootView, userImage, userName);
    }
    // Converts the failed int ID to a "package:id/name" string, for example ending in
    // ":id/userName", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
