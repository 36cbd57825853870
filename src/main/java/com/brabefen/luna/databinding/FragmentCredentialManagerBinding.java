/*
 * Exposes the views of the credential-registration layout as typed final fields. These are an
 * animation view, several text views, a ripple container with its own button text, and a progress
 * container. An instance comes from inflate, which builds the layout and passes it to bind, or
 * from bind called directly on a tree inflated elsewhere. bind casts the root and looks up each of
 * seven views by ID under it. It throws a NullPointerException naming the first ID not found;
 * otherwise every field is filled and never changes afterwards.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.airbnb.lottie.LottieAnimationView;

public final class FragmentCredentialManagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind takes both from the single cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final LottieAnimationView registerCredentialImage;

  @NonNull
  public final TextView registerCredentialLoadingText;

  @NonNull
  public final TextView registerCredentialMessage;

  /**
   * The ripple container and the button text below are two separate views with distinct IDs, and
   * bind requires both.
   */
  @NonNull
  public final RippleFrameLayout registerCredentialPositive;

  @NonNull
  public final TextView registerCredentialPositiveButton;

  @NonNull
  public final ConstraintLayout registerCredentialProgressContainer;

  @NonNull
  public final TextView registerCredentialSubMessage;

  /**
   * Takes the views as given without checks; bind passes rootView and coordinatorLayoutF as the
   * same root object.
   */
  public FragmentCredentialManagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull LottieAnimationView registerCredentialImage,
      @NonNull TextView registerCredentialLoadingText, @NonNull TextView registerCredentialMessage,
      @NonNull RippleFrameLayout registerCredentialPositive,
      @NonNull TextView registerCredentialPositiveButton,
      @NonNull ConstraintLayout registerCredentialProgressContainer,
      @NonNull TextView registerCredentialSubMessage) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.registerCredentialImage = registerCredentialImage;
    this.registerCredentialLoadingText = registerCredentialLoadingText;
    this.registerCredentialMessage = registerCredentialMessage;
    this.registerCredentialPositive = registerCredentialPositive;
    this.registerCredentialPositiveButton = registerCredentialPositiveButton;
    this.registerCredentialProgressContainer = registerCredentialProgressContainer;
    this.registerCredentialSubMessage = registerCredentialSubMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCredentialManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller is left to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCredentialManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout root itself, which is what bind expects;
    // attaching, when asked for, happens next.
    View root = inflater.inflate(R.layout.fragment_credential_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a failing bind still leaves the new root inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCredentialManagerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a view is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before any ID is checked.
      CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

      // Lookups follow field order: if the image and the sub-message are both missing, the error
      // names register_credential_image.
      id = R.id.register_credential_image;
      LottieAnimationView registerCredentialImage = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialImage == null) {
        break missingId;
      }

      id = R.id.register_credential_loading_text;
      TextView registerCredentialLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialLoadingText == null) {
        break missingId;
      }

      id = R.id.register_credential_message;
      TextView registerCredentialMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialMessage == null) {
        break missingId;
      }

      id = R.id.register_credential_positive;
      RippleFrameLayout registerCredentialPositive = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialPositive == null) {
        break missingId;
      }

      id = R.id.register_credential_positive_button;
      TextView registerCredentialPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialPositiveButton == null) {
        break missingId;
      }

      id = R.id.register_credential_progress_container;
      ConstraintLayout registerCredentialProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialProgressContainer == null) {
        break missingId;
      }

      id = R.id.register_credential_sub_message;
      TextView registerCredentialSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerCredentialSubMessage == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new FragmentCredentialManagerBinding((CoordinatorLayout) rootView,
          coordinatorLayoutF, registerCredentialImage, registerCredentialLoadingText,
          registerCredentialMessage, registerCredentialPositive, registerCredentialPositiveButton,
          registerCredentialProgressContainer, registerCredentialSubMessage);
    }
    // id holds the ID that was not found, converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
