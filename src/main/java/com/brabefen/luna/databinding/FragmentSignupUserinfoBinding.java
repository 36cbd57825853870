/*
 * Binds the signup user-info layout to typed fields: name, email, password with its strength
 * views, and phone entry with its country code views. inflate inflates
 * R.layout.fragment_signup_userinfo and hands the root to bind. bind resolves twenty views under
 * the root in a fixed order and throws on the first one it cannot find, so a returned instance has
 * every field set. The root must be a ConstraintLayout and is stored both as rootView and as
 * constraintRoot. The email, first name, last name and password inputs are each held twice, as a
 * TextInputLayout and as a TextInputEditText, and both are looked up directly from the root.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSignupUserinfoBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as constraintRoot, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseRegion;

  /**
   * This is not a child view: bind fills it with the root cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View phoneBottomLine;

  /**
   * The TextInputLayout for email; the editable text is in signupUserinfoEmailInner.
   */
  @NonNull
  public final TextInputLayout signupUserinfoEmail;

  @NonNull
  public final TextInputEditText signupUserinfoEmailInner;

  @NonNull
  public final TextView signupUserinfoEula;

  @NonNull
  public final TextInputLayout signupUserinfoFirstname;

  @NonNull
  public final TextInputEditText signupUserinfoFirstnameInner;

  @NonNull
  public final TextInputLayout signupUserinfoLastname;

  @NonNull
  public final TextInputEditText signupUserinfoLastnameInner;

  @NonNull
  public final TextView signupUserinfoNext;

  /**
   * Unlike the email and name pairs, the unsuffixed password field is the edit text, and its
   * TextInputLayout is signupUserinfoPasswordContainer.
   */
  @NonNull
  public final TextInputEditText signupUserinfoPassword;

  @NonNull
  public final TextInputLayout signupUserinfoPasswordContainer;

  /**
   * Typed as a plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View signupUserinfoPasswordStrengthColor;

  @NonNull
  public final FrameLayout signupUserinfoPasswordStrengthContainer;

  @NonNull
  public final TextView signupUserinfoPasswordStrengthText;

  @NonNull
  public final LinearLayout signupUserinfoPhoneContainer;

  @NonNull
  public final LinearLayout signupUserinfoPhoneContainerCountryCodeContainer;

  @NonNull
  public final TextView signupUserinfoPhoneContainerCountryCodeText;

  @NonNull
  public final View signupUserinfoPhoneContainerDivider;

  @NonNull
  public final EditText signupUserinfoPhoneContainerPhoneEntry;

  /**
   * Stores the references as given and checks nothing; non-null values from a single tree are only
   * ensured when the instance comes from bind.
   */
  public FragmentSignupUserinfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseRegion, @NonNull ConstraintLayout constraintRoot,
      @NonNull View phoneBottomLine, @NonNull TextInputLayout signupUserinfoEmail,
      @NonNull TextInputEditText signupUserinfoEmailInner, @NonNull TextView signupUserinfoEula,
      @NonNull TextInputLayout signupUserinfoFirstname,
      @NonNull TextInputEditText signupUserinfoFirstnameInner,
      @NonNull TextInputLayout signupUserinfoLastname,
      @NonNull TextInputEditText signupUserinfoLastnameInner, @NonNull TextView signupUserinfoNext,
      @NonNull TextInputEditText signupUserinfoPassword,
      @NonNull TextInputLayout signupUserinfoPasswordContainer,
      @NonNull View signupUserinfoPasswordStrengthColor,
      @NonNull FrameLayout signupUserinfoPasswordStrengthContainer,
      @NonNull TextView signupUserinfoPasswordStrengthText,
      @NonNull LinearLayout signupUserinfoPhoneContainer,
      @NonNull LinearLayout signupUserinfoPhoneContainerCountryCodeContainer,
      @NonNull TextView signupUserinfoPhoneContainerCountryCodeText,
      @NonNull View signupUserinfoPhoneContainerDivider,
      @NonNull EditText signupUserinfoPhoneContainerPhoneEntry) {
    this.rootView = rootView;
    this.chooseRegion = chooseRegion;
    this.constraintRoot = constraintRoot;
    this.phoneBottomLine = phoneBottomLine;
    this.signupUserinfoEmail = signupUserinfoEmail;
    this.signupUserinfoEmailInner = signupUserinfoEmailInner;
    this.signupUserinfoEula = signupUserinfoEula;
    this.signupUserinfoFirstname = signupUserinfoFirstname;
    this.signupUserinfoFirstnameInner = signupUserinfoFirstnameInner;
    this.signupUserinfoLastname = signupUserinfoLastname;
    this.signupUserinfoLastnameInner = signupUserinfoLastnameInner;
    this.signupUserinfoNext = signupUserinfoNext;
    this.signupUserinfoPassword = signupUserinfoPassword;
    this.signupUserinfoPasswordContainer = signupUserinfoPasswordContainer;
    this.signupUserinfoPasswordStrengthColor = signupUserinfoPasswordStrengthColor;
    this.signupUserinfoPasswordStrengthContainer = signupUserinfoPasswordStrengthContainer;
    this.signupUserinfoPasswordStrengthText = signupUserinfoPasswordStrengthText;
    this.signupUserinfoPhoneContainer = signupUserinfoPhoneContainer;
    this.signupUserinfoPhoneContainerCountryCodeContainer = signupUserinfoPhoneContainerCountryCodeContainer;
    this.signupUserinfoPhoneContainerCountryCodeText = signupUserinfoPhoneContainerCountryCodeText;
    this.signupUserinfoPhoneContainerDivider = signupUserinfoPhoneContainerDivider;
    this.signupUserinfoPhoneContainerPhoneEntry = signupUserinfoPhoneContainerPhoneEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into params, so a caller adding
    // the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, while a
    // given parent still shapes the root's layout params. Attaching is done by hand afterwards, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root whose subtree holds all twenty ids. Each view is found by searching beneath the
   * root, and the first id that finds nothing ends the binding.
   */
  @NonNull
  public static FragmentSignupUserinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the error code after the block, with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.choose_region;
      // findChildViewById returns a generic type, so a view with this id but another class fails
      // at this assignment with ClassCastException rather than being reported as missing.
      TextView chooseRegion = ViewBindings.findChildViewById(rootView, id);
      if (chooseRegion == null) {
        break missingId;
      }

      // This cast sits after the choose_region lookup, so a tree lacking that view reports it by
      // name even when the root has the wrong type. Once choose_region is found, a root that is
      // not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.phone_bottom_line;
      View phoneBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneBottomLine == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_email;
      TextInputLayout signupUserinfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoEmail == null) {
        break missingId;
      }

      // Searched from the root like every other view, not from inside signupUserinfoEmail; nothing
      // checks that the two are nested.
      id = R.id.signup_userinfo_email_inner;
      TextInputEditText signupUserinfoEmailInner = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoEmailInner == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_eula;
      TextView signupUserinfoEula = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoEula == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_firstname;
      TextInputLayout signupUserinfoFirstname = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoFirstname == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_firstname_inner;
      TextInputEditText signupUserinfoFirstnameInner = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoFirstnameInner == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_lastname;
      TextInputLayout signupUserinfoLastname = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoLastname == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_lastname_inner;
      TextInputEditText signupUserinfoLastnameInner = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoLastnameInner == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_next;
      TextView signupUserinfoNext = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoNext == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_password;
      // The edit text for the password comes before its TextInputLayout in the lookup order, so if
      // both are absent, this id is the one reported.
      TextInputEditText signupUserinfoPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPassword == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_password_container;
      TextInputLayout signupUserinfoPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPasswordContainer == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_password_strength_color;
      View signupUserinfoPasswordStrengthColor = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPasswordStrengthColor == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_password_strength_container;
      FrameLayout signupUserinfoPasswordStrengthContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPasswordStrengthContainer == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_password_strength_text;
      TextView signupUserinfoPasswordStrengthText = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPasswordStrengthText == null) {
        break missingId;
      }

      // The phone row is split into a container, a country code container and text, a divider and
      // the entry field. Each part is resolved separately, so each must carry its own id.
      id = R.id.signup_userinfo_phone_container;
      LinearLayout signupUserinfoPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPhoneContainer == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_phone_container_country_code_container;
      LinearLayout signupUserinfoPhoneContainerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPhoneContainerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_phone_container_country_code_text;
      TextView signupUserinfoPhoneContainerCountryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPhoneContainerCountryCodeText == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_phone_container_divider;
      View signupUserinfoPhoneContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPhoneContainerDivider == null) {
        break missingId;
      }

      id = R.id.signup_userinfo_phone_container_phone_entry;
      EditText signupUserinfoPhoneContainerPhoneEntry = ViewBindings.findChildViewById(rootView, id);
      if (signupUserinfoPhoneContainerPhoneEntry == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as constraintRoot, so both fields refer
      // to one view.
      return new FragmentSignupUserinfoBinding((ConstraintLayout) rootView, chooseRegion,
          constraintRoot, phoneBottomLine, signupUserinfoEmail, signupUserinfoEmailInner,
          signupUserinfoEula, signupUserinfoFirstname, signupUserinfoFirstnameInner,
          signupUserinfoLastname, signupUserinfoLastnameInner, signupUserinfoNext,
          signupUserinfoPassword, signupUserinfoPasswordContainer, signupUserinfoPasswordStrengthColor,
          signupUserinfoPasswordStrengthContainer, signupUserinfoPasswordStrengthText,
          signupUserinfoPhoneContainer, signupUserinfoPhoneContainerCountryCodeContainer,
          signupUserinfoPhoneContainerCountryCodeText, signupUserinfoPhoneContainerDivider,
          signupUserinfoPhoneContainerPhoneEntry);
    }
    // Example: if signup_userinfo_eula were absent, the first four lookups succeed and the fifth
    // returns null. id still holds R.id.signup_userinfo_eula, so the exception names that id's
    // package-qualified resource name. Lookups after it are never attempted, so only the first
    // absence in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
