/*
 * Gives typed access to the views of the fragment_module_enroll_and_unenroll layout: a description
 * text, two buttons, a progress bar and a FragmentContainerView under the image_holder id.
 * Inflation through either inflate overload ends in bind. bind resolves the five ids in order and
 * builds the binding, or throws naming the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleEnrollAndUnenrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView commandActionDesc;

  @NonNull
  public final Button doneSendingCommand;

  /**
   * Typed as a FragmentContainerView here, while the image_holder id binds an ImageView in
   * FragmentModuleConfigurationBinding; each binding takes the view type from its own layout.
   */
  @NonNull
  public final FragmentContainerView imageHolder;

  @NonNull
  public final Button infoContinue;

  @NonNull
  public final ProgressBar sendingCommandProgress;

  public FragmentModuleEnrollAndUnenrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commandActionDesc, @NonNull Button doneSendingCommand,
      @NonNull FragmentContainerView imageHolder, @NonNull Button infoContinue,
      @NonNull ProgressBar sendingCommandProgress) {
    this.rootView = rootView;
    this.commandActionDesc = commandActionDesc;
    this.doneSendingCommand = doneSendingCommand;
    this.imageHolder = imageHolder;
    this.infoContinue = infoContinue;
    this.sendingCommandProgress = sendingCommandProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleEnrollAndUnenrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleEnrollAndUnenrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off so the returned view is the layout root for bind; parent may be null
    // unless attachToParent is true, when addView is called on it.
    View root = inflater.inflate(R.layout.fragment_module_enroll_and_unenroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleEnrollAndUnenrollBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is exited with id still set to that lookup's id; reaching
    // the return means all five views were found.
    missingId: {
      id = R.id.command_action_desc;
      TextView commandActionDesc = ViewBindings.findChildViewById(rootView, id);
      if (commandActionDesc == null) {
        break missingId;
      }

      id = R.id.done_sending_command;
      Button doneSendingCommand = ViewBindings.findChildViewById(rootView, id);
      if (doneSendingCommand == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FragmentContainerView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.info_continue;
      Button infoContinue = ViewBindings.findChildViewById(rootView, id);
      if (infoContinue == null) {
        break missingId;
      }

      id = R.id.sending_command_progress;
      ProgressBar sendingCommandProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingCommandProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new FragmentModuleEnrollAndUnenrollBinding((ConstraintLayout) rootView,
          commandActionDesc, doneSendingCommand, imageHolder, infoContinue,
          sendingCommandProgress);
    }
    // The name comes back as package:type/entry, for example
    // "com.brabefen.luna:id/sending_command_progress" if the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
