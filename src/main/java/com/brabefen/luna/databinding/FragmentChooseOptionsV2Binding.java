/*
 * Binds the fragment_choose_options_v2 layout, exposing its root ConstraintLayout, a header
 * TextView and an options RecyclerView as final fields. The inflate overloads inflate the layout
 * and pass its root to bind. bind looks up the two children in order, then either constructs the
 * binding or throws, naming the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentChooseOptionsV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  public FragmentChooseOptionsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTextView, @NonNull RecyclerView optionsRecyclerView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.optionsRecyclerView = optionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseOptionsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseOptionsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; any attachment happens separately, so the method
    // returns the inflated root.
    View root = inflater.inflate(R.layout.fragment_choose_options_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseOptionsV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id set to the missing view and breaks out of this block to the
    // exception below.
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.options_recycler_view;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      // Unlike the other bindings, the root is cast only after both lookups succeed, so a root
      // that is not a ConstraintLayout fails with ClassCastException only once both children have
      // been found.
      return new FragmentChooseOptionsV2Binding((ConstraintLayout) rootView, headerTextView,
          optionsRecyclerView);
    }
    // The message carries the resource name of the first missing view, such as one ending in
    // id/headerTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
