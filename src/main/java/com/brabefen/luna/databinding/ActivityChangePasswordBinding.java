/*
 * Binds the change-password screen layout to typed fields for its custom action bar, three
 * password EditTexts, the rule and strength indicators, and the savePassword text view. inflate
 * builds the tree from R.layout.activity_change_password and hands its root to bind. bind resolves
 * twenty-one ids one after another, takes the root itself as coordinatorLayoutA, and stops at the
 * first id that finds nothing. The resulting NullPointerException names that id, so a layout edit
 * that drops or renames one of these ids fails at bind time rather than at first use of the view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * All fields are final, so a binding stays tied to the one view tree it was built from;
 * re-inflating the layout needs a new binding.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout changePassActionBar;

  @NonNull
  public final ImageButton changePassActionBarButton;

  @NonNull
  public final FrameLayout changePassActionBarRightButton;

  @NonNull
  public final TextView changePassActionBarTitle;

  @NonNull
  public final FrameLayout changePassBackButtonRipple;

  @NonNull
  public final EditText changePassConfirmNewPassField;

  @NonNull
  public final EditText changePassNewPassField;

  @NonNull
  public final EditText changePassOldPassField;

  /**
   * The length, lowercase, number, special-character and uppercase TextViews are separate fields,
   * and bind requires all five to be present.
   */
  @NonNull
  public final TextView changePassPasswordLengthText;

  @NonNull
  public final TextView changePassPasswordLowercaseText;

  @NonNull
  public final RelativeLayout changePassPasswordMatchedContainer;

  /**
   * Typed as plain View, so bind accepts any view class under change_pass_password_matches_color
   * without a cast failure.
   */
  @NonNull
  public final View changePassPasswordMatchesColor;

  @NonNull
  public final TextView changePassPasswordMatchesText;

  @NonNull
  public final TextView changePassPasswordNumberText;

  @NonNull
  public final TextView changePassPasswordSpecialCharacterText;

  /**
   * Also a plain View, like changePassPasswordMatchesColor, so its concrete class is not checked.
   */
  @NonNull
  public final View changePassPasswordStrengthColor;

  @NonNull
  public final RelativeLayout changePassPasswordStrengthContainer;

  @NonNull
  public final TextView changePassPasswordStrengthText;

  @NonNull
  public final TextView changePassPasswordUppercaseText;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final TextView passwordRules;

  @NonNull
  public final TextView savePassword;

  /**
   * The constructor does no lookups or checks of its own. bind is the path that checks each
   * argument is non-null, and it passes them in this parameter order.
   */
  public ActivityChangePasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout changePassActionBar,
      @NonNull ImageButton changePassActionBarButton,
      @NonNull FrameLayout changePassActionBarRightButton,
      @NonNull TextView changePassActionBarTitle,
      @NonNull FrameLayout changePassBackButtonRipple,
      @NonNull EditText changePassConfirmNewPassField,
      @NonNull EditText changePassNewPassField, @NonNull EditText changePassOldPassField,
      @NonNull TextView changePassPasswordLengthText,
      @NonNull TextView changePassPasswordLowercaseText,
      @NonNull RelativeLayout changePassPasswordMatchedContainer,
      @NonNull View changePassPasswordMatchesColor,
      @NonNull TextView changePassPasswordMatchesText,
      @NonNull TextView changePassPasswordNumberText,
      @NonNull TextView changePassPasswordSpecialCharacterText,
      @NonNull View changePassPasswordStrengthColor,
      @NonNull RelativeLayout changePassPasswordStrengthContainer,
      @NonNull TextView changePassPasswordStrengthText,
      @NonNull TextView changePassPasswordUppercaseText,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull TextView passwordRules,
      @NonNull TextView savePassword) {
    this.rootView = rootView;
    this.changePassActionBar = changePassActionBar;
    this.changePassActionBarButton = changePassActionBarButton;
    this.changePassActionBarRightButton = changePassActionBarRightButton;
    this.changePassActionBarTitle = changePassActionBarTitle;
    this.changePassBackButtonRipple = changePassBackButtonRipple;
    this.changePassConfirmNewPassField = changePassConfirmNewPassField;
    this.changePassNewPassField = changePassNewPassField;
    this.changePassOldPassField = changePassOldPassField;
    this.changePassPasswordLengthText = changePassPasswordLengthText;
    this.changePassPasswordLowercaseText = changePassPasswordLowercaseText;
    this.changePassPasswordMatchedContainer = changePassPasswordMatchedContainer;
    this.changePassPasswordMatchesColor = changePassPasswordMatchesColor;
    this.changePassPasswordMatchesText = changePassPasswordMatchesText;
    this.changePassPasswordNumberText = changePassPasswordNumberText;
    this.changePassPasswordSpecialCharacterText = changePassPasswordSpecialCharacterText;
    this.changePassPasswordStrengthColor = changePassPasswordStrengthColor;
    this.changePassPasswordStrengthContainer = changePassPasswordStrengthContainer;
    this.changePassPasswordStrengthText = changePassPasswordStrengthText;
    this.changePassPasswordUppercaseText = changePassPasswordUppercaseText;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.passwordRules = passwordRules;
    this.savePassword = savePassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that coordinatorLayoutA holds.
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; the caller adds getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the view keeps the returned object the layout's own
    // root, which bind needs, while parent still supplies layout params. attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.change_pass_action_bar;
      // Lookups follow field-name order, not layout order, so with several ids missing the
      // exception reports the alphabetically first. Because findChildViewById is generic, a view
      // of the wrong class here throws ClassCastException at the assignment instead.
      RelativeLayout changePassActionBar = ViewBindings.findChildViewById(rootView, id);
      if (changePassActionBar == null) {
        break missingId;
      }

      id = R.id.change_pass_action_bar_button;
      ImageButton changePassActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (changePassActionBarButton == null) {
        break missingId;
      }

      id = R.id.change_pass_action_bar_right_button;
      FrameLayout changePassActionBarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (changePassActionBarRightButton == null) {
        break missingId;
      }

      id = R.id.change_pass_action_bar_title;
      TextView changePassActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePassActionBarTitle == null) {
        break missingId;
      }

      id = R.id.change_pass_back_button_ripple;
      FrameLayout changePassBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (changePassBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.change_pass_confirm_new_pass_field;
      // Confirm, new and old fields are resolved in that alphabetical order. With only the
      // old-password field absent, the other two are found first and the message names
      // change_pass_old_pass_field.
      EditText changePassConfirmNewPassField = ViewBindings.findChildViewById(rootView, id);
      if (changePassConfirmNewPassField == null) {
        break missingId;
      }

      id = R.id.change_pass_new_pass_field;
      EditText changePassNewPassField = ViewBindings.findChildViewById(rootView, id);
      if (changePassNewPassField == null) {
        break missingId;
      }

      id = R.id.change_pass_old_pass_field;
      EditText changePassOldPassField = ViewBindings.findChildViewById(rootView, id);
      if (changePassOldPassField == null) {
        break missingId;
      }

      id = R.id.change_pass_password_length_text;
      TextView changePassPasswordLengthText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordLengthText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_lowercase_text;
      TextView changePassPasswordLowercaseText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordLowercaseText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_matched_container;
      // The matched container and its color and text views are each checked by id alone, searched
      // from the root; bind does not verify that they are nested inside one another.
      RelativeLayout changePassPasswordMatchedContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordMatchedContainer == null) {
        break missingId;
      }

      id = R.id.change_pass_password_matches_color;
      View changePassPasswordMatchesColor = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordMatchesColor == null) {
        break missingId;
      }

      id = R.id.change_pass_password_matches_text;
      TextView changePassPasswordMatchesText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordMatchesText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_number_text;
      TextView changePassPasswordNumberText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordNumberText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_special_character_text;
      TextView changePassPasswordSpecialCharacterText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordSpecialCharacterText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_strength_color;
      View changePassPasswordStrengthColor = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordStrengthColor == null) {
        break missingId;
      }

      id = R.id.change_pass_password_strength_container;
      RelativeLayout changePassPasswordStrengthContainer = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordStrengthContainer == null) {
        break missingId;
      }

      id = R.id.change_pass_password_strength_text;
      TextView changePassPasswordStrengthText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordStrengthText == null) {
        break missingId;
      }

      id = R.id.change_pass_password_uppercase_text;
      TextView changePassPasswordUppercaseText = ViewBindings.findChildViewById(rootView, id);
      if (changePassPasswordUppercaseText == null) {
        break missingId;
      }

      // Placed between lookups without reassigning id, so a failed cast here throws
      // ClassCastException and never reaches the missing-id report; the root must be a
      // CoordinatorLayout.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.password_rules;
      TextView passwordRules = ViewBindings.findChildViewById(rootView, id);
      if (passwordRules == null) {
        break missingId;
      }

      // save_password is looked up last, so a NullPointerException naming it means every earlier
      // id was found.
      id = R.id.save_password;
      TextView savePassword = ViewBindings.findChildViewById(rootView, id);
      if (savePassword == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share type TextView or
      // View, so swapping two would compile and bind the wrong views.
      return new ActivityChangePasswordBinding((CoordinatorLayout) rootView, changePassActionBar,
          changePassActionBarButton, changePassActionBarRightButton, changePassActionBarTitle,
          changePassBackButtonRipple, changePassConfirmNewPassField, changePassNewPassField,
          changePassOldPassField, changePassPasswordLengthText, changePassPasswordLowercaseText,
          changePassPasswordMatchedContainer, changePassPasswordMatchesColor,
          changePassPasswordMatchesText, changePassPasswordNumberText,
          changePassPasswordSpecialCharacterText, changePassPasswordStrengthColor,
          changePassPasswordStrengthContainer, changePassPasswordStrengthText,
          changePassPasswordUppercaseText, coordinatorLayoutA, passwordRules, savePassword);
    }
    // Runs only after a break, when id still holds the failing lookup. For example, if
    // password_rules is missing after all nineteen change_pass views resolved, the message names
    // password_rules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
