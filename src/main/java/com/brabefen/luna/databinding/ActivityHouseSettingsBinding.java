/*
 * Binds the activity_house_settings layout, whose root is a CoordinatorLayout, to ten typed
 * fields. Both inflate overloads inflate the layout and pass the root to bind. bind resolves nine
 * views by id in a fixed order and uses the root itself as the coordinator layout field. The first
 * absent view ends the lookups and raises a NullPointerException naming its resource; otherwise a
 * binding is built with every field non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityHouseSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout houseSettingsActionBar;

  @NonNull
  public final ImageView houseSettingsActionBarButton;

  @NonNull
  public final FrameLayout houseSettingsActionBarRightButton;

  @NonNull
  public final TextView houseSettingsActionBarTitle;

  @NonNull
  public final FrameLayout houseSettingsBackButtonRipple;

  /**
   * When built by bind, this is the same object as rootView: it is the root cast, not a child
   * found by id.
   */
  @NonNull
  public final CoordinatorLayout houseSettingsCoordinatorLayout;

  @NonNull
  public final ImageView houseSettingsHouseImageButton;

  @NonNull
  public final FrameLayout houseSettingsNameContainer;

  @NonNull
  public final TextView houseSettingsNameTextview;

  @NonNull
  public final ComposeView permissionComposeView;

  /**
   * Stores the views as given without checking that they belong to one layout or match their ids.
   */
  public ActivityHouseSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout houseSettingsActionBar,
      @NonNull ImageView houseSettingsActionBarButton,
      @NonNull FrameLayout houseSettingsActionBarRightButton,
      @NonNull TextView houseSettingsActionBarTitle,
      @NonNull FrameLayout houseSettingsBackButtonRipple,
      @NonNull CoordinatorLayout houseSettingsCoordinatorLayout,
      @NonNull ImageView houseSettingsHouseImageButton,
      @NonNull FrameLayout houseSettingsNameContainer, @NonNull TextView houseSettingsNameTextview,
      @NonNull ComposeView permissionComposeView) {
    this.rootView = rootView;
    this.houseSettingsActionBar = houseSettingsActionBar;
    this.houseSettingsActionBarButton = houseSettingsActionBarButton;
    this.houseSettingsActionBarRightButton = houseSettingsActionBarRightButton;
    this.houseSettingsActionBarTitle = houseSettingsActionBarTitle;
    this.houseSettingsBackButtonRipple = houseSettingsBackButtonRipple;
    this.houseSettingsCoordinatorLayout = houseSettingsCoordinatorLayout;
    this.houseSettingsHouseImageButton = houseSettingsHouseImageButton;
    this.houseSettingsNameContainer = houseSettingsNameContainer;
    this.houseSettingsNameTextview = houseSettingsNameTextview;
    this.permissionComposeView = permissionComposeView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHouseSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHouseSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back, with parent only supplying
    // layout params. Attaching is done by hand afterwards, and true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_house_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHouseSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, which the
    // throw below turns into a readable name; later lookups are skipped.
    missingId: {
      id = R.id.house_settings_action_bar;
      RelativeLayout houseSettingsActionBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsActionBar == null) {
        break missingId;
      }

      id = R.id.house_settings_action_bar_button;
      ImageView houseSettingsActionBarButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsActionBarButton == null) {
        break missingId;
      }

      id = R.id.house_settings_action_bar_right_button;
      FrameLayout houseSettingsActionBarRightButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsActionBarRightButton == null) {
        break missingId;
      }

      id = R.id.house_settings_action_bar_title;
      TextView houseSettingsActionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsActionBarTitle == null) {
        break missingId;
      }

      id = R.id.house_settings_back_button_ripple;
      FrameLayout houseSettingsBackButtonRipple = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsBackButtonRipple == null) {
        break missingId;
      }

      // The root cast sits between lookups. A missing action bar, button, title or ripple view is
      // therefore reported by name before a wrongly typed root can throw, while past this point a
      // non-CoordinatorLayout root fails here with ClassCastException instead.
      CoordinatorLayout houseSettingsCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.house_settings_house_image_button;
      ImageView houseSettingsHouseImageButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsHouseImageButton == null) {
        break missingId;
      }

      id = R.id.house_settings_name_container;
      FrameLayout houseSettingsNameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsNameContainer == null) {
        break missingId;
      }

      id = R.id.house_settings_name_textview;
      TextView houseSettingsNameTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (houseSettingsNameTextview == null) {
        break missingId;
      }

      // The house page binding also uses this id name, but the lookup searches only beneath this
      // root, so it returns this layout's view.
      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, giving the same object already held in
      // houseSettingsCoordinatorLayout.
      return new ActivityHouseSettingsBinding((CoordinatorLayout) rootView, houseSettingsActionBar,
          houseSettingsActionBarButton, houseSettingsActionBarRightButton,
          houseSettingsActionBarTitle, houseSettingsBackButtonRipple, houseSettingsCoordinatorLayout,
          houseSettingsHouseImageButton, houseSettingsNameContainer, houseSettingsNameTextview,
          permissionComposeView);
    }
    // For example, if house_settings_name_container is absent, id still holds it, so the message
    // names that entry, and the name text view and permission compose view are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
