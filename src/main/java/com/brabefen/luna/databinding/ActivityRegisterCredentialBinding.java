/*
 * Binds the credential registration screen, whose CoordinatorLayout root holds only an included
 * transparent action bar. inflate builds the tree and calls bind, which finds that header by ID,
 * wraps it in ActionbarTransparentBinding and returns the pair, or throws NullPointerException
 * with the header's resource name if it is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityRegisterCredentialBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested binding for the included header; the root carries no other bound views.
   */
  @NonNull
  public final ActionbarTransparentBinding headerActionBar;

  public ActivityRegisterCredentialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionbarTransparentBinding headerActionBar) {
    this.rootView = rootView;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; the parent only supplies layout params, and attaching with
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterCredentialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarTransparentBinding binding_headerActionBar = ActionbarTransparentBinding.bind(headerActionBar);

      return new ActivityRegisterCredentialBinding((CoordinatorLayout) rootView,
          binding_headerActionBar);
    }
    // With one lookup, id here can only be R.id.header_action_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
