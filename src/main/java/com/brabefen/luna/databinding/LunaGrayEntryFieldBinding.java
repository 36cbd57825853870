/*
 * Binds the entry field layout luna_gray_entry_field: a LinearLayout root holding one
 * TextInputEditText from the Material components library. inflate builds the view and attaches it
 * when asked, then bind fetches the edit text by id and wraps both views.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.textfield.TextInputEditText;

public final class LunaGrayEntryFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText entryField;

  public LunaGrayEntryFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText entryField) {
    this.rootView = rootView;
    this.entryField = entryField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LunaGrayEntryFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LunaGrayEntryFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. attachToParent true requires a non-null parent,
    // because addView runs on it.
    View root = inflater.inflate(R.layout.luna_gray_entry_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LunaGrayEntryFieldBinding bind(@NonNull View rootView) {
    // With a single required child, the lookup is checked directly instead of through a labeled
    // block. The message carries the resource name of R.id.entry_field.
    TextInputEditText entryField = ViewBindings.findChildViewById(rootView, R.id.entry_field);
    if (entryField == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.entry_field)));
    }

    // The cast requires a LinearLayout root; any other root type throws ClassCastException.
    return new LunaGrayEntryFieldBinding((LinearLayout) rootView, entryField);
  }
}
