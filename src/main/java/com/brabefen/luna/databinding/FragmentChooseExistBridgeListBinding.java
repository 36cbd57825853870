/*
 * Binds the layout that lists existing bridges for selection. A ConstraintLayout root holds a
 * RecyclerView, a continue TextView, a divider and a tips TextView. inflate creates the tree and
 * passes it to bind, which resolves the four children by id in order. bind returns them in one
 * immutable holder, or throws on the first id it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentChooseExistBridgeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView connectToExistBridgeRecyclerview;

  @NonNull
  public final TextView continueButton;

  /**
   * Typed as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View selectBridgeDivider;

  @NonNull
  public final TextView setupWifiChooseBridgeTips;

  public FragmentChooseExistBridgeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView connectToExistBridgeRecyclerview,
      @NonNull TextView continueButton, @NonNull View selectBridgeDivider,
      @NonNull TextView setupWifiChooseBridgeTips) {
    this.rootView = rootView;
    this.connectToExistBridgeRecyclerview = connectToExistBridgeRecyclerview;
    this.continueButton = continueButton;
    this.selectBridgeDivider = selectBridgeDivider;
    this.setupWifiChooseBridgeTips = setupWifiChooseBridgeTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseExistBridgeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseExistBridgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflation and done by the conditional addView below, which needs a
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_exist_bridge_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseExistBridgeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of this block to the error path. Because of the fixed order, a
    // missing RecyclerView is reported before any other missing child.
    missingId: {
      id = R.id.connect_to_exist_bridge_recyclerview;
      RecyclerView connectToExistBridgeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (connectToExistBridgeRecyclerview == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.select_bridge_divider;
      // Since the divider is a plain View, this lookup fails only when no view carries the id.
      View selectBridgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectBridgeDivider == null) {
        break missingId;
      }

      id = R.id.setup_wifi_choose_bridge_tips;
      TextView setupWifiChooseBridgeTips = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiChooseBridgeTips == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for a root of any other type, after
      // all four lookups have already succeeded.
      return new FragmentChooseExistBridgeListBinding((ConstraintLayout) rootView,
          connectToExistBridgeRecyclerview, continueButton, selectBridgeDivider,
          setupWifiChooseBridgeTips);
    }
    // id still holds the lookup that failed. Its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
