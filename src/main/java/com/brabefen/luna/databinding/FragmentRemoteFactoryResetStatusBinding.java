/*
 * Holds typed references to the views of the fragment_remote_factory_reset_status layout, so
 * callers reach them without repeated lookups. Either inflate method creates the layout and hands
 * its root to bind. bind finds each required child by ID, stops at the first one that is absent
 * and throws naming that ID; otherwise it builds the binding. The root serves as both rootView and
 * factoryResetStatusFragment, and every field is final, so a binding keeps the references it was
 * made with.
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

public final class FragmentRemoteFactoryResetStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLastRequested;

  @NonNull
  public final Button exit;

  /**
   * Same object as rootView: bind passes the cast root for both arguments instead of searching for
   * it among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout factoryResetStatusFragment;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final TextView statusBodyBottomContent;

  @NonNull
  public final TextView statusBodyTopContent;

  /**
   * Stores the given views as they are, without checking that they belong to one tree; bind is the
   * path that looks each one up and checks it.
   */
  public FragmentRemoteFactoryResetStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLastRequested, @NonNull Button exit,
      @NonNull ConstraintLayout factoryResetStatusFragment, @NonNull Button learnMoreButton,
      @NonNull ImageView lockImage, @NonNull TextView statusBodyBottomContent,
      @NonNull TextView statusBodyTopContent) {
    this.rootView = rootView;
    this.dateLastRequested = dateLastRequested;
    this.exit = exit;
    this.factoryResetStatusFragment = factoryResetStatusFragment;
    this.learnMoreButton = learnMoreButton;
    this.lockImage = lockImage;
    this.statusBodyBottomContent = statusBodyBottomContent;
    this.statusBodyTopContent = statusBodyTopContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteFactoryResetStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteFactoryResetStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it from
    // attaching; with true the inflater would return parent rather than the new root, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_remote_factory_reset_status, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteFactoryResetStatusBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the child that was
    // not found.
    int id;
    missingId: {
      id = R.id.date_last_requested;
      // The generic result is cast on assignment, so a child found under this ID but of another
      // class throws ClassCastException instead of taking the missing-ID path.
      TextView dateLastRequested = ViewBindings.findChildViewById(rootView, id);
      if (dateLastRequested == null) {
        break missingId;
      }

      id = R.id.exit;
      Button exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, before the
      // remaining lookups run.
      ConstraintLayout factoryResetStatusFragment = (ConstraintLayout) rootView;

      id = R.id.learn_more_button;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.lock_image;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.status_body_bottom_content;
      TextView statusBodyBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (statusBodyBottomContent == null) {
        break missingId;
      }

      id = R.id.status_body_top_content;
      TextView statusBodyTopContent = ViewBindings.findChildViewById(rootView, id);
      if (statusBodyTopContent == null) {
        break missingId;
      }

      return new FragmentRemoteFactoryResetStatusBinding((ConstraintLayout) rootView,
          dateLastRequested, exit, factoryResetStatusFragment, learnMoreButton, lockImage,
          statusBodyBottomContent, statusBodyTopContent);
    }
    // Example: if every child is present except learn_more_button, id still holds
    // R.id.learn_more_button here, so the message ends in id/learn_more_button; later children
    // such as lock_image are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
