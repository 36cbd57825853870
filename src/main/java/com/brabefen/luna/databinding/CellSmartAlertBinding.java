/*
 * Binds the cell_smart_alert layout, a ConstraintLayout with one image and one text view, to typed
 * fields. inflate builds the tree and passes the root to bind, which finds both children by id.
 * Any missing child makes bind throw NullPointerException naming that id.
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

public final class CellSmartAlertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView smartAlertCellImage;

  @NonNull
  public final TextView smartAlertCellText;

  public CellSmartAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView smartAlertCellImage, @NonNull TextView smartAlertCellText) {
    this.rootView = rootView;
    this.smartAlertCellImage = smartAlertCellImage;
    this.smartAlertCellText = smartAlertCellText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSmartAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSmartAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so the returned view is always
    // the layout root that bind expects. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_smart_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSmartAlertBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up before the text, so when both are missing the error names
    // smart_alert_cell_image, the id left in id at the break.
    missingId: {
      id = R.id.smart_alert_cell_image;
      ImageView smartAlertCellImage = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertCellImage == null) {
        break missingId;
      }

      id = R.id.smart_alert_cell_text;
      TextView smartAlertCellText = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertCellText == null) {
        break missingId;
      }

      // The cast requires the bound view's root to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new CellSmartAlertBinding((ConstraintLayout) rootView, smartAlertCellImage,
          smartAlertCellText);
    }
    // getResourceName turns the numeric id into a name such as package:id/smart_alert_cell_text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
