/*
 * Binds the cell_omni_hub_access_setting layout, a LinearLayout root with two LinearLayout
 * children and five TextViews that are looked up by id. inflate builds the view tree and forwards
 * it to bind. bind fetches the seven children in a fixed order, stops at the first missing one,
 * and otherwise passes them with the root to the constructor. The fields are final and set once,
 * so the binding mirrors a single inflated tree for its whole life. The root is stored twice, as
 * rootView and as cellOmniHubAccessSettings.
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

public final class CellOmniHubAccessSettingBinding implements ViewBinding {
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
  public final TextView cellAccessControlOmniHubName;

  /**
   * bind assigns this the root view itself rather than a looked-up child, so this field and
   * rootView always point to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout cellOmniHubAccessSettings;

  public CellOmniHubAccessSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellAccessControlAccessLevelLayout,
      @NonNull TextView cellAccessControlAccessLevelLevelTextview,
      @NonNull TextView cellAccessControlAccessLevelTitle,
      @NonNull LinearLayout cellAccessControlAccessScheduleLayout,
      @NonNull TextView cellAccessControlAccessScheduleTitle,
      @NonNull TextView cellAccessControlAccessScheduleValue,
      @NonNull TextView cellAccessControlOmniHubName,
      @NonNull LinearLayout cellOmniHubAccessSettings) {
    this.rootView = rootView;
    this.cellAccessControlAccessLevelLayout = cellAccessControlAccessLevelLayout;
    this.cellAccessControlAccessLevelLevelTextview = cellAccessControlAccessLevelLevelTextview;
    this.cellAccessControlAccessLevelTitle = cellAccessControlAccessLevelTitle;
    this.cellAccessControlAccessScheduleLayout = cellAccessControlAccessScheduleLayout;
    this.cellAccessControlAccessScheduleTitle = cellAccessControlAccessScheduleTitle;
    this.cellAccessControlAccessScheduleValue = cellAccessControlAccessScheduleValue;
    this.cellAccessControlOmniHubName = cellAccessControlOmniHubName;
    this.cellOmniHubAccessSettings = cellOmniHubAccessSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOmniHubAccessSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent-specific layout params are generated for the root, and nothing
    // is attached. The caller must place the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOmniHubAccessSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root instead of parent, so
    // bind receives the right view. parent is still used for layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.cell_omni_hub_access_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOmniHubAccessSettingBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.cell_access_control_access_level_layout;
      // The lookup searches the views beneath rootView, so a child nested inside one of the inner
      // LinearLayouts is still found. rootView itself is never matched.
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

      id = R.id.cell_access_control_omni_hub_name;
      TextView cellAccessControlOmniHubName = ViewBindings.findChildViewById(rootView, id);
      if (cellAccessControlOmniHubName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout. The same
      // cast is repeated for the rootView argument below.
      LinearLayout cellOmniHubAccessSettings = (LinearLayout) rootView;

      // Arguments must follow the constructor's parameter order exactly. Five of them are
      // TextViews, so swapping two would still compile but would wire the wrong views to the
      // fields.
      return new CellOmniHubAccessSettingBinding((LinearLayout) rootView,
          cellAccessControlAccessLevelLayout, cellAccessControlAccessLevelLevelTextview,
          cellAccessControlAccessLevelTitle, cellAccessControlAccessScheduleLayout,
          cellAccessControlAccessScheduleTitle, cellAccessControlAccessScheduleValue,
          cellAccessControlOmniHubName, cellOmniHubAccessSettings);
    }
    // Example: if only the schedule title is missing, the first four lookups pass and id is left
    // at cell_access_control_access_schedule_title. Its full resource name then goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
