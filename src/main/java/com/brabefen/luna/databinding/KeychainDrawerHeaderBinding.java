/*
 * Binds the keychain_drawer_header layout, a RelativeLayout root with four required child views: a
 * FrameLayout container, an ImageButton, a TextView and an ImageView. The inflate overloads create
 * the root and pass it to bind. bind looks the four up in order and either returns a binding or
 * throws a NullPointerException naming the first missing id. The constructor only copies
 * references, so bind is where each view's presence is enforced.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class KeychainDrawerHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout drawerHeaderContainer;

  @NonNull
  public final ImageButton keydrawHeaderButton;

  @NonNull
  public final TextView keydrawHeaderUsername;

  @NonNull
  public final ImageView keydrawUserPic;

  /**
   * Assigns the references without checks. A binding built here directly, rather than through
   * bind, has no guarantee that the views belong to one inflated header.
   */
  public KeychainDrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout drawerHeaderContainer, @NonNull ImageButton keydrawHeaderButton,
      @NonNull TextView keydrawHeaderUsername, @NonNull ImageView keydrawUserPic) {
    this.rootView = rootView;
    this.drawerHeaderContainer = drawerHeaderContainer;
    this.keydrawHeaderButton = keydrawHeaderButton;
    this.keydrawHeaderUsername = keydrawHeaderUsername;
    this.keydrawUserPic = keydrawUserPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeychainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the header root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeychainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the header root itself. Parent, if given,
    // only supplies layout params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.keychain_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeychainDrawerHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Example: if the container is present but keydraw_header_button is absent, the second check
    // breaks out and the error names keydraw_header_button. The last two ids are then never looked
    // up.
    missingId: {
      id = R.id.drawer_header_container;
      FrameLayout drawerHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderContainer == null) {
        break missingId;
      }

      id = R.id.keydraw_header_button;
      ImageButton keydrawHeaderButton = ViewBindings.findChildViewById(rootView, id);
      if (keydrawHeaderButton == null) {
        break missingId;
      }

      id = R.id.keydraw_header_username;
      TextView keydrawHeaderUsername = ViewBindings.findChildViewById(rootView, id);
      if (keydrawHeaderUsername == null) {
        break missingId;
      }

      id = R.id.keydraw_user_pic;
      ImageView keydrawUserPic = ViewBindings.findChildViewById(rootView, id);
      if (keydrawUserPic == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException for any other root type.
      return new KeychainDrawerHeaderBinding((RelativeLayout) rootView, drawerHeaderContainer,
          keydrawHeaderButton, keydrawHeaderUsername, keydrawUserPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
