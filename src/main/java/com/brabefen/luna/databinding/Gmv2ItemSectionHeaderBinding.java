/*
 * Binds the gmv2_item_section_header layout, whose root is a single TextView exposed as both
 * rootView and acmHeaderText. inflate builds and optionally attaches the view, then bind casts the
 * root instead of searching children.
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

public final class Gmv2ItemSectionHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView acmHeaderText;

  public Gmv2ItemSectionHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView acmHeaderText) {
    this.rootView = rootView;
    this.acmHeaderText = acmHeaderText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView before the cast below is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is made: the root itself is the header text. Any other root type throws
    // ClassCastException, and both fields refer to one TextView.
    TextView acmHeaderText = (TextView) rootView;
    return new Gmv2ItemSectionHeaderBinding((TextView) rootView, acmHeaderText);
  }

  @NonNull
  public static Gmv2ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the TextView is returned unattached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the TextView rather than parent. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.gmv2_item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
