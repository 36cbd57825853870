/*
 * Gives typed access to the views of the signup photo layout, including a Compose host view,
 * several text views and an image. Both inflate methods inflate the layout and pass the root to
 * bind. bind can also wrap a tree inflated elsewhere. bind casts the root first, then looks up
 * seven views by id. It builds the holder only when all seven are found; otherwise it throws with
 * the name of the first missing id. The root is exposed twice, as rootView and as
 * coordinatorLayoutA.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSignupCollectphotoBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind fills both from the one root view. Changes made through
   * either reference affect the same layout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * Hosts Compose UI inside this View-based layout.
   */
  @NonNull
  public final ComposeView permissionComposeView;

  @NonNull
  public final TextView signupCollectphoto1;

  @NonNull
  public final TextView signupCollectphotoCamera;

  @NonNull
  public final TextView signupCollectphotoEncourage;

  @NonNull
  public final TextView signupCollectphotoGallery;

  @NonNull
  public final TextView signupCollectphotoNext;

  @NonNull
  public final TextView signupCollectphotoSkip;

  @NonNull
  public final ImageView signupCollectphotoUserImg;

  /**
   * Stores the views without checks. bind is what ties them to the layout, and it passes the root
   * for both root fields.
   */
  public FragmentSignupCollectphotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull ComposeView permissionComposeView,
      @NonNull TextView signupCollectphoto1, @NonNull TextView signupCollectphotoCamera,
      @NonNull TextView signupCollectphotoEncourage, @NonNull TextView signupCollectphotoGallery,
      @NonNull TextView signupCollectphotoNext, @NonNull TextView signupCollectphotoSkip,
      @NonNull ImageView signupCollectphotoUserImg) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.permissionComposeView = permissionComposeView;
    this.signupCollectphoto1 = signupCollectphoto1;
    this.signupCollectphotoCamera = signupCollectphotoCamera;
    this.signupCollectphotoEncourage = signupCollectphotoEncourage;
    this.signupCollectphotoGallery = signupCollectphotoGallery;
    this.signupCollectphotoNext = signupCollectphotoNext;
    this.signupCollectphotoSkip = signupCollectphotoSkip;
    this.signupCollectphotoUserImg = signupCollectphotoUserImg;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupCollectphotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container, and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupCollectphotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only shapes the layout parameters. The addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup_collectphoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupCollectphotoBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CoordinatorLayout throws a
      // ClassCastException at once. The root itself is never searched by id.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      // From here each lookup runs in order, and the first null leaves the block. If only
      // signup_collectphoto_next is missing, id ends as R.id.signup_collectphoto_next and the skip
      // and user image views are not searched.
      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_1;
      TextView signupCollectphoto1 = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphoto1 == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_camera;
      TextView signupCollectphotoCamera = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoCamera == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_encourage;
      TextView signupCollectphotoEncourage = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoEncourage == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_gallery;
      TextView signupCollectphotoGallery = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoGallery == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_next;
      TextView signupCollectphotoNext = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoNext == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_skip;
      TextView signupCollectphotoSkip = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoSkip == null) {
        break missingId;
      }

      id = R.id.signup_collectphoto_user_img;
      ImageView signupCollectphotoUserImg = ViewBindings.findChildViewById(rootView, id);
      if (signupCollectphotoUserImg == null) {
        break missingId;
      }

      return new FragmentSignupCollectphotoBinding((CoordinatorLayout) rootView, coordinatorLayoutA,
          permissionComposeView, signupCollectphoto1, signupCollectphotoCamera,
          signupCollectphotoEncourage, signupCollectphotoGallery, signupCollectphotoNext,
          signupCollectphotoSkip, signupCollectphotoUserImg);
    }
    // getResourceName converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
