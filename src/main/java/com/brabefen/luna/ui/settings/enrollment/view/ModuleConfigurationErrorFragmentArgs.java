/*
 * Holds the one required navigation argument of the module configuration error screen, a
 * ModuleConfigViewState, in a string-keyed map and converts it to and from a Bundle or
 * SavedStateHandle. fromBundle and fromSavedStateHandle throw IllegalArgumentException when the
 * key is missing or maps to null, so an instance read through them always carries a non-null
 * state. The Builder is the route for creating arguments in code: it rejects null, and build
 * copies its map into a new instance. toBundle and toSavedStateHandle store the value as
 * Parcelable if the type allows, otherwise as Serializable.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import java.io.Serializable;
import java.util.HashMap;

public class ModuleConfigurationErrorFragmentArgs implements NavArgs {
  /**
   * Keyed by the argument name; holds at most one entry, which is absent for an instance made with
   * the empty constructor.
   */
  public final HashMap arguments = new HashMap();

  public ModuleConfigurationErrorFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public ModuleConfigurationErrorFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleConfigurationErrorFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleConfigurationErrorFragmentArgs __result = new ModuleConfigurationErrorFragmentArgs();
    // Sets this class's loader so the bundle can unmarshal ModuleConfigViewState with the app's
    // classes.
    bundle.setClassLoader(ModuleConfigurationErrorFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleConfigurationErrorFragmentArgument")) {
      // Depends only on the declared type, not on the value, so it gives the same answer on every
      // call.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        // A key that maps to null passes the containsKey test and is caught by the null check
        // below rather than the missing-key branch.
        ModuleConfigViewState moduleConfigurationErrorFragmentArgument = (ModuleConfigViewState) bundle.get("moduleConfigurationErrorFragmentArgument");
        if (moduleConfigurationErrorFragmentArgument == null) {
          throw new IllegalArgumentException("Argument \"moduleConfigurationErrorFragmentArgument\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("moduleConfigurationErrorFragmentArgument", moduleConfigurationErrorFragmentArgument);
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"moduleConfigurationErrorFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleConfigurationErrorFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleConfigurationErrorFragmentArgs __result = new ModuleConfigurationErrorFragmentArgs();
    // Unlike fromBundle, no class-loader setup or type check is applied; the stored object is cast
    // directly.
    if (savedStateHandle.contains("moduleConfigurationErrorFragmentArgument")) {
      ModuleConfigViewState moduleConfigurationErrorFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleConfigurationErrorFragmentArgument");
      if (moduleConfigurationErrorFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleConfigurationErrorFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleConfigurationErrorFragmentArgument", moduleConfigurationErrorFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleConfigurationErrorFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleConfigurationErrorFragmentArgument() {
    // Returns null when the map has no entry, despite the @NonNull mark, for example for an
    // instance from the empty constructor.
    return (ModuleConfigViewState) arguments.get("moduleConfigurationErrorFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An empty map yields an empty bundle rather than an error.
    if (arguments.containsKey("moduleConfigurationErrorFragmentArgument")) {
      ModuleConfigViewState moduleConfigurationErrorFragmentArgument = (ModuleConfigViewState) arguments.get("moduleConfigurationErrorFragmentArgument");
      // A null value also takes this branch, because casting null to Parcelable succeeds and the
      // bundle then stores null under the key.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleConfigurationErrorFragmentArgument == null) {
        __result.putParcelable("moduleConfigurationErrorFragmentArgument", Parcelable.class.cast(moduleConfigurationErrorFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleConfigurationErrorFragmentArgument", Serializable.class.cast(moduleConfigurationErrorFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("moduleConfigurationErrorFragmentArgument")) {
      ModuleConfigViewState moduleConfigurationErrorFragmentArgument = (ModuleConfigViewState) arguments.get("moduleConfigurationErrorFragmentArgument");
      // Same branch choice as toBundle, writing into a fresh handle instead.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleConfigurationErrorFragmentArgument == null) {
        __result.set("moduleConfigurationErrorFragmentArgument", Parcelable.class.cast(moduleConfigurationErrorFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleConfigurationErrorFragmentArgument", Serializable.class.cast(moduleConfigurationErrorFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ModuleConfigurationErrorFragmentArgs that = (ModuleConfigurationErrorFragmentArgs) object;
    // Presence is compared first: an empty map and a map holding the key with a null value give
    // null from both getters, yet are unequal here.
    if (arguments.containsKey("moduleConfigurationErrorFragmentArgument") != that.arguments.containsKey("moduleConfigurationErrorFragmentArgument")) {
      return false;
    }
    if (getModuleConfigurationErrorFragmentArgument() != null ? !getModuleConfigurationErrorFragmentArgument().equals(that.getModuleConfigurationErrorFragmentArgument()) : that.getModuleConfigurationErrorFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1, so no value gives 31, and a value whose hashCode is 5 gives 31 * 1 + 5 = 36.
    result = 31 * result + (getModuleConfigurationErrorFragmentArgument() != null ? getModuleConfigurationErrorFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ModuleConfigurationErrorFragmentArgs{"
        + "moduleConfigurationErrorFragmentArgument=" + getModuleConfigurationErrorFragmentArgument()
        + "}";
  }

  /**
   * Mutable staging map for creating arguments in code; build copies it, so one builder can
   * produce several independent instances.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the other instance's entries, so edits here leave the original unchanged; the
     * ModuleConfigViewState object itself is shared, not copied.
     */
    public Builder(@NonNull ModuleConfigurationErrorFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ModuleConfigViewState moduleConfigurationErrorFragmentArgument) {
      // Checked at run time because the @NonNull mark alone does not stop a Java caller passing
      // null.
      if (moduleConfigurationErrorFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleConfigurationErrorFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleConfigurationErrorFragmentArgument", moduleConfigurationErrorFragmentArgument);
    }

    @NonNull
    public ModuleConfigurationErrorFragmentArgs build() {
      ModuleConfigurationErrorFragmentArgs result = new ModuleConfigurationErrorFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setModuleConfigurationErrorFragmentArgument(@NonNull ModuleConfigViewState moduleConfigurationErrorFragmentArgument) {
      // Overwrites any earlier value and returns this so calls can be chained before build.
      if (moduleConfigurationErrorFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleConfigurationErrorFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleConfigurationErrorFragmentArgument", moduleConfigurationErrorFragmentArgument);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleConfigurationErrorFragmentArgument() {
      return (ModuleConfigViewState) arguments.get("moduleConfigurationErrorFragmentArgument");
    }
  }
}
