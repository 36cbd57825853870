/*
 * Holds typed references to the views of the relock settings layout, so callers need not look each
 * one up again. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * each required child by id in a fixed order, then either builds the binding or throws naming the
 * first id it could not find. The header child is wrapped in a HeaderActivityBinding, and the root
 * CoordinatorLayout is stored twice, as rootView and coordinatorLayoutA.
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

public final class ActivityRelockSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final Guideline reLockGutterLeft;

  @NonNull
  public final Guideline reLockGutterRight;

  @NonNull
  public final HeaderActivityBinding reLockSettingsActionBar;

  @NonNull
  public final TextView reLockSettingsMessaging;

  @NonNull
  public final TextView reLockSettingsSave;

  @NonNull
  public final Switch reLockSettingsSwitch;

  public ActivityRelockSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull Guideline reLockGutterLeft,
      @NonNull Guideline reLockGutterRight, @NonNull HeaderActivityBinding reLockSettingsActionBar,
      @NonNull TextView reLockSettingsMessaging, @NonNull TextView reLockSettingsSave,
      @NonNull Switch reLockSettingsSwitch) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.reLockGutterLeft = reLockGutterLeft;
    this.reLockGutterRight = reLockGutterRight;
    this.reLockSettingsActionBar = reLockSettingsActionBar;
    this.reLockSettingsMessaging = reLockSettingsMessaging;
    this.reLockSettingsSave = reLockSettingsSave;
    this.reLockSettingsSwitch = reLockSettingsSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. When attachToParent is true, parent must be non-null because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_relock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelockSettingsBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a CoordinatorLayout, before any child lookup
    // runs.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.re_lock_gutter_left;
      Guideline reLockGutterLeft = ViewBindings.findChildViewById(rootView, id);
      if (reLockGutterLeft == null) {
        break missingId;
      }

      id = R.id.re_lock_gutter_right;
      Guideline reLockGutterRight = ViewBindings.findChildViewById(rootView, id);
      if (reLockGutterRight == null) {
        break missingId;
      }

      id = R.id.re_lock_settings_action_bar;
      View reLockSettingsActionBar = ViewBindings.findChildViewById(rootView, id);
      if (reLockSettingsActionBar == null) {
        break missingId;
      }
      // The header's own bind runs here, before the messaging, save and switch lookups.
      HeaderActivityBinding binding_reLockSettingsActionBar = HeaderActivityBinding.bind(reLockSettingsActionBar);

      id = R.id.re_lock_settings_messaging;
      TextView reLockSettingsMessaging = ViewBindings.findChildViewById(rootView, id);
      if (reLockSettingsMessaging == null) {
        break missingId;
      }

      id = R.id.re_lock_settings_save;
      TextView reLockSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (reLockSettingsSave == null) {
        break missingId;
      }

      id = R.id.re_lock_settings_switch;
      Switch reLockSettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reLockSettingsSwitch == null) {
        break missingId;
      }

      return new ActivityRelockSettingsBinding((CoordinatorLayout) rootView, coordinatorLayout,
          reLockGutterLeft, reLockGutterRight, binding_reLockSettingsActionBar,
          reLockSettingsMessaging, reLockSettingsSave, reLockSettingsSwitch);
    }
    // Turns the numeric id into its full resource name, of the form
    // package:id/re_lock_settings_save when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
