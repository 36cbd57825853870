/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies, with no root
 * of its own. inflate adds the children of layout_image_textview to parent and then binds parent
 * itself. bind finds the image, the text and the checklist image by id. It stores the given view
 * as rootView without a cast, so any View type can serve as root.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LayoutImageTextviewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView cusImg;

  @NonNull
  public final TextView cusTextview;

  @NonNull
  public final ImageView usChecklist;

  public LayoutImageTextviewBinding(@NonNull View rootView, @NonNull ImageView cusImg,
      @NonNull TextView cusTextview, @NonNull ImageView usChecklist) {
    this.rootView = rootView;
    this.cusImg = cusImg;
    this.cusTextview = cusTextview;
    this.usChecklist = usChecklist;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views have no root of their own to return. A null
    // parent stops here with the message parent, before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so parent becomes the root
    // that bind searches.
    inflater.inflate(R.layout.layout_image_textview, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutImageTextviewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the code after this block can name the first view that is
    // missing.
    missingId: {
      id = R.id.cus_img;
      ImageView cusImg = ViewBindings.findChildViewById(rootView, id);
      if (cusImg == null) {
        break missingId;
      }

      id = R.id.cus_textview;
      TextView cusTextview = ViewBindings.findChildViewById(rootView, id);
      if (cusTextview == null) {
        break missingId;
      }

      id = R.id.us_checklist;
      ImageView usChecklist = ViewBindings.findChildViewById(rootView, id);
      if (usChecklist == null) {
        break missingId;
      }

      return new LayoutImageTextviewBinding(rootView, cusImg, cusTextview, usChecklist);
    }
    // For a missing checklist image, with the other two present, the message ends with the
    // resource name for R.id.us_checklist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
