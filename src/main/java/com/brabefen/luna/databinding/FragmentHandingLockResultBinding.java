/*
 * Binds the fragment_handing_lock_result layout to typed fields: its ConstraintLayout root, five
 * TextViews and one ImageView. inflate creates the view tree and passes the root to bind, and bind
 * can also take a root inflated elsewhere. bind resolves the six child IDs in order, throws on the
 * first one absent, and otherwise constructs the binding with every field non-null.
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

public final class FragmentHandingLockResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four action controls in this class are declared as TextView, so any TextView subclass
   * placed under their IDs is accepted.
   */
  @NonNull
  public final TextView handingContinueButton;

  @NonNull
  public final TextView handingGetHelpButton;

  @NonNull
  public final TextView handingMessage;

  @NonNull
  public final ImageView handingResultIcon;

  @NonNull
  public final TextView handingSkipButton;

  @NonNull
  public final TextView handingTryAgainButton;

  public FragmentHandingLockResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handingContinueButton, @NonNull TextView handingGetHelpButton,
      @NonNull TextView handingMessage, @NonNull ImageView handingResultIcon,
      @NonNull TextView handingSkipButton, @NonNull TextView handingTryAgainButton) {
    this.rootView = rootView;
    this.handingContinueButton = handingContinueButton;
    this.handingGetHelpButton = handingGetHelpButton;
    this.handingMessage = handingMessage;
    this.handingResultIcon = handingResultIcon;
    this.handingSkipButton = handingSkipButton;
    this.handingTryAgainButton = handingTryAgainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandingLockResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandingLockResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root that bind requires; the parent, if
    // given, still supplies layout params and receives the root below.
    View root = inflater.inflate(R.layout.fragment_handing_lock_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandingLockResultBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup; after a break it is the ID reported in the exception.
    int id;
    // A break from this block bypasses the return; for instance, if handing_message is missing
    // after the first two views are found, id is left at R.id.handing_message.
    missingId: {
      id = R.id.handing_continue_button;
      TextView handingContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (handingContinueButton == null) {
        break missingId;
      }

      id = R.id.handing_get_help_button;
      TextView handingGetHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (handingGetHelpButton == null) {
        break missingId;
      }

      id = R.id.handing_message;
      TextView handingMessage = ViewBindings.findChildViewById(rootView, id);
      if (handingMessage == null) {
        break missingId;
      }

      id = R.id.handing_result_icon;
      ImageView handingResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (handingResultIcon == null) {
        break missingId;
      }

      id = R.id.handing_skip_button;
      TextView handingSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (handingSkipButton == null) {
        break missingId;
      }

      id = R.id.handing_try_again_button;
      TextView handingTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (handingTryAgainButton == null) {
        break missingId;
      }

      // Reached only when all six views were found; a layout root of another type makes the cast
      // throw ClassCastException.
      return new FragmentHandingLockResultBinding((ConstraintLayout) rootView,
          handingContinueButton, handingGetHelpButton, handingMessage, handingResultIcon,
          handingSkipButton, handingTryAgainButton);
    }
    // Reports the missing view by resource name rather than by numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
