/*
 * Maps the views of one inflated layout, whose root is a CoordinatorLayout, onto typed final
 * fields so callers can reach them without their own id lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind checks each required child by id in a fixed order, then
 * either builds the binding or throws. One child container is wrapped in its own
 * UserNamePopupBinding, so that nested binding is resolved as part of this one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSelectPinContactBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayoutF, because bind passes the one root view for both.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView pinCodeContinue;

  @NonNull
  public final TextView selectContactChooseContactButton;

  @NonNull
  public final UserNamePopupBinding selectContactCollectNameContainer;

  @NonNull
  public final TextView selectContactTitleMessage;

  public FragmentSelectPinContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF, @NonNull TextView pinCodeContinue,
      @NonNull TextView selectContactChooseContactButton,
      @NonNull UserNamePopupBinding selectContactCollectNameContainer,
      @NonNull TextView selectContactTitleMessage) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.pinCodeContinue = pinCodeContinue;
    this.selectContactChooseContactButton = selectContactChooseContactButton;
    this.selectContactCollectNameContainer = selectContactCollectNameContainer;
    this.selectContactTitleMessage = selectContactTitleMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPinContactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPinContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and attached separately, so inflate returns
    // the layout's own root, which bind needs. A non-null parent still supplies layout params.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_select_pin_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPinContactBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
    // ClassCastException rather than the missing-view exception.
    CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;
    int id;
    // Each step stores the id before searching, so breaking out of this block leaves id naming the
    // first absent view. Later lookups are skipped, and only a block that runs to its end returns.
    missingId: {
      id = R.id.pin_code_continue;
      TextView pinCodeContinue = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeContinue == null) {
        break missingId;
      }

      id = R.id.select_contact_choose_contact_button;
      TextView selectContactChooseContactButton = ViewBindings.findChildViewById(rootView, id);
      if (selectContactChooseContactButton == null) {
        break missingId;
      }

      id = R.id.select_contact_collect_name_container;
      View selectContactCollectNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectContactCollectNameContainer == null) {
        break missingId;
      }
      // The nested bind runs only once the container is found, and nothing here catches a failure
      // it raises.
      UserNamePopupBinding binding_selectContactCollectNameContainer = UserNamePopupBinding.bind(selectContactCollectNameContainer);

      id = R.id.select_contact_title_message;
      TextView selectContactTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (selectContactTitleMessage == null) {
        break missingId;
      }

      return new FragmentSelectPinContactBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          pinCodeContinue, selectContactChooseContactButton,
          binding_selectContactCollectNameContainer, selectContactTitleMessage);
    }
    // For example, if select_contact_choose_contact_button is absent, id still holds that value,
    // and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
