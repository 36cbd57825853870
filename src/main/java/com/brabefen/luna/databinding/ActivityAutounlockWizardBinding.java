/*
 * Gives typed access to the fifteen views of the auto-unlock wizard layout, including a Google
 * Maps MapView, a custom ProgressBubbleView, and an included header wrapped in its own
 * HeaderActivityDarkBinding. The inflate methods build the tree from that layout and call bind.
 * bind looks up the fourteen children in a fixed order, binds the header's subtree as soon as its
 * root is found, and throws with the resource name of the first absent id. Only after all checks
 * pass is the root cast and the binding built.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ProgressBubbleView;
import com.google.android.gms.maps.MapView;

public final class ActivityAutounlockWizardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView houseLocationIcon;

  @NonNull
  public final FrameLayout mapLayout;

  /**
   * The MapView is only located here. Nothing in this class forwards activity lifecycle calls to
   * it, which the Maps SDK expects the host to do.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlBottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final Button unlockWizardBottomButton;

  /**
   * Holds the nested binding for the included header rather than the header's view, so the
   * header's children are reached through this object.
   */
  @NonNull
  public final HeaderActivityDarkBinding unlockWizardHeader;

  @NonNull
  public final ImageView unlockWizardHeroImage;

  @NonNull
  public final Button unlockWizardNegativeButton;

  @NonNull
  public final RelativeLayout unlockWizardPickerContainer;

  @NonNull
  public final TextView unlockWizardPickerText;

  @NonNull
  public final ProgressBubbleView unlockWizardProgressBubbles;

  @NonNull
  public final TextView unlockWizardText;

  @NonNull
  public final TextView unlockWizardTitle;

  /**
   * Copies each argument into its field. unlockWizardHeader takes the nested header binding, not a
   * View.
   */
  public ActivityAutounlockWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView houseLocationIcon, @NonNull FrameLayout mapLayout,
      @NonNull MapView mapView, @NonNull RelativeLayout rlBottomLayout,
      @NonNull ConstraintLayout topLayout, @NonNull Button unlockWizardBottomButton,
      @NonNull HeaderActivityDarkBinding unlockWizardHeader, @NonNull ImageView unlockWizardHeroImage,
      @NonNull Button unlockWizardNegativeButton,
      @NonNull RelativeLayout unlockWizardPickerContainer, @NonNull TextView unlockWizardPickerText,
      @NonNull ProgressBubbleView unlockWizardProgressBubbles, @NonNull TextView unlockWizardText,
      @NonNull TextView unlockWizardTitle) {
    this.rootView = rootView;
    this.houseLocationIcon = houseLocationIcon;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.rlBottomLayout = rlBottomLayout;
    this.topLayout = topLayout;
    this.unlockWizardBottomButton = unlockWizardBottomButton;
    this.unlockWizardHeader = unlockWizardHeader;
    this.unlockWizardHeroImage = unlockWizardHeroImage;
    this.unlockWizardNegativeButton = unlockWizardNegativeButton;
    this.unlockWizardPickerContainer = unlockWizardPickerContainer;
    this.unlockWizardPickerText = unlockWizardPickerText;
    this.unlockWizardProgressBubbles = unlockWizardProgressBubbles;
    this.unlockWizardText = unlockWizardText;
    this.unlockWizardTitle = unlockWizardTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutounlockWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutounlockWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the wizard layout's root. When
    // given, parent only shapes that root's layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_autounlock_wizard, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutounlockWizardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A break from any check lands on the throw after this block with id set to the missing view.
    // The return inside the block is the only way out on success.
    missingId: {
      id = R.id.houseLocationIcon;
      ImageView houseLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (houseLocationIcon == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      RelativeLayout rlBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_bottom_button;
      Button unlockWizardBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardBottomButton == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_header;
      // Typed as plain View, because only the nested binding built from it is kept.
      View unlockWizardHeader = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardHeader == null) {
        break missingId;
      }
      // The header's subtree is bound as soon as its root is found, before the seven remaining
      // lookups run. This local is what gets stored; the View above is used only to build it.
      HeaderActivityDarkBinding binding_unlockWizardHeader = HeaderActivityDarkBinding.bind(unlockWizardHeader);

      id = R.id.unlock_wizard_hero_image;
      ImageView unlockWizardHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardHeroImage == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_negative_button;
      Button unlockWizardNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardNegativeButton == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_picker_container;
      RelativeLayout unlockWizardPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardPickerContainer == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_picker_text;
      TextView unlockWizardPickerText = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardPickerText == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_progress_bubbles;
      // The lookup casts to the app's ProgressBubbleView, so a different view class under this id
      // throws ClassCastException instead of reaching the null check.
      ProgressBubbleView unlockWizardProgressBubbles = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardProgressBubbles == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_text;
      TextView unlockWizardText = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardText == null) {
        break missingId;
      }

      id = R.id.unlock_wizard_title;
      TextView unlockWizardTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockWizardTitle == null) {
        break missingId;
      }

      // Passes binding_unlockWizardHeader in the header's slot. The order must match the
      // constructor, where Buttons, ImageViews, RelativeLayouts and TextViews each appear more
      // than once.
      return new ActivityAutounlockWizardBinding((RelativeLayout) rootView, houseLocationIcon,
          mapLayout, mapView, rlBottomLayout, topLayout, unlockWizardBottomButton,
          binding_unlockWizardHeader, unlockWizardHeroImage, unlockWizardNegativeButton,
          unlockWizardPickerContainer, unlockWizardPickerText, unlockWizardProgressBubbles,
          unlockWizardText, unlockWizardTitle);
    }
    // Example: if the layout lacks unlock_wizard_title, all thirteen earlier lookups pass and id
    // stays R.id.unlock_wizard_title, so the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
