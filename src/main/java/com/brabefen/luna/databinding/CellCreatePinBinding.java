/*
 * Binds the cell_create_pin layout: a LinearLayout root with three RippleTitleValueView rows and a
 * Switch. inflate builds the layout and passes its root to bind. bind looks up the four children
 * by id in a fixed order and either returns the binding or throws naming the first missing id.
 * Callers then reach the rows and the switch through the final fields.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

public final class CellCreatePinBinding implements ViewBinding {
  /**
   * Root of the cell; bind casts it to LinearLayout only when building the result, after all four
   * lookups have succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RippleTitleValueView createPinAccessScheduleContainer;

  @NonNull
  public final RippleTitleValueView createPinCodeContainer;

  @NonNull
  public final Switch createPinUserSendTextSwitch;

  @NonNull
  public final RippleTitleValueView lockname;

  public CellCreatePinBinding(@NonNull LinearLayout rootView,
      @NonNull RippleTitleValueView createPinAccessScheduleContainer,
      @NonNull RippleTitleValueView createPinCodeContainer,
      @NonNull Switch createPinUserSendTextSwitch, @NonNull RippleTitleValueView lockname) {
    this.rootView = rootView;
    this.createPinAccessScheduleContainer = createPinAccessScheduleContainer;
    this.createPinCodeContainer = createPinCodeContainer;
    this.createPinUserSendTextSwitch = createPinUserSendTextSwitch;
    this.lockname = lockname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_create_pin, parent, false);
    // attachToParent requires a non-null parent; the view is added after inflation so the binding
    // stays rooted at the cell.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCreatePinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is schedule container, pin code container, switch, then lockname; the first
      // null decides which id is reported.
      id = R.id.create_pin_access_schedule_container;
      RippleTitleValueView createPinAccessScheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (createPinAccessScheduleContainer == null) {
        break missingId;
      }

      id = R.id.create_pin_code_container;
      RippleTitleValueView createPinCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (createPinCodeContainer == null) {
        break missingId;
      }

      id = R.id.create_pin_user_send_text_switch;
      Switch createPinUserSendTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (createPinUserSendTextSwitch == null) {
        break missingId;
      }

      id = R.id.lockname;
      // The RippleTitleValueView type comes from the declared variable; if the view with this id
      // is of another class, the assignment throws ClassCastException.
      RippleTitleValueView lockname = ViewBindings.findChildViewById(rootView, id);
      if (lockname == null) {
        break missingId;
      }

      return new CellCreatePinBinding((LinearLayout) rootView, createPinAccessScheduleContainer,
          createPinCodeContainer, createPinUserSendTextSwitch, lockname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
