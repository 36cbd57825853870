/*
 * Holds typed references to the views of a house-picker settings layout whose root is a
 * LinearLayout. Both inflate methods end in bind, and callers with an existing hierarchy can call
 * bind directly. bind looks up thirteen child views by resource id and builds an instance only
 * when every one is found. After that the instance is only a set of final references: callers read
 * the fields directly and use getRoot to put the hierarchy on screen.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentStubNestSettingsSelectHouseBinding implements ViewBinding {
  /**
   * The root of the inflated layout, which is the same object bind received, cast to LinearLayout;
   * getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout nestSettingsBrabefenHouseContainer;

  @NonNull
  public final TextView nestSettingsBrabefenHouseField;

  @NonNull
  public final TextView nestSettingsBrabefenHouseTitle;

  @NonNull
  public final FrameLayout nestSettingsFirstHouseButton;

  @NonNull
  public final TextView nestSettingsFirstHouseField;

  @NonNull
  public final RelativeLayout nestSettingsHousePickerButtonContainer;

  @NonNull
  public final View nestSettingsHousePickerCenter;

  @NonNull
  public final RelativeLayout nestSettingsHousePickerDoubleHouseContainer;

  @NonNull
  public final View nestSettingsHousePickerDoubleTopDivider;

  @NonNull
  public final RelativeLayout nestSettingsHousePickerSingleHouseContainer;

  @NonNull
  public final FrameLayout nestSettingsSecondHouseButton;

  @NonNull
  public final TextView nestSettingsSecondHouseField;

  @NonNull
  public final TextView nestSettingsSingleHouseName;

  public FragmentStubNestSettingsSelectHouseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nestSettingsBrabefenHouseContainer,
      @NonNull TextView nestSettingsBrabefenHouseField,
      @NonNull TextView nestSettingsBrabefenHouseTitle,
      @NonNull FrameLayout nestSettingsFirstHouseButton,
      @NonNull TextView nestSettingsFirstHouseField,
      @NonNull RelativeLayout nestSettingsHousePickerButtonContainer,
      @NonNull View nestSettingsHousePickerCenter,
      @NonNull RelativeLayout nestSettingsHousePickerDoubleHouseContainer,
      @NonNull View nestSettingsHousePickerDoubleTopDivider,
      @NonNull RelativeLayout nestSettingsHousePickerSingleHouseContainer,
      @NonNull FrameLayout nestSettingsSecondHouseButton, @NonNull TextView nestSettingsSecondHouseField,
      @NonNull TextView nestSettingsSingleHouseName) {
    this.rootView = rootView;
    this.nestSettingsBrabefenHouseContainer = nestSettingsBrabefenHouseContainer;
    this.nestSettingsBrabefenHouseField = nestSettingsBrabefenHouseField;
    this.nestSettingsBrabefenHouseTitle = nestSettingsBrabefenHouseTitle;
    this.nestSettingsFirstHouseButton = nestSettingsFirstHouseButton;
    this.nestSettingsFirstHouseField = nestSettingsFirstHouseField;
    this.nestSettingsHousePickerButtonContainer = nestSettingsHousePickerButtonContainer;
    this.nestSettingsHousePickerCenter = nestSettingsHousePickerCenter;
    this.nestSettingsHousePickerDoubleHouseContainer = nestSettingsHousePickerDoubleHouseContainer;
    this.nestSettingsHousePickerDoubleTopDivider = nestSettingsHousePickerDoubleTopDivider;
    this.nestSettingsHousePickerSingleHouseContainer = nestSettingsHousePickerSingleHouseContainer;
    this.nestSettingsSecondHouseButton = nestSettingsSecondHouseButton;
    this.nestSettingsSecondHouseField = nestSettingsSecondHouseField;
    this.nestSettingsSingleHouseName = nestSettingsSingleHouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStubNestSettingsSelectHouseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStubNestSettingsSelectHouseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflate returns the layout's own
    // root rather than parent, and that root is what bind needs. A non-null parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.fragment_stub_nest_settings_select_house, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    // The root is added before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStubNestSettingsSelectHouseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the resource id
    // of the lookup that failed.
    int id;
    // Each lookup sets id first and then searches rootView's descendants. The first null result
    // breaks out, so later lookups are skipped and only that first missing view is reported.
    // Because the locals are typed, a view found under an id but of another class fails with
    // ClassCastException instead.
    missingId: {
      id = R.id.nest_settings_brabefen_house_container;
      FrameLayout nestSettingsBrabefenHouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsBrabefenHouseContainer == null) {
        break missingId;
      }

      id = R.id.nest_settings_brabefen_house_field;
      TextView nestSettingsBrabefenHouseField = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsBrabefenHouseField == null) {
        break missingId;
      }

      id = R.id.nest_settings_brabefen_house_title;
      TextView nestSettingsBrabefenHouseTitle = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsBrabefenHouseTitle == null) {
        break missingId;
      }

      id = R.id.nest_settings_first_house_button;
      FrameLayout nestSettingsFirstHouseButton = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsFirstHouseButton == null) {
        break missingId;
      }

      id = R.id.nest_settings_first_house_field;
      TextView nestSettingsFirstHouseField = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsFirstHouseField == null) {
        break missingId;
      }

      id = R.id.nest_settings_house_picker_button_container;
      RelativeLayout nestSettingsHousePickerButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsHousePickerButtonContainer == null) {
        break missingId;
      }

      id = R.id.nest_settings_house_picker_center;
      View nestSettingsHousePickerCenter = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsHousePickerCenter == null) {
        break missingId;
      }

      id = R.id.nest_settings_house_picker_double_house_container;
      RelativeLayout nestSettingsHousePickerDoubleHouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsHousePickerDoubleHouseContainer == null) {
        break missingId;
      }

      id = R.id.nest_settings_house_picker_double_top_divider;
      View nestSettingsHousePickerDoubleTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsHousePickerDoubleTopDivider == null) {
        break missingId;
      }

      id = R.id.nest_settings_house_picker_single_house_container;
      RelativeLayout nestSettingsHousePickerSingleHouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsHousePickerSingleHouseContainer == null) {
        break missingId;
      }

      id = R.id.nest_settings_second_house_button;
      FrameLayout nestSettingsSecondHouseButton = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsSecondHouseButton == null) {
        break missingId;
      }

      id = R.id.nest_settings_second_house_field;
      TextView nestSettingsSecondHouseField = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsSecondHouseField == null) {
        break missingId;
      }

      id = R.id.nest_settings_single_house_name;
      TextView nestSettingsSingleHouseName = ViewBindings.findChildViewById(rootView, id);
      if (nestSettingsSingleHouseName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The LinearLayout cast runs here, after
      // the lookups, so a root of another type that still holds every child fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentStubNestSettingsSelectHouseBinding((LinearLayout) rootView,
          nestSettingsBrabefenHouseContainer, nestSettingsBrabefenHouseField,
          nestSettingsBrabefenHouseTitle, nestSettingsFirstHouseButton,
          nestSettingsFirstHouseField, nestSettingsHousePickerButtonContainer,
          nestSettingsHousePickerCenter, nestSettingsHousePickerDoubleHouseContainer,
          nestSettingsHousePickerDoubleTopDivider, nestSettingsHousePickerSingleHouseContainer,
          nestSettingsSecondHouseButton, nestSettingsSecondHouseField, nestSettingsSingleHouseName);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view produces this exception, and the caller gets no
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
