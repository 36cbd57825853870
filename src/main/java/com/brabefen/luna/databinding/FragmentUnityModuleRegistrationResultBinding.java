/*
 * Inflates the registration-result layout and exposes a help text, a result icon, a try-again
 * button and a message text alongside the root ConstraintLayout. Inflation and binding are split:
 * the inflate overloads produce the view tree, and bind resolves the four children by id before
 * the constructor stores them in final fields. A layout lacking any of the four ids makes bind
 * throw instead of returning.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentUnityModuleRegistrationResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView unityModuleRegGetHelp;

  @NonNull
  public final ImageView unityModuleRegResultIcon;

  @NonNull
  public final Button unityModuleRegTryAgainButton;

  @NonNull
  public final TextView unityModuleRegistrationMessage;

  public FragmentUnityModuleRegistrationResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView unityModuleRegGetHelp, @NonNull ImageView unityModuleRegResultIcon,
      @NonNull Button unityModuleRegTryAgainButton,
      @NonNull TextView unityModuleRegistrationMessage) {
    this.rootView = rootView;
    this.unityModuleRegGetHelp = unityModuleRegGetHelp;
    this.unityModuleRegResultIcon = unityModuleRegResultIcon;
    this.unityModuleRegTryAgainButton = unityModuleRegTryAgainButton;
    this.unityModuleRegistrationMessage = unityModuleRegistrationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityModuleRegistrationResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityModuleRegistrationResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false even when attachment is wanted, so the inflater
    // returns the layout's own root rather than the parent. bind needs that root to find the
    // children.
    View root = inflater.inflate(R.layout.fragment_unity_module_registration_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityModuleRegistrationResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The first null result breaks out here, skipping the remaining lookups and the constructor.
    // With the result icon absent, for instance, the try-again button and message are never
    // searched for.
    missingId: {
      id = R.id.unity_module_reg_get_help;
      TextView unityModuleRegGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegGetHelp == null) {
        break missingId;
      }

      id = R.id.unity_module_reg_result_icon;
      ImageView unityModuleRegResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegResultIcon == null) {
        break missingId;
      }

      id = R.id.unity_module_reg_try_again_button;
      Button unityModuleRegTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegTryAgainButton == null) {
        break missingId;
      }

      id = R.id.unity_module_registration_message;
      TextView unityModuleRegistrationMessage = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegistrationMessage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order. The
      // root is cast to ConstraintLayout, so a layout whose top element is another type fails with
      // ClassCastException.
      return new FragmentUnityModuleRegistrationResultBinding((ConstraintLayout) rootView,
          unityModuleRegGetHelp, unityModuleRegResultIcon, unityModuleRegTryAgainButton,
          unityModuleRegistrationMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
