/*
 * Binds the calibration lock test screen. A ConstraintLayout root holds seven required children:
 * two TextSwitchers, the lock animation view, the complete and unlatch buttons, and the two
 * containers around them. inflate creates the tree and always finishes through bind, which checks
 * the children one by one in a fixed order. bind either returns a fully populated holder or throws
 * an exception that names the first id it could not find. The fields are final, so a binding
 * always refers to the tree it was built from.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.animation.LottieLockView;

/**
 * A view binding helper for `fragment_calibration_lock_test.xml`.
 */
public final class FragmentCalibrationLockTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView calibrationLockCompleteButton;

  @NonNull
  public final LinearLayout calibrationLockCompleteFrame;

  @NonNull
  public final LottieLockView calibrationLockTestLockimage;

  @NonNull
  public final TextSwitcher calibrationLockTestMessage;

  @NonNull
  public final TextSwitcher calibrationLockTestState;

  @NonNull
  public final TextView calibrationLockTestUnlatchButton;

  @NonNull
  public final LinearLayout calibrationLockTestUnlatchButtonContainer;

  /**
   * Assigns each reference unchanged. No lookup or null check happens here; only bind verifies
   * that the views exist.
   */
  public FragmentCalibrationLockTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calibrationLockCompleteButton,
      @NonNull LinearLayout calibrationLockCompleteFrame,
      @NonNull LottieLockView calibrationLockTestLockimage,
      @NonNull TextSwitcher calibrationLockTestMessage,
      @NonNull TextSwitcher calibrationLockTestState,
      @NonNull TextView calibrationLockTestUnlatchButton,
      @NonNull LinearLayout calibrationLockTestUnlatchButtonContainer) {
    this.rootView = rootView;
    this.calibrationLockCompleteButton = calibrationLockCompleteButton;
    this.calibrationLockCompleteFrame = calibrationLockCompleteFrame;
    this.calibrationLockTestLockimage = calibrationLockTestLockimage;
    this.calibrationLockTestMessage = calibrationLockTestMessage;
    this.calibrationLockTestState = calibrationLockTestState;
    this.calibrationLockTestUnlatchButton = calibrationLockTestUnlatchButton;
    this.calibrationLockTestUnlatchButtonContainer = calibrationLockTestUnlatchButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalibrationLockTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container. The root is inflated without a parent and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationLockTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent only supplies
    // layout params during inflation, and the conditional addView below performs any attachment. A
    // null parent with attachToParent true would fail at that call.
    View root = inflater.inflate(R.layout.fragment_calibration_lock_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalibrationLockTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // On the first null lookup, the break leaves this block, so the return below is reached only
    // when all seven views were found. The order also decides which name is reported. For example,
    // if both the message and state switchers are missing, the message is reported because it is
    // looked up first.
    missingId: {
      id = R.id.calibration_lock_complete_button;
      TextView calibrationLockCompleteButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockCompleteButton == null) {
        break missingId;
      }

      id = R.id.calibration_lock_complete_frame;
      LinearLayout calibrationLockCompleteFrame = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockCompleteFrame == null) {
        break missingId;
      }

      id = R.id.calibration_lock_test_lockimage;
      LottieLockView calibrationLockTestLockimage = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockTestLockimage == null) {
        break missingId;
      }

      id = R.id.calibration_lock_test_message;
      TextSwitcher calibrationLockTestMessage = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockTestMessage == null) {
        break missingId;
      }

      id = R.id.calibration_lock_test_state;
      TextSwitcher calibrationLockTestState = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockTestState == null) {
        break missingId;
      }

      id = R.id.calibration_lock_test_unlatch_button;
      TextView calibrationLockTestUnlatchButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockTestUnlatchButton == null) {
        break missingId;
      }

      id = R.id.calibration_lock_test_unlatch_button_container;
      // This is the last lookup. If only this container is missing, the six earlier views were
      // found but are discarded, and no binding is returned.
      LinearLayout calibrationLockTestUnlatchButtonContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (calibrationLockTestUnlatchButtonContainer == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if this class is used to
      // bind a view whose top level is another type.
      return new FragmentCalibrationLockTestBinding((ConstraintLayout) rootView,
          calibrationLockCompleteButton, calibrationLockCompleteFrame, calibrationLockTestLockimage,
          calibrationLockTestMessage, calibrationLockTestState, calibrationLockTestUnlatchButton,
          calibrationLockTestUnlatchButtonContainer);
    }
    // At this point id holds the id of the failed lookup. Its resource name, in package:type/entry
    // form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
