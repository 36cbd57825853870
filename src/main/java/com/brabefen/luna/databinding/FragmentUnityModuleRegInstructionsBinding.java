/*
 * Inflates the registration-instructions layout and binds six required children to final fields
 * beside the root ConstraintLayout: three buttons, two text views and an image. Callers get an
 * instance through either inflate overload, which both end in bind, or through bind on an already
 * inflated view. bind does the lookups and constructs the object. The fields are final and
 * assigned once in the constructor, so a binding stays tied to the view tree it was made from.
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

public final class FragmentUnityModuleRegInstructionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button registeredButton;

  @NonNull
  public final Button registrationInstructionButton;

  @NonNull
  public final Button restartButton;

  @NonNull
  public final TextView unityModuleRegistrationInstructionsText;

  @NonNull
  public final ImageView unityModuleRegistrationRemoveBatteryImage;

  @NonNull
  public final TextView unityModuleRegistrationSubtitleMessage;

  public FragmentUnityModuleRegInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button registeredButton, @NonNull Button registrationInstructionButton,
      @NonNull Button restartButton, @NonNull TextView unityModuleRegistrationInstructionsText,
      @NonNull ImageView unityModuleRegistrationRemoveBatteryImage,
      @NonNull TextView unityModuleRegistrationSubtitleMessage) {
    this.rootView = rootView;
    this.registeredButton = registeredButton;
    this.registrationInstructionButton = registrationInstructionButton;
    this.restartButton = restartButton;
    this.unityModuleRegistrationInstructionsText = unityModuleRegistrationInstructionsText;
    this.unityModuleRegistrationRemoveBatteryImage = unityModuleRegistrationRemoveBatteryImage;
    this.unityModuleRegistrationSubtitleMessage = unityModuleRegistrationSubtitleMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityModuleRegInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout_ attributes have no parent to produce
    // LayoutParams from, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityModuleRegInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unity_module_reg_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityModuleRegInstructionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in this order, so when several views are missing only the earliest is reported.
    // For example, if both restart_button and the subtitle message are absent, id still equals
    // R.id.restart_button when the break fires, and that name appears in the exception.
    missingId: {
      id = R.id.registered_button;
      // findChildViewById returns a generic type, so the assignment to Button carries an implicit
      // cast. A view with this id but of another class would throw ClassCastException instead of
      // taking the missing-id path.
      Button registeredButton = ViewBindings.findChildViewById(rootView, id);
      if (registeredButton == null) {
        break missingId;
      }

      id = R.id.registration_instruction_button;
      Button registrationInstructionButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationInstructionButton == null) {
        break missingId;
      }

      id = R.id.restart_button;
      Button restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.unity_module_registration_instructions_text;
      TextView unityModuleRegistrationInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegistrationInstructionsText == null) {
        break missingId;
      }

      id = R.id.unity_module_registration_remove_battery_image;
      ImageView unityModuleRegistrationRemoveBatteryImage = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegistrationRemoveBatteryImage == null) {
        break missingId;
      }

      id = R.id.unity_module_registration_subtitle_message;
      TextView unityModuleRegistrationSubtitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (unityModuleRegistrationSubtitleMessage == null) {
        break missingId;
      }

      return new FragmentUnityModuleRegInstructionsBinding((ConstraintLayout) rootView,
          registeredButton, registrationInstructionButton, restartButton,
          unityModuleRegistrationInstructionsText, unityModuleRegistrationRemoveBatteryImage,
          unityModuleRegistrationSubtitleMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the resource name rather than
    // left as null fields, so every field of a returned binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
