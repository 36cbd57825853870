/*
 * Binds the fragment_remote_factory_reset_loading_item layout, whose ConstraintLayout root holds a
 * single ProgressBar named loadingIcon. inflate delegates to bind, which either returns a binding
 * with that ProgressBar or throws naming the missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentRemoteFactoryResetLoadingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingIcon;

  public FragmentRemoteFactoryResetLoadingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingIcon) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteFactoryResetLoadingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteFactoryResetLoadingItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for LayoutParams but leaves attaching to the next step, so bind
    // receives the layout root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remote_factory_reset_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteFactoryResetLoadingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a break here always means loading_icon is absent, so the thrown
      // message ends in id/loading_icon.
      id = R.id.loading_icon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      return new FragmentRemoteFactoryResetLoadingItemBinding((ConstraintLayout) rootView,
          loadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
