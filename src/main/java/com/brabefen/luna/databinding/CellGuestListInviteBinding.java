/*
 * Binds the cell_guest_list_invite layout, a LinearLayout root with one ImageView, to typed
 * fields. Both inflate overloads end in bind. bind resolves the image view by ID and either
 * returns a complete binding or throws naming the ID it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellGuestListInviteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView inviteUserImageview;

  public CellGuestListInviteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView inviteUserImageview) {
    this.rootView = rootView;
    this.inviteUserImageview = inviteUserImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGuestListInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGuestListInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, then calling addView only when asked, gives parent's layout
    // parameters to the root without attaching it twice. parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.cell_guest_list_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGuestListInviteBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.invite_user_imageview;
      ImageView inviteUserImageview = ViewBindings.findChildViewById(rootView, id);
      if (inviteUserImageview == null) {
        break missingId;
      }

      return new CellGuestListInviteBinding((LinearLayout) rootView, inviteUserImageview);
    }
    // The ID is resolved to its full resource name, ending in ":id/invite_user_imageview", before
    // the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
