/*
 * Binds the interactive credential registration screen: a LinearLayout root holding one
 * FrameLayout looked up by fragment_container. inflate builds the tree and calls bind, which
 * returns the binding if that child exists and otherwise throws NullPointerException naming its
 * ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityRegisterInteractiveCredentialBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The only bound child; bind checks that it exists and does nothing else with it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  public ActivityRegisterInteractiveCredentialBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterInteractiveCredentialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterInteractiveCredentialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout params, and attachToParent adds the root
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_interactive_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterInteractiveCredentialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The LinearLayout cast runs after the lookup, so a wrong root type surfaces as
      // ClassCastException rather than the missing-ID error.
      return new ActivityRegisterInteractiveCredentialBinding((LinearLayout) rootView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
