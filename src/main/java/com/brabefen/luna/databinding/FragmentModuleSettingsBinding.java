/*
 * Binds the module settings layout: a ConstraintLayout root holding three buttons, a list, a
 * progress bar and a divider view, each exposed as a final typed field. Inflation through either
 * inflate overload ends in bind, which checks the children one by one. It returns an instance only
 * when all of them exist, and otherwise throws with the missing resource name.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button enrollBtn;

  @NonNull
  public final Button learnMoreBtn;

  @NonNull
  public final RecyclerView moduleSettingRecyclerView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Button unEnrollBtn;

  /**
   * Typed as plain View, so any widget carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View yaleSettingItemDivider;

  /**
   * Stores references only, so views passed here are not checked against the layout.
   */
  public FragmentModuleSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button enrollBtn, @NonNull Button learnMoreBtn,
      @NonNull RecyclerView moduleSettingRecyclerView, @NonNull ProgressBar progressbar,
      @NonNull Button unEnrollBtn, @NonNull View yaleSettingItemDivider) {
    this.rootView = rootView;
    this.enrollBtn = enrollBtn;
    this.learnMoreBtn = learnMoreBtn;
    this.moduleSettingRecyclerView = moduleSettingRecyclerView;
    this.progressbar = progressbar;
    this.unEnrollBtn = unEnrollBtn;
    this.yaleSettingItemDivider = yaleSettingItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach forced off keeps root as the layout's own root, whatever
    // attachToParent says.
    View root = inflater.inflate(R.layout.fragment_module_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when the flag is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleSettingsBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, the break jumps past the return with id still naming that view.
    missingId: {
      // Order of checks decides which ID is reported: with both progressbar and un_enroll_btn
      // missing, the message names only progressbar.
      id = R.id.enroll_btn;
      Button enrollBtn = ViewBindings.findChildViewById(rootView, id);
      if (enrollBtn == null) {
        break missingId;
      }

      id = R.id.learn_more_btn;
      Button learnMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreBtn == null) {
        break missingId;
      }

      id = R.id.module_setting_recycler_view;
      RecyclerView moduleSettingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moduleSettingRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.un_enroll_btn;
      Button unEnrollBtn = ViewBindings.findChildViewById(rootView, id);
      if (unEnrollBtn == null) {
        break missingId;
      }

      id = R.id.yale_setting_item_divider;
      View yaleSettingItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (yaleSettingItemDivider == null) {
        break missingId;
      }

      // The root is cast only after every lookup passed; a root that is not a ConstraintLayout
      // raises ClassCastException.
      return new FragmentModuleSettingsBinding((ConstraintLayout) rootView, enrollBtn, learnMoreBtn,
          moduleSettingRecyclerView, progressbar, unEnrollBtn, yaleSettingItemDivider);
    }
    // Builds the message from the resource name of the last ID tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
