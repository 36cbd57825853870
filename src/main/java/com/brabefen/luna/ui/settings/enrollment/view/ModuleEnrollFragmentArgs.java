/*
 * Carries the required ModuleConfigViewState argument for the module enrollment screen under the
 * key moduleEnrollFragmentArgument, moving it between a plain map, a Bundle and a
 * SavedStateHandle. Reading from a Bundle or handle validates the entry and throws
 * IllegalArgumentException when it is absent or null. Writing chooses Parcelable storage when
 * ModuleConfigViewState implements it and Serializable otherwise. Builder instances collect the
 * value in their own map, and build hands a copy to a new instance, so the two never share a map.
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

public class ModuleEnrollFragmentArgs implements NavArgs {
  /**
   * Holds at most one entry; the getter returns null when it is missing.
   */
  public final HashMap arguments = new HashMap();

  public ModuleEnrollFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public ModuleEnrollFragmentArgs(HashMap argumentsMap) {
    // Shallow copy: the map is new, but the state object is shared with the source map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleEnrollFragmentArgs __result = new ModuleEnrollFragmentArgs();
    // Must run before get so the bundle can rebuild ModuleConfigViewState with this app's classes.
    bundle.setClassLoader(ModuleEnrollFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleEnrollFragmentArgument")) {
      // A type that is neither Parcelable nor Serializable cannot sit in a bundle, so this case
      // throws UnsupportedOperationException instead of reading.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) bundle.get("moduleEnrollFragmentArgument");
        // The key may exist with a null value; that is rejected here, just as a missing key is
        // rejected below.
        if (moduleEnrollFragmentArgument == null) {
          throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"moduleEnrollFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleEnrollFragmentArgs __result = new ModuleEnrollFragmentArgs();
    if (savedStateHandle.contains("moduleEnrollFragmentArgument")) {
      // The handle's object is cast as it is, with no class-loader step.
      ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleEnrollFragmentArgument");
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleEnrollFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleEnrollFragmentArgument() {
    // Null for an instance made with the empty constructor, whatever the annotation says.
    return (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("moduleEnrollFragmentArgument")) {
      ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
      // A null value goes through putParcelable, so it comes back out as null under the same key,
      // which fromBundle would then reject.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleEnrollFragmentArgument == null) {
        __result.putParcelable("moduleEnrollFragmentArgument", Parcelable.class.cast(moduleEnrollFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleEnrollFragmentArgument", Serializable.class.cast(moduleEnrollFragmentArgument));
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
    // Without an entry, the returned handle is empty.
    if (arguments.containsKey("moduleEnrollFragmentArgument")) {
      ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleEnrollFragmentArgument == null) {
        __result.set("moduleEnrollFragmentArgument", Parcelable.class.cast(moduleEnrollFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleEnrollFragmentArgument", Serializable.class.cast(moduleEnrollFragmentArgument));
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
    ModuleEnrollFragmentArgs that = (ModuleEnrollFragmentArgs) object;
    // Comparing presence first keeps an empty instance distinct from one mapping the key to null,
    // which the null-safe value check below would treat as equal.
    if (arguments.containsKey("moduleEnrollFragmentArgument") != that.arguments.containsKey("moduleEnrollFragmentArgument")) {
      return false;
    }
    if (getModuleEnrollFragmentArgument() != null ? !getModuleEnrollFragmentArgument().equals(that.getModuleEnrollFragmentArgument()) : that.getModuleEnrollFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: a value hashing to 7 gives 31 + 7 = 38; no value gives 31.
    result = 31 * result + (getModuleEnrollFragmentArgument() != null ? getModuleEnrollFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ModuleEnrollFragmentArgs{"
        + "moduleEnrollFragmentArgument=" + getModuleEnrollFragmentArgument()
        + "}";
  }

  /**
   * Starts either from a non-null state or from a copy of an existing instance, which may itself
   * lack the entry.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull ModuleEnrollFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      // Enforced at run time because @NonNull is only an annotation.
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
    }

    @NonNull
    public ModuleEnrollFragmentArgs build() {
      // The constructor copies the map, so later set calls on this builder do not change the
      // returned instance.
      ModuleEnrollFragmentArgs result = new ModuleEnrollFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setModuleEnrollFragmentArgument(@NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      // Replaces any earlier value and refuses null.
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleEnrollFragmentArgument() {
      return (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
    }
  }
}
