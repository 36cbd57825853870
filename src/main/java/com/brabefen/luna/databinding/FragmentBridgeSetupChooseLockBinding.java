/*
 * Binds the fragment_bridge_setup_choose_lock layout to typed references: the ConstraintLayout
 * root, seven looked-up children, and a second field that is the root itself. The inflate
 * overloads create the tree and pass it to bind. bind checks each id in a fixed order and builds
 * the object only when every lookup succeeds; it can also be called on a tree inflated elsewhere.
 * The instance keeps no state beyond these final references.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentBridgeSetupChooseLockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseDeviceForBridgeSubtitle;

  @NonNull
  public final TextView chooseDeviceForBridgeTitle;

  @NonNull
  public final TextView chooseLockForBridgeLearnMoreButton;

  @NonNull
  public final TextView chooseLockForBridgePositiveButton;

  @NonNull
  public final RippleFrameLayout chooseLockForBridgePositiveContainer;

  @NonNull
  public final RecyclerView chooseLockForBridgeRecycleView;

  /**
   * Holds the same object as rootView. bind fills it from a cast of the root instead of an id
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayoutF;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Does not check that coordinatorLayoutF and rootView are the same view. bind passes one object
   * for both, while a direct caller could pass two different layouts.
   */
  public FragmentBridgeSetupChooseLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseDeviceForBridgeSubtitle,
      @NonNull TextView chooseDeviceForBridgeTitle,
      @NonNull TextView chooseLockForBridgeLearnMoreButton,
      @NonNull TextView chooseLockForBridgePositiveButton,
      @NonNull RippleFrameLayout chooseLockForBridgePositiveContainer,
      @NonNull RecyclerView chooseLockForBridgeRecycleView,
      @NonNull ConstraintLayout coordinatorLayoutF, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.chooseDeviceForBridgeSubtitle = chooseDeviceForBridgeSubtitle;
    this.chooseDeviceForBridgeTitle = chooseDeviceForBridgeTitle;
    this.chooseLockForBridgeLearnMoreButton = chooseLockForBridgeLearnMoreButton;
    this.chooseLockForBridgePositiveButton = chooseLockForBridgePositiveButton;
    this.chooseLockForBridgePositiveContainer = chooseLockForBridgePositiveContainer;
    this.chooseLockForBridgeRecycleView = chooseLockForBridgeRecycleView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSetupChooseLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root comes back detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSetupChooseLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because an attaching inflate returns parent rather
    // than the new root. Doing the attach by hand keeps bind working on the inflated layout
    // itself.
    View root = inflater.inflate(R.layout.fragment_bridge_setup_choose_lock, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with attachToParent true and parent null, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: subtitle, title, learn-more button, positive button, container,
   * recycler view, then loading progress. With the container and the progress bar both absent, the
   * message names only choose_lock_for_bridge_positive_container.
   */
  @NonNull
  public static FragmentBridgeSetupChooseLockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.choose_device_for_bridge_subtitle;
      TextView chooseDeviceForBridgeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceForBridgeSubtitle == null) {
        break missingId;
      }

      id = R.id.choose_device_for_bridge_title;
      TextView chooseDeviceForBridgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceForBridgeTitle == null) {
        break missingId;
      }

      id = R.id.choose_lock_for_bridge_learn_more_button;
      TextView chooseLockForBridgeLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockForBridgeLearnMoreButton == null) {
        break missingId;
      }

      id = R.id.choose_lock_for_bridge_positive_button;
      TextView chooseLockForBridgePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockForBridgePositiveButton == null) {
        break missingId;
      }

      id = R.id.choose_lock_for_bridge_positive_container;
      RippleFrameLayout chooseLockForBridgePositiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockForBridgePositiveContainer == null) {
        break missingId;
      }

      id = R.id.choose_lock_for_bridge_recycle_view;
      RecyclerView chooseLockForBridgeRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockForBridgeRecycleView == null) {
        break missingId;
      }

      // This cast runs before the loading_progress lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, even if loading_progress is also missing. The
      // later cast in the constructor call acts on the same object.
      ConstraintLayout coordinatorLayoutF = (ConstraintLayout) rootView;

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new FragmentBridgeSetupChooseLockBinding((ConstraintLayout) rootView,
          chooseDeviceForBridgeSubtitle, chooseDeviceForBridgeTitle,
          chooseLockForBridgeLearnMoreButton, chooseLockForBridgePositiveButton,
          chooseLockForBridgePositiveContainer, chooseLockForBridgeRecycleView,
          coordinatorLayoutF, loadingProgress);
    }
    // The id left by the failed lookup is resolved through the resources of rootView's context
    // into a name ending, for example, in id/loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
