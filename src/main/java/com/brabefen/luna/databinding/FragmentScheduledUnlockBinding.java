/*
 * Gives typed access to the views of the fragment_scheduled_unlock layout, including a nested
 * ScheduleLockUnLockDowSelectionBinding for the view under schedule_unlock_dow_selector. inflate
 * creates the layout from the given inflater and passes its root to bind. bind looks up twelve
 * children in a fixed order, stops at the first absent one and throws a NullPointerException
 * naming it. On success the binding holds the root and those references in final fields, set once
 * through the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentScheduledUnlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView autoLockAdditionalInfo;

  @NonNull
  public final TextView autoUnlockAdditionalInfo;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ConstraintLayout errorStaterWrapper;

  @NonNull
  public final ConstraintLayout initStateWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveAutoUnlockButton;

  /**
   * A binding object for the included selector section, not the view itself; the selector's own
   * children are reached through it.
   */
  @NonNull
  public final ScheduleLockUnLockDowSelectionBinding scheduleUnlockDowSelector;

  @NonNull
  public final TextView scheduledUnlockDescription;

  @NonNull
  public final SwitchCompat scheduledUnlockDescriptionSwitch;

  @NonNull
  public final Button tryAgainBtn;

  /**
   * Assigns references as given with no checks; only bind verifies that each view exists under its
   * ID.
   */
  public FragmentScheduledUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoLockAdditionalInfo, @NonNull TextView autoUnlockAdditionalInfo,
      @NonNull TextView errorDescription, @NonNull ImageView errorImage,
      @NonNull ConstraintLayout errorStaterWrapper, @NonNull ConstraintLayout initStateWrapper,
      @NonNull ProgressBar progressBar, @NonNull Button saveAutoUnlockButton,
      @NonNull ScheduleLockUnLockDowSelectionBinding scheduleUnlockDowSelector,
      @NonNull TextView scheduledUnlockDescription,
      @NonNull SwitchCompat scheduledUnlockDescriptionSwitch, @NonNull Button tryAgainBtn) {
    this.rootView = rootView;
    this.autoLockAdditionalInfo = autoLockAdditionalInfo;
    this.autoUnlockAdditionalInfo = autoUnlockAdditionalInfo;
    this.errorDescription = errorDescription;
    this.errorImage = errorImage;
    this.errorStaterWrapper = errorStaterWrapper;
    this.initStateWrapper = initStateWrapper;
    this.progressBar = progressBar;
    this.saveAutoUnlockButton = saveAutoUnlockButton;
    this.scheduleUnlockDowSelector = scheduleUnlockDowSelector;
    this.scheduledUnlockDescription = scheduledUnlockDescription;
    this.scheduledUnlockDescriptionSwitch = scheduledUnlockDescriptionSwitch;
    this.tryAgainBtn = tryAgainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here so the inflater returns the new root, which
    // bind needs; parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_scheduled_unlock, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null because addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledUnlockBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after any break, it holds the ID that failed.
    int id;
    missingId: {
      id = R.id.auto_lock_additional_info;
      TextView autoLockAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoLockAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.auto_unlock_additional_info;
      TextView autoUnlockAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoUnlockAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_stater_wrapper;
      // Wrapper containers are matched by ID like any other child, so a view of another class
      // under this ID throws ClassCastException at this assignment.
      ConstraintLayout errorStaterWrapper = ViewBindings.findChildViewById(rootView, id);
      if (errorStaterWrapper == null) {
        break missingId;
      }

      id = R.id.init_state_wrapper;
      ConstraintLayout initStateWrapper = ViewBindings.findChildViewById(rootView, id);
      if (initStateWrapper == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_auto_unlock_button;
      Button saveAutoUnlockButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAutoUnlockButton == null) {
        break missingId;
      }

      id = R.id.schedule_unlock_dow_selector;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by the nested bind on the next line.
      View scheduleUnlockDowSelector = ViewBindings.findChildViewById(rootView, id);
      if (scheduleUnlockDowSelector == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; any exception it
      // throws leaves this method directly rather than through the missing-ID message below.
      ScheduleLockUnLockDowSelectionBinding binding_scheduleUnlockDowSelector = ScheduleLockUnLockDowSelectionBinding.bind(scheduleUnlockDowSelector);

      id = R.id.scheduled_unlock_description;
      TextView scheduledUnlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (scheduledUnlockDescription == null) {
        break missingId;
      }

      id = R.id.scheduled_unlock_description_switch;
      SwitchCompat scheduledUnlockDescriptionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scheduledUnlockDescriptionSwitch == null) {
        break missingId;
      }

      id = R.id.try_again_btn;
      Button tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups succeed, so a root of the wrong type
      // throws ClassCastException only once every child has been found.
      return new FragmentScheduledUnlockBinding((ConstraintLayout) rootView, autoLockAdditionalInfo,
          autoUnlockAdditionalInfo, errorDescription, errorImage, errorStaterWrapper,
          initStateWrapper, progressBar, saveAutoUnlockButton, binding_scheduleUnlockDowSelector,
          scheduledUnlockDescription, scheduledUnlockDescriptionSwitch, tryAgainBtn);
    }
    // Example: if progress_bar and try_again_btn are both absent, the break at progress_bar leaves
    // id at R.id.progress_bar, so only that name appears; try_again_btn would be reported only
    // once progress_bar is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
