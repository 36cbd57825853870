/*
 * Wraps the inflated cell_lock_access_settings layout and keeps typed references to its views,
 * each found once by ID so callers need no further lookups. The two inflate methods build the view
 * tree from the layout and hand it to bind. bind checks each required ID in a fixed order, casts
 * the root to LinearLayout, and passes every view to the constructor. bind can also be called on
 * its own, for a view that was inflated elsewhere. If any ID is absent, bind throws instead of
 * returning a partial object, so every field of an instance built by bind refers to a real view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * An immutable holder: all fields are public final and set once in the constructor, and getRoot
 * returns the same top-level LinearLayout that rootView holds.
 */
public final class CellLockAccessSettingsBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind also stores it in cellLockAccessSettings, so both fields point
   * to the one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The handle code title and value use the cell_access_cell prefix in their IDs, while their
   * container cellAccessControlHandleCodeContainer uses cell_access_control; a renamed ID must
   * match the exact constant looked up in bind.
   */
  @NonNull
  public final TextView cellAccessCellHandleCodeTitle;

  @NonNull
  public final TextView cellAccessCellHandleCodeValue;

  /**
   * Held as a LinearLayout, so the whole row can be shown, hidden or styled through this one
   * field.
   */
  @NonNull
  public final LinearLayout cellAccessControlAccessLevelLayout;

  @NonNull
  public final TextView cellAccessControlAccessLevelLevelTextview;

  @NonNull
  public final TextView cellAccessControlAccessLevelTitle;

  @NonNull
  public final LinearLayout cellAccessControlAccessScheduleLayout;

  @NonNull
  public final TextView cellAccessControlAccessScheduleTitle;

  @NonNull
  public final TextView cellAccessControlAccessScheduleValue;

  /**
   * The RecyclerView found under cell_access_control_cameras; this binding attaches no adapter or
   * layout manager, so the rows it shows depend on code outside this class.
   */
  @NonNull
  public final RecyclerView cellAccessControlCameras;

  @NonNull
  public final TextView cellAccessControlCardTitle;

  @NonNull
  public final LinearLayout cellAccessControlFaceContainer;

  @NonNull
  public final TextView cellAccessControlFaceTitle;

  @NonNull
  public final TextView cellAccessControlFaceValue;

  @NonNull
  public final LinearLayout cellAccessControlFingerPrintContainer;

  @NonNull
  public final TextView cellAccessControlFingerPrintTitle;

  @NonNull
  public final TextView cellAccessControlFingerPrintValue;

  @NonNull
  public final LinearLayout cellAccessControlHandleCodeContainer;

  @NonNull
  public final TextView cellAccessControlLockName;

  @NonNull
  public final LinearLayout cellAccessControlPalmContainer;

  @NonNull
  public final TextView cellAccessControlPalmValue;

  @NonNull
  public final LinearLayout cellAccessControlPinCodeContainer;

  @NonNull
  public final TextView cellAccessControlPinCodeTitle;

  @NonNull
  public final TextView cellAccessControlPinCodeValue;

  @NonNull
  public final TextView cellAccessControlPlamTitle;

  @NonNull
  public final LinearLayout cellAccessControlRfidContainer;

  @NonNull
  public final TextView cellAccessControlRfidValue;

  /**
   * Same object as rootView; bind fills it by casting the root, not by searching for an ID.
   */
  @NonNull
  public final LinearLayout cellLockAccessSettings;

  /**
   * Looked up last, after the root cast in bind, so a missing notification_text is reported only
   * when every earlier view was found.
   */
  @NonNull
  public final TextView notificationText;

  /**
   * Stores each argument as is, with no null check; bind is the usual caller, and it passes views
   * that were all found under one root.
   */
  public CellLockAccessSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellAccessCellHandleCodeTitle,
      @NonNull TextView cellAccessCellHandleCodeValue,
      @NonNull LinearLayout cellAccessControlAccessLevelLayout,
      @NonNull TextView cellAccessControlAccessLevelLevelTextview,
      @NonNull TextView cellAccessControlAccessLevelTitle,
      @NonNull LinearLayout cellAccessControlAccessScheduleLayout,
      @NonNull TextView cellAccessControlAccessScheduleTitle,
      @NonNull TextView cellAccessControlAccessScheduleValue,
      @NonNull RecyclerView cellAccessControlCameras, @NonNull TextView cellAccessControlCardTitle,
      @NonNull LinearLayout cellAccessControlFaceContainer,
      @NonNull TextView cellAccessControlFaceTitle, @NonNull TextView cellAccessControlFaceValue,
      @NonNull LinearLayout cellAccessControlFingerPrintContainer,
      @NonNull TextView cellAccessControlFingerPrintTitle,
      @NonNull TextView cellAccessControlFingerPrintValue,
      @NonNull LinearLayout cellAccessControlHandleCodeContainer,
      @NonNull TextView cellAccessControlLockName,
      @NonNull LinearLayout cellAccessControlPalmContainer,
      @NonNull TextView cellAccessControlPalmValue,
      @NonNull LinearLayout cellAccessControlPinCodeContainer,
      @NonNull TextView cellAccessControlPinCodeTitle,
      @NonNull TextView cellAccessControlPinCodeValue, @NonNull TextView cellAccessControlPlamTitle,
      @NonNull LinearLayout cellAccessControlRfidContainer,
      @NonNull TextView cellAccessControlRfidValue, @NonNull LinearLayout cellLockAccessSettings,
      @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.cellAccessCellHandleCodeTitle = cellAccessCellHandleCodeTitle;
    this.cellAccessCellHandleCodeValue = cellAccessCellHandleCodeValue;
    this.cellAccessControlAccessLevelLayout = cellAccessControlAccessLevelLayout;
    this.cellAccessControlAccessLevelLevelTextview = cellAccessControlAccessLevelLevelTextview;
    this.cellAccessControlAccessLevelTitle = cellAccessControlAccessLevelTitle;
    this.cellAccessControlAccessScheduleLayout = cellAccessControlAccessScheduleLayout;
    this.cellAccessControlAccessScheduleTitle = cellAccessControlAccessScheduleTitle;
    this.cellAccessControlAccessScheduleValue = cellAccessControlAccessScheduleValue;
    this.cellAccessControlCameras = cellAccessControlCameras;
    this.cellAccessControlCardTitle = cellAccessControlCardTitle;
    this.cellAccessControlFaceContainer = cellAccessControlFaceContainer;
    this.cellAccessControlFaceTitle = cellAccessControlFaceTitle;
    this.cellAccessControlFaceValue = cellAccessControlFaceValue;
    this.cellAccessControlFingerPrintContainer = cellAccessControlFingerPrintContainer;
    this.cellAccessControlFingerPrintTitle = cellAccessControlFingerPrintTitle;
    this.cellAccessControlFingerPrintValue = cellAccessControlFingerPrintValue;
    this.cellAccessControlHandleCodeContainer = cellAccessControlHandleCodeContainer;
    this.cellAccessControlLockName = cellAccessControlLockName;
    this.cellAccessControlPalmContainer = cellAccessControlPalmContainer;
    this.cellAccessControlPalmValue = cellAccessControlPalmValue;
    this.cellAccessControlPinCodeContainer = cellAccessControlPinCodeContainer;
    this.cellAccessControlPinCodeTitle = cellAccessControlPinCodeTitle;
    this.cellAccessControlPinCodeValue = cellAccessControlPinCodeValue;
    this.cellAccessControlPlamTitle = cellAccessControlPlamTitle;
    this.cellAccessControlRfidContainer = cellAccessControlRfidContainer;
    this.cellAccessControlRfidValue = cellAccessControlRfidValue;
    this.cellLockAccessSettings = cellLockAccessSettings;
    this.notificationText = notificationText;
  }

  /**
   * Required by ViewBinding; it returns rootView, so adding this to a parent or setting it as
   * content uses the whole cell.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to apply to and the
   * view is left unattached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static CellLockAccessSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static CellLockAccessSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching, and makes it return the inflated root rather than parent; bind needs that
    // root, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.cell_lock_access_settings, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so the view is already inside parent when bind checks its
      // IDs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required IDs and whose root is a LinearLayout;
   * otherwise it throws NullPointerException for a missing ID, or ClassCastException from the root
   * cast.
   */
  @NonNull
  public static CellLockAccessSettingsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it, with id still set
    // to the failing ID; only full success reaches the return inside.
    missingId: {
      // Lookups run in field order, so the first missing ID wins: if both
      // cell_access_cell_handle_code_title and notification_text are absent, only the handle code
      // title is named in the exception.
      id = R.id.cell_access_cell_handle_code_title;
      // The result type is inferred from the variable, so a view of another class under this ID
      // fails with ClassCastException rather than giving null.
      TextView cellAccessCellHandleCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessCellHandleCodeTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_cell_handle_code_value;
      TextView cellAccessCellHandleCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessCellHandleCodeValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_level_layout;
      LinearLayout cellAccessControlAccessLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessLevelLayout == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_level_level_textview;
      TextView cellAccessControlAccessLevelLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessLevelLevelTextview == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_level_title;
      TextView cellAccessControlAccessLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessLevelTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_schedule_layout;
      LinearLayout cellAccessControlAccessScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessScheduleLayout == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_schedule_title;
      TextView cellAccessControlAccessScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessScheduleTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_schedule_value;
      TextView cellAccessControlAccessScheduleValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessScheduleValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_cameras;
      RecyclerView cellAccessControlCameras = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlCameras == null) {
        break missingId;
      }

      id = R.id.cell_access_control_card_title;
      TextView cellAccessControlCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlCardTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_face_container;
      LinearLayout cellAccessControlFaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFaceContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_face_title;
      TextView cellAccessControlFaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFaceTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_face_value;
      TextView cellAccessControlFaceValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFaceValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_finger_print_container;
      LinearLayout cellAccessControlFingerPrintContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFingerPrintContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_finger_print_title;
      TextView cellAccessControlFingerPrintTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFingerPrintTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_finger_print_value;
      TextView cellAccessControlFingerPrintValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlFingerPrintValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_handle_code_container;
      LinearLayout cellAccessControlHandleCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlHandleCodeContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_lock_name;
      TextView cellAccessControlLockName = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlLockName == null) {
        break missingId;
      }

      id = R.id.cell_access_control_palm_container;
      LinearLayout cellAccessControlPalmContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPalmContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_palm_value;
      TextView cellAccessControlPalmValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPalmValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_pin_code_container;
      LinearLayout cellAccessControlPinCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPinCodeContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_pin_code_title;
      TextView cellAccessControlPinCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPinCodeTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_pin_code_value;
      TextView cellAccessControlPinCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPinCodeValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_plam_title;
      TextView cellAccessControlPlamTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlPlamTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_rfid_container;
      LinearLayout cellAccessControlRfidContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlRfidContainer == null) {
        break missingId;
      }

      id = R.id.cell_access_control_rfid_value;
      TextView cellAccessControlRfidValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlRfidValue == null) {
        break missingId;
      }

      // No lookup or null check here: the root view itself fills this field, so this step can only
      // fail with ClassCastException, never with a missing ID.
      LinearLayout cellLockAccessSettings = (LinearLayout) rootView;

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so it and cellLockAccessSettings end up as
      // the same object.
      return new CellLockAccessSettingsBinding((LinearLayout) rootView, cellAccessCellHandleCodeTitle,
          cellAccessCellHandleCodeValue, cellAccessControlAccessLevelLayout,
          cellAccessControlAccessLevelLevelTextview, cellAccessControlAccessLevelTitle,
          cellAccessControlAccessScheduleLayout, cellAccessControlAccessScheduleTitle,
          cellAccessControlAccessScheduleValue, cellAccessControlCameras, cellAccessControlCardTitle,
          cellAccessControlFaceContainer, cellAccessControlFaceTitle, cellAccessControlFaceValue,
          cellAccessControlFingerPrintContainer, cellAccessControlFingerPrintTitle,
          cellAccessControlFingerPrintValue, cellAccessControlHandleCodeContainer,
          cellAccessControlLockName, cellAccessControlPalmContainer, cellAccessControlPalmValue,
          cellAccessControlPinCodeContainer, cellAccessControlPinCodeTitle,
          cellAccessControlPinCodeValue, cellAccessControlPlamTitle,
          cellAccessControlRfidContainer, cellAccessControlRfidValue, cellLockAccessSettings,
          notificationText);
    }
    // Reached only through a break, so id is the failing ID; getResourceName gives the
    // package:type/entry form, so a missing cameras list is reported with a name ending in
    // id/cell_access_control_cameras.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that guards against a layout lacking one of
    // these IDs must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
