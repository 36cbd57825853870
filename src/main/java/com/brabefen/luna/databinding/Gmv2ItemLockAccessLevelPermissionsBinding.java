/*
 * Binds the gmv2_item_lock_access_level_permissions layout, whose root is a single TextView
 * exposed as both rootView and text. inflate builds the view, adds it to a parent only on request,
 * and hands it to bind, which casts instead of searching for children.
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

public final class Gmv2ItemLockAccessLevelPermissionsBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView text;

  public Gmv2ItemLockAccessLevelPermissionsBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemLockAccessLevelPermissionsBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not looked up by ID. A root of any other type throws ClassCastException,
    // and text and rootView end up as the same TextView.
    TextView text = (TextView) rootView;
    return new Gmv2ItemLockAccessLevelPermissionsBinding((TextView) rootView, text);
  }

  @NonNull
  public static Gmv2ItemLockAccessLevelPermissionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemLockAccessLevelPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the TextView itself instead of parent. Attaching
    // happens afterwards and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gmv2_item_lock_access_level_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
