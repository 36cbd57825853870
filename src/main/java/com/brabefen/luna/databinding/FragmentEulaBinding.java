/*
 * Holds typed references to the root and nine required child views of the fragment_eula layout, so
 * callers reach them through fields rather than repeated lookups. Both inflate overloads inflate
 * the layout and hand its root to bind, and bind can also be called directly on a view already
 * inflated from that layout. bind resolves each child ID in a fixed order and either builds the
 * object or throws on the first missing child, so a constructed instance never holds a null field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentEulaBinding implements ViewBinding {
  /**
   * Root of the inflated layout, also returned by getRoot; bind casts the view it receives to this
   * type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox acceptOffersCheckBox;

  @NonNull
  public final TextView acceptOffersTextView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Space buttonSpace;

  @NonNull
  public final Button eulaIAgreeButton;

  @NonNull
  public final ImageView eulaImageView;

  @NonNull
  public final TextView eulaLetsSetupTextView;

  @NonNull
  public final CheckBox privacyPolicyCheckBox;

  @NonNull
  public final TextView privacyPolicyTextView;

  public FragmentEulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox acceptOffersCheckBox, @NonNull TextView acceptOffersTextView,
      @NonNull Barrier barrier, @NonNull Space buttonSpace, @NonNull Button eulaIAgreeButton,
      @NonNull ImageView eulaImageView, @NonNull TextView eulaLetsSetupTextView,
      @NonNull CheckBox privacyPolicyCheckBox, @NonNull TextView privacyPolicyTextView) {
    this.rootView = rootView;
    this.acceptOffersCheckBox = acceptOffersCheckBox;
    this.acceptOffersTextView = acceptOffersTextView;
    this.barrier = barrier;
    this.buttonSpace = buttonSpace;
    this.eulaIAgreeButton = eulaIAgreeButton;
    this.eulaImageView = eulaImageView;
    this.eulaLetsSetupTextView = eulaLetsSetupTextView;
    this.privacyPolicyCheckBox = privacyPolicyCheckBox;
    this.privacyPolicyTextView = privacyPolicyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without parent layout params and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout's own root rather than the
    // parent, which bind needs; the parent is still passed so layout params fit its type, and
    // attaching happens afterwards by hand.
    View root = inflater.inflate(R.layout.fragment_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEulaBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it holds the ID of the first view not
    // found.
    int id;
    // A break skips the return and falls to the throw below; for example, if both accept_offers
    // views are found but the barrier is not, id still equals R.id.barrier and the message names
    // that resource.
    missingId: {
      id = R.id.accept_offers_check_box;
      CheckBox acceptOffersCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptOffersCheckBox == null) {
        break missingId;
      }

      id = R.id.accept_offers_text_view;
      TextView acceptOffersTextView = ViewBindings.findChildViewById(rootView, id);
      if (acceptOffersTextView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_space;
      Space buttonSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpace == null) {
        break missingId;
      }

      id = R.id.eula_i_agree_button;
      Button eulaIAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (eulaIAgreeButton == null) {
        break missingId;
      }

      id = R.id.eula_image_view;
      ImageView eulaImageView = ViewBindings.findChildViewById(rootView, id);
      if (eulaImageView == null) {
        break missingId;
      }

      id = R.id.eula_lets_setup_text_view;
      TextView eulaLetsSetupTextView = ViewBindings.findChildViewById(rootView, id);
      if (eulaLetsSetupTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_check_box;
      CheckBox privacyPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text_view;
      TextView privacyPolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentEulaBinding((ConstraintLayout) rootView, acceptOffersCheckBox,
          acceptOffersTextView, barrier, buttonSpace, eulaIAgreeButton, eulaImageView,
          eulaLetsSetupTextView, privacyPolicyCheckBox, privacyPolicyTextView);
    }
    // Converts the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
