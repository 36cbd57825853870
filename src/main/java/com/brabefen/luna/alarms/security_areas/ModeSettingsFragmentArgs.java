/*
 * Gives typed access to a single required argument, mode, for the mode settings screen. fromBundle
 * and fromSavedStateHandle reject a missing or null mode with IllegalArgumentException. toBundle
 * and toSavedStateHandle write it back, using the Parcelable form when ModeSettings implements
 * Parcelable and the Serializable form otherwise. Builder creates or copies instances, and each
 * one gets its own map.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;

/**
 * Typed view of the mode settings screen's one required argument, the arming mode whose delays and sounds it lists.
 */
public class ModeSettingsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, filled only by the static factories or by Builder.
   */
  private final HashMap arguments = new HashMap();

  private ModeSettingsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ModeSettingsFragmentArgs(HashMap argumentsMap) {
    // Entries are copied into this object's own map, so later Builder changes don't reach a built
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModeSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModeSettingsFragmentArgs __result = new ModeSettingsFragmentArgs();
    // Sets the class loader so that app classes stored in the Bundle can be rebuilt on read.
    bundle.setClassLoader(ModeSettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mode")) {
      ModeSettings mode;
      // Checks that ModeSettings is Parcelable or Serializable before reading; otherwise it throws
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ModeSettings.class) || Serializable.class.isAssignableFrom(ModeSettings.class)) {
        mode = (ModeSettings) bundle.get("mode");
      } else {
        throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present with a null value is rejected as well.
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mode", mode);
    } else {
      // There is no default value, so a missing key is an error.
      throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModeSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    ModeSettingsFragmentArgs __result = new ModeSettingsFragmentArgs();
    if (savedStateHandle.contains("mode")) {
      ModeSettings mode;
      // The generic get casts without the Parcelable or Serializable check that fromBundle makes.
      mode = savedStateHandle.get("mode");
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mode", mode);
    } else {
      throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModeSettings getMode() {
    return (ModeSettings) arguments.get("mode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mode")) {
      ModeSettings mode = (ModeSettings) arguments.get("mode");
      // Parcelable is tried first; a null value also takes this branch.
      if (Parcelable.class.isAssignableFrom(ModeSettings.class) || mode == null) {
          __result.putParcelable("mode", Parcelable.class.cast(mode));
      } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
          // Used when ModeSettings is Serializable but not Parcelable.
          __result.putSerializable("mode", Serializable.class.cast(mode));
      } else {
          throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("mode")) {
      ModeSettings mode = (ModeSettings) arguments.get("mode");
      if (Parcelable.class.isAssignableFrom(ModeSettings.class) || mode == null) {
          // Same type choice as toBundle, but the value is stored in a new SavedStateHandle.
          __result.set("mode", Parcelable.class.cast(mode));
      } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
          __result.set("mode", Serializable.class.cast(mode));
      } else {
          throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ModeSettingsFragmentArgs that = (ModeSettingsFragmentArgs) object;
    // Key presence is compared first, then the values with equals.
    if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
      return false;
    }
    if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting at 1, this gives 31 plus the hash of mode, or 31 when mode is null.
    result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ModeSettingsFragmentArgs{"
        + "mode=" + getMode()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModeSettingsFragmentArgs original) {
      // Copies the entries of an existing instance so single arguments can be changed without
      // altering it.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModeSettings mode) {
      // Rejects null up front, so a built instance always holds a mode.
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
    }

    @NonNull
    public ModeSettingsFragmentArgs build() {
      // The constructor copies this map, so one Builder can build several independent instances.
      ModeSettingsFragmentArgs result = new ModeSettingsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ModeSettings getMode() {
      // Reads back the mode currently set on this Builder.
      return (ModeSettings) arguments.get("mode");
    }
  }
}
