/*
 * Holds typed references to the ten child views of a signal-test screen whose root is a
 * ConstraintLayout: buttons, images, a ConnectedViews widget, and a progress bar with its text.
 * Both inflate methods end in bind. bind finds each child by id in a fixed order and either
 * returns a fully populated instance or throws on the first missing view. The instance keeps no
 * other state, and callers read its final fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ConnectedViews;

public final class FragmentTestSignalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final Button reTestSignal;

  @NonNull
  public final ImageView routerOrLock;

  @NonNull
  public final ConnectedViews signalStrengthConnectedViews;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView testingBody;

  @NonNull
  public final ProgressBar testingProgressbar;

  @NonNull
  public final TextView testingProgressbarBody;

  public FragmentTestSignalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button completeButton, @NonNull Button continueButton,
      @NonNull ImageView productImage, @NonNull Button reTestSignal,
      @NonNull ImageView routerOrLock, @NonNull ConnectedViews signalStrengthConnectedViews,
      @NonNull Button skipButton, @NonNull TextView testingBody,
      @NonNull ProgressBar testingProgressbar, @NonNull TextView testingProgressbarBody) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.continueButton = continueButton;
    this.productImage = productImage;
    this.reTestSignal = reTestSignal;
    this.routerOrLock = routerOrLock;
    this.signalStrengthConnectedViews = signalStrengthConnectedViews;
    this.skipButton = skipButton;
    this.testingBody = testingBody;
    this.testingProgressbar = testingProgressbar;
    this.testingProgressbarBody = testingProgressbarBody;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestSignalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself; parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_test_signal, parent, false);
    // Adding happens here rather than inside inflate, and it needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestSignalBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps past the constructor call to the error path, with id still naming
    // the view that was not found. For example, if skip_button is absent, the three lookups after
    // it never run.
    missingId: {
      id = R.id.complete_button;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.re_test_signal;
      Button reTestSignal = ViewBindings.findChildViewById(rootView, id);
      if (reTestSignal == null) {
        break missingId;
      }

      id = R.id.router_or_lock;
      ImageView routerOrLock = ViewBindings.findChildViewById(rootView, id);
      if (routerOrLock == null) {
        break missingId;
      }

      id = R.id.signal_strength_connected_views;
      // Assigning to a ConnectedViews local casts the generic lookup result, so a view of another
      // class under this id fails with ClassCastException.
      ConnectedViews signalStrengthConnectedViews = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthConnectedViews == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.testing_body;
      TextView testingBody = ViewBindings.findChildViewById(rootView, id);
      if (testingBody == null) {
        break missingId;
      }

      id = R.id.testing_progressbar;
      ProgressBar testingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (testingProgressbar == null) {
        break missingId;
      }

      id = R.id.testing_progressbar_body;
      TextView testingProgressbarBody = ViewBindings.findChildViewById(rootView, id);
      if (testingProgressbarBody == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, after all ten children were found.
      return new FragmentTestSignalBinding((ConstraintLayout) rootView, completeButton,
          continueButton, productImage, reTestSignal, routerOrLock, signalStrengthConnectedViews,
          skipButton, testingBody, testingProgressbar, testingProgressbarBody);
    }
    // getResourceName gives the full package:type/entry name for id, and that name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
