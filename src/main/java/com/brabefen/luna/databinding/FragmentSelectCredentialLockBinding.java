/*
 * Binds the fragment_select_credential_lock layout: a CoordinatorLayout root, also exposed as
 * coordinatorLayoutF, holding a RecyclerView and three text views. inflate creates the layout and
 * delegates to bind. bind resolves the children in a fixed order, stops at the first missing ID
 * and throws a NullPointerException naming it. Fields are final and set once through the
 * constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSelectCredentialLockBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * bind sets no adapter or layout manager on this list; only the reference is stored.
   */
  @NonNull
  public final RecyclerView chooseLockList;

  /**
   * Same object as rootView; bind passes the cast root for both arguments.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final TextView selectCredentialLockContinue;

  @NonNull
  public final TextView selectCredentialLockListTitle;

  @NonNull
  public final TextView selectCredentialLockTitleMessage;

  public FragmentSelectCredentialLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chooseLockList, @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextView selectCredentialLockContinue,
      @NonNull TextView selectCredentialLockListTitle,
      @NonNull TextView selectCredentialLockTitleMessage) {
    this.rootView = rootView;
    this.chooseLockList = chooseLockList;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.selectCredentialLockContinue = selectCredentialLockContinue;
    this.selectCredentialLockListTitle = selectCredentialLockListTitle;
    this.selectCredentialLockTitleMessage = selectCredentialLockTitleMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCredentialLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectCredentialLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines, so the inflater returns the new root rather than
    // parent, and bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_select_credential_lock, parent, false);
    // Precondition: attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCredentialLockBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the child that was absent.
    int id;
    missingId: {
      id = R.id.choose_lock_list;
      RecyclerView chooseLockList = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockList == null) {
        break missingId;
      }

      // Taken from the root only after chooseLockList resolves, so a missing choose_lock_list is
      // reported before a wrong root type can surface as ClassCastException.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      id = R.id.select_credential_lock_continue;
      TextView selectCredentialLockContinue = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialLockContinue == null) {
        break missingId;
      }

      id = R.id.select_credential_lock_list_title;
      TextView selectCredentialLockListTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialLockListTitle == null) {
        break missingId;
      }

      id = R.id.select_credential_lock_title_message;
      TextView selectCredentialLockTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (selectCredentialLockTitleMessage == null) {
        break missingId;
      }

      return new FragmentSelectCredentialLockBinding((CoordinatorLayout) rootView, chooseLockList,
          coordinatorLayoutF, selectCredentialLockContinue, selectCredentialLockListTitle,
          selectCredentialLockTitleMessage);
    }
    // Example: with choose_lock_list absent, the very first break leaves id at
    // R.id.choose_lock_list, the root is never cast, and the message names that ID;
    // getResourceName throws Resources.NotFoundException instead if the ID has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
