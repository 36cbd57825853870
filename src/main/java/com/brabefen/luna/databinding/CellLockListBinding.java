/*
 * Holds the cell_lock_list layout: a RelativeLayout root and one required TextView found by ID.
 * inflate creates the view tree and calls bind, which looks up cell_lock_list_name and throws with
 * the resource name if it is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellLockListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cellLockListName;

  public CellLockListBinding(@NonNull RelativeLayout rootView, @NonNull TextView cellLockListName) {
    this.rootView = rootView;
    this.cellLockListName = cellLockListName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_lock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLockListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read which ID was being
    // looked up when the block was left.
    int id;
    missingId: {
      id = R.id.cell_lock_list_name;
      TextView cellLockListName = ViewBindings.findChildViewById(rootView, id);
      if (cellLockListName == null) {
        break missingId;
      }

      // The root is cast only after the name view is found, so a missing ID is reported before any
      // ClassCastException from a root that is not a RelativeLayout.
      return new CellLockListBinding((RelativeLayout) rootView, cellLockListName);
    }
    // Reached only through the break above; for example, a layout without the name view produces a
    // message ending in id/cell_lock_list_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
