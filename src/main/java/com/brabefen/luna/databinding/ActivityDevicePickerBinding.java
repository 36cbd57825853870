/*
 * Binds the device picker screen: inflate builds R.layout.activity_device_picker, and bind maps
 * its root and four required children into final fields. The root is a ConstraintLayout and fills
 * both rootView and coordinatorLayoutA. The header is looked up as a plain View and wrapped in a
 * nested ActionbarLightBinding, whose fields give access to the views inside it. Lookups run in a
 * fixed order, and the first absent id ends bind with an exception naming it. Passing
 * attachToParent as true to inflate requires a non-null parent, because the root is added to it by
 * hand after detached inflation.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityDevicePickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the root ConstraintLayout itself, the same reference as rootView, not a separate child
   * view.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayoutA;

  @NonNull
  public final TextView devicePickerChooseDeviceTitle;

  /**
   * A ConstraintLayout distinct from the root, found by id somewhere beneath it.
   */
  @NonNull
  public final ConstraintLayout devicePickerConstraintLayout;

  /**
   * Bound as a FrameLayout; the binding adds no children to it.
   */
  @NonNull
  public final FrameLayout deviceSetupFragmentContainer;

  @NonNull
  public final ActionbarLightBinding headerActionBar;

  public ActivityDevicePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorLayoutA,
      @NonNull TextView devicePickerChooseDeviceTitle,
      @NonNull ConstraintLayout devicePickerConstraintLayout,
      @NonNull FrameLayout deviceSetupFragmentContainer,
      @NonNull ActionbarLightBinding headerActionBar) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.devicePickerChooseDeviceTitle = devicePickerChooseDeviceTitle;
    this.devicePickerConstraintLayout = devicePickerConstraintLayout;
    this.deviceSetupFragmentContainer = deviceSetupFragmentContainer;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked.
      ConstraintLayout coordinatorLayoutA = (ConstraintLayout) rootView;

      id = R.id.device_picker_choose_device_title;
      TextView devicePickerChooseDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerChooseDeviceTitle == null) {
        break missingId;
      }

      id = R.id.device_picker_constraintLayout;
      ConstraintLayout devicePickerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.device_setup_fragment_container;
      FrameLayout deviceSetupFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetupFragmentContainer == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Reached only after the header view was found, so the nested bind is never given null.
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      return new ActivityDevicePickerBinding((ConstraintLayout) rootView, coordinatorLayoutA,
          devicePickerChooseDeviceTitle, devicePickerConstraintLayout, deviceSetupFragmentContainer,
          binding_headerActionBar);
    }
    // id names the lookup that failed. For example, if the title and the inner ConstraintLayout
    // exist but device_setup_fragment_container does not, the message names
    // device_setup_fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
