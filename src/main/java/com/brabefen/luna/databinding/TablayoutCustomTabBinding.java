/*
 * Wraps the tablayout_custom_tab layout, whose root is a single TextView exposed both as rootView
 * and as text1. inflate creates it and attaches it to a parent only on request before calling
 * bind. bind does no lookups: it rejects a null root and casts it.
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

public final class TablayoutCustomTabBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView text1;

  public TablayoutCustomTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TablayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to it below when attachToParent is
    // true, and a null parent then throws.
    View root = inflater.inflate(R.layout.tablayout_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablayoutCustomTabBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView", regardless of the
    // non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is the only view, so text1 is the same object as rootView. Any root that is not a
    // TextView throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new TablayoutCustomTabBinding((TextView) rootView, text1);
  }
}
