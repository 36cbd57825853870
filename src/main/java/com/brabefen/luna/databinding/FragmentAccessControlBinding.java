/*
 * Binds the fragment_access_control layout: a LinearLayout root with a user icon, name and phone
 * text, a title, a divider and a RecyclerView for a lock list. Inflation runs from inflate into
 * bind into the constructor. bind builds a binding only when all six children are found, and
 * otherwise reports the first absent id in a NullPointerException.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAccessControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View accessControlListDivider;

  @NonNull
  public final RecyclerView accessControlLockList;

  @NonNull
  public final TextView accessControlMyAccessTitle;

  @NonNull
  public final ImageView accessControlUserIcon;

  @NonNull
  public final TextView accessControlUserName;

  @NonNull
  public final TextView accessControlUserPhone;

  /**
   * Assigns the root and the six children with no validation of its own; all checks happen in
   * bind.
   */
  public FragmentAccessControlBinding(@NonNull LinearLayout rootView,
      @NonNull View accessControlListDivider, @NonNull RecyclerView accessControlLockList,
      @NonNull TextView accessControlMyAccessTitle, @NonNull ImageView accessControlUserIcon,
      @NonNull TextView accessControlUserName, @NonNull TextView accessControlUserPhone) {
    this.rootView = rootView;
    this.accessControlListDivider = accessControlListDivider;
    this.accessControlLockList = accessControlLockList;
    this.accessControlMyAccessTitle = accessControlMyAccessTitle;
    this.accessControlUserIcon = accessControlUserIcon;
    this.accessControlUserName = accessControlUserName;
    this.accessControlUserPhone = accessControlUserPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the result is not attached and the caller must add it to a
    // view hierarchy for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root at this step.
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_access_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.access_control_list_divider;
      View accessControlListDivider = ViewBindings.findChildViewById(rootView, id);
      if (accessControlListDivider == null) {
        break missingId;
      }

      id = R.id.access_control_lock_list;
      // findChildViewById is generic, so the declared type drives the cast: a view with this id
      // that is not a RecyclerView throws ClassCastException here rather than the
      // NullPointerException below.
      RecyclerView accessControlLockList = ViewBindings.findChildViewById(rootView, id);
      if (accessControlLockList == null) {
        break missingId;
      }

      id = R.id.access_control_my_access_title;
      TextView accessControlMyAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessControlMyAccessTitle == null) {
        break missingId;
      }

      id = R.id.access_control_user_icon;
      ImageView accessControlUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessControlUserIcon == null) {
        break missingId;
      }

      id = R.id.access_control_user_name;
      TextView accessControlUserName = ViewBindings.findChildViewById(rootView, id);
      if (accessControlUserName == null) {
        break missingId;
      }

      id = R.id.access_control_user_phone;
      TextView accessControlUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (accessControlUserPhone == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null; the root's type is checked only by this
      // cast to LinearLayout.
      return new FragmentAccessControlBinding((LinearLayout) rootView, accessControlListDivider,
          accessControlLockList, accessControlMyAccessTitle, accessControlUserIcon,
          accessControlUserName, accessControlUserPhone);
    }
    // id still holds the last value assigned, e.g. access_control_user_icon when the fourth lookup
    // fails. getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
