/*
 * Keeps typed references to the auto-unlock settings layout's root and its fifteen required child
 * views. Both inflate methods build that layout and hand its root to bind, which can also be
 * called on an existing tree. bind checks the children one at a time in a fixed order and throws
 * at the first absent id, using that id's resource name. It builds the binding only when all
 * fifteen are present, and because the fields are final, a binding always points at the views of a
 * single tree.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoUnlockSettingsBinding implements ViewBinding {
  /**
   * Root of the tree that bind received. bind casts it to RelativeLayout only after every child is
   * found, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView aboutAuText;

  @NonNull
  public final FrameLayout aboutContainer;

  @NonNull
  public final FrameLayout advancedContainer;

  @NonNull
  public final TextView advancedSettingsText;

  @NonNull
  public final Switch auEnabledSwitch;

  @NonNull
  public final Switch auNotificationsSwitch;

  @NonNull
  public final TextView autoCloseSettingsWarning;

  @NonNull
  public final LinearLayout enabledSettingsLayout;

  @NonNull
  public final View notificationsDivider;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final RelativeLayout statusContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each view as passed and does no lookups or null checks of its own. Going through bind
   * is what ensures every argument is non-null and was found under rootView.
   */
  public ActivityAutoUnlockSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutAuText, @NonNull FrameLayout aboutContainer,
      @NonNull FrameLayout advancedContainer, @NonNull TextView advancedSettingsText,
      @NonNull Switch auEnabledSwitch, @NonNull Switch auNotificationsSwitch,
      @NonNull TextView autoCloseSettingsWarning, @NonNull LinearLayout enabledSettingsLayout,
      @NonNull View notificationsDivider, @NonNull LinearLayout notificationsLayout,
      @NonNull Button reportButton, @NonNull TextView settingsTitle,
      @NonNull RelativeLayout statusContainer, @NonNull TextView statusText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutAuText = aboutAuText;
    this.aboutContainer = aboutContainer;
    this.advancedContainer = advancedContainer;
    this.advancedSettingsText = advancedSettingsText;
    this.auEnabledSwitch = auEnabledSwitch;
    this.auNotificationsSwitch = auNotificationsSwitch;
    this.autoCloseSettingsWarning = autoCloseSettingsWarning;
    this.enabledSettingsLayout = enabledSettingsLayout;
    this.notificationsDivider = notificationsDivider;
    this.notificationsLayout = notificationsLayout;
    this.reportButton = reportButton;
    this.settingsTitle = settingsTitle;
    this.statusContainer = statusContainer;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any parent and the caller must place the view, for example by passing getRoot to
   * setContentView.
   */
  @NonNull
  public static ActivityAutoUnlockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent. A non-null parent is still used to build layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_auto_unlock_settings, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so when a required view is missing the exception is
    // thrown with the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A failed check breaks out of this labelled block to the shared throw below, with id still
    // naming the absent view. When every check passes, the return inside the block means the throw
    // is never reached.
    missingId: {
      id = R.id.about_au_text;
      TextView aboutAuText = ViewBindings.findChildViewById(rootView, id);
      if (aboutAuText == null) {
        break missingId;
      }

      id = R.id.aboutContainer;
      FrameLayout aboutContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutContainer == null) {
        break missingId;
      }

      id = R.id.advancedContainer;
      FrameLayout advancedContainer = ViewBindings.findChildViewById(rootView, id);
      if (advancedContainer == null) {
        break missingId;
      }

      id = R.id.advanced_settings_text;
      TextView advancedSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingsText == null) {
        break missingId;
      }

      // Example: if the first four views exist but this one does not, the break leaves id equal to
      // R.id.au_enabled_switch. The ten later lookups never run, and the message names
      // au_enabled_switch.
      id = R.id.au_enabled_switch;
      // The lookup is generic, so its result is cast to Switch at this assignment. A view with
      // this id but another class throws ClassCastException rather than reaching the null check.
      Switch auEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (auEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.au_notifications_switch;
      Switch auNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (auNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.auto_close_settings_warning;
      TextView autoCloseSettingsWarning = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseSettingsWarning == null) {
        break missingId;
      }

      id = R.id.enabledSettingsLayout;
      LinearLayout enabledSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (enabledSettingsLayout == null) {
        break missingId;
      }

      id = R.id.notifications_divider;
      View notificationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDivider == null) {
        break missingId;
      }

      id = R.id.notificationsLayout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      RelativeLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters exactly. Several neighbours share
      // a type, such as the two FrameLayouts and the TextViews, so a swap would still compile but
      // bind the wrong views.
      return new ActivityAutoUnlockSettingsBinding((RelativeLayout) rootView, aboutAuText,
          aboutContainer, advancedContainer, advancedSettingsText, auEnabledSwitch,
          auNotificationsSwitch, autoCloseSettingsWarning, enabledSettingsLayout,
          notificationsDivider, notificationsLayout, reportButton, settingsTitle, statusContainer,
          statusText, toolbar);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry for the
    // message. For an id these resources do not know, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
