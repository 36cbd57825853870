/*
 * Binds the cell_list_header layout, whose root is itself a single TextView with no child views to
 * look up. The inflate methods create that view and pass it to bind, which only checks for null
 * and casts it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellListHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public CellListHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellListHeaderBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, the only failure reported here is a null root, and the message
    // is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new CellListHeaderBinding((TextView) rootView);
  }
}
