/*
 * Binds the fragment_select_credential_contact layout, whose CoordinatorLayout root is exposed
 * both as rootView and as coordinatorLayoutF. bind casts the root first, then looks up two text
 * views and one included section, which it wraps in a UserNamePopupBinding. Any absent ID ends the
 * lookups and throws an exception naming it. inflate creates the layout and delegates to bind.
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

public final class FragmentSelectCredentialContactBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView selectCredentialContactContinue;

  @NonNull
  public final TextView selectCredentialContactTitleMessage;

  /**
   * Holds the nested binding built from the included view, not the raw view.
   */
  @NonNull
  public final UserNamePopupBinding selectCredentialLock;

  public FragmentSelectCredentialContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextView selectCredentialContactContinue,
      @NonNull TextView selectCredentialContactTitleMessage,
      @NonNull UserNamePopupBinding selectCredentialLock) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.selectCredentialContactContinue = selectCredentialContactContinue;
    this.selectCredentialContactTitleMessage = selectCredentialContactTitleMessage;
    this.selectCredentialLock = selectCredentialLock;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCredentialContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectCredentialContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root for bind, while parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_select_credential_contact, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCredentialContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException even when every child is present.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.select_credential_contact_continue;
      TextView selectCredentialContactContinue = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialContactContinue == null) {
        break missingId;
      }

      id = R.id.select_credential_contact_title_message;
      TextView selectCredentialContactTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialContactTitleMessage == null) {
        break missingId;
      }

      id = R.id.select_credential_lock;
      // Fetched as a plain View; after the null check, its typed children are resolved by
      // UserNamePopupBinding.bind.
      View selectCredentialLock = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialLock == null) {
        break missingId;
      }
      UserNamePopupBinding binding_selectCredentialLock = UserNamePopupBinding.bind(selectCredentialLock);

      return new FragmentSelectCredentialContactBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, selectCredentialContactContinue, selectCredentialContactTitleMessage,
          binding_selectCredentialLock);
    }
    // Example: if only select_credential_lock is absent, both text views bind first and id ends at
    // R.id.select_credential_lock, so the message names that ID and UserNamePopupBinding.bind is
    // never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
