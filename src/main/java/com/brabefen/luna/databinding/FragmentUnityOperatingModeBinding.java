/*
 * Inflates the operating-mode layout, whose root is a CoordinatorLayout, and binds a text
 * switcher, a radio group and three radio buttons to final fields. bind casts the root once and
 * keeps it under a second field, then looks up the five children in order and throws with the
 * first absent id. The inflate overloads only produce the view tree and optionally attach it
 * before delegating to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentUnityOperatingModeBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both parameters. No
   * lookup is done for it, so it cannot trigger the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextSwitcher unityOpModeExplanation;

  @NonNull
  public final RadioButton unityOpModeNormal;

  @NonNull
  public final RadioButton unityOpModePrivacy;

  @NonNull
  public final RadioGroup unityOpModeRadioGroup;

  @NonNull
  public final RadioButton unityOpModeVacation;

  public FragmentUnityOperatingModeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextSwitcher unityOpModeExplanation, @NonNull RadioButton unityOpModeNormal,
      @NonNull RadioButton unityOpModePrivacy, @NonNull RadioGroup unityOpModeRadioGroup,
      @NonNull RadioButton unityOpModeVacation) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.unityOpModeExplanation = unityOpModeExplanation;
    this.unityOpModeNormal = unityOpModeNormal;
    this.unityOpModePrivacy = unityOpModePrivacy;
    this.unityOpModeRadioGroup = unityOpModeRadioGroup;
    this.unityOpModeVacation = unityOpModeVacation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityOperatingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityOperatingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unity_operating_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityOperatingModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException at
      // once, before the missing-view path can run.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.unity_op_mode_explanation;
      TextSwitcher unityOpModeExplanation = ViewBindings.findChildViewById(rootView, id);
      if (unityOpModeExplanation == null) {
        break missingId;
      }

      id = R.id.unity_op_mode_normal;
      RadioButton unityOpModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (unityOpModeNormal == null) {
        break missingId;
      }

      id = R.id.unity_op_mode_privacy;
      RadioButton unityOpModePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (unityOpModePrivacy == null) {
        break missingId;
      }

      id = R.id.unity_op_mode_radio_group;
      // The radio group is looked up separately from its buttons. The buttons are found by their
      // own ids anywhere under the root, not by searching inside the group.
      RadioGroup unityOpModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (unityOpModeRadioGroup == null) {
        break missingId;
      }

      id = R.id.unity_op_mode_vacation;
      RadioButton unityOpModeVacation = ViewBindings.findChildViewById(rootView, id);
      if (unityOpModeVacation == null) {
        break missingId;
      }

      return new FragmentUnityOperatingModeBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, unityOpModeExplanation, unityOpModeNormal, unityOpModePrivacy,
          unityOpModeRadioGroup, unityOpModeVacation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message comes from the last id assigned before the break. For example, with the vacation
    // button missing, it names unity_op_mode_vacation after the four earlier lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
