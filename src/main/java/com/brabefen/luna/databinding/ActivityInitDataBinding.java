/*
 * Holds the two views of the activity_init_data layout, an icon and a MaterialProgressBar spinner,
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind, which looks up both
 * ids in turn. If either view is absent, bind throws an exception naming its id; otherwise it
 * fills the final fields once.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityInitDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dataInitIcon;

  @NonNull
  public final MaterialProgressBar dataInitSpinner;

  public ActivityInitDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dataInitIcon, @NonNull MaterialProgressBar dataInitSpinner) {
    this.rootView = rootView;
    this.dataInitIcon = dataInitIcon;
    this.dataInitSpinner = dataInitSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_init_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitDataBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below with id still set to that view's id. The icon is
    // checked first, so if both views are absent only data_init_icon is reported.
    missingId: {
      id = R.id.data_init_icon;
      ImageView dataInitIcon = ViewBindings.findChildViewById(rootView, id);
      if (dataInitIcon == null) {
        break missingId;
      }

      id = R.id.data_init_spinner;
      MaterialProgressBar dataInitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dataInitSpinner == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after both lookups succeed, so a root of another
      // type throws ClassCastException here.
      return new ActivityInitDataBinding((ConstraintLayout) rootView, dataInitIcon,
          dataInitSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
