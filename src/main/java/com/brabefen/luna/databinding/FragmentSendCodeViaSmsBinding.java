/*
 * Looks up the views of a layout with a ConstraintLayout root and keeps them in final fields. The
 * layout holds a phone entry area with a country code part, a progress bar, and two clickable
 * RippleFrameLayout containers, each with a text child. inflate creates the tree and calls bind,
 * which searches for twelve children by id in a fixed order. bind returns a binding only when
 * every child is present; otherwise it throws and names the first missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentSendCodeViaSmsBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayoutF, since bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout coordinatorLayoutF;

  @NonNull
  public final RelativeLayout createContactCollectPhoneLayout;

  @NonNull
  public final TextView createContactMessageTitle;

  @NonNull
  public final RelativeLayout createContactPhoneContainer;

  @NonNull
  public final RelativeLayout createContactPhoneContainerCountryCodeContainer;

  @NonNull
  public final TextView createContactPhoneContainerCountryCodeText;

  /**
   * Typed as plain View, so whatever view carries this id in the layout fits.
   */
  @NonNull
  public final View createContactPhoneContainerDivider;

  @NonNull
  public final EditText createContactPhoneContainerPhoneEntry;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView sendCodeButtton;

  @NonNull
  public final RippleFrameLayout sendCodeContainer;

  @NonNull
  public final TextView skipSendCodeButton;

  @NonNull
  public final RippleFrameLayout skipSendCodeContainer;

  public FragmentSendCodeViaSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorLayoutF,
      @NonNull RelativeLayout createContactCollectPhoneLayout,
      @NonNull TextView createContactMessageTitle,
      @NonNull RelativeLayout createContactPhoneContainer,
      @NonNull RelativeLayout createContactPhoneContainerCountryCodeContainer,
      @NonNull TextView createContactPhoneContainerCountryCodeText,
      @NonNull View createContactPhoneContainerDivider,
      @NonNull EditText createContactPhoneContainerPhoneEntry, @NonNull ProgressBar progressView,
      @NonNull TextView sendCodeButtton, @NonNull RippleFrameLayout sendCodeContainer,
      @NonNull TextView skipSendCodeButton,
      @NonNull RippleFrameLayout skipSendCodeContainer) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.createContactCollectPhoneLayout = createContactCollectPhoneLayout;
    this.createContactMessageTitle = createContactMessageTitle;
    this.createContactPhoneContainer = createContactPhoneContainer;
    this.createContactPhoneContainerCountryCodeContainer = createContactPhoneContainerCountryCodeContainer;
    this.createContactPhoneContainerCountryCodeText = createContactPhoneContainerCountryCodeText;
    this.createContactPhoneContainerDivider = createContactPhoneContainerDivider;
    this.createContactPhoneContainerPhoneEntry = createContactPhoneContainerPhoneEntry;
    this.progressView = progressView;
    this.sendCodeButtton = sendCodeButtton;
    this.sendCodeContainer = sendCodeContainer;
    this.skipSendCodeButton = skipSendCodeButton;
    this.skipSendCodeContainer = skipSendCodeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendCodeViaSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no layout params from a parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendCodeViaSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view equal to the layout root
    // in both cases. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_send_code_via_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendCodeViaSmsBinding bind(@NonNull View rootView) {
    // Cast before any lookup: a root of another type throws ClassCastException before any child is
    // searched.
    ConstraintLayout coordinatorLayoutF = (ConstraintLayout) rootView;
    int id;
    // Setting id just before each search is what lets the code after this block report the right
    // resource. The first null breaks out, so the remaining ids are never searched.
    missingId: {
      id = R.id.create_contact_collect_phone_layout;
      RelativeLayout createContactCollectPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (createContactCollectPhoneLayout == null) {
        break missingId;
      }

      id = R.id.create_contact_message_title;
      TextView createContactMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (createContactMessageTitle == null) {
        break missingId;
      }

      id = R.id.create_contact_phone_container;
      RelativeLayout createContactPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainer == null) {
        break missingId;
      }

      id = R.id.create_contact_phone_container_country_code_container;
      RelativeLayout createContactPhoneContainerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.create_contact_phone_container_country_code_text;
      TextView createContactPhoneContainerCountryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainerCountryCodeText == null) {
        break missingId;
      }

      id = R.id.create_contact_phone_container_divider;
      View createContactPhoneContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainerDivider == null) {
        break missingId;
      }

      id = R.id.create_contact_phone_container_phone_entry;
      // findChildViewById is generic, so the assignment casts. A view of another type under this
      // id throws ClassCastException, not the missing-view exception.
      EditText createContactPhoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainerPhoneEntry == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.send_code_buttton;
      TextView sendCodeButtton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButtton == null) {
        break missingId;
      }

      id = R.id.send_code_container;
      // The container and the button lookups are separate, so the layout must keep both ids.
      // Removing either makes bind throw.
      RippleFrameLayout sendCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeContainer == null) {
        break missingId;
      }

      id = R.id.skip_send_code_button;
      TextView skipSendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (skipSendCodeButton == null) {
        break missingId;
      }

      id = R.id.skip_send_code_container;
      RippleFrameLayout skipSendCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (skipSendCodeContainer == null) {
        break missingId;
      }

      // Several parameters share a type (three RelativeLayout, five TextView, two
      // RippleFrameLayout). Swapping two of them here would still compile but would bind the wrong
      // views, so this order must follow the constructor's.
      return new FragmentSendCodeViaSmsBinding((ConstraintLayout) rootView, coordinatorLayoutF,
          createContactCollectPhoneLayout, createContactMessageTitle, createContactPhoneContainer,
          createContactPhoneContainerCountryCodeContainer, createContactPhoneContainerCountryCodeText,
          createContactPhoneContainerDivider, createContactPhoneContainerPhoneEntry, progressView,
          sendCodeButtton, sendCodeContainer, skipSendCodeButton, skipSendCodeContainer);
    }
    // For example, with every view present except progress_view, id holds R.id.progress_view, and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
