/*
 * Binds the inflated fragment_dialog_accessory_bundle_prompt layout to typed fields: a
 * ConstraintLayout root, three TextViews and one ImageView. Both inflate overloads lead to bind.
 * bind looks up each required child by id in a fixed order, then either builds the instance or
 * throws. Once built, the object only holds final references, which callers read directly or
 * through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Every field is final and set once by the constructor, so a binding never points at a different
 * view after it is created.
 */
public final class FragmentDialogAccessoryBundlePromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView accessoryBundlePromptButtonNeutral;

  @NonNull
  public final TextView accessoryBundlePromptButtonPositive;

  @NonNull
  public final TextView accessoryBundlePromptContent;

  @NonNull
  public final ImageView accessoryBundlePromptHero;

  public FragmentDialogAccessoryBundlePromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessoryBundlePromptButtonNeutral,
      @NonNull TextView accessoryBundlePromptButtonPositive,
      @NonNull TextView accessoryBundlePromptContent, @NonNull ImageView accessoryBundlePromptHero) {
    this.rootView = rootView;
    this.accessoryBundlePromptButtonNeutral = accessoryBundlePromptButtonNeutral;
    this.accessoryBundlePromptButtonPositive = accessoryBundlePromptButtonPositive;
    this.accessoryBundlePromptContent = accessoryBundlePromptContent;
    this.accessoryBundlePromptHero = accessoryBundlePromptHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout stored at construction, which meets ViewBinding's getRoot with
    // a narrower return type.
    return rootView;
  }

  @NonNull
  public static FragmentDialogAccessoryBundlePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and gets no layout params
    // from a container; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAccessoryBundlePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent serves
    // only for layout params, and the addView below does the attaching. With attachToParent true
    // the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_accessory_bundle_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAccessoryBundlePromptBinding bind(@NonNull View rootView) {
    int id;
    // id lives outside the labeled block, so after any break it still holds the id of the first
    // lookup that came back null. For example, if only the content text is missing, id equals
    // R.id.accessory_bundle_prompt_content and the message names that resource.
    missingId: {
      id = R.id.accessory_bundle_prompt_button_neutral;
      TextView accessoryBundlePromptButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBundlePromptButtonNeutral == null) {
        break missingId;
      }

      id = R.id.accessory_bundle_prompt_button_positive;
      TextView accessoryBundlePromptButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBundlePromptButtonPositive == null) {
        break missingId;
      }

      id = R.id.accessory_bundle_prompt_content;
      TextView accessoryBundlePromptContent = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBundlePromptContent == null) {
        break missingId;
      }

      id = R.id.accessory_bundle_prompt_hero;
      ImageView accessoryBundlePromptHero = ViewBindings.findChildViewById(rootView, id);
      if (accessoryBundlePromptHero == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentDialogAccessoryBundlePromptBinding((ConstraintLayout) rootView,
          accessoryBundlePromptButtonNeutral, accessoryBundlePromptButtonPositive,
          accessoryBundlePromptContent, accessoryBundlePromptHero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
