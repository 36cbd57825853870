/*
 * Binds dialog_with_disclaimer, a LinearLayout root containing one TextView; bind resolves that
 * view and throws with its resource name if it cannot be found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DialogWithDisclaimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved by bind from R.id.disclaimer, so it is non-null in any binding bind returns.
   */
  @NonNull
  public final TextView disclaimer;

  public DialogWithDisclaimerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView disclaimer) {
    this.rootView = rootView;
    this.disclaimer = disclaimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below does it on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_with_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // A missing disclaimer leaves the block and reaches the throw, so callers never receive a
    // partly filled binding.
    missingId: {
      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      return new DialogWithDisclaimerBinding((LinearLayout) rootView, disclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
