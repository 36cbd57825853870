/*
 * Binds the cell_guest_list_header layout, a LinearLayout root containing a TextView, to typed
 * fields. inflate builds the tree and passes the root to bind. bind takes the root as the header
 * container and looks the text view up by ID. If that view is absent, bind throws
 * NullPointerException naming its resource.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellGuestListHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns it from the root itself rather than by
   * an ID lookup.
   */
  @NonNull
  public final LinearLayout cellGuestListHeader;

  @NonNull
  public final TextView cellListHeaderText;

  public CellGuestListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellGuestListHeader, @NonNull TextView cellListHeaderText) {
    this.rootView = rootView;
    this.cellGuestListHeader = cellGuestListHeader;
    this.cellListHeaderText = cellListHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGuestListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGuestListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false and parent only for its layout parameters, so the
    // view is attached at most once, by the addView below. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.cell_guest_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGuestListHeaderBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      LinearLayout cellGuestListHeader = (LinearLayout) rootView;

      id = R.id.cell_list_header_text;
      TextView cellListHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (cellListHeaderText == null) {
        break missingId;
      }

      return new CellGuestListHeaderBinding((LinearLayout) rootView, cellGuestListHeader,
          cellListHeaderText);
    }
    // getResourceName turns the int ID into "package:type/entry" form, so the message ends in
    // ":id/cell_list_header_text" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
