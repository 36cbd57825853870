/*
 * Holds typed references to the gmv2_item_user_info layout: a ConstraintLayout root with a user
 * icon, a name and a phone text. inflate builds the layout, attaches it only on request, and
 * passes it to bind. bind resolves the three children by ID in icon, name, phone order and throws
 * for the first one absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Every field is final and set once. The constructor accepts whatever it is given, so bind is what
 * ensures each field came from the inflated layout.
 */
public final class Gmv2ItemUserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView accessControlUserIcon;

  @NonNull
  public final TextView accessControlUserName;

  @NonNull
  public final TextView accessControlUserPhone;

  public Gmv2ItemUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accessControlUserIcon, @NonNull TextView accessControlUserName,
      @NonNull TextView accessControlUserPhone) {
    this.rootView = rootView;
    this.accessControlUserIcon = accessControlUserIcon;
    this.accessControlUserName = accessControlUserName;
    this.accessControlUserPhone = accessControlUserPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemUserInfoBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress, so after a break it names the child that was not
    // found.
    int id;
    // A null lookup breaks out of the block at once. The binding is built only when all three
    // children resolve.
    missingId: {
      id = R.id.access_control_user_icon;
      // findChildViewById looks beneath rootView and casts the match. A view with this ID but not
      // an ImageView throws ClassCastException here.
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

      // If the root is not a ConstraintLayout, this cast throws even though all three children
      // were found.
      return new Gmv2ItemUserInfoBinding((ConstraintLayout) rootView, accessControlUserIcon,
          accessControlUserName, accessControlUserPhone);
    }
    // Example: with the phone view absent, the icon and name lookups pass, and id is left as
    // R.id.access_control_user_phone. The message then ends with id/access_control_user_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Gmv2ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. It is then added to parent, which must be
    // non-null, only when attachToParent is true.
    View root = inflater.inflate(R.layout.gmv2_item_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
