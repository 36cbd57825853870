/*
 * Wraps the views of the activity_keypad_connect layout in typed final fields. inflate builds the
 * tree and passes its root to bind. bind casts that root to CoordinatorLayout first, then looks up
 * each required child by id, wrapping the included footer and header views in Footer2ButtonBinding
 * and HeaderActivityDarkBinding. The root is stored twice, as rootCoordinatorLayout and
 * coordinatorLayoutA. A missing child makes bind throw a NullPointerException naming the first
 * missing id, while a root of the wrong type throws ClassCastException before any lookup.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ChooseFlagshipDeviceView;

public final class ActivityKeypadConnectBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayoutA; both come from the view passed to bind.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  /**
   * Filled with the root view itself rather than with a found child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final TextView mercurySetupKeypadHelp;

  @NonNull
  public final TextView mercurySetupQuitSetup;

  @NonNull
  public final RelativeLayout setupKeypadActivityContainer;

  @NonNull
  public final ChooseFlagshipDeviceView setupKeypadChooseLock;

  @NonNull
  public final ImageView setupKeypadCircleImage;

  /**
   * Nested binding built from the included footer view, not the view itself.
   */
  @NonNull
  public final Footer2ButtonBinding setupKeypadFooter;

  @NonNull
  public final FrameLayout setupKeypadFragmentContainer;

  /**
   * Nested binding built from the included header view, not the view itself.
   */
  @NonNull
  public final HeaderActivityDarkBinding setupKeypadHeader;

  @NonNull
  public final ImageView setupKeypadImage;

  @NonNull
  public final ProgressBar setupKeypadSpinner;

  @NonNull
  public final RelativeLayout setupKeypadSpinnerContainer;

  @NonNull
  public final TextView setupKeypadSpinnerMessage;

  @NonNull
  public final RelativeLayout setupKeypadTestCodeContainer;

  @NonNull
  public final TextView setupKeypadTestCodeField;

  @NonNull
  public final TextView setupKeypadText;

  /**
   * Stores each reference with no runtime checks; only bind guarantees that every argument was
   * found and that both root fields share one object.
   */
  public ActivityKeypadConnectBinding(@NonNull CoordinatorLayout rootCoordinatorLayout,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull TextView mercurySetupKeypadHelp,
      @NonNull TextView mercurySetupQuitSetup,
      @NonNull RelativeLayout setupKeypadActivityContainer,
      @NonNull ChooseFlagshipDeviceView setupKeypadChooseLock,
      @NonNull ImageView setupKeypadCircleImage, @NonNull Footer2ButtonBinding setupKeypadFooter,
      @NonNull FrameLayout setupKeypadFragmentContainer,
      @NonNull HeaderActivityDarkBinding setupKeypadHeader, @NonNull ImageView setupKeypadImage,
      @NonNull ProgressBar setupKeypadSpinner,
      @NonNull RelativeLayout setupKeypadSpinnerContainer,
      @NonNull TextView setupKeypadSpinnerMessage,
      @NonNull RelativeLayout setupKeypadTestCodeContainer,
      @NonNull TextView setupKeypadTestCodeField, @NonNull TextView setupKeypadText) {
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.mercurySetupKeypadHelp = mercurySetupKeypadHelp;
    this.mercurySetupQuitSetup = mercurySetupQuitSetup;
    this.setupKeypadActivityContainer = setupKeypadActivityContainer;
    this.setupKeypadChooseLock = setupKeypadChooseLock;
    this.setupKeypadCircleImage = setupKeypadCircleImage;
    this.setupKeypadFooter = setupKeypadFooter;
    this.setupKeypadFragmentContainer = setupKeypadFragmentContainer;
    this.setupKeypadHeader = setupKeypadHeader;
    this.setupKeypadImage = setupKeypadImage;
    this.setupKeypadSpinner = setupKeypadSpinner;
    this.setupKeypadSpinnerContainer = setupKeypadSpinnerContainer;
    this.setupKeypadSpinnerMessage = setupKeypadSpinnerMessage;
    this.setupKeypadTestCodeContainer = setupKeypadTestCodeContainer;
    this.setupKeypadTestCodeField = setupKeypadTestCodeField;
    this.setupKeypadText = setupKeypadText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view originally given to bind, cast to CoordinatorLayout.
    return rootCoordinatorLayout;
  }

  @NonNull
  public static ActivityKeypadConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, layout parameters on the layout's root element are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypadConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent, when given, only supplies layout parameters;
    // attachment happens by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_keypad_connect, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, since it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeypadConnectBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Every lookup sets id before its null check, so on a break id names the view that was absent,
    // and the error path reports that one. Later ids are never checked once one is missing.
    missingId: {
      // This cast runs before any lookup and sets no id, so a root of the wrong type fails at once
      // with ClassCastException; id is first assigned just below, before any break can reach the
      // error path.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.mercury_setup_keypad_help;
      TextView mercurySetupKeypadHelp = ViewBindings.findChildViewById(rootView, id);
      if (mercurySetupKeypadHelp == null) {
        break missingId;
      }

      id = R.id.mercury_setup_quit_setup;
      TextView mercurySetupQuitSetup = ViewBindings.findChildViewById(rootView, id);
      if (mercurySetupQuitSetup == null) {
        break missingId;
      }

      id = R.id.setup_keypad_activity_container;
      RelativeLayout setupKeypadActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadActivityContainer == null) {
        break missingId;
      }

      id = R.id.setup_keypad_choose_lock;
      // The found view is cast to ChooseFlagshipDeviceView at this assignment, so a view of
      // another class under this id raises ClassCastException rather than the missing-id message.
      ChooseFlagshipDeviceView setupKeypadChooseLock = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadChooseLock == null) {
        break missingId;
      }

      id = R.id.setup_keypad_circle_image;
      ImageView setupKeypadCircleImage = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadCircleImage == null) {
        break missingId;
      }

      id = R.id.setup_keypad_footer;
      View setupKeypadFooter = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadFooter == null) {
        break missingId;
      }
      // Presence of the included footer is checked above; binding its inner views is left to
      // Footer2ButtonBinding.bind.
      Footer2ButtonBinding binding_setupKeypadFooter = Footer2ButtonBinding.bind(setupKeypadFooter);

      id = R.id.setup_keypad_fragment_container;
      FrameLayout setupKeypadFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadFragmentContainer == null) {
        break missingId;
      }

      id = R.id.setup_keypad_header;
      View setupKeypadHeader = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadHeader == null) {
        break missingId;
      }
      // As with the footer, only presence is checked here; HeaderActivityDarkBinding.bind handles
      // the included header's children.
      HeaderActivityDarkBinding binding_setupKeypadHeader = HeaderActivityDarkBinding.bind(setupKeypadHeader);

      id = R.id.setup_keypad_image;
      ImageView setupKeypadImage = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadImage == null) {
        break missingId;
      }

      id = R.id.setup_keypad_spinner;
      ProgressBar setupKeypadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadSpinner == null) {
        break missingId;
      }

      id = R.id.setup_keypad_spinner_container;
      RelativeLayout setupKeypadSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.setup_keypad_spinner_message;
      TextView setupKeypadSpinnerMessage = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadSpinnerMessage == null) {
        break missingId;
      }

      id = R.id.setup_keypad_test_code_container;
      RelativeLayout setupKeypadTestCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadTestCodeContainer == null) {
        break missingId;
      }

      id = R.id.setup_keypad_test_code_field;
      TextView setupKeypadTestCodeField = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadTestCodeField == null) {
        break missingId;
      }

      id = R.id.setup_keypad_text;
      TextView setupKeypadText = ViewBindings.findChildViewById(rootView, id);
      if (setupKeypadText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the root goes in both cast afresh and as
      // coordinatorLayout, so the two fields hold one object.
      return new ActivityKeypadConnectBinding((CoordinatorLayout) rootView, coordinatorLayout,
          mercurySetupKeypadHelp, mercurySetupQuitSetup, setupKeypadActivityContainer,
          setupKeypadChooseLock, setupKeypadCircleImage, binding_setupKeypadFooter,
          setupKeypadFragmentContainer, binding_setupKeypadHeader, setupKeypadImage,
          setupKeypadSpinner, setupKeypadSpinnerContainer, setupKeypadSpinnerMessage,
          setupKeypadTestCodeContainer, setupKeypadTestCodeField, setupKeypadText);
    }
    // Converts the last stored id to its full resource name; getResourceName throws
    // Resources.NotFoundException for an undefined id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
