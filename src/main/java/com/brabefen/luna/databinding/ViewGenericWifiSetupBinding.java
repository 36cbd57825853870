/*
 * Binds the view_generic_wifi_setup layout, a ConstraintLayout root with ten identified children,
 * to typed final fields. These children are two images, a text switcher and a view switcher, a
 * button container with neutral and positive text buttons, a progress container with its text, and
 * a guideline. inflate builds the layout and passes the root to bind, which can also be called on
 * an already inflated tree. bind looks the children up in a fixed order and returns a binding only
 * if every one is present. Otherwise it throws an exception naming the first absent ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewGenericWifiSetupBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given view to ConstraintLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final LinearLayout genericWifiSetupButtonContainer;

  @NonNull
  public final TextView genericWifiSetupButtonNeutral;

  @NonNull
  public final TextView genericWifiSetupButtonPositive;

  @NonNull
  public final TextSwitcher genericWifiSetupContent;

  @NonNull
  public final ViewSwitcher genericWifiSetupHero;

  @NonNull
  public final LinearLayout genericWifiSetupProgressContainer;

  @NonNull
  public final TextView genericWifiSetupProgressText;

  /**
   * The Guideline belongs to ConstraintLayout and is a View, so it is found and checked by ID like
   * the other children.
   */
  @NonNull
  public final Guideline heroImageSeperationGuideline;

  /**
   * Stores the eleven references as given without checks; only bind verifies that each one was
   * found.
   */
  public ViewGenericWifiSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull LinearLayout genericWifiSetupButtonContainer,
      @NonNull TextView genericWifiSetupButtonNeutral,
      @NonNull TextView genericWifiSetupButtonPositive,
      @NonNull TextSwitcher genericWifiSetupContent, @NonNull ViewSwitcher genericWifiSetupHero,
      @NonNull LinearLayout genericWifiSetupProgressContainer,
      @NonNull TextView genericWifiSetupProgressText, @NonNull Guideline heroImageSeperationGuideline) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.genericWifiSetupButtonContainer = genericWifiSetupButtonContainer;
    this.genericWifiSetupButtonNeutral = genericWifiSetupButtonNeutral;
    this.genericWifiSetupButtonPositive = genericWifiSetupButtonPositive;
    this.genericWifiSetupContent = genericWifiSetupContent;
    this.genericWifiSetupHero = genericWifiSetupHero;
    this.genericWifiSetupProgressContainer = genericWifiSetupProgressContainer;
    this.genericWifiSetupProgressText = genericWifiSetupProgressText;
    this.heroImageSeperationGuideline = heroImageSeperationGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenericWifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGenericWifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned for bind; parent
    // contributes only the layout params of that root.
    View root = inflater.inflate(R.layout.view_generic_wifi_setup, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGenericWifiSetupBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its resource ID to id before the lookup, so a break exits with id on the
    // failed view. For example, if the first six children exist but generic_wifi_setup_hero does
    // not, id equals R.id.generic_wifi_setup_hero and the exception names it. Views checked later
    // are not examined, so only the first gap is reported.
    missingId: {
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

      id = R.id.generic_wifi_setup_button_container;
      LinearLayout genericWifiSetupButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupButtonContainer == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_button_neutral;
      TextView genericWifiSetupButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupButtonNeutral == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_button_positive;
      TextView genericWifiSetupButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupButtonPositive == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_content;
      TextSwitcher genericWifiSetupContent = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupContent == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_hero;
      ViewSwitcher genericWifiSetupHero = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupHero == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_progress_container;
      LinearLayout genericWifiSetupProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupProgressContainer == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_progress_text;
      TextView genericWifiSetupProgressText = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupProgressText == null) {
        break missingId;
      }

      id = R.id.hero_image_seperation_guideline;
      Guideline heroImageSeperationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heroImageSeperationGuideline == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast happens last, so a missing child
      // is reported before a wrong root type.
      return new ViewGenericWifiSetupBinding((ConstraintLayout) rootView, backgroundImage,
          deviceImage, genericWifiSetupButtonContainer, genericWifiSetupButtonNeutral,
          genericWifiSetupButtonPositive, genericWifiSetupContent, genericWifiSetupHero,
          genericWifiSetupProgressContainer, genericWifiSetupProgressText,
          heroImageSeperationGuideline);
    }
    // getResourceName gives the ID's package:type/name form, so the exception message reads as a
    // view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
