/*
 * Wraps the dialog_invite layout so callers reach its eight buttons through typed fields instead
 * of repeated id lookups. Both inflate overloads build the view tree and hand it to bind, which
 * resolves every button once and throws if any is absent. A caller that already holds an inflated
 * tree can call bind directly. All fields are final and set only by the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.button.MaterialButton;

public final class DialogInviteBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout, the same object getRoot returns and bind
   * received as its argument.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton alarmAccessMaterialButton;

  @NonNull
  public final MaterialButton entryCodeMaterialButton;

  @NonNull
  public final MaterialButton faceMaterialButton;

  @NonNull
  public final MaterialButton fingerprintMaterialButton;

  @NonNull
  public final MaterialButton fullAccessMaterialButton;

  @NonNull
  public final MaterialButton handleCodeMaterialButton;

  @NonNull
  public final MaterialButton palmMaterialButton;

  @NonNull
  public final MaterialButton rfidMaterialButton;

  /**
   * Stores the views without checking them; bind is the path that ensures each argument is a
   * non-null view from one tree.
   */
  public DialogInviteBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton alarmAccessMaterialButton,
      @NonNull MaterialButton entryCodeMaterialButton, @NonNull MaterialButton faceMaterialButton,
      @NonNull MaterialButton fingerprintMaterialButton,
      @NonNull MaterialButton fullAccessMaterialButton,
      @NonNull MaterialButton handleCodeMaterialButton,
      @NonNull MaterialButton palmMaterialButton,
      @NonNull MaterialButton rfidMaterialButton) {
    this.rootView = rootView;
    this.alarmAccessMaterialButton = alarmAccessMaterialButton;
    this.entryCodeMaterialButton = entryCodeMaterialButton;
    this.faceMaterialButton = faceMaterialButton;
    this.fingerprintMaterialButton = fingerprintMaterialButton;
    this.fullAccessMaterialButton = fullAccessMaterialButton;
    this.handleCodeMaterialButton = handleCodeMaterialButton;
    this.palmMaterialButton = palmMaterialButton;
    this.rfidMaterialButton = rfidMaterialButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflated root, not the parent, comes back;
    // when a parent is given it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_invite, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a failure message names exactly the view that was
    // not found.
    int id;
    // Any null lookup breaks out of this labeled block to the throw, so only a complete set
    // reaches the constructor. Lookups run in the order written, so if both the face and palm
    // buttons are absent the error names face_material_button.
    missingId: {
      id = R.id.alarm_access_material_button;
      MaterialButton alarmAccessMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmAccessMaterialButton == null) {
        break missingId;
      }

      id = R.id.entry_code_material_button;
      MaterialButton entryCodeMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (entryCodeMaterialButton == null) {
        break missingId;
      }

      id = R.id.face_material_button;
      MaterialButton faceMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (faceMaterialButton == null) {
        break missingId;
      }

      id = R.id.fingerprint_material_button;
      MaterialButton fingerprintMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintMaterialButton == null) {
        break missingId;
      }

      id = R.id.full_access_material_button;
      MaterialButton fullAccessMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (fullAccessMaterialButton == null) {
        break missingId;
      }

      id = R.id.handle_code_material_button;
      MaterialButton handleCodeMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (handleCodeMaterialButton == null) {
        break missingId;
      }

      id = R.id.palm_material_button;
      MaterialButton palmMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (palmMaterialButton == null) {
        break missingId;
      }

      id = R.id.rfid_material_button;
      MaterialButton rfidMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (rfidMaterialButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here after all lookups succeed.
      return new DialogInviteBinding((LinearLayout) rootView, alarmAccessMaterialButton,
          entryCodeMaterialButton, faceMaterialButton, fingerprintMaterialButton,
          fullAccessMaterialButton, handleCodeMaterialButton, palmMaterialButton,
          rfidMaterialButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
