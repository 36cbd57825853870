/*
 * Binds the event selection screen. Its ConstraintLayout root contains a Done button, six
 * CustomImageTextView options and an included header. bind resolves the header first and wraps it
 * in its own HeaderActivityBinding. It then resolves the six options and the button in a fixed
 * order, and returns everything in one holder. Any missing id ends the lookups and throws an
 * exception that names that resource. inflate always goes through bind, so each route gives the
 * same checks.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.CustomImageTextView;

public final class FragmentChooseEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included header rather than the raw view, so callers reach
   * the header's children through that object.
   */
  @NonNull
  public final HeaderActivityBinding chooseEventHeader;

  @NonNull
  public final CustomImageTextView chooseSmartAlertAutoLock;

  @NonNull
  public final Button chooseSmartAlertDone;

  @NonNull
  public final CustomImageTextView chooseSmartAlertDoorAjar;

  @NonNull
  public final CustomImageTextView chooseSmartAlertLinkedLock;

  @NonNull
  public final CustomImageTextView chooseSmartAlertManualLock;

  @NonNull
  public final CustomImageTextView chooseSmartAlertOneTouchLock;

  @NonNull
  public final CustomImageTextView chooseSmartAlertUserOperation;

  /**
   * Keeps the references exactly as passed; only bind performs the existence checks.
   */
  public FragmentChooseEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderActivityBinding chooseEventHeader,
      @NonNull CustomImageTextView chooseSmartAlertAutoLock, @NonNull Button chooseSmartAlertDone,
      @NonNull CustomImageTextView chooseSmartAlertDoorAjar,
      @NonNull CustomImageTextView chooseSmartAlertLinkedLock,
      @NonNull CustomImageTextView chooseSmartAlertManualLock,
      @NonNull CustomImageTextView chooseSmartAlertOneTouchLock,
      @NonNull CustomImageTextView chooseSmartAlertUserOperation) {
    this.rootView = rootView;
    this.chooseEventHeader = chooseEventHeader;
    this.chooseSmartAlertAutoLock = chooseSmartAlertAutoLock;
    this.chooseSmartAlertDone = chooseSmartAlertDone;
    this.chooseSmartAlertDoorAjar = chooseSmartAlertDoorAjar;
    this.chooseSmartAlertLinkedLock = chooseSmartAlertLinkedLock;
    this.chooseSmartAlertManualLock = chooseSmartAlertManualLock;
    this.chooseSmartAlertOneTouchLock = chooseSmartAlertOneTouchLock;
    this.chooseSmartAlertUserOperation = chooseSmartAlertUserOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done explicitly below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves the id of the failed view for the
    // error path. The header comes first. For example, if the header is present but the auto lock
    // option is absent, the header has already been wrapped and the error names
    // choose_smart_alert_auto_lock.
    missingId: {
      id = R.id.choose_event_header;
      // The header is found as a plain View, because the field keeps its binding and not the view
      // itself.
      View chooseEventHeader = ViewBindings.findChildViewById(rootView, id);
      if (chooseEventHeader == null) {
        break missingId;
      }
      // Runs only after the null check above, so HeaderActivityBinding.bind always receives a view
      // that was found, and it runs before any option lookup.
      HeaderActivityBinding bindingChooseEventHeader = HeaderActivityBinding.bind(chooseEventHeader);

      id = R.id.choose_smart_alert_auto_lock;
      CustomImageTextView chooseSmartAlertAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertAutoLock == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_done;
      Button chooseSmartAlertDone = ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertDone == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_door_ajar;
      CustomImageTextView chooseSmartAlertDoorAjar = ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertDoorAjar == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_linked_lock;
      CustomImageTextView chooseSmartAlertLinkedLock = ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertLinkedLock == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_manual_lock;
      CustomImageTextView chooseSmartAlertManualLock = ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertManualLock == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_one_touch_lock;
      CustomImageTextView chooseSmartAlertOneTouchLock =
          ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertOneTouchLock == null) {
        break missingId;
      }

      id = R.id.choose_smart_alert_user_operation;
      CustomImageTextView chooseSmartAlertUserOperation =
          ViewBindings.findChildViewById(rootView, id);
      if (chooseSmartAlertUserOperation == null) {
        break missingId;
      }

      // The constructor receives the wrapped header binding, not the view found for
      // choose_event_header. A root that is not a ConstraintLayout fails this cast.
      return new FragmentChooseEventBinding((ConstraintLayout) rootView, bindingChooseEventHeader,
          chooseSmartAlertAutoLock, chooseSmartAlertDone, chooseSmartAlertDoorAjar,
          chooseSmartAlertLinkedLock, chooseSmartAlertManualLock, chooseSmartAlertOneTouchLock,
          chooseSmartAlertUserOperation);
    }
    // Maps the failed numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
