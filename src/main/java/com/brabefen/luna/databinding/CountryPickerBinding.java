/*
 * Gives typed access to the country picker layout: a LinearLayout root holding a RecyclerView list
 * and an EditText search field. The inflate overloads create the layout, optionally add it to a
 * parent, and pass the result to bind. bind looks up both children by id and either builds the
 * holder or throws an error naming the id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CountryPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView countryPickerRecycleView;

  @NonNull
  public final EditText countryPickerSearch;

  public CountryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView countryPickerRecycleView, @NonNull EditText countryPickerSearch) {
    this.rootView = rootView;
    this.countryPickerRecycleView = countryPickerRecycleView;
    this.countryPickerSearch = countryPickerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout's root rather than parent; when
    // requested, the layout is attached on the next line.
    View root = inflater.inflate(R.layout.country_picker, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // The RecyclerView is checked before the search field, so if both are absent, the error names
    // country_picker_recycle_view.
    missingId: {
      id = R.id.country_picker_recycle_view;
      RecyclerView countryPickerRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerRecycleView == null) {
        break missingId;
      }

      id = R.id.country_picker_search;
      EditText countryPickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerSearch == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a LinearLayout or this cast
      // throws.
      return new CountryPickerBinding((LinearLayout) rootView, countryPickerRecycleView,
          countryPickerSearch);
    }
    // The numeric id of the missing view is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
