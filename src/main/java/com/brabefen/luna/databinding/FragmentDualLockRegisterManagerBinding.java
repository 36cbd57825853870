/*
 * Binds the fragment_dual_lock_register_manager layout to an AppCompatImageView, a
 * RippleFrameLayout and two TextViews. inflate creates the tree and delegates to bind. bind finds
 * the four children by id and returns the instance only when all are present; the object never
 * changes after that.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentDualLockRegisterManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dualLockProductImage;

  /**
   * registerDualLockPositive and registerDualLockPositiveButton are separate views with separate
   * ids, a RippleFrameLayout and a TextView. Anything set on one through this class does not reach
   * the other.
   */
  @NonNull
  public final RippleFrameLayout registerDualLockPositive;

  @NonNull
  public final TextView registerDualLockPositiveButton;

  @NonNull
  public final TextView registerDualLockText;

  public FragmentDualLockRegisterManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dualLockProductImage,
      @NonNull RippleFrameLayout registerDualLockPositive,
      @NonNull TextView registerDualLockPositiveButton, @NonNull TextView registerDualLockText) {
    this.rootView = rootView;
    this.dualLockProductImage = dualLockProductImage;
    this.registerDualLockPositive = registerDualLockPositive;
    this.registerDualLockPositiveButton = registerDualLockPositiveButton;
    this.registerDualLockText = registerDualLockText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDualLockRegisterManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDualLockRegisterManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true with a null parent makes the addView below
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dual_lock_register_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDualLockRegisterManagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, container, button, text; the first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.dual_lock_product_image;
      AppCompatImageView dualLockProductImage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockProductImage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_positive;
      RippleFrameLayout registerDualLockPositive = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockPositive == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_positive_button;
      TextView registerDualLockPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockPositiveButton == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_text;
      TextView registerDualLockText = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root cast throws ClassCastException
      // if the top element is not a ConstraintLayout.
      return new FragmentDualLockRegisterManagerBinding((ConstraintLayout) rootView,
          dualLockProductImage, registerDualLockPositive, registerDualLockPositiveButton,
          registerDualLockText);
    }
    // The message is built from the resource name of the last id tried. For example, it uses
    // register_dual_lock_text's id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
