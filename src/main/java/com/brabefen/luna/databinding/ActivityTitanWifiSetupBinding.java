/*
 * Binds the views of the activity_titan_wifi_setup layout into one object that holds typed, final
 * references to them. Either inflate overload inflates the layout and passes its root to bind.
 * bind looks up each required descendant by id in a fixed order, wraps the header view in its own
 * HeaderActivityDarkStatusbarV2Binding, and hands everything to the constructor. The first id that
 * matches no view stops the lookups and is reported in a NullPointerException, so a binding
 * returned by bind or inflate has a found view behind every looked-up field. Once constructed, the
 * references cannot change because every field is final.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ChooseFlagshipDeviceView;

public final class ActivityTitanWifiSetupBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ConstraintLayout; getRoot returns it, and it
   * is the same object as mainLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ConstraintLayout disconnectWifiInformationContainer;

  @NonNull
  public final TextView disconnectWifiInformationText1;

  @NonNull
  public final TextView disconnectWifiInformationText2;

  @NonNull
  public final TextView disconnectWifiInformationText3;

  @NonNull
  public final TextView disconnectWifiInformationText4;

  @NonNull
  public final TextView disconnectWifiInformationText5;

  @NonNull
  public final TextView errorHeader;

  @NonNull
  public final LinearLayout genericWifiSetupButtonContainer;

  @NonNull
  public final Guideline heroImageSeperationGuideline;

  /**
   * Not looked up by id: bind assigns the root itself to this field, so this field and rootView
   * always refer to one object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView standaloneErrorText;

  @NonNull
  public final FrameLayout titanSetupFrame;

  @NonNull
  public final LinearLayout titanSetupProgressContainer;

  @NonNull
  public final TextView titanSetupProgressText;

  @NonNull
  public final TextView titanWifiSetupButtonNeutral;

  @NonNull
  public final TextView titanWifiSetupButtonPositive;

  @NonNull
  public final TextSwitcher titanWifiSetupContent;

  @NonNull
  public final ViewSwitcher titanWifiSetupHero;

  @NonNull
  public final ChooseFlagshipDeviceView venusSetupChooseLock;

  /**
   * Holds the nested binding built from the header view that was found by id, not the plain View
   * itself.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding venusSetupHeader;

  @NonNull
  public final TextView wifiSetupInfoText;

  /**
   * Each argument is assigned to the field of the same name. Many parameters share a type (eleven
   * are TextViews), so passing them in a different order would still compile but would put the
   * wrong view in a field.
   */
  public ActivityTitanWifiSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull ConstraintLayout disconnectWifiInformationContainer,
      @NonNull TextView disconnectWifiInformationText1,
      @NonNull TextView disconnectWifiInformationText2,
      @NonNull TextView disconnectWifiInformationText3,
      @NonNull TextView disconnectWifiInformationText4,
      @NonNull TextView disconnectWifiInformationText5, @NonNull TextView errorHeader,
      @NonNull LinearLayout genericWifiSetupButtonContainer,
      @NonNull Guideline heroImageSeperationGuideline, @NonNull ConstraintLayout mainLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView standaloneErrorText,
      @NonNull FrameLayout titanSetupFrame, @NonNull LinearLayout titanSetupProgressContainer,
      @NonNull TextView titanSetupProgressText, @NonNull TextView titanWifiSetupButtonNeutral,
      @NonNull TextView titanWifiSetupButtonPositive, @NonNull TextSwitcher titanWifiSetupContent,
      @NonNull ViewSwitcher titanWifiSetupHero,
      @NonNull ChooseFlagshipDeviceView venusSetupChooseLock,
      @NonNull HeaderActivityDarkStatusbarV2Binding venusSetupHeader,
      @NonNull TextView wifiSetupInfoText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.disconnectWifiInformationContainer = disconnectWifiInformationContainer;
    this.disconnectWifiInformationText1 = disconnectWifiInformationText1;
    this.disconnectWifiInformationText2 = disconnectWifiInformationText2;
    this.disconnectWifiInformationText3 = disconnectWifiInformationText3;
    this.disconnectWifiInformationText4 = disconnectWifiInformationText4;
    this.disconnectWifiInformationText5 = disconnectWifiInformationText5;
    this.errorHeader = errorHeader;
    this.genericWifiSetupButtonContainer = genericWifiSetupButtonContainer;
    this.heroImageSeperationGuideline = heroImageSeperationGuideline;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.standaloneErrorText = standaloneErrorText;
    this.titanSetupFrame = titanSetupFrame;
    this.titanSetupProgressContainer = titanSetupProgressContainer;
    this.titanSetupProgressText = titanSetupProgressText;
    this.titanWifiSetupButtonNeutral = titanWifiSetupButtonNeutral;
    this.titanWifiSetupButtonPositive = titanWifiSetupButtonPositive;
    this.titanWifiSetupContent = titanWifiSetupContent;
    this.titanWifiSetupHero = titanWifiSetupHero;
    this.venusSetupChooseLock = venusSetupChooseLock;
    this.venusSetupHeader = venusSetupHeader;
    this.wifiSetupInfoText = wifiSetupInfoText;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no layout params from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityTitanWifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only lets the inflater build layout params for the root from it;
   * attaching is done separately below.
   */
  @NonNull
  public static ActivityTitanWifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_titan_wifi_setup, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it with no
    // check and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root. ViewBindings.findChildViewById searches
   * the root's descendants, and the class of each result is taken from the variable it is assigned
   * to, so a view that has a required id but the wrong class fails with ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public static ActivityTitanWifiSetupBinding bind(@NonNull View rootView) {
    // Reassigned just before every lookup, so after a break it holds exactly the id that was not
    // found.
    int id;
    // The labeled block gives all failures one exit: any break skips the constructor call and
    // falls through to the exception below, and only a run where every check passes reaches the
    // return.
    missingId: {
      // Checks run in this order and stop at the first miss; if both backgroundImage and
      // errorHeader are absent, the message names only backgroundImage.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_container;
      ConstraintLayout disconnectWifiInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationContainer == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_text1;
      TextView disconnectWifiInformationText1 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationText1 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_text2;
      TextView disconnectWifiInformationText2 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationText2 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_text3;
      TextView disconnectWifiInformationText3 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationText3 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_text4;
      TextView disconnectWifiInformationText4 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationText4 == null) {
        break missingId;
      }

      id = R.id.disconnect_wifi_information_text5;
      TextView disconnectWifiInformationText5 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWifiInformationText5 == null) {
        break missingId;
      }

      id = R.id.error_header;
      TextView errorHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorHeader == null) {
        break missingId;
      }

      id = R.id.generic_wifi_setup_button_container;
      LinearLayout genericWifiSetupButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (genericWifiSetupButtonContainer == null) {
        break missingId;
      }

      id = R.id.hero_image_seperation_guideline;
      Guideline heroImageSeperationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heroImageSeperationGuideline == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so no lookup or break is needed. This is also the
      // first cast of rootView, so a root of another class throws ClassCastException here, after
      // the eleven lookups above have already succeeded.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.standalone_error_text;
      TextView standaloneErrorText = ViewBindings.findChildViewById(rootView, id);
      if (standaloneErrorText == null) {
        break missingId;
      }

      id = R.id.titan_setup_frame;
      FrameLayout titanSetupFrame = ViewBindings.findChildViewById(rootView, id);
      if (titanSetupFrame == null) {
        break missingId;
      }

      id = R.id.titan_setup_progress_container;
      LinearLayout titanSetupProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (titanSetupProgressContainer == null) {
        break missingId;
      }

      id = R.id.titan_setup_progress_text;
      TextView titanSetupProgressText = ViewBindings.findChildViewById(rootView, id);
      if (titanSetupProgressText == null) {
        break missingId;
      }

      id = R.id.titan_wifi_setup_button_neutral;
      TextView titanWifiSetupButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (titanWifiSetupButtonNeutral == null) {
        break missingId;
      }

      id = R.id.titan_wifi_setup_button_positive;
      TextView titanWifiSetupButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (titanWifiSetupButtonPositive == null) {
        break missingId;
      }

      id = R.id.titan_wifi_setup_content;
      TextSwitcher titanWifiSetupContent = ViewBindings.findChildViewById(rootView, id);
      if (titanWifiSetupContent == null) {
        break missingId;
      }

      id = R.id.titan_wifi_setup_hero;
      ViewSwitcher titanWifiSetupHero = ViewBindings.findChildViewById(rootView, id);
      if (titanWifiSetupHero == null) {
        break missingId;
      }

      // The lookup only requires that the view with this id be a ChooseFlagshipDeviceView; any
      // other class under the id throws on assignment.
      id = R.id.venus_setup_choose_lock;
      ChooseFlagshipDeviceView venusSetupChooseLock = ViewBindings.findChildViewById(rootView, id);
      if (venusSetupChooseLock == null) {
        break missingId;
      }

      id = R.id.venus_setup_header;
      // Fetched as a plain View because the next step wraps it in its own binding class.
      View venusSetupHeader = ViewBindings.findChildViewById(rootView, id);
      if (venusSetupHeader == null) {
        break missingId;
      }
      // Built before wifiSetupInfoText is checked, so anything this nested bind throws comes ahead
      // of a missing info text.
      HeaderActivityDarkStatusbarV2Binding binding_venusSetupHeader = HeaderActivityDarkStatusbarV2Binding.bind(venusSetupHeader);

      id = R.id.wifi_setup_infoText;
      TextView wifiSetupInfoText = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupInfoText == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; rootView is cast again for the root field, and
      // mainLayout carries that same object.
      return new ActivityTitanWifiSetupBinding((ConstraintLayout) rootView, backgroundImage,
          deviceImage, disconnectWifiInformationContainer, disconnectWifiInformationText1,
          disconnectWifiInformationText2, disconnectWifiInformationText3,
          disconnectWifiInformationText4, disconnectWifiInformationText5, errorHeader,
          genericWifiSetupButtonContainer, heroImageSeperationGuideline, mainLayout, progressBar,
          standaloneErrorText, titanSetupFrame, titanSetupProgressContainer,
          titanSetupProgressText, titanWifiSetupButtonNeutral, titanWifiSetupButtonPositive,
          titanWifiSetupContent, titanWifiSetupHero, venusSetupChooseLock, binding_venusSetupHeader,
          wifiSetupInfoText);
    }
    // Reached only through break missingId; the name is package-qualified, e.g.
    // "com.brabefen.luna:id/error_header" when the error header is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name goes into a NullPointerException message; if the id has no resource entry
    // at all, getResourceName throws Resources.NotFoundException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
