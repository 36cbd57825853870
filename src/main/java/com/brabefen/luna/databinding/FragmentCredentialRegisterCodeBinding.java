/*
 * Gives typed access to the views of the layout where a registration code is entered. These are a
 * material text input and its surrounding layout, a button text inside a ripple container, and a
 * sub-message. inflate builds the layout without attaching it, adds it to the parent only on
 * request, then calls bind. bind casts the root, finds five views by ID under it in a fixed order,
 * and throws on the first one missing. Fields are final and set once.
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
import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCredentialRegisterCodeBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  /**
   * The editable field and the TextInputLayout around it are looked up separately by their own
   * IDs, not derived from one another.
   */
  @NonNull
  public final TextInputEditText registerCredentialCode;

  @NonNull
  public final TextView registerCredentialCodeButton;

  @NonNull
  public final RippleFrameLayout registerCredentialCodeButtonContainer;

  @NonNull
  public final TextInputLayout registerCredentialCodeContainer;

  @NonNull
  public final TextView registerCredentialSubMessage;

  public FragmentCredentialRegisterCodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull TextInputEditText registerCredentialCode,
      @NonNull TextView registerCredentialCodeButton,
      @NonNull RippleFrameLayout registerCredentialCodeButtonContainer,
      @NonNull TextInputLayout registerCredentialCodeContainer,
      @NonNull TextView registerCredentialSubMessage) {
    // Assigned once; the constructor does no checks, leaving validation to bind.
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.registerCredentialCode = registerCredentialCode;
    this.registerCredentialCodeButton = registerCredentialCodeButton;
    this.registerCredentialCodeButtonContainer = registerCredentialCodeButtonContainer;
    this.registerCredentialCodeContainer = registerCredentialCodeContainer;
    this.registerCredentialSubMessage = registerCredentialSubMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCredentialRegisterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCredentialRegisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout's top view and not the parent.
    View root = inflater.inflate(R.layout.fragment_credential_register_code, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCredentialRegisterCodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a view is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException first.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      // Order decides the message: with both the button text and the sub-message missing, the
      // error names register_credential_code_button.
      id = R.id.register_credential_code;
      TextInputEditText registerCredentialCode = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialCode == null) {
        break missingId;
      }

      id = R.id.register_credential_code_button;
      TextView registerCredentialCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialCodeButton == null) {
        break missingId;
      }

      id = R.id.register_credential_code_button_container;
      RippleFrameLayout registerCredentialCodeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialCodeButtonContainer == null) {
        break missingId;
      }

      id = R.id.register_credential_code_container;
      TextInputLayout registerCredentialCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialCodeContainer == null) {
        break missingId;
      }

      id = R.id.register_credential_sub_message;
      TextView registerCredentialSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialSubMessage == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded.
      return new FragmentCredentialRegisterCodeBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, registerCredentialCode, registerCredentialCodeButton,
          registerCredentialCodeButtonContainer, registerCredentialCodeContainer,
          registerCredentialSubMessage);
    }
    // id is the ID of the lookup that broke out, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
