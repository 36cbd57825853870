/*
 * Holds typed references to the views of the activity_access_partner layout, so callers reach them
 * without repeated id lookups. inflate builds the view tree from that layout, optionally adds it
 * to a parent, then hands the root to bind. bind looks up twelve descendants by id and passes
 * them, with the root cast to LinearLayout, to the constructor. Every field is final and set once,
 * so an instance reflects the tree as it was when bound.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAccessPartnerBinding implements ViewBinding {
  /**
   * The top of the tree and the value getRoot returns; bind fills it by casting the view it was
   * given, so bind throws ClassCastException when that view is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout accessPartnerActionbar;

  @NonNull
  public final ImageButton accessPartnerActionbarButton;

  @NonNull
  public final ImageView accessPartnerActionbarTitle;

  @NonNull
  public final FrameLayout accessPartnerBackButtonRipple;

  @NonNull
  public final TextView accessPartnerDescription;

  @NonNull
  public final TextView accessPartnerHeader1;

  @NonNull
  public final TextView accessPartnerHeader2;

  @NonNull
  public final ImageView accessPartnerHeroImg;

  @NonNull
  public final TextView accessPartnerHeroText;

  @NonNull
  public final TextView accessPartnerLocation;

  @NonNull
  public final TextView accessPartnerSignup;

  @NonNull
  public final TextView accessPartnerTagline;

  /**
   * Stores each reference as given, with no lookups or null checks; bind calls it only after all
   * twelve lookups have found a view.
   */
  public ActivityAccessPartnerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessPartnerActionbar, @NonNull ImageButton accessPartnerActionbarButton,
      @NonNull ImageView accessPartnerActionbarTitle,
      @NonNull FrameLayout accessPartnerBackButtonRipple, @NonNull TextView accessPartnerDescription,
      @NonNull TextView accessPartnerHeader1, @NonNull TextView accessPartnerHeader2,
      @NonNull ImageView accessPartnerHeroImg, @NonNull TextView accessPartnerHeroText,
      @NonNull TextView accessPartnerLocation, @NonNull TextView accessPartnerSignup,
      @NonNull TextView accessPartnerTagline) {
    this.rootView = rootView;
    this.accessPartnerActionbar = accessPartnerActionbar;
    this.accessPartnerActionbarButton = accessPartnerActionbarButton;
    this.accessPartnerActionbarTitle = accessPartnerActionbarTitle;
    this.accessPartnerBackButtonRipple = accessPartnerBackButtonRipple;
    this.accessPartnerDescription = accessPartnerDescription;
    this.accessPartnerHeader1 = accessPartnerHeader1;
    this.accessPartnerHeader2 = accessPartnerHeader2;
    this.accessPartnerHeroImg = accessPartnerHeroImg;
    this.accessPartnerHeroText = accessPartnerHeroText;
    this.accessPartnerLocation = accessPartnerLocation;
    this.accessPartnerSignup = accessPartnerSignup;
    this.accessPartnerTagline = accessPartnerTagline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attachToRoot stays
    // false and any adding happens below, so root is always the layout's own top view rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_access_partner, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessPartnerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails the labeled block is left with id still
    // set to that view's id, which the code after the block turns into a name.
    int id;
    // Lookups run in this order and the first missing view ends the search, so only one missing id
    // is reported even when several are absent.
    missingId: {
      id = R.id.access_partner_actionbar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing has the id; the result is typed to the variable it is assigned to.
      LinearLayout accessPartnerActionbar = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerActionbar == null) {
        break missingId;
      }

      id = R.id.access_partner_actionbar_button;
      ImageButton accessPartnerActionbarButton = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerActionbarButton == null) {
        break missingId;
      }

      id = R.id.access_partner_actionbar_title;
      ImageView accessPartnerActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerActionbarTitle == null) {
        break missingId;
      }

      id = R.id.access_partner_back_button_ripple;
      FrameLayout accessPartnerBackButtonRipple = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.access_partner_description;
      TextView accessPartnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerDescription == null) {
        break missingId;
      }

      id = R.id.access_partner_header1;
      TextView accessPartnerHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerHeader1 == null) {
        break missingId;
      }

      id = R.id.access_partner_header2;
      TextView accessPartnerHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerHeader2 == null) {
        break missingId;
      }

      id = R.id.access_partner_hero_img;
      ImageView accessPartnerHeroImg = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerHeroImg == null) {
        break missingId;
      }

      id = R.id.access_partner_hero_text;
      TextView accessPartnerHeroText = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerHeroText == null) {
        break missingId;
      }

      id = R.id.access_partner_location;
      TextView accessPartnerLocation = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerLocation == null) {
        break missingId;
      }

      id = R.id.access_partner_signup;
      TextView accessPartnerSignup = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerSignup == null) {
        break missingId;
      }

      id = R.id.access_partner_tagline;
      TextView accessPartnerTagline = ViewBindings.findChildViewById(rootView, id);
      if (accessPartnerTagline == null) {
        break missingId;
      }

      return new ActivityAccessPartnerBinding((LinearLayout) rootView, accessPartnerActionbar,
          accessPartnerActionbarButton, accessPartnerActionbarTitle, accessPartnerBackButtonRipple,
          accessPartnerDescription, accessPartnerHeader1, accessPartnerHeader2,
          accessPartnerHeroImg, accessPartnerHeroText, accessPartnerLocation, accessPartnerSignup,
          accessPartnerTagline);
    }
    // Example: if access_partner_description is absent, the four earlier lookups succeed, id keeps
    // R.id.access_partner_description, and the message ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partial binding means every field of a returned
    // instance is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
