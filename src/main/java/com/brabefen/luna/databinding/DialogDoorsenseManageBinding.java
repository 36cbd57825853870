/*
 * Gives typed access to the door-sense management dialog layout: a CoordinatorLayout root, a body
 * TextView, three FrameLayout buttons, a hero ImageView and a nested header binding. The inflate
 * overloads create the layout, optionally add it to a parent, and hand the result to bind. bind
 * casts the root, then looks up each view by id, with the header checked last. The header is
 * wrapped with HeaderActivityDarkStatusbarV2Binding.bind before the holder is built. A missing id
 * ends in an exception that names it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DialogDoorsenseManageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The same object as rootView, held again under the layout root's own name.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView doorstateManageButtonBody;

  @NonNull
  public final FrameLayout doorstateManageButtonNegative;

  @NonNull
  public final FrameLayout doorstateManageButtonNeutral;

  @NonNull
  public final FrameLayout doorstateManageButtonPos;

  @NonNull
  public final ImageView doorstateManageHero;

  /**
   * A nested holder over the included header view, created by
   * HeaderActivityDarkStatusbarV2Binding.bind.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding header;

  public DialogDoorsenseManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextView doorstateManageButtonBody,
      @NonNull FrameLayout doorstateManageButtonNegative,
      @NonNull FrameLayout doorstateManageButtonNeutral,
      @NonNull FrameLayout doorstateManageButtonPos, @NonNull ImageView doorstateManageHero,
      @NonNull HeaderActivityDarkStatusbarV2Binding header) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.doorstateManageButtonBody = doorstateManageButtonBody;
    this.doorstateManageButtonNegative = doorstateManageButtonNegative;
    this.doorstateManageButtonNeutral = doorstateManageButtonNeutral;
    this.doorstateManageButtonPos = doorstateManageButtonPos;
    this.doorstateManageHero = doorstateManageHero;
    this.header = header;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoorsenseManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoorsenseManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind expects; it
    // is attached to parent below only on request.
    View root = inflater.inflate(R.layout.dialog_doorsense_manage, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoorsenseManageBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      // A root that is not a CoordinatorLayout fails here with a ClassCastException, before any
      // lookup runs.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      // Lookups follow a fixed order: body, negative, neutral and positive buttons, hero, then
      // header. If several ids are absent, the error names the earliest one.
      id = R.id.doorstate_manage_button_body;
      TextView doorstateManageButtonBody = ViewBindings.findChildViewById(rootView, id);
      if (doorstateManageButtonBody == null) {
        break missingId;
      }

      id = R.id.doorstate_manage_button_negative;
      FrameLayout doorstateManageButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (doorstateManageButtonNegative == null) {
        break missingId;
      }

      id = R.id.doorstate_manage_button_neutral;
      FrameLayout doorstateManageButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (doorstateManageButtonNeutral == null) {
        break missingId;
      }

      id = R.id.doorstate_manage_button_pos;
      FrameLayout doorstateManageButtonPos = ViewBindings.findChildViewById(rootView, id);
      if (doorstateManageButtonPos == null) {
        break missingId;
      }

      id = R.id.doorstate_manage_hero;
      ImageView doorstateManageHero = ViewBindings.findChildViewById(rootView, id);
      if (doorstateManageHero == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is found as a plain View and typed only through the nested binding.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs only after every other view was found; any exception it throws is not
      // caught and reaches the caller unchanged.
      HeaderActivityDarkStatusbarV2Binding binding_header = HeaderActivityDarkStatusbarV2Binding.bind(header);

      // rootView is cast again for the rootView field, so rootView and coordinatorLayoutF refer to
      // the same object.
      return new DialogDoorsenseManageBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          doorstateManageButtonBody, doorstateManageButtonNegative, doorstateManageButtonNeutral,
          doorstateManageButtonPos, doorstateManageHero, binding_header);
    }
    // The numeric id of the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
