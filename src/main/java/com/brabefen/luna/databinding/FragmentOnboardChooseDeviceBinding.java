/*
 * Binds the device-picker onboarding layout, whose root is a CoordinatorLayout, exposing its error
 * icon and text, progress bar, list, retry text and frame container as final fields. inflate
 * creates the view tree and passes its root to bind. bind requires every child to be present under
 * that root and throws on the first one missing. The getRoot override returns CoordinatorLayout,
 * so callers get the concrete root type without a cast.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentOnboardChooseDeviceBinding implements ViewBinding {
  /**
   * Same view that bind received; it must be a CoordinatorLayout or binding fails at the final
   * cast.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView devicePickerErrorIcon;

  @NonNull
  public final TextView devicePickerErrorText;

  @NonNull
  public final ProgressBar devicePickerProgressbar;

  @NonNull
  public final RecyclerView devicePickerRecyclerView;

  @NonNull
  public final TextView devicePickerTryAgain;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Keeps the given references unchanged; nothing here checks that they belong to one hierarchy.
   */
  public FragmentOnboardChooseDeviceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView devicePickerErrorIcon, @NonNull TextView devicePickerErrorText,
      @NonNull ProgressBar devicePickerProgressbar,
      @NonNull RecyclerView devicePickerRecyclerView, @NonNull TextView devicePickerTryAgain,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.devicePickerErrorIcon = devicePickerErrorIcon;
    this.devicePickerErrorText = devicePickerErrorText;
    this.devicePickerProgressbar = devicePickerProgressbar;
    this.devicePickerRecyclerView = devicePickerRecyclerView;
    this.devicePickerTryAgain = devicePickerTryAgain;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardChooseDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardChooseDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching is done by addView below, so bind gets the inflated
    // root in both cases.
    View root = inflater.inflate(R.layout.fragment_onboard_choose_device, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardChooseDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every null lookup breaks out with id holding the failing ID, skipping the
    // constructor call.
    missingId: {
      // Checks run top to bottom, so if device_picker_error_icon is missing no later view is even
      // looked up.
      id = R.id.device_picker_error_icon;
      ImageView devicePickerErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerErrorIcon == null) {
        break missingId;
      }

      id = R.id.device_picker_error_text;
      TextView devicePickerErrorText = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerErrorText == null) {
        break missingId;
      }

      id = R.id.device_picker_progressbar;
      ProgressBar devicePickerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerProgressbar == null) {
        break missingId;
      }

      id = R.id.device_picker_recycler_view;
      RecyclerView devicePickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_picker_try_again;
      TextView devicePickerTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerTryAgain == null) {
        break missingId;
      }

      // This ID is mixed-case, unlike the others, and must match the layout exactly for the lookup
      // to succeed.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Cast runs last, after all six lookups; a root of another type throws ClassCastException.
      return new FragmentOnboardChooseDeviceBinding((CoordinatorLayout) rootView,
          devicePickerErrorIcon, devicePickerErrorText, devicePickerProgressbar,
          devicePickerRecyclerView, devicePickerTryAgain, frameLayout);
    }
    // Resolves id to its full resource name for the exception text, for example
    // package:id/device_picker_try_again when that is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
