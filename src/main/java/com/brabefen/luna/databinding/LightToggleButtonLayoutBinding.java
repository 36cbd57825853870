/*
 * Binds a toggle control built from light_toggle_button_layout: a Button and a ProgressBar inside
 * a FrameLayout root. inflate creates the tree and attaches it when asked, then bind fetches both
 * children once by id. Callers can then reach the button and its progress indicator through final
 * fields.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LightToggleButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button lightToggleButton;

  @NonNull
  public final ProgressBar lightToggleProgress;

  public LightToggleButtonLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button lightToggleButton, @NonNull ProgressBar lightToggleProgress) {
    this.rootView = rootView;
    this.lightToggleButton = lightToggleButton;
    this.lightToggleProgress = lightToggleProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightToggleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightToggleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here. attachToParent true needs a
    // non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.light_toggle_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightToggleButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id naming the missing view. Only a binding
    // where both views are found returns from inside it.
    missingId: {
      id = R.id.light_toggle_button;
      Button lightToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (lightToggleButton == null) {
        break missingId;
      }

      id = R.id.light_toggle_progress;
      ProgressBar lightToggleProgress = ViewBindings.findChildViewById(rootView, id);
      if (lightToggleProgress == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and a root of any other type throws
      // ClassCastException.
      return new LightToggleButtonLayoutBinding((FrameLayout) rootView, lightToggleButton,
          lightToggleProgress);
    }
    // Lookups run button first, so if both views are missing the message names only
    // light_toggle_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
