/*
 * Holds typed references to four child views of a keypad settings screen rooted in a
 * CoordinatorLayout: a Switch, a FrameLayout button with an inner TextView, and a
 * RippleTitleValueView. Both inflate methods lead to bind. bind casts the root, finds each child
 * by id, and throws NullPointerException naming the first id it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

public final class FragmentUnityKeypadSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final Switch unityKeypadOneTouchSwitch;

  @NonNull
  public final FrameLayout unityKeypadSecurityButton;

  @NonNull
  public final TextView unityKeypadSecurityButtonInner;

  @NonNull
  public final RippleTitleValueView unityOperatingMode;

  public FragmentUnityKeypadSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull Switch unityKeypadOneTouchSwitch,
      @NonNull FrameLayout unityKeypadSecurityButton,
      @NonNull TextView unityKeypadSecurityButtonInner,
      @NonNull RippleTitleValueView unityOperatingMode) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.unityKeypadOneTouchSwitch = unityKeypadOneTouchSwitch;
    this.unityKeypadSecurityButton = unityKeypadSecurityButton;
    this.unityKeypadSecurityButtonInner = unityKeypadSecurityButtonInner;
    this.unityOperatingMode = unityOperatingMode;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityKeypadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityKeypadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the return value stays the layout root. parent must be non-null if
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_unity_keypad_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityKeypadSettingsBinding bind(@NonNull View rootView) {
    // The cast happens before the lookups, so a root of the wrong type fails here with
    // ClassCastException.
    CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

    int id;
    // A break from any lookup skips the constructor and leaves id set to the missing view's id.
    // For example, a missing inner button text stops the method before the operating mode lookup.
    missingId: {
      id = R.id.unity_keypad_one_touch_switch;
      Switch unityKeypadOneTouchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadOneTouchSwitch == null) {
        break missingId;
      }

      id = R.id.unity_keypad_security_button;
      FrameLayout unityKeypadSecurityButton = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadSecurityButton == null) {
        break missingId;
      }

      id = R.id.unity_keypad_security_button_inner;
      TextView unityKeypadSecurityButtonInner = ViewBindings.findChildViewById(rootView, id);
      if (unityKeypadSecurityButtonInner == null) {
        break missingId;
      }

      id = R.id.unity_operating_mode;
      RippleTitleValueView unityOperatingMode = ViewBindings.findChildViewById(rootView, id);
      if (unityOperatingMode == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views, which is what the @NonNull
      // fields depend on.
      return new FragmentUnityKeypadSettingsBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          unityKeypadOneTouchSwitch, unityKeypadSecurityButton, unityKeypadSecurityButtonInner,
          unityOperatingMode);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
