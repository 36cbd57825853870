/*
 * Binds the cell_lock_pair_header layout, whose root is itself the header TextView, so no child
 * lookup takes place. bind null-checks the view and casts it, and both fields then hold that same
 * TextView.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellLockPairHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView lockPairingHeader;

  public CellLockPairHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView lockPairingHeader) {
    this.rootView = rootView;
    this.lockPairingHeader = lockPairingHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLockPairHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLockPairHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_lock_pair_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLockPairHeaderBinding bind(@NonNull View rootView) {
    // Needed because casting null does not throw in Java, so a null root would otherwise be stored
    // without any error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root of the layout is not a TextView.
    TextView lockPairingHeader = (TextView) rootView;

    return new CellLockPairHeaderBinding((TextView) rootView, lockPairingHeader);
  }
}
