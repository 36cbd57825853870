/*
 * Binds the activity_invite_person layout, whose CoordinatorLayout root holds an action bar with
 * two image buttons and a title, a second RelativeLayout and a progress bar. bind casts the root
 * and looks up six child ids in order. If all are present, it fills the final fields through the
 * constructor; the first missing id ends binding with a NullPointerException naming it. Both
 * inflate overloads end in bind, so the same checks apply whether the tree is newly inflated or
 * already exists.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityInvitePersonBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * When built by bind, this is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  @NonNull
  public final RelativeLayout invitePersonActionBar;

  @NonNull
  public final ImageButton invitePersonActionBarButton;

  @NonNull
  public final ImageButton invitePersonActionBarRightButton;

  @NonNull
  public final TextView invitePersonActionBarTitle;

  @NonNull
  public final RelativeLayout invitePersonFragmentLayout;

  @NonNull
  public final ProgressBar invitePersonProgressBar;

  public ActivityInvitePersonBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA,
      @NonNull RelativeLayout invitePersonActionBar,
      @NonNull ImageButton invitePersonActionBarButton,
      @NonNull ImageButton invitePersonActionBarRightButton,
      @NonNull TextView invitePersonActionBarTitle,
      @NonNull RelativeLayout invitePersonFragmentLayout,
      @NonNull ProgressBar invitePersonProgressBar) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.invitePersonActionBar = invitePersonActionBar;
    this.invitePersonActionBarButton = invitePersonActionBarButton;
    this.invitePersonActionBarRightButton = invitePersonActionBarRightButton;
    this.invitePersonActionBarTitle = invitePersonActionBarTitle;
    this.invitePersonFragmentLayout = invitePersonFragmentLayout;
    this.invitePersonProgressBar = invitePersonProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvitePersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own CoordinatorLayout. parent, if given,
    // only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitePersonBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps to the throw below with id still holding the failing id, so the first
    // absent view in this order is the one reported.
    missingId: {
      // The root view itself is the coordinator layout
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      // The cast above runs before any lookup, so a root that is not a CoordinatorLayout fails
      // with ClassCastException before any id is checked.
      id = R.id.invite_person_action_bar;
      RelativeLayout invitePersonActionBar = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonActionBar == null) {
        break missingId;
      }

      id = R.id.invite_person_action_bar_button;
      ImageButton invitePersonActionBarButton = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonActionBarButton == null) {
        break missingId;
      }

      id = R.id.invite_person_action_bar_right_button;
      ImageButton invitePersonActionBarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonActionBarRightButton == null) {
        break missingId;
      }

      id = R.id.invite_person_action_bar_title;
      TextView invitePersonActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonActionBarTitle == null) {
        break missingId;
      }

      id = R.id.invite_person_fragment_layout;
      RelativeLayout invitePersonFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonFragmentLayout == null) {
        break missingId;
      }

      id = R.id.invite_person_progress_bar;
      ProgressBar invitePersonProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonProgressBar == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, and coordinatorLayoutA comes from the same
      // root, so both fields end up pointing at one view.
      return new ActivityInvitePersonBinding((CoordinatorLayout) rootView, coordinatorLayoutA,
          invitePersonActionBar, invitePersonActionBarButton, invitePersonActionBarRightButton,
          invitePersonActionBarTitle, invitePersonFragmentLayout, invitePersonProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
