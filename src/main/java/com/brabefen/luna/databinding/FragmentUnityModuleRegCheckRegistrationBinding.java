/*
 * Inflates the registration-check layout and exposes its root ConstraintLayout plus three required
 * child views as final fields. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentUnityModuleRegCheckRegistrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar devicePickerProgressbar;

  @NonNull
  public final TextView unityModuleRegCheckModuleText;

  @NonNull
  public final ImageView unityModuleRegistrationRemoveBattery;

  public FragmentUnityModuleRegCheckRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar devicePickerProgressbar,
      @NonNull TextView unityModuleRegCheckModuleText,
      @NonNull ImageView unityModuleRegistrationRemoveBattery) {
    this.rootView = rootView;
    this.devicePickerProgressbar = devicePickerProgressbar;
    this.unityModuleRegCheckModuleText = unityModuleRegCheckModuleText;
    this.unityModuleRegistrationRemoveBattery = unityModuleRegistrationRemoveBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityModuleRegCheckRegistrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the parent's layout parameters
   * can shape the root without the inflater adding it. When attachment is requested, it is done
   * separately by addView before binding.
   */
  @NonNull
  public static FragmentUnityModuleRegCheckRegistrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unity_module_reg_check_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityModuleRegCheckRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break from this labeled block skips the constructor call and lands on the error path
    // below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.device_picker_progressbar;
      ProgressBar devicePickerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (devicePickerProgressbar == null) {
        break missingId;
      }

      id = R.id.unity_module_reg_check_module_text;
      TextView unityModuleRegCheckModuleText = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegCheckModuleText == null) {
        break missingId;
      }

      id = R.id.unity_module_registration_remove_battery;
      ImageView unityModuleRegistrationRemoveBattery = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegistrationRemoveBattery == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new FragmentUnityModuleRegCheckRegistrationBinding((ConstraintLayout) rootView,
          devicePickerProgressbar, unityModuleRegCheckModuleText,
          unityModuleRegistrationRemoveBattery);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
