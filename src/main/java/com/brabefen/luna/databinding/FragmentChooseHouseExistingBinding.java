/*
 * Wraps the inflated fragment_choose_house_existing layout in an object whose final fields hold
 * the root ConstraintLayout and twelve more view references, the first of which is that same root
 * again. Callers either use an inflate overload, which inflates the layout and hands its root to
 * bind, or call bind directly on a view tree they already have. bind looks up each required child
 * in a fixed order. It then either builds the object through the constructor or throws, naming the
 * first id it could not find. Once built, the object only exposes the views, and getRoot returns
 * the root that bind received.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentChooseHouseExistingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both parameters; it is
   * not a separate child view.
   */
  @NonNull
  public final ConstraintLayout chooseHouseContainer;

  @NonNull
  public final TextView chooseHouseContinue;

  @NonNull
  public final RecyclerView chooseHouseHousesRecycler;

  @NonNull
  public final TextView chooseHouseHousesTitle;

  @NonNull
  public final EditText chooseHouseNameDevice;

  @NonNull
  public final ImageView chooseHouseNewImage;

  @NonNull
  public final ImageButton chooseHouseNewImageOverlay;

  @NonNull
  public final EditText chooseHouseNewName;

  @NonNull
  public final TextView chooseHouseNewSubtitle;

  @NonNull
  public final TextView chooseHouseNewTitle;

  @NonNull
  public final TextView chooseHouseTitleDevice;

  /**
   * A Compose host placed inside this XML layout; it is looked up like the other children and must
   * be present for bind to succeed.
   */
  @NonNull
  public final ComposeView permissionComposeView;

  /**
   * Only stores references and does no checking of its own, so the non-null promise on the fields
   * rests on bind, which is the path both inflate overloads take.
   */
  public FragmentChooseHouseExistingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooseHouseContainer, @NonNull TextView chooseHouseContinue,
      @NonNull RecyclerView chooseHouseHousesRecycler, @NonNull TextView chooseHouseHousesTitle,
      @NonNull EditText chooseHouseNameDevice, @NonNull ImageView chooseHouseNewImage,
      @NonNull ImageButton chooseHouseNewImageOverlay, @NonNull EditText chooseHouseNewName,
      @NonNull TextView chooseHouseNewSubtitle, @NonNull TextView chooseHouseNewTitle,
      @NonNull TextView chooseHouseTitleDevice, @NonNull ComposeView permissionComposeView) {
    this.rootView = rootView;
    this.chooseHouseContainer = chooseHouseContainer;
    this.chooseHouseContinue = chooseHouseContinue;
    this.chooseHouseHousesRecycler = chooseHouseHousesRecycler;
    this.chooseHouseHousesTitle = chooseHouseHousesTitle;
    this.chooseHouseNameDevice = chooseHouseNameDevice;
    this.chooseHouseNewImage = chooseHouseNewImage;
    this.chooseHouseNewImageOverlay = chooseHouseNewImageOverlay;
    this.chooseHouseNewName = chooseHouseNewName;
    this.chooseHouseNewSubtitle = chooseHouseNewSubtitle;
    this.chooseHouseNewTitle = chooseHouseNewTitle;
    this.chooseHouseTitleDevice = chooseHouseTitleDevice;
    this.permissionComposeView = permissionComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseHouseExistingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not turn the root's layout attributes into layout
    // params, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseHouseExistingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params suited
    // to parent without adding the view, so the call returns the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_choose_house_existing, parent, false);
    if (attachToParent) {
      // Attachment happens here, after inflation, so bind always receives the inflated layout root
      // rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseHouseExistingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skips the constructor call and falls
    // through to the exception with id still holding the missing view's id; on success the block
    // returns and the code after it never runs.
    missingId: {
      // The root itself serves as the container, so this cast throws ClassCastException before any
      // lookup if the view passed in is not a ConstraintLayout.
      ConstraintLayout chooseHouseContainer = (ConstraintLayout) rootView;

      id = R.id.choose_house_continue;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when no view has the id; the result is cast to the declared type, so a view of
      // another class with this id fails with ClassCastException rather than through the
      // missing-id path.
      TextView chooseHouseContinue = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseContinue == null) {
        break missingId;
      }

      id = R.id.choose_house_houses_recycler;
      RecyclerView chooseHouseHousesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseHousesRecycler == null) {
        break missingId;
      }

      id = R.id.choose_house_houses_title;
      TextView chooseHouseHousesTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseHousesTitle == null) {
        break missingId;
      }

      id = R.id.choose_house_name_device;
      EditText chooseHouseNameDevice = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNameDevice == null) {
        break missingId;
      }

      id = R.id.choose_house_new_image;
      ImageView chooseHouseNewImage = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewImage == null) {
        break missingId;
      }

      id = R.id.choose_house_new_image_overlay;
      ImageButton chooseHouseNewImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewImageOverlay == null) {
        break missingId;
      }

      id = R.id.choose_house_new_name;
      EditText chooseHouseNewName = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewName == null) {
        break missingId;
      }

      id = R.id.choose_house_new_subtitle;
      TextView chooseHouseNewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewSubtitle == null) {
        break missingId;
      }

      id = R.id.choose_house_new_title;
      TextView chooseHouseNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseNewTitle == null) {
        break missingId;
      }

      id = R.id.choose_house_title_device;
      TextView chooseHouseTitleDevice = ViewBindings.findChildViewById(rootView, id);
      if (chooseHouseTitleDevice == null) {
        break missingId;
      }

      id = R.id.permission_compose_view;
      ComposeView permissionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionComposeView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container, matching the cast
      // made at the top of the block.
      return new FragmentChooseHouseExistingBinding((ConstraintLayout) rootView, chooseHouseContainer,
          chooseHouseContinue, chooseHouseHousesRecycler, chooseHouseHousesTitle,
          chooseHouseNameDevice, chooseHouseNewImage, chooseHouseNewImageOverlay, chooseHouseNewName,
          chooseHouseNewSubtitle, chooseHouseNewTitle, chooseHouseTitleDevice,
          permissionComposeView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing continue
    // view yields a name ending in id/choose_house_continue.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
