/*
 * Holds typed references to the settings views of a screen rooted in a CoordinatorLayout: three
 * RippleTitleValueView rows, two Switch controls, a LinearLayout row and a TextView. inflate
 * always leads into bind. bind casts the root once up front, then looks up seven children by id
 * and throws on the first one it cannot find. The root is stored twice, as rootView and as
 * coordinatorLayoutF, and both fields point to the same object.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

public final class FragmentUnityDeviceSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The same object as rootView, because bind passes the one root for both constructor parameters.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final LinearLayout unityDeviceDeliveryBoxMode;

  @NonNull
  public final Switch unityDeviceDeliveryBoxModeSwitch;

  @NonNull
  public final TextView unityDeviceDeliveryBoxModeText;

  @NonNull
  public final Switch unityDeviceInsideIndicatorSwitch;

  @NonNull
  public final RippleTitleValueView unityDeviceLanguage;

  @NonNull
  public final RippleTitleValueView unityDeviceRingtone;

  @NonNull
  public final RippleTitleValueView unityDeviceVolume;

  /**
   * Makes no checks; the non-null contract rests on bind.
   */
  public FragmentUnityDeviceSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull LinearLayout unityDeviceDeliveryBoxMode,
      @NonNull Switch unityDeviceDeliveryBoxModeSwitch,
      @NonNull TextView unityDeviceDeliveryBoxModeText,
      @NonNull Switch unityDeviceInsideIndicatorSwitch,
      @NonNull RippleTitleValueView unityDeviceLanguage,
      @NonNull RippleTitleValueView unityDeviceRingtone,
      @NonNull RippleTitleValueView unityDeviceVolume) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.unityDeviceDeliveryBoxMode = unityDeviceDeliveryBoxMode;
    this.unityDeviceDeliveryBoxModeSwitch = unityDeviceDeliveryBoxModeSwitch;
    this.unityDeviceDeliveryBoxModeText = unityDeviceDeliveryBoxModeText;
    this.unityDeviceInsideIndicatorSwitch = unityDeviceInsideIndicatorSwitch;
    this.unityDeviceLanguage = unityDeviceLanguage;
    this.unityDeviceRingtone = unityDeviceRingtone;
    this.unityDeviceVolume = unityDeviceVolume;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; a given parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_unity_device_settings, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityDeviceSettingsBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
    // ClassCastException before the missing-view check is reached.
    CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

    // Kept outside the block so the error path after it can report the id of the failed lookup.
    int id;
    // Lookups run in a fixed order, and each one sets id first. A null result breaks out at once:
    // if the delivery box mode row is missing, none of the six later lookups run and the message
    // names that row's id.
    missingId: {
      id = R.id.unity_device_delivery_box_mode;
      LinearLayout unityDeviceDeliveryBoxMode = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceDeliveryBoxMode == null) {
        break missingId;
      }

      id = R.id.unity_device_delivery_box_mode_switch;
      Switch unityDeviceDeliveryBoxModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceDeliveryBoxModeSwitch == null) {
        break missingId;
      }

      id = R.id.unity_device_delivery_box_mode_text;
      TextView unityDeviceDeliveryBoxModeText = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceDeliveryBoxModeText == null) {
        break missingId;
      }

      id = R.id.unity_device_inside_indicator_switch;
      Switch unityDeviceInsideIndicatorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceInsideIndicatorSwitch == null) {
        break missingId;
      }

      id = R.id.unity_device_language;
      // The typed locals cast the generic lookup result, so a view of the wrong class under an id
      // throws ClassCastException.
      RippleTitleValueView unityDeviceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceLanguage == null) {
        break missingId;
      }

      id = R.id.unity_device_ringtone;
      RippleTitleValueView unityDeviceRingtone = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceRingtone == null) {
        break missingId;
      }

      id = R.id.unity_device_volume;
      RippleTitleValueView unityDeviceVolume = ViewBindings.findChildViewById(rootView, id);
      if (unityDeviceVolume == null) {
        break missingId;
      }

      // Casts rootView again for the first argument; the second argument is the earlier cast of
      // the same view.
      return new FragmentUnityDeviceSettingsBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, unityDeviceDeliveryBoxMode, unityDeviceDeliveryBoxModeSwitch,
          unityDeviceDeliveryBoxModeText, unityDeviceInsideIndicatorSwitch, unityDeviceLanguage,
          unityDeviceRingtone, unityDeviceVolume);
    }
    // Converts the numeric id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
