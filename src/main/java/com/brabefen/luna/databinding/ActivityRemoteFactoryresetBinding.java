/*
 * Binds the remote factory reset layout, whose root is a ConstraintLayout, and keeps a typed
 * reference to its only required child, the toolbar. inflate builds the view tree and passes it to
 * bind, which either returns the binding or throws naming the missing toolbar id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.OrchestraToolbar;

public final class ActivityRemoteFactoryresetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final OrchestraToolbar remoteFactoryResetToolbar;

  public ActivityRemoteFactoryresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrchestraToolbar remoteFactoryResetToolbar) {
    this.rootView = rootView;
    this.remoteFactoryResetToolbar = remoteFactoryResetToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteFactoryresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteFactoryresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_remote_factoryreset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteFactoryresetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure here always reports remote_factory_reset_toolbar.
      id = R.id.remote_factory_reset_toolbar;
      OrchestraToolbar remoteFactoryResetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteFactoryResetToolbar == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a root of the wrong type fails with ClassCastException
      // only once the toolbar has been found.
      return new ActivityRemoteFactoryresetBinding((ConstraintLayout) rootView,
          remoteFactoryResetToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
