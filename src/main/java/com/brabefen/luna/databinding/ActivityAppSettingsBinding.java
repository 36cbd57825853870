/*
 * Binds the activity_app_settings layout: inflate builds the tree under a RelativeLayout root, and
 * bind collects six descendants by id. The header is wrapped in its own HeaderActivityBinding
 * rather than kept as a raw view. bind checks the ids in a fixed order and stops at the first
 * missing one, reporting it by resource name; only a complete set reaches the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAppSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the view found under appsettings_header, so the header's
   * own children are reached through it.
   */
  @NonNull
  public final HeaderActivityBinding appsettingsHeader;

  @NonNull
  public final CardView appsettingsNotificationCard;

  @NonNull
  public final TextView appsettingsNotificationTitle;

  @NonNull
  public final TextView appsettingsPreloadVideoFlavor;

  @NonNull
  public final Switch appsettingsPreloadVideoSwitch;

  @NonNull
  public final ScrollView appsettingsScrollview;

  public ActivityAppSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderActivityBinding appsettingsHeader,
      @NonNull CardView appsettingsNotificationCard,
      @NonNull TextView appsettingsNotificationTitle,
      @NonNull TextView appsettingsPreloadVideoFlavor, @NonNull Switch appsettingsPreloadVideoSwitch,
      @NonNull ScrollView appsettingsScrollview) {
    this.rootView = rootView;
    this.appsettingsHeader = appsettingsHeader;
    this.appsettingsNotificationCard = appsettingsNotificationCard;
    this.appsettingsNotificationTitle = appsettingsNotificationTitle;
    this.appsettingsPreloadVideoFlavor = appsettingsPreloadVideoFlavor;
    this.appsettingsPreloadVideoSwitch = appsettingsPreloadVideoSwitch;
    this.appsettingsScrollview = appsettingsScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, then adds the root itself if
    // asked, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appsettings_header;
      // Found as a plain View and handed to HeaderActivityBinding.bind only after the null check,
      // so a missing header is reported under appsettings_header.
      View appsettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsHeader == null) {
        break missingId;
      }
      HeaderActivityBinding binding_appsettingsHeader = HeaderActivityBinding.bind(appsettingsHeader);

      id = R.id.appsettings_notification_card;
      CardView appsettingsNotificationCard = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsNotificationCard == null) {
        break missingId;
      }

      id = R.id.appsettings_notification_title;
      TextView appsettingsNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsNotificationTitle == null) {
        break missingId;
      }

      id = R.id.appsettings_preload_video_flavor;
      TextView appsettingsPreloadVideoFlavor = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsPreloadVideoFlavor == null) {
        break missingId;
      }

      id = R.id.appsettings_preload_video_switch;
      Switch appsettingsPreloadVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsPreloadVideoSwitch == null) {
        break missingId;
      }

      id = R.id.appsettings_scrollview;
      ScrollView appsettingsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsScrollview == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded and throws ClassCastException
      // when the passed view is not a RelativeLayout.
      return new ActivityAppSettingsBinding((RelativeLayout) rootView, binding_appsettingsHeader,
          appsettingsNotificationCard, appsettingsNotificationTitle, appsettingsPreloadVideoFlavor,
          appsettingsPreloadVideoSwitch, appsettingsScrollview);
    }
    // Example: if appsettings_preload_video_switch is missing, the header, card, title and flavor
    // lookups succeed, id keeps the switch's id, and the thrown message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
