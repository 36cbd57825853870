/*
 * Holds typed references to the views of the fragment_lock layout, so callers reach each view
 * through a field instead of repeated lookups. Either inflate method inflates that layout and
 * hands its root to bind, which finds each required child by ID, casts it to its declared type and
 * passes them all to the constructor. bind can also be called directly on a root inflated
 * elsewhere. Every field is final and set once, so a binding stays tied to the one view tree it
 * was built from. A lookup that finds nothing stops bind with a NullPointerException naming the
 * missing ID, so a returned binding never holds a null view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.animation.LottieLockView;
import com.brabefen.luna.ui.main.house.lock.LightToggleButton;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentLockBinding implements ViewBinding {
  /**
   * Top-level view of the inflated tree; bind stores the same CoordinatorLayout here and in
   * coordinatorLayoutF, so the two fields always refer to one object.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final RippleFrameLayout errorMessageContainer;

  @NonNull
  public final TextView errorMessageTitle;

  @NonNull
  public final FrameLayout euro2UnlockButton;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline80;

  /**
   * Holds a nested binding for the included hint layout rather than that layout's root View, so
   * its inner views are reached through that object's own fields.
   */
  @NonNull
  public final DualLockOperationHintBinding includeDualLockOperationHint;

  @NonNull
  public final LightToggleButton lightToggleButtonLayout;

  @NonNull
  public final ImageView lockmanBattery;

  @NonNull
  public final RippleFrameLayout lockmanDoorPositionSensorUpdateAvailableContainer;

  @NonNull
  public final ProgressBar lockmanFirmwareProgressBar;

  @NonNull
  public final ImageButton lockmanFirmwareProgressHelpButton;

  @NonNull
  public final RelativeLayout lockmanFirmwareProgressLayout;

  @NonNull
  public final TextView lockmanFirmwareProgressText;

  @NonNull
  public final RippleFrameLayout lockmanKeypadUpdateAvailableContainer;

  @NonNull
  public final ImageView lockmanLinkedLockImage;

  @NonNull
  public final RippleFrameLayout lockmanLinkedLockNameButton;

  @NonNull
  public final TextView lockmanLinkedLockNameTextview;

  @NonNull
  public final RippleFrameLayout lockmanLockButtonFrame;

  @NonNull
  public final LottieLockView lockmanLockButtonLottie;

  @NonNull
  public final RippleFrameLayout lockmanLockNameButton;

  @NonNull
  public final TextView lockmanLockNameTextview;

  @NonNull
  public final TextView lockmanLockStatusTextview;

  @NonNull
  public final ImageView lockmanWifiIndicator;

  @NonNull
  public final ComposeView multiBattery;

  @NonNull
  public final TextView subscriptionNotice;

  @NonNull
  public final FrameLayout unlatchButton;

  @NonNull
  public final TextView unlatchButtonLabel;

  @NonNull
  public final TextView videoStreamingButton;

  /**
   * Only stores its arguments and performs no lookups or checks, so the views passed in must
   * already belong to one fragment_lock tree, which bind ensures by collecting them all from a
   * single root.
   */
  public FragmentLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull RippleFrameLayout errorMessageContainer, @NonNull TextView errorMessageTitle,
      @NonNull FrameLayout euro2UnlockButton, @NonNull Guideline guideline20,
      @NonNull Guideline guideline80, @NonNull DualLockOperationHintBinding includeDualLockOperationHint,
      @NonNull LightToggleButton lightToggleButtonLayout, @NonNull ImageView lockmanBattery,
      @NonNull RippleFrameLayout lockmanDoorPositionSensorUpdateAvailableContainer,
      @NonNull ProgressBar lockmanFirmwareProgressBar,
      @NonNull ImageButton lockmanFirmwareProgressHelpButton,
      @NonNull RelativeLayout lockmanFirmwareProgressLayout,
      @NonNull TextView lockmanFirmwareProgressText,
      @NonNull RippleFrameLayout lockmanKeypadUpdateAvailableContainer,
      @NonNull ImageView lockmanLinkedLockImage,
      @NonNull RippleFrameLayout lockmanLinkedLockNameButton,
      @NonNull TextView lockmanLinkedLockNameTextview,
      @NonNull RippleFrameLayout lockmanLockButtonFrame,
      @NonNull LottieLockView lockmanLockButtonLottie,
      @NonNull RippleFrameLayout lockmanLockNameButton,
      @NonNull TextView lockmanLockNameTextview, @NonNull TextView lockmanLockStatusTextview,
      @NonNull ImageView lockmanWifiIndicator, @NonNull ComposeView multiBattery,
      @NonNull TextView subscriptionNotice, @NonNull FrameLayout unlatchButton,
      @NonNull TextView unlatchButtonLabel, @NonNull TextView videoStreamingButton) {
    this.root = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.errorMessageContainer = errorMessageContainer;
    this.errorMessageTitle = errorMessageTitle;
    this.euro2UnlockButton = euro2UnlockButton;
    this.guideline20 = guideline20;
    this.guideline80 = guideline80;
    this.includeDualLockOperationHint = includeDualLockOperationHint;
    this.lightToggleButtonLayout = lightToggleButtonLayout;
    this.lockmanBattery = lockmanBattery;
    this.lockmanDoorPositionSensorUpdateAvailableContainer = lockmanDoorPositionSensorUpdateAvailableContainer;
    this.lockmanFirmwareProgressBar = lockmanFirmwareProgressBar;
    this.lockmanFirmwareProgressHelpButton = lockmanFirmwareProgressHelpButton;
    this.lockmanFirmwareProgressLayout = lockmanFirmwareProgressLayout;
    this.lockmanFirmwareProgressText = lockmanFirmwareProgressText;
    this.lockmanKeypadUpdateAvailableContainer = lockmanKeypadUpdateAvailableContainer;
    this.lockmanLinkedLockImage = lockmanLinkedLockImage;
    this.lockmanLinkedLockNameButton = lockmanLinkedLockNameButton;
    this.lockmanLinkedLockNameTextview = lockmanLinkedLockNameTextview;
    this.lockmanLockButtonFrame = lockmanLockButtonFrame;
    this.lockmanLockButtonLottie = lockmanLockButtonLottie;
    this.lockmanLockNameButton = lockmanLockNameButton;
    this.lockmanLockNameTextview = lockmanLockNameTextview;
    this.lockmanLockStatusTextview = lockmanLockStatusTextview;
    this.lockmanWifiIndicator = lockmanWifiIndicator;
    this.multiBattery = multiBattery;
    this.subscriptionNotice = subscriptionNotice;
    this.unlatchButton = unlatchButton;
    this.unlatchButtonLabel = unlatchButtonLabel;
    this.videoStreamingButton = videoStreamingButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching: with true, LayoutInflater
    // returns the parent instead of the inflated root, and bind needs the layout's own root.
    // Passing the parent still lets it build matching layout params for the root.
    View root = inflater.inflate(R.layout.fragment_lock, parent, false);
    // attachToParent true requires a non-null parent, because the root is added to it here before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockBinding bind(@NonNull View rootView) {
    // The root itself must be a CoordinatorLayout; a root of any other type throws
    // ClassCastException here, before any child is looked up.
    CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

    int id;
    // Each step writes the ID into id before the lookup, so when a lookup returns null and breaks
    // out of this block, id still names the missing view. For example, if error_message_container
    // is found but error_message_title is not, the break at that check leaves id equal to
    // R.id.error_message_title and the message below names that entry. Lookups stop at the first
    // missing view, so only one is reported per failure.
    missingId: {
      id = R.id.error_message_container;
      // findChildViewById searches the root's descendants, not the root itself, and the result is
      // cast to the variable's type on assignment, so a view with the right ID but the wrong class
      // throws ClassCastException rather than taking the missing-view path.
      RippleFrameLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.error_message_title;
      TextView errorMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTitle == null) {
        break missingId;
      }

      id = R.id.euro2_unlock_button;
      FrameLayout euro2UnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (euro2UnlockButton == null) {
        break missingId;
      }

      id = R.id.guideline20;
      Guideline guideline20 = ViewBindings.findChildViewById(rootView, id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.guideline80;
      Guideline guideline80 = ViewBindings.findChildViewById(rootView, id);
      if (guideline80 == null) {
        break missingId;
      }

      id = R.id.include_dual_lock_operation_hint;
      // Looked up as a plain View because it is the root of an included layout; it becomes useful
      // only once wrapped in its own binding below.
      View includeDualLockOperationHint = ViewBindings.findChildViewById(rootView, id);
      if (includeDualLockOperationHint == null) {
        break missingId;
      }
      // Runs as soon as the included root is found; if this call throws, bind ends here without
      // reaching the later lookups.
      DualLockOperationHintBinding binding_includeDualLockOperationHint = DualLockOperationHintBinding.bind(includeDualLockOperationHint);

      id = R.id.light_toggle_button_layout;
      LightToggleButton lightToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.lockman_battery;
      ImageView lockmanBattery = ViewBindings.findChildViewById(rootView, id);
      if (lockmanBattery == null) {
        break missingId;
      }

      id = R.id.lockman_door_position_sensor_update_available_container;
      RippleFrameLayout lockmanDoorPositionSensorUpdateAvailableContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockmanDoorPositionSensorUpdateAvailableContainer == null) {
        break missingId;
      }

      id = R.id.lockman_firmware_progress_bar;
      ProgressBar lockmanFirmwareProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lockmanFirmwareProgressBar == null) {
        break missingId;
      }

      id = R.id.lockman_firmware_progress_help_button;
      ImageButton lockmanFirmwareProgressHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (lockmanFirmwareProgressHelpButton == null) {
        break missingId;
      }

      id = R.id.lockman_firmware_progress_layout;
      RelativeLayout lockmanFirmwareProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockmanFirmwareProgressLayout == null) {
        break missingId;
      }

      id = R.id.lockman_firmware_progress_text;
      TextView lockmanFirmwareProgressText = ViewBindings.findChildViewById(rootView, id);
      if (lockmanFirmwareProgressText == null) {
        break missingId;
      }

      id = R.id.lockman_keypad_update_available_container;
      RippleFrameLayout lockmanKeypadUpdateAvailableContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockmanKeypadUpdateAvailableContainer == null) {
        break missingId;
      }

      id = R.id.lockman_linked_lock_image;
      ImageView lockmanLinkedLockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLinkedLockImage == null) {
        break missingId;
      }

      id = R.id.lockman_linked_lock_name_button;
      RippleFrameLayout lockmanLinkedLockNameButton = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLinkedLockNameButton == null) {
        break missingId;
      }

      id = R.id.lockman_linked_lock_name_textview;
      TextView lockmanLinkedLockNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLinkedLockNameTextview == null) {
        break missingId;
      }

      id = R.id.lockman_lock_button_frame;
      RippleFrameLayout lockmanLockButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLockButtonFrame == null) {
        break missingId;
      }

      id = R.id.lockman_lock_button_lottie;
      LottieLockView lockmanLockButtonLottie = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLockButtonLottie == null) {
        break missingId;
      }

      id = R.id.lockman_lock_name_button;
      RippleFrameLayout lockmanLockNameButton = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLockNameButton == null) {
        break missingId;
      }

      id = R.id.lockman_lock_name_textview;
      TextView lockmanLockNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLockNameTextview == null) {
        break missingId;
      }

      id = R.id.lockman_lock_status_textview;
      TextView lockmanLockStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (lockmanLockStatusTextview == null) {
        break missingId;
      }

      id = R.id.lockman_wifi_indicator;
      ImageView lockmanWifiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lockmanWifiIndicator == null) {
        break missingId;
      }

      id = R.id.multi_battery;
      ComposeView multiBattery = ViewBindings.findChildViewById(rootView, id);
      if (multiBattery == null) {
        break missingId;
      }

      id = R.id.subscription_notice;
      TextView subscriptionNotice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNotice == null) {
        break missingId;
      }

      id = R.id.unlatch_button;
      FrameLayout unlatchButton = ViewBindings.findChildViewById(rootView, id);
      if (unlatchButton == null) {
        break missingId;
      }

      id = R.id.unlatch_button_label;
      TextView unlatchButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (unlatchButtonLabel == null) {
        break missingId;
      }

      id = R.id.video_streaming_button;
      TextView videoStreamingButton = ViewBindings.findChildViewById(rootView, id);
      if (videoStreamingButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the root parameter,
      // so root and coordinatorLayoutF receive the same object.
      return new FragmentLockBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          errorMessageContainer, errorMessageTitle, euro2UnlockButton, guideline20, guideline80,
          binding_includeDualLockOperationHint, lightToggleButtonLayout, lockmanBattery,
          lockmanDoorPositionSensorUpdateAvailableContainer, lockmanFirmwareProgressBar,
          lockmanFirmwareProgressHelpButton, lockmanFirmwareProgressLayout, lockmanFirmwareProgressText,
          lockmanKeypadUpdateAvailableContainer, lockmanLinkedLockImage, lockmanLinkedLockNameButton,
          lockmanLinkedLockNameTextview, lockmanLockButtonFrame, lockmanLockButtonLottie,
          lockmanLockNameButton, lockmanLockNameTextview, lockmanLockStatusTextview,
          lockmanWifiIndicator, multiBattery, subscriptionNotice, unlatchButton, unlatchButtonLabel,
          videoStreamingButton);
    }
    // Builds the message from the full "package:type/entry" resource name, for example
    // "com.brabefen.luna:id/unlatch_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind and both inflate methods either return a complete
    // binding or throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
