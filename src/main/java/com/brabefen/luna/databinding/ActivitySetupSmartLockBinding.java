/*
 * Binds the smart lock setup layout into typed fields: two images, a guideline, a text switcher
 * and a view switcher, a frame, a progress container, two RippleFrameLayout views and the header
 * as a nested binding. Both inflate overloads delegate to bind, which checks all ten child ids in
 * a fixed order and builds the instance only when every one is found; otherwise it throws naming
 * the first missing id. The object keeps only these references, and getRoot returns the
 * ConstraintLayout root.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class ActivitySetupSmartLockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  /**
   * A Guideline is bound like any other child, so the layout must keep
   * hero_image_seperation_guideline as a view with that id or bind fails.
   */
  @NonNull
  public final Guideline heroImageSeperationGuideline;

  @NonNull
  public final TextSwitcher smartlockSetupContent;

  @NonNull
  public final FrameLayout smartlockSetupFrame;

  /**
   * Nested binding built from the view with id smartlock_setup_header, rather than that view
   * itself.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding smartlockSetupHeader;

  @NonNull
  public final ViewSwitcher smartlockSetupHero;

  /**
   * A view with this id of any type other than RippleFrameLayout fails with a ClassCastException
   * at its assignment in bind.
   */
  @NonNull
  public final RippleFrameLayout smartlockSetupNeutralLight;

  @NonNull
  public final RippleFrameLayout smartlockSetupPositive;

  @NonNull
  public final LinearLayout smartlockSetupProgressContainer;

  /**
   * Assigns references only, with no lookups or checks, so views from another tree passed here are
   * not caught.
   */
  public ActivitySetupSmartLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull Guideline heroImageSeperationGuideline, @NonNull TextSwitcher smartlockSetupContent,
      @NonNull FrameLayout smartlockSetupFrame,
      @NonNull HeaderActivityDarkStatusbarV2Binding smartlockSetupHeader,
      @NonNull ViewSwitcher smartlockSetupHero,
      @NonNull RippleFrameLayout smartlockSetupNeutralLight,
      @NonNull RippleFrameLayout smartlockSetupPositive,
      @NonNull LinearLayout smartlockSetupProgressContainer) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.heroImageSeperationGuideline = heroImageSeperationGuideline;
    this.smartlockSetupContent = smartlockSetupContent;
    this.smartlockSetupFrame = smartlockSetupFrame;
    this.smartlockSetupHeader = smartlockSetupHeader;
    this.smartlockSetupHero = smartlockSetupHero;
    this.smartlockSetupNeutralLight = smartlockSetupNeutralLight;
    this.smartlockSetupPositive = smartlockSetupPositive;
    this.smartlockSetupProgressContainer = smartlockSetupProgressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupSmartLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupSmartLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can make fitting layout params; attaching happens next
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setup_smart_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupSmartLockBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Ids are checked in this order, so with backgroundImage and
      // smartlock_setup_progress_container both missing, the exception names backgroundImage only.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.hero_image_seperation_guideline;
      Guideline heroImageSeperationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heroImageSeperationGuideline == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_content;
      TextSwitcher smartlockSetupContent = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupContent == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_frame;
      FrameLayout smartlockSetupFrame = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupFrame == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_header;
      View smartlockSetupHeader = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupHeader == null) {
        break missingId;
      }
      // The header binding is made only after its view is found; if smartlock_setup_header is
      // missing, the hero and button lookups after it are never reached.
      HeaderActivityDarkStatusbarV2Binding binding_smartlockSetupHeader = HeaderActivityDarkStatusbarV2Binding.bind(smartlockSetupHeader);

      id = R.id.smartlock_setup_hero;
      ViewSwitcher smartlockSetupHero = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupHero == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_neutral_light;
      RippleFrameLayout smartlockSetupNeutralLight = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupNeutralLight == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_positive;
      RippleFrameLayout smartlockSetupPositive = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupPositive == null) {
        break missingId;
      }

      id = R.id.smartlock_setup_progress_container;
      LinearLayout smartlockSetupProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartlockSetupProgressContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten lookups succeed, so a wrong root
      // type shows up as a ClassCastException here.
      return new ActivitySetupSmartLockBinding((ConstraintLayout) rootView, backgroundImage,
          deviceImage, heroImageSeperationGuideline, smartlockSetupContent, smartlockSetupFrame,
          binding_smartlockSetupHeader, smartlockSetupHero, smartlockSetupNeutralLight,
          smartlockSetupPositive, smartlockSetupProgressContainer);
    }
    // Reached only through a break, with id still holding the failing lookup; getResourceName
    // expands it to the package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
