/*
 * Binds the PIN creation layout, whose root is a CoordinatorLayout and whose only required child
 * is an included action bar. Both inflate overloads end in bind, which finds the action bar view
 * and wraps it in an ActionbarLightBinding before building this object.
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

public final class ActivityCreatePinBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Holds a nested binding over the included action bar view rather than the view itself.
   */
  @NonNull
  public final ActionbarLightBinding actionbar;

  public ActivityCreatePinBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionbarLightBinding actionbar) {
    this.rootView = rootView;
    this.actionbar = actionbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned unattached and its layout parameters are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this step; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, and anything thrown there surfaces
      // before the root is cast to CoordinatorLayout.
      ActionbarLightBinding binding_actionbar = ActionbarLightBinding.bind(actionbar);

      return new ActivityCreatePinBinding((CoordinatorLayout) rootView, binding_actionbar);
    }
    // Only reachable when the action bar lookup failed, so id always names actionbar at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
