/*
 * Carries the one required argument, a ModuleConfigViewState, into the entry code management
 * options screen and converts it between a Bundle, a SavedStateHandle and a typed object. The
 * screen builds an instance with fromBundle or fromSavedStateHandle. Each throws
 * IllegalArgumentException if the key moduleSettingsFragmentArgument is missing or maps to null,
 * and the screen then reads the value through the getter. toBundle and toSavedStateHandle write
 * the same key back out. The Builder starts from an existing instance or from a value, and build
 * hands its map to a constructor that copies the entries.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import java.io.Serializable;
import java.util.HashMap;

public class ModuleEntryCodeManagementOptionsFragmentArgs implements NavArgs {
  public final HashMap argumentMap = new HashMap();

  public ModuleEntryCodeManagementOptionsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public ModuleEntryCodeManagementOptionsFragmentArgs(HashMap argumentMap) {
    // Copies the entries (the map, not the values themselves), so the caller, such as
    // Builder.build, can keep changing its own map afterwards without affecting this instance.
    this.argumentMap.putAll(argumentMap);
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("NewApi")
  @NonNull
  public static ModuleEntryCodeManagementOptionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleEntryCodeManagementOptionsFragmentArgs __result = new ModuleEntryCodeManagementOptionsFragmentArgs();
    // Setting the class loader lets the Bundle rebuild the app's own classes when the value is
    // read; without it the default loader may not find ModuleConfigViewState.
    bundle.setClassLoader(ModuleEntryCodeManagementOptionsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleSettingsFragmentArgument")) {
      ModuleConfigViewState moduleSettingsFragmentArgument;
      // Parcelable and Serializable values are both read with the untyped get and then cast; any
      // other declared class makes the read throw UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        moduleSettingsFragmentArgument = (ModuleConfigViewState) bundle.get("moduleSettingsFragmentArgument");
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null is refused just like a missing one, so the getter
      // never returns null on an instance built here.
      if (moduleSettingsFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("moduleSettingsFragmentArgument", moduleSettingsFragmentArgument);
    } else {
      // The argument has no default value, so arguments that lack this key fail here instead of
      // producing an empty instance.
      throw new IllegalArgumentException("Required argument \"moduleSettingsFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ModuleEntryCodeManagementOptionsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleEntryCodeManagementOptionsFragmentArgs __result = new ModuleEntryCodeManagementOptionsFragmentArgs();
    if (savedStateHandle.contains("moduleSettingsFragmentArgument")) {
      // No type check comes before the cast, so a value of another type under this key throws
      // ClassCastException rather than UnsupportedOperationException.
      ModuleConfigViewState moduleSettingsFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleSettingsFragmentArgument");
      if (moduleSettingsFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("moduleSettingsFragmentArgument", moduleSettingsFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleSettingsFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleSettingsFragmentArgument() {
    return (ModuleConfigViewState) argumentMap.get("moduleSettingsFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Same type-based choice as the navigation actions: Parcelable if the class implements it,
    // then Serializable, otherwise UnsupportedOperationException.
    if (argumentMap.containsKey("moduleSettingsFragmentArgument")) {
      ModuleConfigViewState moduleSettingsFragmentArgument = (ModuleConfigViewState) argumentMap.get("moduleSettingsFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleSettingsFragmentArgument == null) {
        __result.putParcelable("moduleSettingsFragmentArgument", Parcelable.class.cast(moduleSettingsFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleSettingsFragmentArgument", Serializable.class.cast(moduleSettingsFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Each call builds a fresh handle; the value is stored under the same key and after the same
    // Parcelable or Serializable check as toBundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentMap.containsKey("moduleSettingsFragmentArgument")) {
      ModuleConfigViewState moduleSettingsFragmentArgument = (ModuleConfigViewState) argumentMap.get("moduleSettingsFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleSettingsFragmentArgument == null) {
        __result.set("moduleSettingsFragmentArgument", Parcelable.class.cast(moduleSettingsFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleSettingsFragmentArgument", Serializable.class.cast(moduleSettingsFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ModuleEntryCodeManagementOptionsFragmentArgs that = (ModuleEntryCodeManagementOptionsFragmentArgs) object;
    // Equality compares key presence and the argument's own equals; unlike the navigation actions,
    // there is no action id to compare.
    if (argumentMap.containsKey("moduleSettingsFragmentArgument") != that.argumentMap.containsKey("moduleSettingsFragmentArgument")) {
      return false;
    }
    if (getModuleSettingsFragmentArgument() != null ? !getModuleSettingsFragmentArgument().equals(that.getModuleSettingsFragmentArgument()) : that.getModuleSettingsFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: for argument hash h the result is 31 * 1 + h, that is 31 + h; a missing or
    // null argument gives 31.
    result = 31 * result + (getModuleSettingsFragmentArgument() != null ? getModuleSettingsFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ModuleEntryCodeManagementOptionsFragmentArgs{"
        + "moduleSettingsFragmentArgument=" + getModuleSettingsFragmentArgument()
        + "}";
  }

  /**
   * Collects the argument in its own map, lets a caller replace it, and turns it into a
   * ModuleEntryCodeManagementOptionsFragmentArgs with build.
   */
  public static final class Builder {
    public final HashMap argumentMap = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModuleEntryCodeManagementOptionsFragmentArgs original) {
      // Copies the original's entries, so setting a new value on the Builder leaves the original
      // instance unchanged.
      this.argumentMap.putAll(original.argumentMap);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModuleConfigViewState moduleSettingsFragmentArgument) {
      if (moduleSettingsFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("moduleSettingsFragmentArgument", moduleSettingsFragmentArgument);
    }

    @NonNull
    public ModuleEntryCodeManagementOptionsFragmentArgs build() {
      // The constructor copies argumentMap, so a setter called after build does not change the
      // returned object, and build can be called again for a separate instance.
      ModuleEntryCodeManagementOptionsFragmentArgs result = new ModuleEntryCodeManagementOptionsFragmentArgs(argumentMap);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setModuleSettingsFragmentArgument(
        @NonNull ModuleConfigViewState moduleSettingsFragmentArgument) {
      // Rejects null like the other entry points, keeping the rule that a stored argument is never
      // null.
      if (moduleSettingsFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleSettingsFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("moduleSettingsFragmentArgument", moduleSettingsFragmentArgument);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleSettingsFragmentArgument() {
      return (ModuleConfigViewState) argumentMap.get("moduleSettingsFragmentArgument");
    }
  }
}
