/*
 * Binds the activity_unlock_at_a_time layout to its ConstraintLayout root and to one
 * ActionbarLightBinding built from the view with the actionbar id. inflate passes the inflated
 * root to bind, which throws a NullPointerException naming the id instead of returning when that
 * view is absent.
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

public final class ActivityUnlockAtATimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionbarLightBinding actionbar;

  public ActivityUnlockAtATimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionbarLightBinding actionbar) {
    this.rootView = rootView;
    this.actionbar = actionbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockAtATimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockAtATimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view, which bind
    // needs; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unlock_at_a_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockAtATimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The actionbar field holds this nested binding, not the View.
      ActionbarLightBinding binding_actionbar = ActionbarLightBinding.bind(actionbar);

      // The root is cast only here, so a root of another class fails with ClassCastException after
      // the actionbar lookup succeeds.
      return new ActivityUnlockAtATimeBinding((ConstraintLayout) rootView, binding_actionbar);
    }
    // Reached only through the break, so id is always R.id.actionbar here, giving for example
    // "com.brabefen.luna:id/actionbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
