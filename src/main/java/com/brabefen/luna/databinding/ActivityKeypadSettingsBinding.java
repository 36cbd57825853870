/*
 * Wraps the keypad settings screen's inflated view tree in an object whose final fields point
 * straight at each named child, so callers reach the header, info rows, three switches and buttons
 * without repeated id lookups. Callers either give an inflater to one of the inflate methods,
 * which inflates activity_keypad_settings and passes its root to bind, or call bind directly on a
 * tree that is already inflated. bind resolves every required child in a fixed order and builds
 * the binding only if all of them are found; otherwise it throws, naming the first id it could not
 * find. Once built, the object only holds references and does no further lookups.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Instances are immutable holders: every field is final and assigned once in the constructor, so a
 * binding always reflects the tree it was built from, and inflating the layout again needs a new
 * binding.
 */
public final class ActivityKeypadSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it was
   * given, so that view must be a CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView: bind derives both from one cast of the root view rather
   * than by looking up a child id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Not a plain view but a nested binding for the action bar view, built by
   * HeaderActivityBinding.bind so that the header's own children can be reached through it.
   */
  @NonNull
  public final HeaderActivityBinding keypadSettingsActionBar;

  @NonNull
  public final TextView keypadSettingsBatteryTitle;

  @NonNull
  public final TextView keypadSettingsBatteryValue;

  @NonNull
  public final FrameLayout keypadSettingsDisconnectButton;

  @NonNull
  public final TextView keypadSettingsFirmwareTitle;

  @NonNull
  public final TextView keypadSettingsFirmwareValue;

  @NonNull
  public final RelativeLayout keypadSettingsHeader;

  @NonNull
  public final FrameLayout keypadSettingsHelpButton;

  @NonNull
  public final View keypadSettingsInfoDivider;

  @NonNull
  public final TextView keypadSettingsInfoHeader;

  /**
   * The three Switch fields only expose the widgets; this class registers no listeners and sets no
   * checked state, so reading or reacting to them is up to whoever holds the binding.
   */
  @NonNull
  public final Switch keypadSettingsKeypadEnabledSwitch;

  @NonNull
  public final Switch keypadSettingsKeypadPowerSavingSwitch;

  @NonNull
  public final Switch keypadSettingsOneTouchLockSwitch;

  @NonNull
  public final ScrollView keypadSettingsScrollviewContainer;

  @NonNull
  public final LinearLayout keypadSettingsScrollviewContent;

  @NonNull
  public final TextView keypadSettingsSerialNumberTitle;

  @NonNull
  public final TextView keypadSettingsSerialNumberValue;

  @NonNull
  public final ImageView keypadSettingsStatusIcon;

  @NonNull
  public final TextView keypadSettingsStatusText;

  /**
   * Stores the given references as they are, with no null or type checks; bind is the path that
   * ensures each argument is a found view of the right type.
   */
  public ActivityKeypadSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull HeaderActivityBinding keypadSettingsActionBar,
      @NonNull TextView keypadSettingsBatteryTitle, @NonNull TextView keypadSettingsBatteryValue,
      @NonNull FrameLayout keypadSettingsDisconnectButton,
      @NonNull TextView keypadSettingsFirmwareTitle,
      @NonNull TextView keypadSettingsFirmwareValue,
      @NonNull RelativeLayout keypadSettingsHeader,
      @NonNull FrameLayout keypadSettingsHelpButton, @NonNull View keypadSettingsInfoDivider,
      @NonNull TextView keypadSettingsInfoHeader,
      @NonNull Switch keypadSettingsKeypadEnabledSwitch,
      @NonNull Switch keypadSettingsKeypadPowerSavingSwitch,
      @NonNull Switch keypadSettingsOneTouchLockSwitch,
      @NonNull ScrollView keypadSettingsScrollviewContainer,
      @NonNull LinearLayout keypadSettingsScrollviewContent,
      @NonNull TextView keypadSettingsSerialNumberTitle,
      @NonNull TextView keypadSettingsSerialNumberValue, @NonNull ImageView keypadSettingsStatusIcon,
      @NonNull TextView keypadSettingsStatusText) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.keypadSettingsActionBar = keypadSettingsActionBar;
    this.keypadSettingsBatteryTitle = keypadSettingsBatteryTitle;
    this.keypadSettingsBatteryValue = keypadSettingsBatteryValue;
    this.keypadSettingsDisconnectButton = keypadSettingsDisconnectButton;
    this.keypadSettingsFirmwareTitle = keypadSettingsFirmwareTitle;
    this.keypadSettingsFirmwareValue = keypadSettingsFirmwareValue;
    this.keypadSettingsHeader = keypadSettingsHeader;
    this.keypadSettingsHelpButton = keypadSettingsHelpButton;
    this.keypadSettingsInfoDivider = keypadSettingsInfoDivider;
    this.keypadSettingsInfoHeader = keypadSettingsInfoHeader;
    this.keypadSettingsKeypadEnabledSwitch = keypadSettingsKeypadEnabledSwitch;
    this.keypadSettingsKeypadPowerSavingSwitch = keypadSettingsKeypadPowerSavingSwitch;
    this.keypadSettingsOneTouchLockSwitch = keypadSettingsOneTouchLockSwitch;
    this.keypadSettingsScrollviewContainer = keypadSettingsScrollviewContainer;
    this.keypadSettingsScrollviewContent = keypadSettingsScrollviewContent;
    this.keypadSettingsSerialNumberTitle = keypadSettingsSerialNumberTitle;
    this.keypadSettingsSerialNumberValue = keypadSettingsSerialNumberValue;
    this.keypadSettingsStatusIcon = keypadSettingsStatusIcon;
    this.keypadSettingsStatusText = keypadSettingsStatusText;
  }

  /**
   * Satisfies ViewBinding so that shared code can get the root as a View; the override narrows the
   * return type to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a root that is not placed in any parent, for example as an activity's
   * content view; it is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityKeypadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToParent false lets the inflater build layout
    // params from the parent while still returning the layout's own root, which bind needs; the
    // view is then attached by hand below.
    View root = inflater.inflate(R.layout.activity_keypad_settings, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView by id and returns a full binding, or throws
   * NullPointerException if any child is absent. A child that has the right id but a different
   * widget type fails with a ClassCastException at its assignment instead.
   */
  @NonNull
  public static ActivityKeypadSettingsBinding bind(@NonNull View rootView) {
    // Set just before each break to the id that was not found, so the code after the block can
    // report it.
    int id;
    // Labelled block: a successful run returns from inside it, so control reaches the lines after
    // it only through a break on a missing view.
    missingId: {
      // Fails at once with ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      View keypadSettingsActionBar;
      // Searches only among rootView's descendants; null means no view with this id exists under
      // this root.
      keypadSettingsActionBar = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_action_bar);
      if (keypadSettingsActionBar == null) {
        id = R.id.keypad_settings_action_bar;
        break missingId;
      }
      // Runs only after the presence check above, so the header binding is never built from a null
      // view; binding the header's own children is left to HeaderActivityBinding.bind.
      HeaderActivityBinding binding_keypadSettingsActionBar = HeaderActivityBinding.bind(keypadSettingsActionBar);

      // Checks run in field order and stop at the first miss: if both the battery title and the
      // status text were missing, only keypad_settings_battery_title would appear in the message.
      TextView keypadSettingsBatteryTitle = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_battery_title);
      if (keypadSettingsBatteryTitle == null) {
        id = R.id.keypad_settings_battery_title;
        break missingId;
      }

      TextView keypadSettingsBatteryValue = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_battery_value);
      if (keypadSettingsBatteryValue == null) {
        id = R.id.keypad_settings_battery_value;
        break missingId;
      }

      FrameLayout keypadSettingsDisconnectButton = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_disconnect_button);
      if (keypadSettingsDisconnectButton == null) {
        id = R.id.keypad_settings_disconnect_button;
        break missingId;
      }

      TextView keypadSettingsFirmwareTitle = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_firmware_title);
      if (keypadSettingsFirmwareTitle == null) {
        id = R.id.keypad_settings_firmware_title;
        break missingId;
      }

      TextView keypadSettingsFirmwareValue = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_firmware_value);
      if (keypadSettingsFirmwareValue == null) {
        id = R.id.keypad_settings_firmware_value;
        break missingId;
      }

      RelativeLayout keypadSettingsHeader = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_header);
      if (keypadSettingsHeader == null) {
        id = R.id.keypad_settings_header;
        break missingId;
      }

      FrameLayout keypadSettingsHelpButton = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_help_button);
      if (keypadSettingsHelpButton == null) {
        id = R.id.keypad_settings_help_button;
        break missingId;
      }

      View keypadSettingsInfoDivider = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_info_divider);
      if (keypadSettingsInfoDivider == null) {
        id = R.id.keypad_settings_info_divider;
        break missingId;
      }

      TextView keypadSettingsInfoHeader = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_info_header);
      if (keypadSettingsInfoHeader == null) {
        id = R.id.keypad_settings_info_header;
        break missingId;
      }

      Switch keypadSettingsKeypadEnabledSwitch = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_keypad_enabled_switch);
      if (keypadSettingsKeypadEnabledSwitch == null) {
        id = R.id.keypad_settings_keypad_enabled_switch;
        break missingId;
      }

      Switch keypadSettingsKeypadPowerSavingSwitch = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_keypad_power_saving_switch);
      if (keypadSettingsKeypadPowerSavingSwitch == null) {
        id = R.id.keypad_settings_keypad_power_saving_switch;
        break missingId;
      }

      Switch keypadSettingsOneTouchLockSwitch = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_one_touch_lock_switch);
      if (keypadSettingsOneTouchLockSwitch == null) {
        id = R.id.keypad_settings_one_touch_lock_switch;
        break missingId;
      }

      ScrollView keypadSettingsScrollviewContainer = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_scrollview_container);
      if (keypadSettingsScrollviewContainer == null) {
        id = R.id.keypad_settings_scrollview_container;
        break missingId;
      }

      LinearLayout keypadSettingsScrollviewContent = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_scrollview_content);
      if (keypadSettingsScrollviewContent == null) {
        id = R.id.keypad_settings_scrollview_content;
        break missingId;
      }

      TextView keypadSettingsSerialNumberTitle = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_serial_number_title);
      if (keypadSettingsSerialNumberTitle == null) {
        id = R.id.keypad_settings_serial_number_title;
        break missingId;
      }

      TextView keypadSettingsSerialNumberValue = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_serial_number_value);
      if (keypadSettingsSerialNumberValue == null) {
        id = R.id.keypad_settings_serial_number_value;
        break missingId;
      }

      ImageView keypadSettingsStatusIcon = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_status_icon);
      if (keypadSettingsStatusIcon == null) {
        id = R.id.keypad_settings_status_icon;
        break missingId;
      }

      TextView keypadSettingsStatusText = ViewBindings.findChildViewById(rootView, R.id.keypad_settings_status_text);
      if (keypadSettingsStatusText == null) {
        id = R.id.keypad_settings_status_text;
        break missingId;
      }

      // Reached only when every check has passed, so each argument is non-null, as the NonNull
      // fields require; rootView is cast again because the parameter is typed as View.
      return new ActivityKeypadSettingsBinding((CoordinatorLayout) rootView, coordinatorLayout,
          binding_keypadSettingsActionBar, keypadSettingsBatteryTitle, keypadSettingsBatteryValue,
          keypadSettingsDisconnectButton, keypadSettingsFirmwareTitle, keypadSettingsFirmwareValue,
          keypadSettingsHeader, keypadSettingsHelpButton, keypadSettingsInfoDivider,
          keypadSettingsInfoHeader, keypadSettingsKeypadEnabledSwitch,
          keypadSettingsKeypadPowerSavingSwitch, keypadSettingsOneTouchLockSwitch,
          keypadSettingsScrollviewContainer, keypadSettingsScrollviewContent,
          keypadSettingsSerialNumberTitle, keypadSettingsSerialNumberValue, keypadSettingsStatusIcon,
          keypadSettingsStatusText);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException because a required view reference would otherwise be null;
    // it signals a mismatch between this class and the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
