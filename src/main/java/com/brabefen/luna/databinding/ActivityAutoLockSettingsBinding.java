/*
 * Binds the activity_auto_lock_settings layout, whose root is a CoordinatorLayout, to typed fields
 * for its settings controls. inflate builds the tree and passes the root to bind. bind looks up
 * sixteen descendants by id in a fixed order and wraps two of them in nested bindings: a
 * HeaderActivityBinding for the action bar and a ScheduleLockUnLockDowSelectionBinding for
 * schedule_unlock_dow_selector. It also stores the root a second time as coordinatorLayoutA. The
 * first missing id stops the lookups and is reported by resource name; otherwise every value goes
 * to the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoLockSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView autoCloseOpenSettingsWarning;

  /**
   * A ConstraintLayout Group draws nothing itself; it lets the views it references be shown or
   * hidden together, and it is found by id like any other view.
   */
  @NonNull
  public final Group autoLockGroupEnabled;

  /**
   * Guidelines are invisible ConstraintLayout positioning anchors; like every other field they are
   * required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline autoLockGutterLeft;

  @NonNull
  public final Guideline autoLockGutterRight;

  /**
   * Holds the nested binding built from the action bar view, not the view itself.
   */
  @NonNull
  public final HeaderActivityBinding autoLockSettingsActionBar;

  @NonNull
  public final TextView autoLockSettingsMessaging;

  @NonNull
  public final TextView autoLockSettingsSave;

  @NonNull
  public final Switch autoLockSettingsSwitch;

  @NonNull
  public final TextView autoLockSettingsTimerValue;

  @NonNull
  public final TextView autoLockSettingsTimingHint;

  @NonNull
  public final SeekBar autoLockSettingsTimingSlider;

  @NonNull
  public final TextView autoLockSettingsTimingTitle;

  @NonNull
  public final FrameLayout autoLockSettingsWhenContainer;

  @NonNull
  public final TextView autoLockWhenTitle;

  @NonNull
  public final TextView autoLockWhenValue;

  /**
   * Same object as rootView, typed as CoordinatorLayout; it is taken from the root by a cast, not
   * found by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * Holds the nested binding built from the schedule_unlock_dow_selector view, so that section's
   * children are reached through it.
   */
  @NonNull
  public final ScheduleLockUnLockDowSelectionBinding scheduleUnlockDowSelector;

  /**
   * Stores each argument as given, with no checks; bind passes the same object for rootView and
   * coordinatorLayoutA.
   */
  public ActivityAutoLockSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView autoCloseOpenSettingsWarning, @NonNull Group autoLockGroupEnabled,
      @NonNull Guideline autoLockGutterLeft, @NonNull Guideline autoLockGutterRight,
      @NonNull HeaderActivityBinding autoLockSettingsActionBar,
      @NonNull TextView autoLockSettingsMessaging, @NonNull TextView autoLockSettingsSave,
      @NonNull Switch autoLockSettingsSwitch, @NonNull TextView autoLockSettingsTimerValue,
      @NonNull TextView autoLockSettingsTimingHint,
      @NonNull SeekBar autoLockSettingsTimingSlider,
      @NonNull TextView autoLockSettingsTimingTitle,
      @NonNull FrameLayout autoLockSettingsWhenContainer, @NonNull TextView autoLockWhenTitle,
      @NonNull TextView autoLockWhenValue, @NonNull CoordinatorLayout coordinatorLayoutA,
      @NonNull ScheduleLockUnLockDowSelectionBinding scheduleUnlockDowSelector) {
    this.rootView = rootView;
    this.autoCloseOpenSettingsWarning = autoCloseOpenSettingsWarning;
    this.autoLockGroupEnabled = autoLockGroupEnabled;
    this.autoLockGutterLeft = autoLockGutterLeft;
    this.autoLockGutterRight = autoLockGutterRight;
    this.autoLockSettingsActionBar = autoLockSettingsActionBar;
    this.autoLockSettingsMessaging = autoLockSettingsMessaging;
    this.autoLockSettingsSave = autoLockSettingsSave;
    this.autoLockSettingsSwitch = autoLockSettingsSwitch;
    this.autoLockSettingsTimerValue = autoLockSettingsTimerValue;
    this.autoLockSettingsTimingHint = autoLockSettingsTimingHint;
    this.autoLockSettingsTimingSlider = autoLockSettingsTimingSlider;
    this.autoLockSettingsTimingTitle = autoLockSettingsTimingTitle;
    this.autoLockSettingsWhenContainer = autoLockSettingsWhenContainer;
    this.autoLockWhenTitle = autoLockWhenTitle;
    this.autoLockWhenValue = autoLockWhenValue;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.scheduleUnlockDowSelector = scheduleUnlockDowSelector;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoLockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoLockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.activity_auto_lock_settings, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLockSettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup the code past the labeled block still
    // knows which view was missing.
    int id;
    // Leaving this block by break skips the constructor call and goes straight to the error path;
    // only falling through to the return produces a binding.
    missingId: {
      id = R.id.auto_close_open_settings_warning;
      // findChildViewById searches only descendants of rootView and returns null when no view has
      // the id; the result is typed to the variable it is assigned to.
      TextView autoCloseOpenSettingsWarning = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseOpenSettingsWarning == null) {
        break missingId;
      }

      id = R.id.auto_lock_group_enabled;
      Group autoLockGroupEnabled = ViewBindings.findChildViewById(rootView, id);
      if (autoLockGroupEnabled == null) {
        break missingId;
      }

      id = R.id.auto_lock_gutter_left;
      Guideline autoLockGutterLeft = ViewBindings.findChildViewById(rootView, id);
      if (autoLockGutterLeft == null) {
        break missingId;
      }

      id = R.id.auto_lock_gutter_right;
      Guideline autoLockGutterRight = ViewBindings.findChildViewById(rootView, id);
      if (autoLockGutterRight == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_action_bar;
      // Found as a plain View and passed to HeaderActivityBinding.bind only after the null check,
      // so a missing action bar is reported under its own id.
      View autoLockSettingsActionBar = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsActionBar == null) {
        break missingId;
      }
      HeaderActivityBinding binding_autoLockSettingsActionBar = HeaderActivityBinding.bind(autoLockSettingsActionBar);

      id = R.id.auto_lock_settings_messaging;
      TextView autoLockSettingsMessaging = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsMessaging == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_save;
      TextView autoLockSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsSave == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_switch;
      Switch autoLockSettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsSwitch == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_timer_value;
      TextView autoLockSettingsTimerValue = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsTimerValue == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_timing_hint;
      TextView autoLockSettingsTimingHint = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsTimingHint == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_timing_slider;
      SeekBar autoLockSettingsTimingSlider = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsTimingSlider == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_timing_title;
      TextView autoLockSettingsTimingTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsTimingTitle == null) {
        break missingId;
      }

      id = R.id.auto_lock_settings_when_container;
      FrameLayout autoLockSettingsWhenContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSettingsWhenContainer == null) {
        break missingId;
      }

      id = R.id.auto_lock_when_title;
      TextView autoLockWhenTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoLockWhenTitle == null) {
        break missingId;
      }

      id = R.id.auto_lock_when_value;
      TextView autoLockWhenValue = ViewBindings.findChildViewById(rootView, id);
      if (autoLockWhenValue == null) {
        break missingId;
      }

      // findChildViewById only searches descendants, so the root is taken by casting instead; this
      // cast throws ClassCastException when the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      // This lookup runs after the root cast, so a root of the wrong type fails with
      // ClassCastException before this id is checked.
      id = R.id.schedule_unlock_dow_selector;
      View scheduleUnlockDowSelector = ViewBindings.findChildViewById(rootView, id);
      if (scheduleUnlockDowSelector == null) {
        break missingId;
      }
      ScheduleLockUnLockDowSelectionBinding binding_scheduleUnlockDowSelector = ScheduleLockUnLockDowSelectionBinding.bind(scheduleUnlockDowSelector);

      return new ActivityAutoLockSettingsBinding((CoordinatorLayout) rootView,
          autoCloseOpenSettingsWarning, autoLockGroupEnabled, autoLockGutterLeft,
          autoLockGutterRight, binding_autoLockSettingsActionBar, autoLockSettingsMessaging,
          autoLockSettingsSave, autoLockSettingsSwitch, autoLockSettingsTimerValue,
          autoLockSettingsTimingHint, autoLockSettingsTimingSlider, autoLockSettingsTimingTitle,
          autoLockSettingsWhenContainer, autoLockWhenTitle, autoLockWhenValue, coordinatorLayoutA,
          binding_scheduleUnlockDowSelector);
    }
    // Example: if auto_lock_settings_save is the only missing view, the six earlier lookups (the
    // header among them) succeed, id keeps R.id.auto_lock_settings_save, and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means every field of a returned instance is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
