/*
 * Binds the fragment_workswith_connect layout, whose root is a ScrollView rather than a
 * ConstraintLayout. It exposes seven children, all typed as TextView, including those whose ids
 * name a connect button and a learn button. Inflation creates the tree without letting the
 * inflater attach it, then calls bind. bind searches for the seven ids in a fixed order and throws
 * a NullPointerException carrying the first missing id's resource name. Otherwise it casts the
 * root to ScrollView and keeps every view in a final field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentWorkswithConnectBinding implements ViewBinding {
  /**
   * A ScrollView, so getRoot returns ScrollView too; code that expects a ConstraintLayout root, as
   * the other bindings here have, cannot assume it for this one.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView workswithIntegrationConnectBrabefenMessage;

  @NonNull
  public final TextView workswithIntegrationConnectBrabefenTitle;

  /**
   * Declared as TextView, so any TextView subclass, Button included, satisfies the lookup for this
   * id; callers only get TextView methods through this field.
   */
  @NonNull
  public final TextView workswithIntegrationConnectConnectButton;

  @NonNull
  public final TextView workswithIntegrationConnectDisclaimer;

  @NonNull
  public final TextView workswithIntegrationConnectLearnButton;

  @NonNull
  public final TextView workswithIntegrationConnectMessage;

  @NonNull
  public final TextView workswithIntegrationConnectTitle;

  /**
   * Stores the seven views as given, with no checks; bind is the path that ensures each was found.
   */
  public FragmentWorkswithConnectBinding(@NonNull ScrollView rootView,
      @NonNull TextView workswithIntegrationConnectBrabefenMessage,
      @NonNull TextView workswithIntegrationConnectBrabefenTitle,
      @NonNull TextView workswithIntegrationConnectConnectButton,
      @NonNull TextView workswithIntegrationConnectDisclaimer,
      @NonNull TextView workswithIntegrationConnectLearnButton,
      @NonNull TextView workswithIntegrationConnectMessage,
      @NonNull TextView workswithIntegrationConnectTitle) {
    this.rootView = rootView;
    this.workswithIntegrationConnectBrabefenMessage = workswithIntegrationConnectBrabefenMessage;
    this.workswithIntegrationConnectBrabefenTitle = workswithIntegrationConnectBrabefenTitle;
    this.workswithIntegrationConnectConnectButton = workswithIntegrationConnectConnectButton;
    this.workswithIntegrationConnectDisclaimer = workswithIntegrationConnectDisclaimer;
    this.workswithIntegrationConnectLearnButton = workswithIntegrationConnectLearnButton;
    this.workswithIntegrationConnectMessage = workswithIntegrationConnectMessage;
    this.workswithIntegrationConnectTitle = workswithIntegrationConnectTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkswithConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkswithConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind searches the ScrollView itself;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_workswith_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkswithConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is written before each lookup, so after a break it identifies the first view missing in
    // this order; views after it are never searched.
    missingId: {
      id = R.id.workswith_integration_connect_brabefen_message;
      TextView workswithIntegrationConnectBrabefenMessage = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectBrabefenMessage == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_brabefen_title;
      TextView workswithIntegrationConnectBrabefenTitle = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectBrabefenTitle == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_connect_button;
      TextView workswithIntegrationConnectConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectConnectButton == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_disclaimer;
      TextView workswithIntegrationConnectDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectDisclaimer == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_learn_button;
      TextView workswithIntegrationConnectLearnButton = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectLearnButton == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_message;
      TextView workswithIntegrationConnectMessage = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectMessage == null) {
        break missingId;
      }

      id = R.id.workswith_integration_connect_title;
      TextView workswithIntegrationConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (workswithIntegrationConnectTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even when all seven
      // texts were found.
      return new FragmentWorkswithConnectBinding((ScrollView) rootView,
          workswithIntegrationConnectBrabefenMessage, workswithIntegrationConnectBrabefenTitle,
          workswithIntegrationConnectConnectButton, workswithIntegrationConnectDisclaimer,
          workswithIntegrationConnectLearnButton, workswithIntegrationConnectMessage,
          workswithIntegrationConnectTitle);
    }
    // Example: if workswith_integration_connect_disclaimer is absent, the three earlier lookups
    // succeed, id holds that disclaimer id, and getResourceName gives the full name that ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
