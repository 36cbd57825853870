/*
 * Typed holder for the cell_onboard_choose_device layout, a ConstraintLayout root with a
 * Guideline, two ImageViews and two TextViews. inflate creates the tree and passes it to bind, and
 * bind can also wrap a tree created elsewhere. bind resolves the five children by id in a fixed
 * order and throws on the first one that is absent. Otherwise it builds an instance whose final
 * fields point into that tree.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellOnboardChooseDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper, but it is still a View with an id, so bind requires it
   * like any other child.
   */
  @NonNull
  public final Guideline chooseDeviceGuideline;

  @NonNull
  public final ImageView onboardingChooseDeviceBackground;

  @NonNull
  public final ImageView onboardingChooseDeviceImage;

  @NonNull
  public final TextView onboardingChooseDeviceSubtitle;

  @NonNull
  public final TextView onboardingChooseDeviceTitle;

  public CellOnboardChooseDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline chooseDeviceGuideline,
      @NonNull ImageView onboardingChooseDeviceBackground,
      @NonNull ImageView onboardingChooseDeviceImage,
      @NonNull TextView onboardingChooseDeviceSubtitle,
      @NonNull TextView onboardingChooseDeviceTitle) {
    this.rootView = rootView;
    this.chooseDeviceGuideline = chooseDeviceGuideline;
    this.onboardingChooseDeviceBackground = onboardingChooseDeviceBackground;
    this.onboardingChooseDeviceImage = onboardingChooseDeviceImage;
    this.onboardingChooseDeviceSubtitle = onboardingChooseDeviceSubtitle;
    this.onboardingChooseDeviceTitle = onboardingChooseDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOnboardChooseDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment. The caller gets a detached view and
    // must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOnboardChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root, not parent.
    // Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_onboard_choose_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOnboardChooseDeviceBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.choose_device_guideline;
      // findChildViewById is generic in its return type, so the declared variable type decides the
      // cast. A view with this id but of another type fails here with ClassCastException, not with
      // the missing-id message.
      Guideline chooseDeviceGuideline = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceGuideline == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_device_background;
      ImageView onboardingChooseDeviceBackground = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseDeviceBackground == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_device_image;
      ImageView onboardingChooseDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseDeviceImage == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_device_subtitle;
      TextView onboardingChooseDeviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_device_title;
      TextView onboardingChooseDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseDeviceTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CellOnboardChooseDeviceBinding((ConstraintLayout) rootView, chooseDeviceGuideline,
          onboardingChooseDeviceBackground, onboardingChooseDeviceImage,
          onboardingChooseDeviceSubtitle, onboardingChooseDeviceTitle);
    }
    // Checks run top to bottom and stop at the first failure. So if both the image and the title
    // are absent, only onboarding_choose_device_image is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
