/*
 * Gives typed access to five ConstraintLayout Guideline views that a layout places straight into a
 * container the caller supplies. No layout root of its own is used: inflate adds the guidelines to
 * the given parent and then binds that parent, so the parent becomes rootView. bind can also be
 * called on any view that already holds the five guideline ids. bind either returns a holder with
 * all five guidelines or throws an error naming the first id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ContentButtonGuidelinesBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Guideline heroContentActionButtonGuidelineBottom;

  @NonNull
  public final Guideline heroContentActionButtonGuidelineEnd;

  @NonNull
  public final Guideline heroContentActionButtonGuidelineStart;

  @NonNull
  public final Guideline heroContentTextGuidelineEnd;

  @NonNull
  public final Guideline heroContentTextGuidelineStart;

  public ContentButtonGuidelinesBinding(@NonNull View rootView,
      @NonNull Guideline heroContentActionButtonGuidelineBottom,
      @NonNull Guideline heroContentActionButtonGuidelineEnd,
      @NonNull Guideline heroContentActionButtonGuidelineStart,
      @NonNull Guideline heroContentTextGuidelineEnd,
      @NonNull Guideline heroContentTextGuidelineStart) {
    this.rootView = rootView;
    this.heroContentActionButtonGuidelineBottom = heroContentActionButtonGuidelineBottom;
    this.heroContentActionButtonGuidelineEnd = heroContentActionButtonGuidelineEnd;
    this.heroContentActionButtonGuidelineStart = heroContentActionButtonGuidelineStart;
    this.heroContentTextGuidelineEnd = heroContentTextGuidelineEnd;
    this.heroContentTextGuidelineStart = heroContentTextGuidelineStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentButtonGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the guidelines have nowhere else to go; a null parent fails at
    // once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is not
    // used because bind works on parent. Inflating twice into the same parent adds a second set of
    // views with the same ids.
    inflater.inflate(R.layout.content_button_guidelines, parent);
    // Lookups start from parent, so they search everything below it and not only the guidelines
    // just added.
    return bind(parent);
  }

  @NonNull
  public static ContentButtonGuidelinesBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // A break from any lookup skips the return and goes to the error code, with id holding the id
    // that failed.
    missingId: {
      id = R.id.heroContentActionButtonGuidelineBottom;
      Guideline heroContentActionButtonGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (heroContentActionButtonGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.heroContentActionButtonGuidelineEnd;
      Guideline heroContentActionButtonGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (heroContentActionButtonGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.heroContentActionButtonGuidelineStart;
      Guideline heroContentActionButtonGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (heroContentActionButtonGuidelineStart == null) {
        break missingId;
      }

      id = R.id.heroContentTextGuidelineEnd;
      Guideline heroContentTextGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (heroContentTextGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.heroContentTextGuidelineStart;
      Guideline heroContentTextGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (heroContentTextGuidelineStart == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root.
      return new ContentButtonGuidelinesBinding(rootView, heroContentActionButtonGuidelineBottom,
          heroContentActionButtonGuidelineEnd, heroContentActionButtonGuidelineStart,
          heroContentTextGuidelineEnd, heroContentTextGuidelineStart);
    }
    // The numeric id is turned into its resource name so the exception says which guideline is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
