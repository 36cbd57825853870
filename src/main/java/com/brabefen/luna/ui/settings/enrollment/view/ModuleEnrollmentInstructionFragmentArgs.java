/*
 * Holds the one required ModuleConfigViewState for the instruction screen under the key
 * "moduleInstructionFragmentArgument" in a private map. fromBundle and fromSavedStateHandle read
 * the value from incoming navigation state and check it. toBundle and toSavedStateHandle write it
 * back out, picking Parcelable or Serializable storage from the interfaces the type implements.
 * The Builder either copies an existing instance or starts from a single value, and build() passes
 * its map to the private constructor. Every creation path shown rejects a missing or null value.
 * equals, hashCode and toString all read through the getter.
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

public class ModuleEnrollmentInstructionFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name that holds at most the one entry; values are cast back on each
   * read, which is why the methods suppress unchecked warnings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static factories, which put the value in before returning or throw.
   */
  private ModuleEnrollmentInstructionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ModuleEnrollmentInstructionFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder setter calls do not reach an instance that
    // was already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollmentInstructionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleEnrollmentInstructionFragmentArgs __result = new ModuleEnrollmentInstructionFragmentArgs();
    // Gives the bundle this class's loader so it can resolve app classes such as
    // ModuleConfigViewState when it unparcels its contents.
    bundle.setClassLoader(ModuleEnrollmentInstructionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleInstructionFragmentArgument")) {
      // Throws before reading if the type is neither Parcelable nor Serializable, because a bundle
      // could not have stored such a value.
      if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) &&
          !Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // bundle.get returns Object; if the key holds some other type, this cast throws
      // ClassCastException.
      ModuleConfigViewState moduleInstructionFragmentArgument = (ModuleConfigViewState) bundle.get("moduleInstructionFragmentArgument");
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
    } else {
      // A missing key is an error rather than a default, so a caller must always pass the value.
      throw new IllegalArgumentException("Required argument \"moduleInstructionFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollmentInstructionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleEnrollmentInstructionFragmentArgs __result = new ModuleEnrollmentInstructionFragmentArgs();
    // Unlike fromBundle, no class loader or storability check is made here; the handle's get
    // returns the stored object directly.
    if (savedStateHandle.contains("moduleInstructionFragmentArgument")) {
      ModuleConfigViewState moduleInstructionFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleInstructionFragmentArgument");
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleInstructionFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleInstructionFragmentArgument() {
    // Returns null only if the map lacks the key, which no shown way of creating an instance
    // allows.
    return (ModuleConfigViewState) arguments.get("moduleInstructionFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("moduleInstructionFragmentArgument")) {
      ModuleConfigViewState moduleInstructionFragmentArgument = (ModuleConfigViewState) arguments.get("moduleInstructionFragmentArgument");
      // Parcelable wins when the type implements both interfaces; a null value also takes this
      // branch, because casting null succeeds for any target type.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleInstructionFragmentArgument == null) {
        __result.putParcelable("moduleInstructionFragmentArgument", Parcelable.class.cast(moduleInstructionFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleInstructionFragmentArgument", Serializable.class.cast(moduleInstructionFragmentArgument));
      } else {
        // Reached only when the type implements neither interface.
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but stores the value in a new SavedStateHandle through set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("moduleInstructionFragmentArgument")) {
      ModuleConfigViewState moduleInstructionFragmentArgument = (ModuleConfigViewState) arguments.get("moduleInstructionFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleInstructionFragmentArgument == null) {
        __result.set("moduleInstructionFragmentArgument", Parcelable.class.cast(moduleInstructionFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleInstructionFragmentArgument", Serializable.class.cast(moduleInstructionFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ModuleEnrollmentInstructionFragmentArgs that = (ModuleEnrollmentInstructionFragmentArgs) object;
    // One instance having the key while the other lacks it makes them unequal, even before the
    // values are compared.
    if (arguments.containsKey("moduleInstructionFragmentArgument") != that.arguments.containsKey("moduleInstructionFragmentArgument")) {
      return false;
    }
    // Compares the values with equals and treats two nulls as equal.
    if (getModuleInstructionFragmentArgument() != null ? !getModuleInstructionFragmentArgument().equals(that.getModuleInstructionFragmentArgument()) : that.getModuleInstructionFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // For example, a value whose hashCode is 7 gives 31 * 1 + 7 = 38, and a null value gives 31.
    result = 31 * result + (getModuleInstructionFragmentArgument() != null ? getModuleInstructionFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ModuleEnrollmentInstructionFragmentArgs{"
        + "moduleInstructionFragmentArgument=" + getModuleInstructionFragmentArgument()
        + "}";
  }

  /**
   * Mutable staging area for building instances; it keeps its own map, separate from any instance
   * it copied.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, so one value can be replaced without
     * changing the original.
     */
    public Builder(@NonNull ModuleEnrollmentInstructionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModuleConfigViewState moduleInstructionFragmentArgument) {
      // Null is rejected at runtime as well, because the annotation alone does not stop a null
      // being passed.
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
    }

    @NonNull
    public ModuleEnrollmentInstructionFragmentArgs build() {
      // The constructor copies the map, so build() can be called repeatedly and each result stays
      // independent of later setter calls.
      ModuleEnrollmentInstructionFragmentArgs result = new ModuleEnrollmentInstructionFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setModuleInstructionFragmentArgument(@NonNull ModuleConfigViewState moduleInstructionFragmentArgument) {
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
      // Returns the builder so that calls can be chained.
      return this;
    }

    /**
     * Reads the value the builder holds now, before build() is called.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ModuleConfigViewState getModuleInstructionFragmentArgument() {
      return (ModuleConfigViewState) arguments.get("moduleInstructionFragmentArgument");
    }
  }
}
