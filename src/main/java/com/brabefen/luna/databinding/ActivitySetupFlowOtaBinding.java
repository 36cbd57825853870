/*
 * Binds the views of the OTA setup screen layout into one object whose public final fields give
 * typed access to each required child. Both inflate overloads end in bind, which looks up every
 * child by id in a fixed order and builds the instance only when all are found. The header is held
 * as a nested binding built from the included view, not as a plain view, and getRoot returns the
 * same layout root that was inflated or passed in.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivitySetupFlowOtaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button continueAndFinishSuccess;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Nested binding for the included header, built in bind from the view with id include_header.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding includeHeader;

  @NonNull
  public final ProgressBar otaProgress;

  @NonNull
  public final TextView setupFlowOtaBody;

  @NonNull
  public final AppCompatImageView setupFlowOtaHeaderBackground;

  @NonNull
  public final TextView setupFlowOtaHeaderTitle;

  /**
   * Kept apart from otaProgress: this is a ContentLoadingProgressBar while otaProgress is a plain
   * ProgressBar, and each is bound to its own id.
   */
  @NonNull
  public final ContentLoadingProgressBar setupFlowOtaProgress;

  @NonNull
  public final TextView setupFlowProgressPercent;

  @NonNull
  public final Button tryagainButton;

  @NonNull
  public final Button updateLater;

  /**
   * Stores the given references as they are, with no lookups or checks, so callers that bypass
   * bind must supply views from the same layout themselves.
   */
  public ActivitySetupFlowOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueAndFinishSuccess, @NonNull FragmentContainerView fragmentContainer,
      @NonNull HeaderActivityDarkStatusbarV2Binding includeHeader, @NonNull ProgressBar otaProgress,
      @NonNull TextView setupFlowOtaBody, @NonNull AppCompatImageView setupFlowOtaHeaderBackground,
      @NonNull TextView setupFlowOtaHeaderTitle,
      @NonNull ContentLoadingProgressBar setupFlowOtaProgress,
      @NonNull TextView setupFlowProgressPercent, @NonNull Button tryagainButton,
      @NonNull Button updateLater) {
    this.rootView = rootView;
    this.continueAndFinishSuccess = continueAndFinishSuccess;
    this.fragmentContainer = fragmentContainer;
    this.includeHeader = includeHeader;
    this.otaProgress = otaProgress;
    this.setupFlowOtaBody = setupFlowOtaBody;
    this.setupFlowOtaHeaderBackground = setupFlowOtaHeaderBackground;
    this.setupFlowOtaHeaderTitle = setupFlowOtaHeaderTitle;
    this.setupFlowOtaProgress = setupFlowOtaProgress;
    this.setupFlowProgressPercent = setupFlowProgressPercent;
    this.tryagainButton = tryagainButton;
    this.updateLater = updateLater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupFlowOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupFlowOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while leaving attachment to the next step; when attachToParent is true the parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_setup_flow_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupFlowOtaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    // Lookups run in the listed order, so with several views missing the exception names only the
    // first; if both tryagain_button and update_later are absent, the message names
    // tryagain_button.
    missingId: {
      id = R.id.continue_and_finish_success;
      Button continueAndFinishSuccess = ViewBindings.findChildViewById(rootView, id);
      if (continueAndFinishSuccess == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The included header is bound only after its view is found; a missing include_header stops
      // the lookup before any later id is tried.
      HeaderActivityDarkStatusbarV2Binding binding_includeHeader = HeaderActivityDarkStatusbarV2Binding.bind(includeHeader);

      id = R.id.ota_progress;
      ProgressBar otaProgress = ViewBindings.findChildViewById(rootView, id);
      if (otaProgress == null) {
        break missingId;
      }

      id = R.id.setup_flow_ota_body;
      TextView setupFlowOtaBody = ViewBindings.findChildViewById(rootView, id);
      if (setupFlowOtaBody == null) {
        break missingId;
      }

      id = R.id.setup_flow_ota_header_background;
      AppCompatImageView setupFlowOtaHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (setupFlowOtaHeaderBackground == null) {
        break missingId;
      }

      id = R.id.setup_flow_ota_header_title;
      TextView setupFlowOtaHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupFlowOtaHeaderTitle == null) {
        break missingId;
      }

      id = R.id.setup_flow_ota_progress;
      ContentLoadingProgressBar setupFlowOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (setupFlowOtaProgress == null) {
        break missingId;
      }

      id = R.id.setup_flow_progress_percent;
      TextView setupFlowProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (setupFlowProgressPercent == null) {
        break missingId;
      }

      id = R.id.tryagain_button;
      Button tryagainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryagainButton == null) {
        break missingId;
      }

      id = R.id.update_later;
      Button updateLater = ViewBindings.findChildViewById(rootView, id);
      if (updateLater == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails here with a
      // ClassCastException even when every child was found.
      return new ActivitySetupFlowOtaBinding((ConstraintLayout) rootView, continueAndFinishSuccess,
          fragmentContainer, binding_includeHeader, otaProgress, setupFlowOtaBody,
          setupFlowOtaHeaderBackground, setupFlowOtaHeaderTitle, setupFlowOtaProgress,
          setupFlowProgressPercent, tryagainButton, updateLater);
    }
    // Reached only through a break, with id still holding the failing lookup; getResourceName
    // turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
