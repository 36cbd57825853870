/*
 * Binds the fragment_access_recycler layout. inflate builds the view tree and passes its root to
 * bind, which finds the single required RecyclerView by ID and pairs it with the LinearLayout
 * root. If that child is absent, bind throws a NullPointerException naming the ID rather than
 * returning a binding with a null field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAccessRecyclerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView accessListRecycler;

  public FragmentAccessRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accessListRecycler) {
    this.rootView = rootView;
    this.accessListRecycler = accessListRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the layout root itself; parent only
    // supplies layout params. Attaching happens below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_access_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.access_list_recycler;
      RecyclerView accessListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (accessListRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentAccessRecyclerBinding((LinearLayout) rootView, accessListRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
