/*
 * Holds typed references to the views of the contact-creation layout so callers reach them without
 * repeated lookups. A caller gets an instance in one of two ways: inflate builds the layout and
 * passes the new tree to bind, or the caller passes an already inflated tree straight to bind.
 * bind looks up each required view by ID under the root. It then either builds the binding from
 * all of them or throws an error naming the first ID it could not find. Every field is final and
 * set once in the constructor, and getRoot returns the same root view that bind was given.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentCreateContactBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns; its type comes from the cast in bind, so a
   * layout whose root is not a CoordinatorLayout fails there with a ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final RelativeLayout createContactCollectPhoneLayout;

  @NonNull
  public final RelativeLayout createContactCollectUserLayout;

  @NonNull
  public final TextView createContactCollectUserMessageTitle;

  @NonNull
  public final TextView createContactMessageTitle;

  @NonNull
  public final RelativeLayout createContactPhoneContainer;

  @NonNull
  public final RelativeLayout createContactPhoneContainerCountryCodeContainer;

  @NonNull
  public final TextView createContactPhoneContainerCountryCodeText;

  @NonNull
  public final View createContactPhoneContainerDivider;

  @NonNull
  public final EditText createContactPhoneContainerPhoneEntry;

  @NonNull
  public final EditText createContactUserFirstName;

  @NonNull
  public final EditText createContactUserLastName;

  @NonNull
  public final TextView sendInviteButton;

  /**
   * Stores the given views as they are, with no null or consistency checks; bind is the path that
   * ensures every argument was found in the same inflated tree.
   */
  public FragmentCreateContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull RelativeLayout createContactCollectPhoneLayout,
      @NonNull RelativeLayout createContactCollectUserLayout,
      @NonNull TextView createContactCollectUserMessageTitle,
      @NonNull TextView createContactMessageTitle,
      @NonNull RelativeLayout createContactPhoneContainer,
      @NonNull RelativeLayout createContactPhoneContainerCountryCodeContainer,
      @NonNull TextView createContactPhoneContainerCountryCodeText,
      @NonNull View createContactPhoneContainerDivider,
      @NonNull EditText createContactPhoneContainerPhoneEntry,
      @NonNull EditText createContactUserFirstName, @NonNull EditText createContactUserLastName,
      @NonNull TextView sendInviteButton) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.createContactCollectPhoneLayout = createContactCollectPhoneLayout;
    this.createContactCollectUserLayout = createContactCollectUserLayout;
    this.createContactCollectUserMessageTitle = createContactCollectUserMessageTitle;
    this.createContactMessageTitle = createContactMessageTitle;
    this.createContactPhoneContainer = createContactPhoneContainer;
    this.createContactPhoneContainerCountryCodeContainer = createContactPhoneContainerCountryCodeContainer;
    this.createContactPhoneContainerCountryCodeText = createContactPhoneContainerCountryCodeText;
    this.createContactPhoneContainerDivider = createContactPhoneContainerDivider;
    this.createContactPhoneContainerPhoneEntry = createContactPhoneContainerPhoneEntry;
    this.createContactUserFirstName = createContactUserFirstName;
    this.createContactUserLastName = createContactUserLastName;
    this.sendInviteButton = sendInviteButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, and bind always receives that root; the parent still supplies layout parameters for
    // it.
    View root = inflater.inflate(R.layout.fragment_create_contact, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateContactBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a view is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // rather than the missing-view error.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      // Lookups run in field order and id always holds the ID being checked, so the error names
      // the first absent view: with both name fields missing, it names
      // create_contact_user_first_name. A view found with the wrong class throws
      // ClassCastException at its assignment instead.
      id = R.id.create_contact_collect_phone_layout;
      RelativeLayout createContactCollectPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (createContactCollectPhoneLayout == null) {
        break missingId;
      }

      id = R.id.create_contact_collect_user_layout;
      RelativeLayout createContactCollectUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (createContactCollectUserLayout == null) {
        break missingId;
      }

      id = R.id.create_contact_collect_user_message_title;
      TextView createContactCollectUserMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (createContactCollectUserMessageTitle == null) {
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
      EditText createContactPhoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (createContactPhoneContainerPhoneEntry == null) {
        break missingId;
      }

      id = R.id.create_contact_user_first_name;
      EditText createContactUserFirstName = ViewBindings.findChildViewById(rootView, id);
      if (createContactUserFirstName == null) {
        break missingId;
      }

      id = R.id.create_contact_user_last_name;
      EditText createContactUserLastName = ViewBindings.findChildViewById(rootView, id);
      if (createContactUserLastName == null) {
        break missingId;
      }

      id = R.id.send_invite_button;
      TextView sendInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (sendInviteButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; rootView is cast again for the first
      // parameter, giving the same object as coordinatorLayoutF.
      return new FragmentCreateContactBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, createContactCollectPhoneLayout, createContactCollectUserLayout,
          createContactCollectUserMessageTitle, createContactMessageTitle,
          createContactPhoneContainer, createContactPhoneContainerCountryCodeContainer,
          createContactPhoneContainerCountryCodeText, createContactPhoneContainerDivider,
          createContactPhoneContainerPhoneEntry, createContactUserFirstName, createContactUserLastName,
          sendInviteButton);
    }
    // Reached only through a break, so id is the ID whose lookup returned null; getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException here rather than as a null field, so every
    // public field can be relied on after bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
