/*
 * Gives typed access to the ten child views of fragment_select_contact under a RelativeLayout
 * root: dividers, a header, buttons, a disclaimer text, a title and a ListView. inflate creates
 * the layout and then calls bind. bind checks the children in a fixed order and throws for the
 * first missing one. The four divider fields are typed as plain View, so any view class under
 * those IDs is accepted, while the others must match their declared widget types.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSelectContactBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as View, so bind accepts whatever view class carries this ID.
   */
  @NonNull
  public final View selectContactAugContactsDivider;

  @NonNull
  public final TextView selectContactAugContactsHeader;

  @NonNull
  public final ListView selectContactAugContactsList;

  /**
   * Any TextView subclass, Button included, satisfies this field's type.
   */
  @NonNull
  public final TextView selectContactChooseContactButton;

  @NonNull
  public final View selectContactChooseContactDivider;

  @NonNull
  public final TextView selectContactInternationalPhoneDisclaimer;

  @NonNull
  public final TextView selectContactNewContactButton;

  @NonNull
  public final View selectContactNewContactDivider;

  @NonNull
  public final View selectContactTitleDivider;

  @NonNull
  public final TextView selectContactTitleMessage;

  /**
   * Stores the references without verifying them; bind is the path that guarantees each one was
   * found under its ID.
   */
  public FragmentSelectContactBinding(@NonNull RelativeLayout rootView,
      @NonNull View selectContactAugContactsDivider,
      @NonNull TextView selectContactAugContactsHeader, @NonNull ListView selectContactAugContactsList,
      @NonNull TextView selectContactChooseContactButton,
      @NonNull View selectContactChooseContactDivider,
      @NonNull TextView selectContactInternationalPhoneDisclaimer,
      @NonNull TextView selectContactNewContactButton,
      @NonNull View selectContactNewContactDivider, @NonNull View selectContactTitleDivider,
      @NonNull TextView selectContactTitleMessage) {
    this.rootView = rootView;
    this.selectContactAugContactsDivider = selectContactAugContactsDivider;
    this.selectContactAugContactsHeader = selectContactAugContactsHeader;
    this.selectContactAugContactsList = selectContactAugContactsList;
    this.selectContactChooseContactButton = selectContactChooseContactButton;
    this.selectContactChooseContactDivider = selectContactChooseContactDivider;
    this.selectContactInternationalPhoneDisclaimer = selectContactInternationalPhoneDisclaimer;
    this.selectContactNewContactButton = selectContactNewContactButton;
    this.selectContactNewContactDivider = selectContactNewContactDivider;
    this.selectContactTitleDivider = selectContactTitleDivider;
    this.selectContactTitleMessage = selectContactTitleMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast to use
    // layout-specific methods.
    return rootView;
  }

  @NonNull
  public static FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so it returns the new root itself;
    // attaching happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.fragment_select_contact, parent, false);
    // Precondition: attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectContactBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error after a break can name it.
    int id;
    missingId: {
      id = R.id.select_contact_aug_contacts_divider;
      View selectContactAugContactsDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectContactAugContactsDivider == null) {
        break missingId;
      }

      id = R.id.select_contact_aug_contacts_header;
      TextView selectContactAugContactsHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectContactAugContactsHeader == null) {
        break missingId;
      }

      id = R.id.select_contact_aug_contacts_list;
      // The assignment casts to ListView; a view of another class under this ID throws
      // ClassCastException here instead of reaching the missing-ID path.
      ListView selectContactAugContactsList = ViewBindings.findChildViewById(rootView, id);
      if (selectContactAugContactsList == null) {
        break missingId;
      }

      id = R.id.select_contact_choose_contact_button;
      TextView selectContactChooseContactButton = ViewBindings.findChildViewById(rootView, id);
      if (selectContactChooseContactButton == null) {
        break missingId;
      }

      id = R.id.select_contact_choose_contact_divider;
      View selectContactChooseContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectContactChooseContactDivider == null) {
        break missingId;
      }

      id = R.id.select_contact_international_phone_disclaimer;
      TextView selectContactInternationalPhoneDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (selectContactInternationalPhoneDisclaimer == null) {
        break missingId;
      }

      id = R.id.select_contact_new_contact_button;
      TextView selectContactNewContactButton = ViewBindings.findChildViewById(rootView, id);
      if (selectContactNewContactButton == null) {
        break missingId;
      }

      id = R.id.select_contact_new_contact_divider;
      View selectContactNewContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectContactNewContactDivider == null) {
        break missingId;
      }

      id = R.id.select_contact_title_divider;
      View selectContactTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectContactTitleDivider == null) {
        break missingId;
      }

      id = R.id.select_contact_title_message;
      TextView selectContactTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (selectContactTitleMessage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups pass; a root of another
      // class throws ClassCastException here.
      return new FragmentSelectContactBinding((RelativeLayout) rootView,
          selectContactAugContactsDivider, selectContactAugContactsHeader,
          selectContactAugContactsList, selectContactChooseContactButton,
          selectContactChooseContactDivider, selectContactInternationalPhoneDisclaimer,
          selectContactNewContactButton, selectContactNewContactDivider, selectContactTitleDivider,
          selectContactTitleMessage);
    }
    // Example: a root with no children fails at the first lookup, so id holds
    // R.id.select_contact_aug_contacts_divider and that name is reported; the same happens when
    // the root is not a ViewGroup, since findChildViewById then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
