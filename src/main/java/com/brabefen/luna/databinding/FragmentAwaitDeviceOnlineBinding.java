/*
 * Binds the fragment_await_device_online layout, which holds a ProgressBar, two text views, three
 * images, a LinearLayout and seven buttons under one ConstraintLayout root. inflate turns the
 * layout resource into a view tree and passes it to bind. bind looks up all fourteen child ids in
 * a fixed order, leaves through a labeled break at the first one missing, and otherwise returns a
 * holder whose fields are final. It keeps only these references and sets no view state itself.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAwaitDeviceOnlineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button adjustMyBridge;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * The lookup result is assigned to a LinearLayout, so if the view with this id is of another
   * class, bind fails with ClassCastException rather than returning.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView descriptionWaiting;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final Button getHelpWifiSetup;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView progressTextWaiting;

  @NonNull
  public final ProgressBar progressWaiting;

  @NonNull
  public final Button skipSignalTest;

  @NonNull
  public final Button testSignal;

  @NonNull
  public final Button tryAgain;

  @NonNull
  public final Button venusMovedCloser;

  @NonNull
  public final Button venusRetryButton;

  /**
   * Assigns the fourteen views plus the root with no checks. Only bind confirms that each one
   * exists before calling this.
   */
  public FragmentAwaitDeviceOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button adjustMyBridge, @NonNull ImageView backgroundImage,
      @NonNull LinearLayout buttonContainer, @NonNull TextView descriptionWaiting,
      @NonNull ImageView deviceImage, @NonNull Button getHelpWifiSetup,
      @NonNull ImageView placeholderImage, @NonNull TextView progressTextWaiting,
      @NonNull ProgressBar progressWaiting, @NonNull Button skipSignalTest,
      @NonNull Button testSignal, @NonNull Button tryAgain, @NonNull Button venusMovedCloser,
      @NonNull Button venusRetryButton) {
    this.rootView = rootView;
    this.adjustMyBridge = adjustMyBridge;
    this.backgroundImage = backgroundImage;
    this.buttonContainer = buttonContainer;
    this.descriptionWaiting = descriptionWaiting;
    this.deviceImage = deviceImage;
    this.getHelpWifiSetup = getHelpWifiSetup;
    this.placeholderImage = placeholderImage;
    this.progressTextWaiting = progressTextWaiting;
    this.progressWaiting = progressWaiting;
    this.skipSignalTest = skipSignalTest;
    this.testSignal = testSignal;
    this.tryAgain = tryAgain;
    this.venusMovedCloser = venusMovedCloser;
    this.venusRetryButton = venusRetryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout attributes on the root element of the layout file are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentAwaitDeviceOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAwaitDeviceOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is added by addView instead, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_await_device_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAwaitDeviceOnlineBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the code after the labeled block can name the
    // first view that was not found.
    int id;
    missingId: {
      id = R.id.adjust_my_bridge;
      Button adjustMyBridge = ViewBindings.findChildViewById(rootView, id);
      if (adjustMyBridge == null) {
        break missingId;
      }

      // These ids use camelCase while most others use snake_case. Each R.id name must match the
      // layout exactly, or the lookup returns null and bind throws.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.description_waiting;
      TextView descriptionWaiting = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWaiting == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.get_help_wifi_setup;
      Button getHelpWifiSetup = ViewBindings.findChildViewById(rootView, id);
      if (getHelpWifiSetup == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.progress_text_waiting;
      TextView progressTextWaiting = ViewBindings.findChildViewById(rootView, id);
      if (progressTextWaiting == null) {
        break missingId;
      }

      // progress_text_waiting is checked before progress_waiting, so when both are missing the
      // exception names progress_text_waiting.
      id = R.id.progress_waiting;
      ProgressBar progressWaiting = ViewBindings.findChildViewById(rootView, id);
      if (progressWaiting == null) {
        break missingId;
      }

      id = R.id.skip_signal_test;
      Button skipSignalTest = ViewBindings.findChildViewById(rootView, id);
      if (skipSignalTest == null) {
        break missingId;
      }

      id = R.id.test_signal;
      Button testSignal = ViewBindings.findChildViewById(rootView, id);
      if (testSignal == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.venus_moved_closer;
      Button venusMovedCloser = ViewBindings.findChildViewById(rootView, id);
      if (venusMovedCloser == null) {
        break missingId;
      }

      id = R.id.venus_retry_button;
      Button venusRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (venusRetryButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException after
      // all fourteen lookups have succeeded.
      return new FragmentAwaitDeviceOnlineBinding((ConstraintLayout) rootView, adjustMyBridge,
          backgroundImage, buttonContainer, descriptionWaiting, deviceImage, getHelpWifiSetup,
          placeholderImage, progressTextWaiting, progressWaiting, skipSignalTest, testSignal,
          tryAgain, venusMovedCloser, venusRetryButton);
    }
    // Example: if only venus_retry_button is absent, thirteen lookups pass, id keeps
    // R.id.venus_retry_button, and the message ends with a resource name of the form
    // package:id/venus_retry_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
