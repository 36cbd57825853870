/*
 * Binds the cell_doorbell_access_settings layout: a LinearLayout root holding a doorbell name
 * TextView and a Switch. bind finds the name and then the switch by id, throws with the first
 * missing id, and exposes the root under two fields. inflate builds the layout and delegates to
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellDoorbellAccessSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cellAccessControlDoorbellName;

  @NonNull
  public final Switch cellAccessControlDoorbellSwitch;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout cellDoorbellAccessSettings;

  public CellDoorbellAccessSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellAccessControlDoorbellName,
      @NonNull Switch cellAccessControlDoorbellSwitch,
      @NonNull LinearLayout cellDoorbellAccessSettings) {
    this.rootView = rootView;
    this.cellAccessControlDoorbellName = cellAccessControlDoorbellName;
    this.cellAccessControlDoorbellSwitch = cellAccessControlDoorbellSwitch;
    this.cellDoorbellAccessSettings = cellDoorbellAccessSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDoorbellAccessSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDoorbellAccessSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the cell root, which is what bind expects.
    View root = inflater.inflate(R.layout.cell_doorbell_access_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDoorbellAccessSettingsBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after a break can name it.
    int id;
    missingId: {
      // The name is looked up before the switch, so if both are missing the message names the
      // doorbell name id.
      id = R.id.cell_access_control_doorbell_name;
      TextView cellAccessControlDoorbellName = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlDoorbellName == null) {
        break missingId;
      }

      id = R.id.cell_access_control_doorbell_switch;
      Switch cellAccessControlDoorbellSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlDoorbellSwitch == null) {
        break missingId;
      }

      // Runs only when both children exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout cellDoorbellAccessSettings = (LinearLayout) rootView;

      return new CellDoorbellAccessSettingsBinding((LinearLayout) rootView,
          cellAccessControlDoorbellName, cellAccessControlDoorbellSwitch,
          cellDoorbellAccessSettings);
    }
    // getResourceName converts the int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
