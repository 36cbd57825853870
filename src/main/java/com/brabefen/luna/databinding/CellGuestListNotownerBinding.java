/*
 * Binds the cell_guest_list_notowner layout, a ConstraintLayout row, to eleven fields besides the
 * root. These are a barrier, a spacer, six image views and two text views, plus the row itself.
 * Compared with CellGuestListOwnerBinding it also requires a guest-info TextView. Both inflate
 * overloads end in bind, which looks the views up one at a time in a fixed order. bind stops at
 * the first absent view, so its exception names only that ID.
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

public final class CellGuestListNotownerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Holds the same object as rootView, because bind assigns it from the root by cast rather than
   * by lookup.
   */
  @NonNull
  public final ConstraintLayout cellGuestList;

  @NonNull
  public final ImageView cellGuestListFace;

  @NonNull
  public final ImageView cellGuestListFingerPrint;

  @NonNull
  public final TextView cellGuestListGuestInfo;

  @NonNull
  public final ImageView cellGuestListPalm;

  @NonNull
  public final ImageView cellGuestListPinIcon;

  @NonNull
  public final ImageView cellGuestListRfid;

  @NonNull
  public final TextView cellGuestListUserName;

  @NonNull
  public final ImageView cellGuestListUserPic;

  @NonNull
  public final Space statusIconSpace;

  public CellGuestListNotownerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout cellGuestList,
      @NonNull ImageView cellGuestListFace, @NonNull ImageView cellGuestListFingerPrint,
      @NonNull TextView cellGuestListGuestInfo, @NonNull ImageView cellGuestListPalm,
      @NonNull ImageView cellGuestListPinIcon, @NonNull ImageView cellGuestListRfid,
      @NonNull TextView cellGuestListUserName, @NonNull ImageView cellGuestListUserPic,
      @NonNull Space statusIconSpace) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cellGuestList = cellGuestList;
    this.cellGuestListFace = cellGuestListFace;
    this.cellGuestListFingerPrint = cellGuestListFingerPrint;
    this.cellGuestListGuestInfo = cellGuestListGuestInfo;
    this.cellGuestListPalm = cellGuestListPalm;
    this.cellGuestListPinIcon = cellGuestListPinIcon;
    this.cellGuestListRfid = cellGuestListRfid;
    this.cellGuestListUserName = cellGuestListUserName;
    this.cellGuestListUserPic = cellGuestListUserPic;
    this.statusIconSpace = statusIconSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGuestListNotownerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGuestListNotownerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters while the addView below
    // does the only attach. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_guest_list_notowner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGuestListNotownerBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported. If both barrier and
      // cell_guest_list_face are absent, the break here means only barrier appears in the message.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Cast, not lookup, so it throws ClassCastException if the root is not a ConstraintLayout.
      // It runs only after the barrier has been found.
      ConstraintLayout cellGuestList = (ConstraintLayout) rootView;

      id = R.id.cell_guest_list_face;
      ImageView cellGuestListFace = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListFace == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_finger_print;
      ImageView cellGuestListFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListFingerPrint == null) {
        break missingId;
      }

      // This is the view that sets this binding apart from the owner binding. If it is absent,
      // bind ends here, after the face and fingerprint views have already been found.
      id = R.id.cell_guest_list_guest_info;
      TextView cellGuestListGuestInfo = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListGuestInfo == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_palm;
      ImageView cellGuestListPalm = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListPalm == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_pin_icon;
      ImageView cellGuestListPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListPinIcon == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_rfid;
      ImageView cellGuestListRfid = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListRfid == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_user_name;
      TextView cellGuestListUserName = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListUserName == null) {
        break missingId;
      }

      id = R.id.cell_guest_list_user_pic;
      ImageView cellGuestListUserPic = ViewBindings.findChildViewById(rootView, id);
      if (cellGuestListUserPic == null) {
        break missingId;
      }

      // Unlike the snake_case IDs above, this ID is spelled statusIconSpace. The layout must keep
      // exactly that spelling for the lookup to succeed.
      id = R.id.statusIconSpace;
      Space statusIconSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusIconSpace == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded, so every field passed here is non-null.
      return new CellGuestListNotownerBinding((ConstraintLayout) rootView, barrier, cellGuestList,
          cellGuestListFace, cellGuestListFingerPrint, cellGuestListGuestInfo, cellGuestListPalm,
          cellGuestListPinIcon, cellGuestListRfid, cellGuestListUserName, cellGuestListUserPic,
          statusIconSpace);
    }
    // getResourceName gives "package:type/entry", for example ending in ":id/cell_guest_list_rfid"
    // when the rfid lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
