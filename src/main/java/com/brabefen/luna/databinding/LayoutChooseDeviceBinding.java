/*
 * Binds the layout_choose_device layout, which is inflated straight into a caller-supplied parent.
 * The binding therefore has no layout root of its own, and rootView is that parent. bind finds two
 * TextViews and a RecyclerView under it and throws a NullPointerException naming the first absent
 * one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LayoutChooseDeviceBinding implements ViewBinding {
  /**
   * Typed as View because it is the container the layout was inflated into or bound from, not a
   * view defined by the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final RecyclerView chooseDeviceList;

  @NonNull
  public final TextView chooseDeviceMessage;

  public LayoutChooseDeviceBinding(@NonNull View rootView, @NonNull TextView btnContinue,
      @NonNull RecyclerView chooseDeviceList, @NonNull TextView chooseDeviceMessage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.chooseDeviceList = chooseDeviceList;
    this.chooseDeviceMessage = chooseDeviceMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because it both receives the inflated views and becomes the binding's
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent because parent is non-null;
    // the view it returns is not used.
    inflater.inflate(R.layout.layout_choose_device, parent);
    // Binding the parent means the lookups search every view under parent, including any it
    // already held, not only the ones just added.
    return bind(parent);
  }

  @NonNull
  public static LayoutChooseDeviceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.choose_device_list;
      RecyclerView chooseDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceList == null) {
        break missingId;
      }

      id = R.id.choose_device_message;
      TextView chooseDeviceMessage = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceMessage == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a plain View, so any container type is
      // accepted.
      return new LayoutChooseDeviceBinding(rootView, btnContinue, chooseDeviceList,
          chooseDeviceMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
