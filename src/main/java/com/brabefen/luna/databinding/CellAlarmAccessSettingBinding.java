/*
 * Ties the views of the cell_alarm_access_setting layout to typed fields, so callers reach each
 * title, value and row layout without their own lookups. The inflate methods build the layout and
 * hand its root to bind. bind finds every required child by id, stops at the first one that is
 * absent and throws, and otherwise returns one binding. That binding holds twelve final view
 * references, two of which are the root itself.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Immutable holder: every field is final and set once in the constructor, so a binding always
 * refers to the views it was built with.
 */
public final class CellAlarmAccessSettingBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind requires it to be a LinearLayout and throws
   * ClassCastException otherwise.
   */
  @NonNull
  public final LinearLayout rootView;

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

  @NonNull
  public final LinearLayout cellAccessControlAccessSecurityAreas;

  @NonNull
  public final TextView cellAccessControlAccessSecurityAreasTitle;

  @NonNull
  public final TextView cellAccessControlAccessSecurityAreasValue;

  @NonNull
  public final TextView cellAccessControlAlarmHubName;

  /**
   * Same object as rootView, since bind takes it from the root cast instead of searching the
   * children for it.
   */
  @NonNull
  public final LinearLayout cellWindowSystemAccessSettings;

  /**
   * Stores the given views as they are, without checking them; bind is the path that guarantees
   * none of them is null.
   */
  public CellAlarmAccessSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellAccessControlAccessLevelLayout,
      @NonNull TextView cellAccessControlAccessLevelLevelTextview,
      @NonNull TextView cellAccessControlAccessLevelTitle,
      @NonNull LinearLayout cellAccessControlAccessScheduleLayout,
      @NonNull TextView cellAccessControlAccessScheduleTitle,
      @NonNull TextView cellAccessControlAccessScheduleValue,
      @NonNull LinearLayout cellAccessControlAccessSecurityAreas,
      @NonNull TextView cellAccessControlAccessSecurityAreasTitle,
      @NonNull TextView cellAccessControlAccessSecurityAreasValue,
      @NonNull TextView cellAccessControlAlarmHubName,
      @NonNull LinearLayout cellWindowSystemAccessSettings) {
    this.rootView = rootView;
    this.cellAccessControlAccessLevelLayout = cellAccessControlAccessLevelLayout;
    this.cellAccessControlAccessLevelLevelTextview = cellAccessControlAccessLevelLevelTextview;
    this.cellAccessControlAccessLevelTitle = cellAccessControlAccessLevelTitle;
    this.cellAccessControlAccessScheduleLayout = cellAccessControlAccessScheduleLayout;
    this.cellAccessControlAccessScheduleTitle = cellAccessControlAccessScheduleTitle;
    this.cellAccessControlAccessScheduleValue = cellAccessControlAccessScheduleValue;
    this.cellAccessControlAccessSecurityAreas = cellAccessControlAccessSecurityAreas;
    this.cellAccessControlAccessSecurityAreasTitle = cellAccessControlAccessSecurityAreasTitle;
    this.cellAccessControlAccessSecurityAreasValue = cellAccessControlAccessSecurityAreasValue;
    this.cellAccessControlAlarmHubName = cellAccessControlAlarmHubName;
    this.cellWindowSystemAccessSettings = cellWindowSystemAccessSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAlarmAccessSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the cell without a parent, so the root gets no layout params from a container and is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAlarmAccessSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs; a non-null parent is still used to create the root's layout
    // params.
    View root = inflater.inflate(R.layout.cell_alarm_access_setting, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException; adding
    // the view here keeps the returned binding rooted at the cell, not at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAlarmAccessSettingBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the first view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, so a successful bind can
    // only leave through the return inside.
    missingId: {
      // Lookups run in this order, which decides which id is reported when several are missing;
      // for example, if both the level layout and the hub name are absent, only the level layout
      // id appears in the message.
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

      id = R.id.cell_access_control_access_security_areas;
      LinearLayout cellAccessControlAccessSecurityAreas = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessSecurityAreas == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_security_areas_title;
      TextView cellAccessControlAccessSecurityAreasTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessSecurityAreasTitle == null) {
        break missingId;
      }

      // The id is spelled with a double underscore, and the lookup uses that resource name as it
      // stands.
      id = R.id.cell_access_control_access__security_areas_value;
      TextView cellAccessControlAccessSecurityAreasValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessSecurityAreasValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_alarm_hub_name;
      TextView cellAccessControlAlarmHubName = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAlarmHubName == null) {
        break missingId;
      }

      // No lookup is made here because this field is the root itself, so a rootView that is not a
      // LinearLayout fails here with ClassCastException, after all the children were found.
      LinearLayout cellWindowSystemAccessSettings = (LinearLayout) rootView;

      return new CellAlarmAccessSettingBinding((LinearLayout) rootView,
          cellAccessControlAccessLevelLayout, cellAccessControlAccessLevelLevelTextview,
          cellAccessControlAccessLevelTitle, cellAccessControlAccessScheduleLayout,
          cellAccessControlAccessScheduleTitle, cellAccessControlAccessScheduleValue,
          cellAccessControlAccessSecurityAreas, cellAccessControlAccessSecurityAreasTitle,
          cellAccessControlAccessSecurityAreasValue, cellAccessControlAlarmHubName,
          cellWindowSystemAccessSettings);
    }
    // Turns the numeric id into its full resource name, in the package:type/name form, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends here; the message names only the first missing id, and no binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
