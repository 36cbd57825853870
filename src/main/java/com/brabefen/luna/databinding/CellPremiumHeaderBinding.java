/*
 * Binds the cell_premium_header layout, exposing its ConstraintLayout root plus an ImageView, a
 * TextView and a plain View as typed final fields. Creation goes through inflate, which forwards
 * to bind, or straight to bind for a view made elsewhere. bind checks the three children in order
 * and either constructs the binding or throws, naming the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellPremiumHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView subscriptionHeaderIcon;

  @NonNull
  public final TextView subscriptionHeaderText;

  /**
   * This field is typed only as View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View subscriptionHeaderTop;

  public CellPremiumHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subscriptionHeaderIcon, @NonNull TextView subscriptionHeaderText,
      @NonNull View subscriptionHeaderTop) {
    this.rootView = rootView;
    this.subscriptionHeaderIcon = subscriptionHeaderIcon;
    this.subscriptionHeaderText = subscriptionHeaderText;
    this.subscriptionHeaderTop = subscriptionHeaderTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPremiumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPremiumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new view. Adding it to parent is a separate
    // step, and that step requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_premium_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPremiumHeaderBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.subscription_header_icon;
      ImageView subscriptionHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderIcon == null) {
        break missingId;
      }

      id = R.id.subscription_header_text;
      TextView subscriptionHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderText == null) {
        break missingId;
      }

      id = R.id.subscription_header_top;
      View subscriptionHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderTop == null) {
        break missingId;
      }

      // This is reached only after all three lookups succeed. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new CellPremiumHeaderBinding((ConstraintLayout) rootView, subscriptionHeaderIcon,
          subscriptionHeaderText, subscriptionHeaderTop);
    }
    // id is still the one whose lookup returned null. For example, if the icon and text exist but
    // subscription_header_top does not, that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
