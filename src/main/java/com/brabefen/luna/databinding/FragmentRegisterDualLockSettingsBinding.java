/*
 * Inflates or wraps the fragment_register_dual_lock_settings layout, whose root is a
 * CoordinatorLayout, and exposes typed references to that root and nine views inside it. Both
 * inflate overloads pass the inflated view to bind, which first takes the root as
 * coordinatorLayoutF, then looks up each remaining id in order and throws naming the first one
 * that is absent. A successful bind yields an instance whose fields never change afterwards.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentRegisterDualLockSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the one root view; it
   * needs no id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final RippleFrameLayout registerDualLockSettingPositive;

  @NonNull
  public final TextView registerDualLockSettingPositiveButton;

  /**
   * The lock-together, secure-lock-together and unlock-together groups each pair a LinearLayout
   * with a SwitchCompat, the unlock-together group also has a message TextView, and every one of
   * them is required.
   */
  @NonNull
  public final LinearLayout registerLockTogetherLinearlayout;

  @NonNull
  public final SwitchCompat registerLockTogetherSwitch;

  @NonNull
  public final LinearLayout registerSecureLockTogetherLinearlayout;

  @NonNull
  public final SwitchCompat registerSecureLockTogetherSwitch;

  @NonNull
  public final LinearLayout registerUnlockTogetherLinearlayout;

  @NonNull
  public final TextView registerUnlockTogetherMessage;

  @NonNull
  public final SwitchCompat registerUnlockTogetherSwitch;

  /**
   * Assigns arguments unchecked; bind passes the same root twice, once as rootView and once as
   * coordinatorLayoutF.
   */
  public FragmentRegisterDualLockSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull RippleFrameLayout registerDualLockSettingPositive,
      @NonNull TextView registerDualLockSettingPositiveButton,
      @NonNull LinearLayout registerLockTogetherLinearlayout,
      @NonNull SwitchCompat registerLockTogetherSwitch,
      @NonNull LinearLayout registerSecureLockTogetherLinearlayout,
      @NonNull SwitchCompat registerSecureLockTogetherSwitch,
      @NonNull LinearLayout registerUnlockTogetherLinearlayout,
      @NonNull TextView registerUnlockTogetherMessage,
      @NonNull SwitchCompat registerUnlockTogetherSwitch) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.registerDualLockSettingPositive = registerDualLockSettingPositive;
    this.registerDualLockSettingPositiveButton = registerDualLockSettingPositiveButton;
    this.registerLockTogetherLinearlayout = registerLockTogetherLinearlayout;
    this.registerLockTogetherSwitch = registerLockTogetherSwitch;
    this.registerSecureLockTogetherLinearlayout = registerSecureLockTogetherLinearlayout;
    this.registerSecureLockTogetherSwitch = registerSecureLockTogetherSwitch;
    this.registerUnlockTogetherLinearlayout = registerUnlockTogetherLinearlayout;
    this.registerUnlockTogetherMessage = registerUnlockTogetherMessage;
    this.registerUnlockTogetherSwitch = registerUnlockTogetherSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterDualLockSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root CoordinatorLayout are not turned into
    // LayoutParams at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterDualLockSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the CoordinatorLayout itself, which bind
    // requires; attaching here would return parent instead.
    View root = inflater.inflate(R.layout.fragment_register_dual_lock_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterDualLockSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException at once instead of the missing-view error below.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      // Lookups proceed in this order and stop at the first null; id is overwritten each time so
      // the throw below names the failing one.
      id = R.id.register_dual_lock_setting_positive;
      RippleFrameLayout registerDualLockSettingPositive = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSettingPositive == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_setting_positive_button;
      TextView registerDualLockSettingPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSettingPositiveButton == null) {
        break missingId;
      }

      id = R.id.register_lock_together_linearlayout;
      LinearLayout registerLockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.register_lock_together_switch;
      // The SwitchCompat type is applied on assignment, so a view with this id of another class
      // fails with ClassCastException rather than a null result.
      SwitchCompat registerLockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (registerLockTogetherSwitch == null) {
        break missingId;
      }

      id = R.id.register_secure_lock_together_linearlayout;
      LinearLayout registerSecureLockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (registerSecureLockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.register_secure_lock_together_switch;
      SwitchCompat registerSecureLockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (registerSecureLockTogetherSwitch == null) {
        break missingId;
      }

      id = R.id.register_unlock_together_linearlayout;
      LinearLayout registerUnlockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (registerUnlockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.register_unlock_together_message;
      TextView registerUnlockTogetherMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerUnlockTogetherMessage == null) {
        break missingId;
      }

      id = R.id.register_unlock_together_switch;
      SwitchCompat registerUnlockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (registerUnlockTogetherSwitch == null) {
        break missingId;
      }

      // rootView is cast again here; since coordinatorLayoutF is that same cast result, both
      // constructor arguments point at one view.
      return new FragmentRegisterDualLockSettingsBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, registerDualLockSettingPositive,
          registerDualLockSettingPositiveButton, registerLockTogetherLinearlayout,
          registerLockTogetherSwitch, registerSecureLockTogetherLinearlayout,
          registerSecureLockTogetherSwitch, registerUnlockTogetherLinearlayout,
          registerUnlockTogetherMessage, registerUnlockTogetherSwitch);
    }
    // Example: if register_unlock_together_switch is absent, every earlier lookup succeeds, id
    // ends as that switch's id, and the message reads Missing required view with ID:
    // com.brabefen.luna:id/register_unlock_together_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
