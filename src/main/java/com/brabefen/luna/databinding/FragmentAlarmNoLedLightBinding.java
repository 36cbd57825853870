/*
 * Binds the fragment_alarm_no_led_light layout: one text view, an included header, two buttons and
 * an image under a ConstraintLayout root. Both inflate overloads end in bind. bind resolves five
 * child ids in order and wraps the header view in an ActionbarLightBinding. It then returns a
 * fully populated holder, or throws naming the first absent id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAlarmNoLedLightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alarmNoLedLightInstructions;

  @NonNull
  public final ActionbarLightBinding headerActionBar;

  @NonNull
  public final Button hubContinue;

  @NonNull
  public final Button hubPlacementTips;

  @NonNull
  public final ImageView hubProductImage;

  public FragmentAlarmNoLedLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alarmNoLedLightInstructions,
      @NonNull ActionbarLightBinding headerActionBar, @NonNull Button hubContinue,
      @NonNull Button hubPlacementTips, @NonNull ImageView hubProductImage) {
    this.rootView = rootView;
    this.alarmNoLedLightInstructions = alarmNoLedLightInstructions;
    this.headerActionBar = headerActionBar;
    this.hubContinue = hubContinue;
    this.hubPlacementTips = hubPlacementTips;
    this.hubProductImage = hubProductImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmNoLedLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmNoLedLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to the parent by hand. When attachToParent is true,
    // parent must therefore be non-null.
    View root = inflater.inflate(R.layout.fragment_alarm_no_led_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmNoLedLightBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure branch after the block reports exactly the id whose
    // lookup returned null.
    int id;
    missingId: {
      id = R.id.alarm_no_led_light_instructions;
      TextView alarmNoLedLightInstructions = ViewBindings.findChildViewById(rootView, id);
      if (alarmNoLedLightInstructions == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      // Only presence is checked here. The header's own children are resolved by
      // ActionbarLightBinding.bind on the next line.
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      id = R.id.hub_continue;
      Button hubContinue = ViewBindings.findChildViewById(rootView, id);
      if (hubContinue == null) {
        break missingId;
      }

      id = R.id.hub_placement_tips;
      Button hubPlacementTips = ViewBindings.findChildViewById(rootView, id);
      if (hubPlacementTips == null) {
        break missingId;
      }

      id = R.id.hub_product_image;
      ImageView hubProductImage = ViewBindings.findChildViewById(rootView, id);
      if (hubProductImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new FragmentAlarmNoLedLightBinding((ConstraintLayout) rootView,
          alarmNoLedLightInstructions, binding_headerActionBar, hubContinue, hubPlacementTips,
          hubProductImage);
    }
    // Example: if hub_placement_tips is missing, the instructions text, header and hub_continue
    // are found first, and the message ends with package:id/hub_placement_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
