/*
 * Holds typed references to the views of the dual-lock settings fragment layout. It is built
 * either by inflating that layout or by binding a view tree that is already inflated. inflate
 * always inflates without attaching, adds the root to the parent itself when asked, and then hands
 * off to bind. bind looks up each child by ID, in a fixed order, until the first miss. It wraps
 * the header view in its own binding and passes everything to the constructor, whose final fields
 * keep the views found at bind time.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

/**
 * Implements ViewBinding so callers can reach the layout root through getRoot. Once bind returns,
 * every field refers to a view that was found in the tree.
 */
public final class FragmentDualLockSettingsBinding implements ViewBinding {
  /**
   * Top-level view of the layout, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dualLockLockTogetherLinearlayout;

  @NonNull
  public final SwitchCompat dualLockLockTogetherSwitch;

  @NonNull
  public final LinearLayout dualLockSecureLockTogetherLinearlayout;

  @NonNull
  public final SwitchCompat dualLockSecureLockTogetherSwitch;

  @NonNull
  public final TextView dualLockSettingDelinkedButton;

  @NonNull
  public final RippleFrameLayout dualLockSettingDelinkedContainer;

  /**
   * Not found by ID: bind fills it with the root view itself. It therefore refers to the same
   * object as rootView, and a change made through either field affects one view.
   */
  @NonNull
  public final ConstraintLayout dualLockSettingsCoordinatorLayoutF;

  @NonNull
  public final View dualLockSettingsLineOne;

  @NonNull
  public final View dualLockSettingsLineTwo;

  @NonNull
  public final TextView dualLockSettingsLinkedTitle;

  @NonNull
  public final RippleTitleValueView dualLockSettingsLockName;

  @NonNull
  public final TextView dualLockSettingsPrimaryTitle;

  @NonNull
  public final ProgressBar dualLockSettingsProgress;

  @NonNull
  public final TextView dualLockSettingsUnlockTogetherMessage;

  @NonNull
  public final LinearLayout dualLockUnlockTogetherLinearlayout;

  @NonNull
  public final TextView dualLockUnlockTogetherMessage;

  @NonNull
  public final SwitchCompat dualLockUnlockTogetherSwitch;

  /**
   * Holds a nested binding rather than a View. bind creates it from the header view that it finds
   * by ID.
   */
  @NonNull
  public final HeaderActivityBinding headerLayout;

  /**
   * Only assigns fields and checks nothing. Only bind verifies that each view exists before
   * calling this.
   */
  public FragmentDualLockSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dualLockLockTogetherLinearlayout,
      @NonNull SwitchCompat dualLockLockTogetherSwitch,
      @NonNull LinearLayout dualLockSecureLockTogetherLinearlayout,
      @NonNull SwitchCompat dualLockSecureLockTogetherSwitch,
      @NonNull TextView dualLockSettingDelinkedButton,
      @NonNull RippleFrameLayout dualLockSettingDelinkedContainer,
      @NonNull ConstraintLayout dualLockSettingsCoordinatorLayoutF, @NonNull View dualLockSettingsLineOne,
      @NonNull View dualLockSettingsLineTwo, @NonNull TextView dualLockSettingsLinkedTitle,
      @NonNull RippleTitleValueView dualLockSettingsLockName,
      @NonNull TextView dualLockSettingsPrimaryTitle, @NonNull ProgressBar dualLockSettingsProgress,
      @NonNull TextView dualLockSettingsUnlockTogetherMessage,
      @NonNull LinearLayout dualLockUnlockTogetherLinearlayout,
      @NonNull TextView dualLockUnlockTogetherMessage,
      @NonNull SwitchCompat dualLockUnlockTogetherSwitch, @NonNull HeaderActivityBinding headerLayout) {
    this.rootView = rootView;
    this.dualLockLockTogetherLinearlayout = dualLockLockTogetherLinearlayout;
    this.dualLockLockTogetherSwitch = dualLockLockTogetherSwitch;
    this.dualLockSecureLockTogetherLinearlayout = dualLockSecureLockTogetherLinearlayout;
    this.dualLockSecureLockTogetherSwitch = dualLockSecureLockTogetherSwitch;
    this.dualLockSettingDelinkedButton = dualLockSettingDelinkedButton;
    this.dualLockSettingDelinkedContainer = dualLockSettingDelinkedContainer;
    this.dualLockSettingsCoordinatorLayoutF = dualLockSettingsCoordinatorLayoutF;
    this.dualLockSettingsLineOne = dualLockSettingsLineOne;
    this.dualLockSettingsLineTwo = dualLockSettingsLineTwo;
    this.dualLockSettingsLinkedTitle = dualLockSettingsLinkedTitle;
    this.dualLockSettingsLockName = dualLockSettingsLockName;
    this.dualLockSettingsPrimaryTitle = dualLockSettingsPrimaryTitle;
    this.dualLockSettingsProgress = dualLockSettingsProgress;
    this.dualLockSettingsUnlockTogetherMessage = dualLockSettingsUnlockTogetherMessage;
    this.dualLockUnlockTogetherLinearlayout = dualLockUnlockTogetherLinearlayout;
    this.dualLockUnlockTogetherMessage = dualLockUnlockTogetherMessage;
    this.dualLockUnlockTogetherSwitch = dualLockUnlockTogetherSwitch;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout rather than View, because bind casts the root to that type.
    return rootView;
  }

  @NonNull
  public static FragmentDualLockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to create layout params from. The root
    // therefore gets none until it is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDualLockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so inflate returns the layout root rather
    // than the parent. That root is what bind needs; any attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_dual_lock_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds after any attaching, so lookups run on the same tree that may now sit inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDualLockSettingsBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried. After a break it identifies the view that was not found, which the
    // error message then names.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Reaching the return
    // inside means every lookup succeeded.
    missingId: {
      id = R.id.dual_lock_lock_together_linearlayout;
      // findChildViewById searches the descendants of rootView for the ID and yields null when
      // none matches. A null result stops binding at this first missing view.
      LinearLayout dualLockLockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (dualLockLockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.dual_lock_lock_together_switch;
      SwitchCompat dualLockLockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dualLockLockTogetherSwitch == null) {
        break missingId;
      }

      id = R.id.dual_lock_secure_lock_together_linearlayout;
      LinearLayout dualLockSecureLockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSecureLockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.dual_lock_secure_lock_together_switch;
      SwitchCompat dualLockSecureLockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSecureLockTogetherSwitch == null) {
        break missingId;
      }

      id = R.id.dual_lock_setting_delinked_button;
      TextView dualLockSettingDelinkedButton = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingDelinkedButton == null) {
        break missingId;
      }

      id = R.id.dual_lock_setting_delinked_container;
      RippleFrameLayout dualLockSettingDelinkedContainer = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingDelinkedContainer == null) {
        break missingId;
      }

      // Makes no lookup here and simply casts the root. A root that is not a ConstraintLayout
      // fails with ClassCastException instead of the missing-view error.
      ConstraintLayout dualLockSettingsCoordinatorLayoutF = (ConstraintLayout) rootView;

      id = R.id.dual_lock_settings_line_one;
      View dualLockSettingsLineOne = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsLineOne == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_line_two;
      View dualLockSettingsLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsLineTwo == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_linked_title;
      TextView dualLockSettingsLinkedTitle = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsLinkedTitle == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_lock_name;
      RippleTitleValueView dualLockSettingsLockName = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsLockName == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_primary_title;
      TextView dualLockSettingsPrimaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsPrimaryTitle == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_progress;
      ProgressBar dualLockSettingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsProgress == null) {
        break missingId;
      }

      id = R.id.dual_lock_settings_unlock_together_message;
      TextView dualLockSettingsUnlockTogetherMessage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockSettingsUnlockTogetherMessage == null) {
        break missingId;
      }

      id = R.id.dual_lock_unlock_together_linearlayout;
      LinearLayout dualLockUnlockTogetherLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (dualLockUnlockTogetherLinearlayout == null) {
        break missingId;
      }

      id = R.id.dual_lock_unlock_together_message;
      TextView dualLockUnlockTogetherMessage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockUnlockTogetherMessage == null) {
        break missingId;
      }

      id = R.id.dual_lock_unlock_together_switch;
      SwitchCompat dualLockUnlockTogetherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dualLockUnlockTogetherSwitch == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // Fetched as a plain View because its own binding class, not this one, knows its child
      // views.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Binds the header's children through HeaderActivityBinding, so the header's own lookups run
      // before the outer binding is constructed.
      HeaderActivityBinding binding_headerLayout = HeaderActivityBinding.bind(headerLayout);

      // The root is cast again and passed twice, once as rootView and once as the coordinator
      // field.
      return new FragmentDualLockSettingsBinding((ConstraintLayout) rootView,
          dualLockLockTogetherLinearlayout, dualLockLockTogetherSwitch,
          dualLockSecureLockTogetherLinearlayout, dualLockSecureLockTogetherSwitch,
          dualLockSettingDelinkedButton, dualLockSettingDelinkedContainer,
          dualLockSettingsCoordinatorLayoutF, dualLockSettingsLineOne, dualLockSettingsLineTwo,
          dualLockSettingsLinkedTitle, dualLockSettingsLockName, dualLockSettingsPrimaryTitle,
          dualLockSettingsProgress, dualLockSettingsUnlockTogetherMessage,
          dualLockUnlockTogetherLinearlayout, dualLockUnlockTogetherMessage,
          dualLockUnlockTogetherSwitch, binding_headerLayout);
    }
    // Reached only by a break, with id still set to the failed lookup. getResourceName gives the
    // package:type/entry form, so a missing header yields something like package:id/header_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked exception, so inflate and bind give callers no partial binding: either
    // all views are found or nothing is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
