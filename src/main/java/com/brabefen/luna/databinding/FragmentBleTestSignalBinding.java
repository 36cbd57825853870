/*
 * Gives typed access to the views of the fragment_ble_test_signal layout, so callers don't need
 * their own findViewById calls. Each inflate overload builds the view tree from the layout
 * resource and passes its root to bind. bind looks up eleven child views by id and hands them,
 * with the root, to the constructor. A binding exists only if all eleven are found, because bind
 * throws otherwise, so every field is set once and is non-null from then on.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ConnectedViews;

public final class FragmentBleTestSignalBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it so the owner can
   * attach it or use it as content.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConnectedViews bleSignalStrengthConnectedViews;

  @NonNull
  public final Button bleTestCompleteButton;

  @NonNull
  public final ImageView bleTestProductImage;

  @NonNull
  public final ImageView bleTestRouterOrLock;

  @NonNull
  public final Button bleTestSignalButton;

  @NonNull
  public final TextView bleTestingBody;

  @NonNull
  public final ProgressBar bleTestingProgressbar;

  @NonNull
  public final TextView bleTestingProgressbarBody;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button reBleTestSignal;

  @NonNull
  public final Button skipBleSignalTest;

  /**
   * Stores its arguments as given without any checks; bind is the path that guarantees each one is
   * a real, non-null view.
   */
  public FragmentBleTestSignalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConnectedViews bleSignalStrengthConnectedViews,
      @NonNull Button bleTestCompleteButton, @NonNull ImageView bleTestProductImage,
      @NonNull ImageView bleTestRouterOrLock, @NonNull Button bleTestSignalButton,
      @NonNull TextView bleTestingBody, @NonNull ProgressBar bleTestingProgressbar,
      @NonNull TextView bleTestingProgressbarBody, @NonNull Guideline guideline,
      @NonNull Button reBleTestSignal, @NonNull Button skipBleSignalTest) {
    this.rootView = rootView;
    this.bleSignalStrengthConnectedViews = bleSignalStrengthConnectedViews;
    this.bleTestCompleteButton = bleTestCompleteButton;
    this.bleTestProductImage = bleTestProductImage;
    this.bleTestRouterOrLock = bleTestRouterOrLock;
    this.bleTestSignalButton = bleTestSignalButton;
    this.bleTestingBody = bleTestingBody;
    this.bleTestingProgressbar = bleTestingProgressbar;
    this.bleTestingProgressbarBody = bleTestingProgressbarBody;
    this.guideline = guideline;
    this.reBleTestSignal = reBleTestSignal;
    this.skipBleSignalTest = skipBleSignalTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleTestSignalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is not attached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleTestSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout params
    // can be built against it.
    View root = inflater.inflate(R.layout.fragment_ble_test_signal, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleTestSignalBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the code below the block knows
    // which view was missing.
    int id;
    // The labelled block gives every failed lookup one exit: a break skips the constructor call
    // and falls through to the throw.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss; for example, if the complete
      // button is absent, id stays at ble_test_complete_button and the remaining nine are never
      // searched.
      id = R.id.ble_signal_strength_connected_views;
      ConnectedViews bleSignalStrengthConnectedViews = ViewBindings.findChildViewById(rootView, id);
      if (bleSignalStrengthConnectedViews == null) {
        break missingId;
      }

      id = R.id.ble_test_complete_button;
      Button bleTestCompleteButton = ViewBindings.findChildViewById(rootView, id);
      if (bleTestCompleteButton == null) {
        break missingId;
      }

      id = R.id.ble_test_product_image;
      ImageView bleTestProductImage = ViewBindings.findChildViewById(rootView, id);
      if (bleTestProductImage == null) {
        break missingId;
      }

      id = R.id.ble_test_router_or_lock;
      ImageView bleTestRouterOrLock = ViewBindings.findChildViewById(rootView, id);
      if (bleTestRouterOrLock == null) {
        break missingId;
      }

      id = R.id.ble_test_signal_button;
      Button bleTestSignalButton = ViewBindings.findChildViewById(rootView, id);
      if (bleTestSignalButton == null) {
        break missingId;
      }

      id = R.id.ble_testing_body;
      TextView bleTestingBody = ViewBindings.findChildViewById(rootView, id);
      if (bleTestingBody == null) {
        break missingId;
      }

      id = R.id.ble_testing_progressbar;
      ProgressBar bleTestingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bleTestingProgressbar == null) {
        break missingId;
      }

      id = R.id.ble_testing_progressbar_body;
      TextView bleTestingProgressbarBody = ViewBindings.findChildViewById(rootView, id);
      if (bleTestingProgressbarBody == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.re_ble_test_signal;
      Button reBleTestSignal = ViewBindings.findChildViewById(rootView, id);
      if (reBleTestSignal == null) {
        break missingId;
      }

      id = R.id.skip_ble_signal_test;
      Button skipBleSignalTest = ViewBindings.findChildViewById(rootView, id);
      if (skipBleSignalTest == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException even after all children were found.
      return new FragmentBleTestSignalBinding((ConstraintLayout) rootView,
          bleSignalStrengthConnectedViews, bleTestCompleteButton, bleTestProductImage,
          bleTestRouterOrLock, bleTestSignalButton, bleTestingBody, bleTestingProgressbar,
          bleTestingProgressbarBody, guideline, reBleTestSignal, skipBleSignalTest);
    }
    // Turns the numeric id into its package:type/entry resource name so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
