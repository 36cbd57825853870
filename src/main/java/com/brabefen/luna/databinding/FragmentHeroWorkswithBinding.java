/*
 * Binds the fragment_hero_workswith layout, whose FrameLayout root holds one image view and one
 * text view. inflate builds the view tree and hands it to bind, which resolves both children by id
 * and builds a holder whose fields are never reassigned. A missing child stops bind with a
 * NullPointerException that names the absent id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentHeroWorkswithBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView workswithFragmentHeroImage;

  @NonNull
  public final TextView workswithFragmentHeroText;

  public FragmentHeroWorkswithBinding(@NonNull FrameLayout root,
      @NonNull ImageView workswithFragmentHeroImage,
      @NonNull TextView workswithFragmentHeroText) {
    this.root = root;
    this.workswithFragmentHeroImage = workswithFragmentHeroImage;
    this.workswithFragmentHeroText = workswithFragmentHeroText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHeroWorkswithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeroWorkswithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching happens separately below, and
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_hero_workswith, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeroWorkswithBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up first, then the text; the first null breaks out with id still set to
    // that view's id, so the message names the earliest missing one.
    missingId: {
      id = R.id.workswith_fragment_hero_image;
      ImageView workswithFragmentHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (workswithFragmentHeroImage == null) {
        break missingId;
      }

      id = R.id.workswith_fragment_hero_text;
      TextView workswithFragmentHeroText = ViewBindings.findChildViewById(rootView, id);
      if (workswithFragmentHeroText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with any other root type throws
      // ClassCastException.
      return new FragmentHeroWorkswithBinding((FrameLayout) rootView, workswithFragmentHeroImage,
          workswithFragmentHeroText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
