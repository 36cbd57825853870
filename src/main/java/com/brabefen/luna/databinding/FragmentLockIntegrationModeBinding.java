/*
 * Holds typed references to the views of the fragment_lock_integration_mode layout, built the same
 * way as FragmentLockBinding but over a smaller set of views with a ConstraintLayout root. The
 * inflate methods inflate that layout and pass its root to bind, which finds each required child
 * by ID and passes them to the constructor; bind can also wrap a root inflated elsewhere. Fields
 * are final and set once, and a missing view ends bind with a NullPointerException naming its ID,
 * so a returned binding holds no null view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.animation.LottieLockView;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentLockIntegrationModeBinding implements ViewBinding {
  /**
   * Top-level view of the tree; bind stores the same ConstraintLayout here and in
   * coordinatorLayoutF, so both fields refer to one object whatever the second field's name
   * suggests.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout coordinatorLayoutF;

  @NonNull
  public final FrameLayout factoryResetButton;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline80;

  @NonNull
  public final ProgressBar lockmanFirmwareProgressBar;

  @NonNull
  public final ImageButton lockmanFirmwareProgressHelpButton;

  @NonNull
  public final RelativeLayout lockmanFirmwareProgressLayout;

  @NonNull
  public final TextView lockmanFirmwareProgressText;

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

  /**
   * Only stores its arguments, with no lookups or checks; bind is what guarantees the views come
   * from one fragment_lock_integration_mode tree.
   */
  public FragmentLockIntegrationModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorLayoutF, @NonNull FrameLayout factoryResetButton,
      @NonNull Guideline guideline20, @NonNull Guideline guideline80,
      @NonNull ProgressBar lockmanFirmwareProgressBar,
      @NonNull ImageButton lockmanFirmwareProgressHelpButton,
      @NonNull RelativeLayout lockmanFirmwareProgressLayout,
      @NonNull TextView lockmanFirmwareProgressText,
      @NonNull RippleFrameLayout lockmanLockButtonFrame,
      @NonNull LottieLockView lockmanLockButtonLottie,
      @NonNull RippleFrameLayout lockmanLockNameButton,
      @NonNull TextView lockmanLockNameTextview, @NonNull TextView lockmanLockStatusTextview) {
    this.root = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.factoryResetButton = factoryResetButton;
    this.guideline20 = guideline20;
    this.guideline80 = guideline80;
    this.lockmanFirmwareProgressBar = lockmanFirmwareProgressBar;
    this.lockmanFirmwareProgressHelpButton = lockmanFirmwareProgressHelpButton;
    this.lockmanFirmwareProgressLayout = lockmanFirmwareProgressLayout;
    this.lockmanFirmwareProgressText = lockmanFirmwareProgressText;
    this.lockmanLockButtonFrame = lockmanLockButtonFrame;
    this.lockmanLockButtonLottie = lockmanLockButtonLottie;
    this.lockmanLockNameButton = lockmanLockNameButton;
    this.lockmanLockNameTextview = lockmanLockNameTextview;
    this.lockmanLockStatusTextview = lockmanLockStatusTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLockIntegrationModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockIntegrationModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, while the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_lock_integration_mode, parent, false);
    // attachToParent true requires a non-null parent, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockIntegrationModeBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout throws ClassCastException here, before any child
    // lookup.
    ConstraintLayout coordinatorLayoutF = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup so that a break leaves it naming the missing view. For example,
    // if factory_reset_button is absent, the very first check breaks with id equal to
    // R.id.factory_reset_button and none of the later views are looked up.
    missingId: {
      id = R.id.factory_reset_button;
      // Searches the root's descendants only; a match of the wrong class throws ClassCastException
      // on assignment instead of breaking.
      FrameLayout factoryResetButton = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetButton == null) {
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

      // Reached only after every lookup succeeded; rootView is cast again, so root and
      // coordinatorLayoutF hold the same view.
      return new FragmentLockIntegrationModeBinding((ConstraintLayout) rootView,
          coordinatorLayoutF, factoryResetButton, guideline20, guideline80, lockmanFirmwareProgressBar,
          lockmanFirmwareProgressHelpButton, lockmanFirmwareProgressLayout, lockmanFirmwareProgressText,
          lockmanLockButtonFrame, lockmanLockButtonLottie, lockmanLockNameButton, lockmanLockNameTextview,
          lockmanLockStatusTextview);
    }
    // The message carries the full resource name, for example
    // "com.brabefen.luna:id/factory_reset_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers either get a binding with every field set or
    // an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
