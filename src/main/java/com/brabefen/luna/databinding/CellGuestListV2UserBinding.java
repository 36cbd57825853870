/*
 * Holds typed references to the views of the cell_guest_list_v2_user layout: a ConstraintLayout
 * root with a barrier, five status ImageViews, a spacer, a user image and two TextViews. Both
 * inflate methods end in bind, which looks up every child by id and builds the instance only when
 * all of them are present. The fields are final and set once, so a binding keeps pointing at the
 * tree it was bound to.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellGuestListV2UserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView icon0;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final Space statusIconSpace;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userScheduleInfo;

  /**
   * Stores the given views without any lookup or null check; bind is the path that verifies each
   * view exists before calling this.
   */
  public CellGuestListV2UserBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView icon0, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull Space statusIconSpace,
      @NonNull ImageView userImage, @NonNull TextView userName, @NonNull TextView userScheduleInfo) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.icon0 = icon0;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.statusIconSpace = statusIconSpace;
    this.userImage = userImage;
    this.userName = userName;
    this.userScheduleInfo = userScheduleInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGuestListV2UserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGuestListV2UserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that attaching is done by addView below, while a non-null
    // parent still supplies layout params. A true attachToParent with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.cell_guest_list_v2_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGuestListV2UserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Required views are checked in field order. For example, if barrier and icon0 through icon3
    // are found but icon4 is not, id still holds R.id.icon4 when the block is left, and the error
    // names that view.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.icon0;
      ImageView icon0 = ViewBindings.findChildViewById(rootView, id);
      if (icon0 == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.statusIconSpace;
      Space statusIconSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusIconSpace == null) {
        break missingId;
      }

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

      id = R.id.userScheduleInfo;
      TextView userScheduleInfo = ViewBindings.findChildViewById(rootView, id);
      if (userScheduleInfo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast expects the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new CellGuestListV2UserBinding((ConstraintLayout) rootView, barrier, icon0, icon1,
          icon2, icon3, icon4, statusIconSpace, userImage, userName, userScheduleInfo);
    }
    // Resolves the numeric id to its resource name, in package:type/entry form, so the message
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
