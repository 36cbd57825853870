/*
 * Gives typed access to the dialogfragment_airbnb layout: a CoordinatorLayout root with a header
 * text, a recycler list, an instruction text, a save button and a toolbar. inflate builds the tree
 * and passes it to bind, which casts the root and then resolves the five children in order. bind
 * throws naming the first child it cannot find. The constructor stores views without checks, so
 * bind is what ensures all are present.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DialogfragmentAirbnbBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, produced by the one cast in bind.
   */
  @NonNull
  public final CoordinatorLayout airbnbCoordinatorLayout;

  @NonNull
  public final TextView chooseLockHeaderText;

  @NonNull
  public final RecyclerView houseRecyclerView;

  @NonNull
  public final TextView keypadInstructionPopup;

  @NonNull
  public final Button saveListingButton;

  @NonNull
  public final Toolbar toolbar;

  public DialogfragmentAirbnbBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout airbnbCoordinatorLayout,
      @NonNull TextView chooseLockHeaderText, @NonNull RecyclerView houseRecyclerView,
      @NonNull TextView keypadInstructionPopup, @NonNull Button saveListingButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.airbnbCoordinatorLayout = airbnbCoordinatorLayout;
    this.chooseLockHeaderText = chooseLockHeaderText;
    this.houseRecyclerView = houseRecyclerView;
    this.keypadInstructionPopup = keypadInstructionPopup;
    this.saveListingButton = saveListingButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentAirbnbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentAirbnbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true the root is added to parent below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.dialogfragment_airbnb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentAirbnbBinding bind(@NonNull View rootView) {
    // The cast sits outside the labeled block, so a root of the wrong type throws
    // ClassCastException before any child lookup.
    CoordinatorLayout airbnbCoordinatorLayout = (CoordinatorLayout) rootView;

    int id;
    // Lookup order decides the error: with house_recycler_view and toolbar both absent, id holds
    // house_recycler_view when the break happens, and that name is reported.
    missingId: {
      id = R.id.choose_lock_header_text;
      TextView chooseLockHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (chooseLockHeaderText == null) {
        break missingId;
      }

      id = R.id.house_recycler_view;
      RecyclerView houseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (houseRecyclerView == null) {
        break missingId;
      }

      id = R.id.keypad_instruction_popup;
      TextView keypadInstructionPopup = ViewBindings.findChildViewById(rootView, id);
      if (keypadInstructionPopup == null) {
        break missingId;
      }

      id = R.id.save_listing_button;
      Button saveListingButton = ViewBindings.findChildViewById(rootView, id);
      if (saveListingButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogfragmentAirbnbBinding((CoordinatorLayout) rootView, airbnbCoordinatorLayout,
          chooseLockHeaderText, houseRecyclerView, keypadInstructionPopup, saveListingButton,
          toolbar);
    }
    // Runs only after a break, since the block otherwise returns; id is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
