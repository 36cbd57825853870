/*
 * Binds the view_device_network layout, a RelativeLayout root holding a network name text and a
 * remove button, to typed fields. inflate builds the layout and passes its root to bind. bind
 * finds both children by ID and throws, naming the missing one, if either is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewDeviceNetworkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView networkName;

  @NonNull
  public final Button removeButton;

  public ViewDeviceNetworkBinding(@NonNull RelativeLayout rootView, @NonNull TextView networkName,
      @NonNull Button removeButton) {
    this.rootView = rootView;
    this.networkName = networkName;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root itself comes back for bind; parent only shapes its
    // layout params, and addView attaches it only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_device_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceNetworkBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, if networkName is found but removeButton is not, the exception reports
    // R.id.removeButton.
    missingId: {
      id = R.id.networkName;
      TextView networkName = ViewBindings.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and runs only after both children are
      // found.
      return new ViewDeviceNetworkBinding((RelativeLayout) rootView, networkName, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
