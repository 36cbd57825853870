/*
 * Wraps the gmv2_header_divider layout, whose root view is itself the divider, so one view is
 * exposed under two names. inflate creates the view, adds it to a parent only when asked, and then
 * passes it to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class Gmv2HeaderDividerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View headerDivider;

  public Gmv2HeaderDividerBinding(@NonNull View rootView, @NonNull View headerDivider) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2HeaderDividerBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is rootView. No child
    // lookup follows, because the divider is the root itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // headerDivider and rootView hold the same object, so changes made through either name affect
    // the one view.
    View headerDivider = rootView;
    return new Gmv2HeaderDividerBinding(rootView, headerDivider);
  }

  @NonNull
  public static Gmv2HeaderDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2HeaderDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root rather than parent, while a non-null
    // parent still supplies layout params. If attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.gmv2_header_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
