/*
 * Gives typed access to every view in the activity_user_settings layout: the text rows with their
 * icons, the guidelines that align them, a progress bar, a Compose host and two included layouts.
 * Both inflate methods hand the root to bind, which looks up each required child in a fixed order
 * and stops at the first one it cannot find. The two included layouts, the action bar and the
 * bottom sheet, are wrapped in their own binding classes, so their inner views are reached through
 * nested fields. When all lookups succeed, one constructor call stores them in final fields. After
 * that the binding only hands them out.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityUserSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Host view for Compose content inside this otherwise view-based layout.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * Same object as rootView; bind gets it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * The three Guideline fields are invisible layout anchors, exposed so callers can read or move
   * the gutters that the rows line up against.
   */
  @NonNull
  public final Guideline leftIconGutter;

  @NonNull
  public final Guideline leftTextGutter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Guideline rightGutter;

  /**
   * Nested binding for the included action bar; its inner views are reached through its own
   * fields.
   */
  @NonNull
  public final ActionbarLightBinding userSettingsActionBar;

  @NonNull
  public final TextView userSettingsConsent;

  @NonNull
  public final TextView userSettingsEmail;

  @NonNull
  public final ImageView userSettingsIconConsent;

  @NonNull
  public final ImageView userSettingsIconEmail;

  @NonNull
  public final ImageView userSettingsIconLinked;

  @NonNull
  public final ImageView userSettingsIconName;

  @NonNull
  public final ImageView userSettingsIconPhone;

  @NonNull
  public final ImageView userSettingsIconRegion;

  @NonNull
  public final TextView userSettingsLinkedAccountContainer;

  @NonNull
  public final TextView userSettingsName;

  @NonNull
  public final TextView userSettingsPhoneContainerPhone;

  @NonNull
  public final TextView userSettingsRegion;

  /**
   * Nested binding for the included sheet layout, built by UserSettingsFabSheetBinding.bind from
   * the view found under user_settings_sheet.
   */
  @NonNull
  public final UserSettingsFabSheetBinding userSettingsSheet;

  @NonNull
  public final TextView userSettingsSignout;

  /**
   * Only assigns the references, in the same order as the parameter list; it checks nothing, so
   * every argument is expected to come from this layout, as bind ensures.
   */
  public ActivityUserSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull Guideline leftIconGutter,
      @NonNull Guideline leftTextGutter, @NonNull ProgressBar progressBar,
      @NonNull Guideline rightGutter, @NonNull ActionbarLightBinding userSettingsActionBar,
      @NonNull TextView userSettingsConsent, @NonNull TextView userSettingsEmail,
      @NonNull ImageView userSettingsIconConsent, @NonNull ImageView userSettingsIconEmail,
      @NonNull ImageView userSettingsIconLinked, @NonNull ImageView userSettingsIconName,
      @NonNull ImageView userSettingsIconPhone, @NonNull ImageView userSettingsIconRegion,
      @NonNull TextView userSettingsLinkedAccountContainer, @NonNull TextView userSettingsName,
      @NonNull TextView userSettingsPhoneContainerPhone, @NonNull TextView userSettingsRegion,
      @NonNull UserSettingsFabSheetBinding userSettingsSheet,
      @NonNull TextView userSettingsSignout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.constraintLayout2 = constraintLayout2;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.leftIconGutter = leftIconGutter;
    this.leftTextGutter = leftTextGutter;
    this.progressBar = progressBar;
    this.rightGutter = rightGutter;
    this.userSettingsActionBar = userSettingsActionBar;
    this.userSettingsConsent = userSettingsConsent;
    this.userSettingsEmail = userSettingsEmail;
    this.userSettingsIconConsent = userSettingsIconConsent;
    this.userSettingsIconEmail = userSettingsIconEmail;
    this.userSettingsIconLinked = userSettingsIconLinked;
    this.userSettingsIconName = userSettingsIconName;
    this.userSettingsIconPhone = userSettingsIconPhone;
    this.userSettingsIconRegion = userSettingsIconRegion;
    this.userSettingsLinkedAccountContainer = userSettingsLinkedAccountContainer;
    this.userSettingsName = userSettingsName;
    this.userSettingsPhoneContainerPhone = userSettingsPhoneContainerPhone;
    this.userSettingsRegion = userSettingsRegion;
    this.userSettingsSheet = userSettingsSheet;
    this.userSettingsSignout = userSettingsSignout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the root can get layout params suited to it.
    // Attaching is always deferred to addView below, so this call returns the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first absent view ends the block. With two views
      // missing, only the earlier one, here compose_view before constraintLayout2, appears in the
      // error.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      // Comes after two lookups, so a missing compose_view or constraintLayout2 is reported before
      // a root of the wrong type would raise ClassCastException here.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.left_icon_gutter;
      Guideline leftIconGutter = ViewBindings.findChildViewById(rootView, id);
      if (leftIconGutter == null) {
        break missingId;
      }

      id = R.id.left_text_gutter;
      Guideline leftTextGutter = ViewBindings.findChildViewById(rootView, id);
      if (leftTextGutter == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_gutter;
      Guideline rightGutter = ViewBindings.findChildViewById(rootView, id);
      if (rightGutter == null) {
        break missingId;
      }

      id = R.id.user_settings_action_bar;
      // Found as a plain View, then bound as an action bar layout. A failure inside
      // ActionbarLightBinding.bind surfaces from that class, not from the message below.
      View userSettingsActionBar = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_userSettingsActionBar = ActionbarLightBinding.bind(userSettingsActionBar);

      id = R.id.user_settings_consent;
      TextView userSettingsConsent = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsConsent == null) {
        break missingId;
      }

      id = R.id.user_settings_email;
      TextView userSettingsEmail = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsEmail == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_consent;
      ImageView userSettingsIconConsent = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconConsent == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_email;
      ImageView userSettingsIconEmail = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconEmail == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_linked;
      ImageView userSettingsIconLinked = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconLinked == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_name;
      ImageView userSettingsIconName = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconName == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_phone;
      ImageView userSettingsIconPhone = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconPhone == null) {
        break missingId;
      }

      id = R.id.user_settings_icon_region;
      ImageView userSettingsIconRegion = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsIconRegion == null) {
        break missingId;
      }

      id = R.id.user_settings_linked_account_container;
      TextView userSettingsLinkedAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsLinkedAccountContainer == null) {
        break missingId;
      }

      id = R.id.user_settings_name;
      TextView userSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsName == null) {
        break missingId;
      }

      id = R.id.user_settings_phone_container_phone;
      TextView userSettingsPhoneContainerPhone = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsPhoneContainerPhone == null) {
        break missingId;
      }

      id = R.id.user_settings_region;
      TextView userSettingsRegion = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsRegion == null) {
        break missingId;
      }

      id = R.id.user_settings_sheet;
      // The sheet is handled the same way as the action bar: the container is found first, then
      // UserSettingsFabSheetBinding.bind resolves its children.
      View userSettingsSheet = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSheet == null) {
        break missingId;
      }
      UserSettingsFabSheetBinding binding_userSettingsSheet = UserSettingsFabSheetBinding.bind(userSettingsSheet);

      id = R.id.user_settings_signout;
      TextView userSettingsSignout = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsSignout == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and coordinatorLayoutA fields refer to the
      // same object.
      return new ActivityUserSettingsBinding((CoordinatorLayout) rootView, composeView,
          constraintLayout2, coordinatorLayoutA, leftIconGutter, leftTextGutter, progressBar,
          rightGutter, binding_userSettingsActionBar, userSettingsConsent, userSettingsEmail,
          userSettingsIconConsent, userSettingsIconEmail, userSettingsIconLinked,
          userSettingsIconName, userSettingsIconPhone, userSettingsIconRegion,
          userSettingsLinkedAccountContainer, userSettingsName, userSettingsPhoneContainerPhone,
          userSettingsRegion, binding_userSettingsSheet, userSettingsSignout);
    }
    // For example, if user_settings_email is absent, id holds R.id.user_settings_email and the
    // text ends with that resource's full name in package:id/user_settings_email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
