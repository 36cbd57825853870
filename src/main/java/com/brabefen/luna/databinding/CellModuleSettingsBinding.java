/*
 * Wraps the inflated cell_module_settings layout so callers reach its root and its five looked-up
 * children through typed final fields instead of repeated lookups. Either inflate overload creates
 * the view tree and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * resolves each child by id in a fixed order and then builds the instance. Every field is set once
 * in the constructor, so one binding stays tied to one view tree. rootView and moduleSettingItem
 * refer to the same ConstraintLayout.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellModuleSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cellModuleSettingItemLeftBlurText;

  @NonNull
  public final TextView cellModuleSettingItemLeftText;

  @NonNull
  public final ImageView cellModuleSettingItemRightIcon;

  @NonNull
  public final TextView cellModuleSettingItemRightText;

  @NonNull
  public final View moduleSettingDivider;

  /**
   * bind assigns this the root view itself rather than a looked-up child, so this field and
   * rootView are one view under two names.
   */
  @NonNull
  public final ConstraintLayout moduleSettingItem;

  public CellModuleSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cellModuleSettingItemLeftBlurText,
      @NonNull TextView cellModuleSettingItemLeftText,
      @NonNull ImageView cellModuleSettingItemRightIcon,
      @NonNull TextView cellModuleSettingItemRightText, @NonNull View moduleSettingDivider,
      @NonNull ConstraintLayout moduleSettingItem) {
    this.rootView = rootView;
    this.cellModuleSettingItemLeftBlurText = cellModuleSettingItemLeftBlurText;
    this.cellModuleSettingItemLeftText = cellModuleSettingItemLeftText;
    this.cellModuleSettingItemRightIcon = cellModuleSettingItemRightIcon;
    this.cellModuleSettingItemRightText = cellModuleSettingItemRightText;
    this.moduleSettingDivider = moduleSettingDivider;
    this.moduleSettingItem = moduleSettingItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellModuleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-specific layout params are made for the new root, and the caller
    // must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellModuleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the new root get layout params that fit it. attachToRoot is always false
    // so that inflate returns the new view rather than parent, which is what bind needs.
    // Attaching, if requested, happens on the next line, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_module_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellModuleSettingsBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.cell_module_setting_item_left_blur_text;
      TextView cellModuleSettingItemLeftBlurText = ViewBindings.findChildViewById(rootView, id);
      if (cellModuleSettingItemLeftBlurText == null) {
        break missingId;
      }

      id = R.id.cell_module_setting_item_left_text;
      TextView cellModuleSettingItemLeftText = ViewBindings.findChildViewById(rootView, id);
      if (cellModuleSettingItemLeftText == null) {
        break missingId;
      }

      id = R.id.cell_module_setting_item_right_icon;
      ImageView cellModuleSettingItemRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellModuleSettingItemRightIcon == null) {
        break missingId;
      }

      id = R.id.cell_module_setting_item_right_text;
      TextView cellModuleSettingItemRightText = ViewBindings.findChildViewById(rootView, id);
      if (cellModuleSettingItemRightText == null) {
        break missingId;
      }

      id = R.id.module_setting_divider;
      View moduleSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (moduleSettingDivider == null) {
        break missingId;
      }

      // No lookup is done here because the item is the root. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout moduleSettingItem = (ConstraintLayout) rootView;

      return new CellModuleSettingsBinding((ConstraintLayout) rootView,
          cellModuleSettingItemLeftBlurText, cellModuleSettingItemLeftText,
          cellModuleSettingItemRightIcon, cellModuleSettingItemRightText, moduleSettingDivider,
          moduleSettingItem);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, if only the divider is absent, the four earlier checks pass and the name of
    // module_setting_divider is reported. getResourceName gives a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
