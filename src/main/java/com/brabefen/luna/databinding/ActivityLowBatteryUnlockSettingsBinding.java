/*
 * Binds the low-battery unlock settings layout to typed fields. The inflate overloads inflate
 * R.layout.activity_low_battery_unlock_settings and pass the root to bind, which fetches each
 * required child by id in a fixed order and builds the binding. A missing view ends bind with a
 * NullPointerException carrying that view's resource name. The action bar is exposed as a nested
 * HeaderActivityBinding rather than a raw view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityLowBatteryUnlockSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind fills both from one cast of the root view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Guideline lowBatteryUnlockGutterLeft;

  @NonNull
  public final Guideline lowBatteryUnlockGutterRight;

  /**
   * Holds the binding that bind creates from the action bar view, not the view itself.
   */
  @NonNull
  public final HeaderActivityBinding lowBatteryUnlockSettingsActionBar;

  @NonNull
  public final TextView lowBatteryUnlockSettingsMessaging;

  /**
   * The view with this id must be an android.widget.Switch or a subclass of it. Otherwise the
   * typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Switch lowBatteryUnlockSettingsSwitch;

  public ActivityLowBatteryUnlockSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Guideline lowBatteryUnlockGutterLeft,
      @NonNull Guideline lowBatteryUnlockGutterRight,
      @NonNull HeaderActivityBinding lowBatteryUnlockSettingsActionBar,
      @NonNull TextView lowBatteryUnlockSettingsMessaging,
      @NonNull Switch lowBatteryUnlockSettingsSwitch) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.lowBatteryUnlockGutterLeft = lowBatteryUnlockGutterLeft;
    this.lowBatteryUnlockGutterRight = lowBatteryUnlockGutterRight;
    this.lowBatteryUnlockSettingsActionBar = lowBatteryUnlockSettingsActionBar;
    this.lowBatteryUnlockSettingsMessaging = lowBatteryUnlockSettingsMessaging;
    this.lowBatteryUnlockSettingsSwitch = lowBatteryUnlockSettingsSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLowBatteryUnlockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLowBatteryUnlockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so any attaching happens only through the addView below. That call
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_low_battery_unlock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLowBatteryUnlockSettingsBinding bind(@NonNull View rootView) {
    // Breaking out of the labeled block reports the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a CoordinatorLayout throws ClassCastException here, before any child is
      // checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.low_battery_unlock_gutter_left;
      Guideline lowBatteryUnlockGutterLeft = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryUnlockGutterLeft == null) {
        break missingId;
      }

      id = R.id.low_battery_unlock_gutter_right;
      Guideline lowBatteryUnlockGutterRight = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryUnlockGutterRight == null) {
        break missingId;
      }

      id = R.id.low_battery_unlock_settings_action_bar;
      View lowBatteryUnlockSettingsActionBar = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryUnlockSettingsActionBar == null) {
        break missingId;
      }
      // Created as soon as the action bar lookup succeeds, so the nested binding exists before the
      // messaging and switch views are searched.
      HeaderActivityBinding binding_lowBatteryUnlockSettingsActionBar = HeaderActivityBinding.bind(lowBatteryUnlockSettingsActionBar);

      id = R.id.low_battery_unlock_settings_messaging;
      TextView lowBatteryUnlockSettingsMessaging = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryUnlockSettingsMessaging == null) {
        break missingId;
      }

      id = R.id.low_battery_unlock_settings_switch;
      Switch lowBatteryUnlockSettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryUnlockSettingsSwitch == null) {
        break missingId;
      }

      // Reached only after all five child lookups succeed. The root is cast again, so rootView and
      // coordinatorLayout end up as the same object.
      return new ActivityLowBatteryUnlockSettingsBinding((CoordinatorLayout) rootView,
          coordinatorLayout, lowBatteryUnlockGutterLeft, lowBatteryUnlockGutterRight,
          binding_lowBatteryUnlockSettingsActionBar, lowBatteryUnlockSettingsMessaging,
          lowBatteryUnlockSettingsSwitch);
    }
    // Example: if only the switch is missing, the first four lookups pass and id stays at
    // R.id.low_battery_unlock_settings_switch. The message therefore ends with
    // "com.brabefen.luna:id/low_battery_unlock_settings_switch".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
