/*
 * Binds the cell_edit_house_owner layout: a FrameLayout root holding a CheckBox, a user name
 * TextView and a user picture ImageView. bind finds the three children by id, exposes the root a
 * second time as the container field, and throws naming the first missing id. inflate builds the
 * layout and hands it to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellEditHouseOwnerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CheckBox cellEditHouseCheck;

  /**
   * Same object as rootView, assigned from the root cast inside bind.
   */
  @NonNull
  public final FrameLayout cellEditHouseContainer;

  @NonNull
  public final TextView cellEditHouseUserName;

  @NonNull
  public final ImageView cellEditHouseUserPic;

  public CellEditHouseOwnerBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cellEditHouseCheck, @NonNull FrameLayout cellEditHouseContainer,
      @NonNull TextView cellEditHouseUserName, @NonNull ImageView cellEditHouseUserPic) {
    this.rootView = rootView;
    this.cellEditHouseCheck = cellEditHouseCheck;
    this.cellEditHouseContainer = cellEditHouseContainer;
    this.cellEditHouseUserName = cellEditHouseUserName;
    this.cellEditHouseUserPic = cellEditHouseUserPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditHouseOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditHouseOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the FrameLayout root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.cell_edit_house_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditHouseOwnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up first, so it is the id reported when it and the later views are
      // all missing.
      id = R.id.cell_edit_house_check;
      CheckBox cellEditHouseCheck = ViewBindings.findChildViewById(rootView, id);
      if (cellEditHouseCheck == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a FrameLayout fails here with
      // ClassCastException before the name and picture are checked.
      FrameLayout cellEditHouseContainer = (FrameLayout) rootView;

      id = R.id.cell_edit_house_user_name;
      TextView cellEditHouseUserName = ViewBindings.findChildViewById(rootView, id);
      if (cellEditHouseUserName == null) {
        break missingId;
      }

      id = R.id.cell_edit_house_user_pic;
      ImageView cellEditHouseUserPic = ViewBindings.findChildViewById(rootView, id);
      if (cellEditHouseUserPic == null) {
        break missingId;
      }

      return new CellEditHouseOwnerBinding((FrameLayout) rootView, cellEditHouseCheck,
          cellEditHouseContainer, cellEditHouseUserName, cellEditHouseUserPic);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
