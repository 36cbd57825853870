/*
 * Wraps the device-picker layout, which holds one RecyclerView under a ConstraintLayout root, in a
 * binding with a typed field for that list. inflate creates the layout and passes it to bind,
 * which returns the binding or throws an error naming the list's ID when it is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentDevicePickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView devicePickerRecyclerView;

  public FragmentDevicePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView devicePickerRecyclerView) {
    this.rootView = rootView;
    this.devicePickerRecyclerView = devicePickerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout's own top view; attaching happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePickerBinding bind(@NonNull View rootView) {
    // Breaks out to the error below when the view is missing.
    int id;
    missingId: {
      // The only required view; if it is absent the block breaks and the error names
      // device_picker_recycler_view.
      id = R.id.device_picker_recycler_view;
      RecyclerView devicePickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the lookup has succeeded.
      return new FragmentDevicePickerBinding((ConstraintLayout) rootView,
          devicePickerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
