/*
 * Binds the master code setup result screen: a message text, a result icon and a try-again button
 * under a constraint-layout root. inflate builds the tree and passes its root to bind. bind either
 * returns a binding holding all three views or throws a NullPointerException naming the first view
 * it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentMasterCodeSetupResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView masterCodeSetupMessage;

  @NonNull
  public final ImageView masterCodeSetupResultIcon;

  /**
   * Bound as a Button but given no click handling here; callers attach any action.
   */
  @NonNull
  public final Button masterCodeSetupTryAgainButton;

  /**
   * Stores the views as given; only bind looks them up and checks that they are present.
   */
  public FragmentMasterCodeSetupResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView masterCodeSetupMessage, @NonNull ImageView masterCodeSetupResultIcon,
      @NonNull Button masterCodeSetupTryAgainButton) {
    this.rootView = rootView;
    this.masterCodeSetupMessage = masterCodeSetupMessage;
    this.masterCodeSetupResultIcon = masterCodeSetupResultIcon;
    this.masterCodeSetupTryAgainButton = masterCodeSetupTryAgainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterCodeSetupResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterCodeSetupResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so it returns the layout root for bind; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_master_code_setup_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterCodeSetupResultBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A break skips the return with id as the failed lookup; if the message and icon resolve but
    // the button does not, id is R.id.master_code_setup_try_again_button.
    missingId: {
      id = R.id.master_code_setup_message;
      TextView masterCodeSetupMessage = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupMessage == null) {
        break missingId;
      }

      id = R.id.master_code_setup_result_icon;
      ImageView masterCodeSetupResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupResultIcon == null) {
        break missingId;
      }

      id = R.id.master_code_setup_try_again_button;
      Button masterCodeSetupTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeSetupTryAgainButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even when all three views were found.
      return new FragmentMasterCodeSetupResultBinding((ConstraintLayout) rootView,
          masterCodeSetupMessage, masterCodeSetupResultIcon, masterCodeSetupTryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
