/*
 * Wraps the user_name_popup layout so callers reach its first-name and last-name fields through
 * typed final fields instead of repeated lookups. The inflate overloads build the view tree and
 * pass its root to bind, and bind can also be called on a view already inflated from this layout.
 * bind resolves both fields and throws if either is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;

public final class UserNamePopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText userNameFirstNameField;

  @NonNull
  public final TextInputEditText userNameLastNameField;

  public UserNamePopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText userNameFirstNameField,
      @NonNull TextInputEditText userNameLastNameField) {
    this.rootView = rootView;
    this.userNameFirstNameField = userNameFirstNameField;
    this.userNameLastNameField = userNameLastNameField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNamePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNamePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // parent; parent still supplies layout params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.user_name_popup, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNamePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.user_name_first_name_field;
      TextInputEditText userNameFirstNameField = ViewBindings.findChildViewById(rootView, id);
      if (userNameFirstNameField == null) {
        break missingId;
      }

      id = R.id.user_name_last_name_field;
      TextInputEditText userNameLastNameField = ViewBindings.findChildViewById(rootView, id);
      if (userNameLastNameField == null) {
        break missingId;
      }

      return new UserNamePopupBinding((LinearLayout) rootView, userNameFirstNameField,
          userNameLastNameField);
    }
    // id still holds the lookup that failed, so the message names the first missing field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
