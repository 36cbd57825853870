/*
 * Binds the cell_windowsystem_access_setting layout to typed fields: a LinearLayout root holding
 * three LinearLayout rows, each with a title and a value TextView, plus one more TextView. inflate
 * builds the tree and passes the root to bind, which looks up the ten child views in a fixed order
 * and wraps them in an immutable holder. The root is stored twice, once as rootView and once as
 * cellWindowSystemAccessSettings, so both fields always point at the same object. The first child
 * that cannot be found makes bind throw NullPointerException naming its id; later ids are not
 * checked.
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

public final class CellWindowsystemAccessSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The three row layouts below each have a matching title and value TextView, and the value view
   * sits under the row in the layout only as far as the layout file places it; bind finds every
   * view by id, not by position.
   */
  @NonNull
  public final LinearLayout cellAccessControlAccessDeviceLayout;

  @NonNull
  public final TextView cellAccessControlAccessDeviceTitle;

  @NonNull
  public final TextView cellAccessControlAccessDeviceValue;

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
  public final TextView cellAccessControlWindowSystemName;

  /**
   * Not looked up as a child; bind assigns the root view here, so changes made through this field
   * and through rootView affect the same view.
   */
  @NonNull
  public final LinearLayout cellWindowSystemAccessSettings;

  /**
   * Takes the root twice, as first and last argument, and bind passes the same view for both.
   */
  public CellWindowsystemAccessSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellAccessControlAccessDeviceLayout,
      @NonNull TextView cellAccessControlAccessDeviceTitle,
      @NonNull TextView cellAccessControlAccessDeviceValue,
      @NonNull LinearLayout cellAccessControlAccessLevelLayout,
      @NonNull TextView cellAccessControlAccessLevelLevelTextview,
      @NonNull TextView cellAccessControlAccessLevelTitle,
      @NonNull LinearLayout cellAccessControlAccessScheduleLayout,
      @NonNull TextView cellAccessControlAccessScheduleTitle,
      @NonNull TextView cellAccessControlAccessScheduleValue,
      @NonNull TextView cellAccessControlWindowSystemName,
      @NonNull LinearLayout cellWindowSystemAccessSettings) {
    this.rootView = rootView;
    this.cellAccessControlAccessDeviceLayout = cellAccessControlAccessDeviceLayout;
    this.cellAccessControlAccessDeviceTitle = cellAccessControlAccessDeviceTitle;
    this.cellAccessControlAccessDeviceValue = cellAccessControlAccessDeviceValue;
    this.cellAccessControlAccessLevelLayout = cellAccessControlAccessLevelLayout;
    this.cellAccessControlAccessLevelLevelTextview = cellAccessControlAccessLevelLevelTextview;
    this.cellAccessControlAccessLevelTitle = cellAccessControlAccessLevelTitle;
    this.cellAccessControlAccessScheduleLayout = cellAccessControlAccessScheduleLayout;
    this.cellAccessControlAccessScheduleTitle = cellAccessControlAccessScheduleTitle;
    this.cellAccessControlAccessScheduleValue = cellAccessControlAccessScheduleValue;
    this.cellAccessControlWindowSystemName = cellAccessControlWindowSystemName;
    this.cellWindowSystemAccessSettings = cellWindowSystemAccessSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWindowsystemAccessSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWindowsystemAccessSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only provides layout params and bind
    // receives the layout's own root. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.cell_windowsystem_access_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWindowsystemAccessSettingBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to the shared error path after this block, and id is set
    // before each lookup so it names the view that was not found.
    missingId: {
      // Lookup order is device row, level row, schedule row, then the name text; the order decides
      // which id the error reports when several are missing.
      id = R.id.cell_access_control_access_device_layout;
      LinearLayout cellAccessControlAccessDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessDeviceLayout == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_device_title;
      TextView cellAccessControlAccessDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessDeviceTitle == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_device_value;
      TextView cellAccessControlAccessDeviceValue = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessDeviceValue == null) {
        break missingId;
      }

      id = R.id.cell_access_control_access_level_layout;
      LinearLayout cellAccessControlAccessLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlAccessLevelLayout == null) {
        break missingId;
      }

      // Example: if only the level value TextView is absent, the three device lookups and the
      // level layout pass, id becomes R.id.cell_access_control_access_level_level_textview here,
      // and the break reports that name without checking the remaining five ids.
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

      // This is the last child lookup; passing it means all ten required views were found.
      id = R.id.cell_access_control_window_system_name;
      TextView cellAccessControlWindowSystemName = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlWindowSystemName == null) {
        break missingId;
      }

      // The root itself is reused instead of looked up, which is why this field can never be
      // missing; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout cellWindowSystemAccessSettings = (LinearLayout) rootView;

      // The same cast root is passed as both the first and the last argument.
      return new CellWindowsystemAccessSettingBinding((LinearLayout) rootView,
          cellAccessControlAccessDeviceLayout, cellAccessControlAccessDeviceTitle,
          cellAccessControlAccessDeviceValue, cellAccessControlAccessLevelLayout,
          cellAccessControlAccessLevelLevelTextview, cellAccessControlAccessLevelTitle,
          cellAccessControlAccessScheduleLayout, cellAccessControlAccessScheduleTitle,
          cellAccessControlAccessScheduleValue, cellAccessControlWindowSystemName,
          cellWindowSystemAccessSettings);
    }
    // getResourceName turns the numeric id into a name such as
    // package:id/cell_access_control_access_device_layout, which is added after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
