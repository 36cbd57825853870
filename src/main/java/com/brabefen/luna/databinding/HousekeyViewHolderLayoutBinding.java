/*
 * Wraps the housekey_view_holder_layout layout, whose root is itself a single TextView, so the
 * binding exposes that one view under two names. inflate builds the view and hands it to bind,
 * which does no child lookups.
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

public final class HousekeyViewHolderLayoutBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView houseName;

  public HousekeyViewHolderLayoutBinding(@NonNull TextView rootView, @NonNull TextView houseName) {
    this.rootView = rootView;
    this.houseName = houseName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HousekeyViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HousekeyViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.housekey_view_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HousekeyViewHolderLayoutBinding bind(@NonNull View rootView) {
    // bind has no id lookup that would fail first, so a null root is caught here and reported with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // houseName is the root itself, not a child, and the cast throws ClassCastException if the
    // root is not a TextView.
    TextView houseName = (TextView) rootView;

    return new HousekeyViewHolderLayoutBinding((TextView) rootView, houseName);
  }
}
