/*
 * Gives typed access to one country-code row: its LinearLayout root, a country-code TextView, a
 * title TextView and a "selected" ImageView. The inflate overloads create the row, optionally add
 * it to a parent, and hand it to bind. bind looks up the three children by id and either builds
 * the holder or throws an error naming the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CountryCodeRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final ImageView selected;

  public CountryCodeRowBinding(@NonNull LinearLayout rootView, @NonNull TextView countryCode,
      @NonNull TextView rowTitle, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.rowTitle = rowTitle;
    this.selected = selected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row's own root, which bind needs;
    // when requested, the row is attached on the next line.
    View root = inflater.inflate(R.layout.country_code_row, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeRowBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order, so when several ids are absent, the error names the earliest
    // one: country_code, then row_title, then selected.
    missingId: {
      id = R.id.country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws after the lookups have passed.
      return new CountryCodeRowBinding((LinearLayout) rootView, countryCode, rowTitle, selected);
    }
    // The resource name of the failed id is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
