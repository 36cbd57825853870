/*
 * Maps the fragment_handing_lock layout onto typed fields for its ConstraintLayout root and six
 * required children: four TextViews, an ImageView and a ProgressBar. Callers obtain it through
 * inflate, which inflates the layout and calls bind, or through bind on a root they already hold.
 * bind fails fast with an exception naming the first child ID it cannot find, so a returned
 * instance has every field set.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentHandingLockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView calibratingLockText;

  /**
   * Typed as TextView, so a Button or any other TextView subclass under this ID also satisfies
   * bind.
   */
  @NonNull
  public final TextView handingContinueButton;

  @NonNull
  public final TextView handingHelpButton;

  @NonNull
  public final TextView handingTitleText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ProgressBar progressbar;

  public FragmentHandingLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calibratingLockText, @NonNull TextView handingContinueButton,
      @NonNull TextView handingHelpButton, @NonNull TextView handingTitleText,
      @NonNull ImageView productImage, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.calibratingLockText = calibratingLockText;
    this.handingContinueButton = handingContinueButton;
    this.handingHelpButton = handingHelpButton;
    this.handingTitleText = handingTitleText;
    this.productImage = productImage;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandingLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandingLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach, or it would return the parent instead of the layout root that
    // bind needs; attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_handing_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandingLockBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still holding that view's ID, skipping the constructor
    // call at the end of the block.
    missingId: {
      id = R.id.calibrating_lock_text;
      TextView calibratingLockText = ViewBindings.findChildViewById(rootView, id);
      if (calibratingLockText == null) {
        break missingId;
      }

      id = R.id.handing_continue_button;
      TextView handingContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (handingContinueButton == null) {
        break missingId;
      }

      id = R.id.handing_help_button;
      TextView handingHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (handingHelpButton == null) {
        break missingId;
      }

      id = R.id.handing_title_text;
      TextView handingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (handingTitleText == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentHandingLockBinding((ConstraintLayout) rootView, calibratingLockText,
          handingContinueButton, handingHelpButton, handingTitleText, productImage, progressbar);
    }
    // For example, if progressbar alone is absent, the first five lookups pass, id equals
    // R.id.progressbar, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
