/*
 * Gives typed access to the views of the settings layout, so callers do not need their own
 * lookups. Both inflate methods inflate that layout and pass the result to bind. bind can also be
 * called on a tree inflated elsewhere. bind searches for six views by id and builds the holder
 * only when all six are found; otherwise it throws, naming the first id that failed. Every
 * reference is final and set once in the constructor.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the tree and the value returned by getRoot. bind casts the passed view to this type
   * only after every lookup succeeds.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView settingsHouseEditOwners;

  @NonNull
  public final TextView settingsHouseSettings;

  @NonNull
  public final TextView settingsHouseSettingsTitle;

  @NonNull
  public final View settingsHouseSettingsTitleDivider;

  @NonNull
  public final RecyclerView settingsRecycler;

  @NonNull
  public final TextView typefaceTextView;

  /**
   * Stores the views as given, with no checks, so only bind ties them to the layout.
   */
  public FragmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView settingsHouseEditOwners, @NonNull TextView settingsHouseSettings,
      @NonNull TextView settingsHouseSettingsTitle, @NonNull View settingsHouseSettingsTitleDivider,
      @NonNull RecyclerView settingsRecycler, @NonNull TextView typefaceTextView) {
    this.rootView = rootView;
    this.settingsHouseEditOwners = settingsHouseEditOwners;
    this.settingsHouseSettings = settingsHouseSettings;
    this.settingsHouseSettingsTitle = settingsHouseSettingsTitle;
    this.settingsHouseSettingsTitleDivider = settingsHouseSettingsTitleDivider;
    this.settingsRecycler = settingsRecycler;
    this.typefaceTextView = typefaceTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only supplies layout parameters. Attaching
    // happens below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // The lookups run in the listed order, and the first null leaves this block. If the first four
    // views exist but settings_recycler does not, id ends as R.id.settings_recycler and
    // typefaceTextView is never searched.
    missingId: {
      id = R.id.settings_house_edit_owners;
      TextView settingsHouseEditOwners = ViewBindings.findChildViewById(rootView, id);
      if (settingsHouseEditOwners == null) {
        break missingId;
      }

      id = R.id.settings_house_settings;
      TextView settingsHouseSettings = ViewBindings.findChildViewById(rootView, id);
      if (settingsHouseSettings == null) {
        break missingId;
      }

      id = R.id.settings_house_settings_title;
      TextView settingsHouseSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsHouseSettingsTitle == null) {
        break missingId;
      }

      id = R.id.settings_house_settings_title_divider;
      View settingsHouseSettingsTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsHouseSettingsTitleDivider == null) {
        break missingId;
      }

      id = R.id.settings_recycler;
      RecyclerView settingsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecycler == null) {
        break missingId;
      }

      id = R.id.typefaceTextView;
      TextView typefaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (typefaceTextView == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((NestedScrollView) rootView, settingsHouseEditOwners,
          settingsHouseSettings, settingsHouseSettingsTitle, settingsHouseSettingsTitleDivider,
          settingsRecycler, typefaceTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
