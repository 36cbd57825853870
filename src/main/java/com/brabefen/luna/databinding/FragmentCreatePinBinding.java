/*
 * Binds the PIN-creation layout, whose root is a ConstraintLayout, to typed fields for its list, a
 * save text, a name text and a picture. inflate builds the tree and passes it to bind. bind finds
 * each view by ID under the root and returns a binding holding all four, or throws an error naming
 * the first one absent. getRoot returns the view bind received.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentCreatePinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView createPinRecycler;

  @NonNull
  public final TextView createPinSave;

  @NonNull
  public final TextView createPinUserNameContainer;

  @NonNull
  public final ImageView createPinUserPicture;

  public FragmentCreatePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView createPinRecycler, @NonNull TextView createPinSave,
      @NonNull TextView createPinUserNameContainer, @NonNull ImageView createPinUserPicture) {
    // Only bind supplies these after checking each lookup; the constructor itself accepts whatever
    // it is given.
    this.rootView = rootView;
    this.createPinRecycler = createPinRecycler;
    this.createPinSave = createPinSave;
    this.createPinUserNameContainer = createPinUserNameContainer;
    this.createPinUserPicture = createPinUserPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own top view; any
    // attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePinBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a view is missing.
    int id;
    missingId: {
      // Checked in this order, so if both the recycler and the picture are missing, the error
      // names create_pin_recycler.
      id = R.id.create_pin_recycler;
      RecyclerView createPinRecycler = ViewBindings.findChildViewById(rootView, id);
      if (createPinRecycler == null) {
        break missingId;
      }

      id = R.id.create_pin_save;
      TextView createPinSave = ViewBindings.findChildViewById(rootView, id);
      if (createPinSave == null) {
        break missingId;
      }

      id = R.id.create_pin_user_name_container;
      TextView createPinUserNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (createPinUserNameContainer == null) {
        break missingId;
      }

      id = R.id.create_pin_user_picture;
      ImageView createPinUserPicture = ViewBindings.findChildViewById(rootView, id);
      if (createPinUserPicture == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups, so with a root of
      // another type a missing view is still reported first.
      return new FragmentCreatePinBinding((ConstraintLayout) rootView, createPinRecycler,
          createPinSave, createPinUserNameContainer, createPinUserPicture);
    }
    // id still holds the ID of the lookup that broke out, and it is resolved to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
