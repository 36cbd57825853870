/*
 * Binds the cell_smartalert_list_header layout, a LinearLayout with one required TextView, to a
 * typed field. inflate builds the tree and bind finds the text view by id, throwing
 * NullPointerException with the id's resource name if it is absent.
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

public final class CellSmartalertListHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cellAlertlistHeaderText;

  public CellSmartalertListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellAlertlistHeaderText) {
    this.rootView = rootView;
    this.cellAlertlistHeaderText = cellAlertlistHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSmartalertListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSmartalertListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is what reaches bind; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.cell_smartalert_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSmartalertListHeaderBinding bind(@NonNull View rootView) {
    // With a single required child there is only one lookup, so the failure is handled inline
    // rather than through a shared error path.
    int id = R.id.cell_alertlist_header_text;
    TextView cellAlertlistHeaderText = ViewBindings.findChildViewById(rootView, id);
    if (cellAlertlistHeaderText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new CellSmartalertListHeaderBinding((LinearLayout) rootView, cellAlertlistHeaderText);
  }
}
