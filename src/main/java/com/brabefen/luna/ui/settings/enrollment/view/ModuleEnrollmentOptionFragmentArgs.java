/*
 * Holds the one required ModuleConfigViewState for the option screen under the key
 * "moduleOptionFragmentArgument". The static factories rebuild an instance from a Bundle or a
 * SavedStateHandle, throwing when the key is absent or its value is null. toBundle and
 * toSavedStateHandle write the value out again, as Parcelable or Serializable depending on the
 * type's interfaces. The Builder seeds a map either from an existing instance or from a single
 * value, and build() passes that map to the private constructor. equals, hashCode and toString
 * each go through the getter.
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

public class ModuleEnrollmentOptionFragmentArgs implements NavArgs {
  /**
   * Map from argument name to value, holding at most this single entry; it is read back by
   * casting.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Only the static factories use this constructor, and they fill the map or throw before
   * returning.
   */
  private ModuleEnrollmentOptionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ModuleEnrollmentOptionFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so changing the builder after build() leaves this instance as it was.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollmentOptionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleEnrollmentOptionFragmentArgs __result = new ModuleEnrollmentOptionFragmentArgs();
    // Sets the loader the bundle uses to resolve app classes like ModuleConfigViewState when it
    // unparcels.
    bundle.setClassLoader(ModuleEnrollmentOptionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleOptionFragmentArgument")) {
      // Fails early when the type can be stored neither as Parcelable nor as Serializable, since
      // no bundle could then hold it.
      if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) &&
          !Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A value of a different type under this key makes the cast throw ClassCastException.
      ModuleConfigViewState moduleOptionFragmentArgument = (ModuleConfigViewState) bundle.get("moduleOptionFragmentArgument");
      if (moduleOptionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleOptionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleOptionFragmentArgument", moduleOptionFragmentArgument);
    } else {
      // There is no default, so the caller must always supply the value.
      throw new IllegalArgumentException("Required argument \"moduleOptionFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ModuleEnrollmentOptionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleEnrollmentOptionFragmentArgs __result = new ModuleEnrollmentOptionFragmentArgs();
    // No class loader setup or type check here; the handle returns the object it holds.
    if (savedStateHandle.contains("moduleOptionFragmentArgument")) {
      ModuleConfigViewState moduleOptionFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleOptionFragmentArgument");
      if (moduleOptionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleOptionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("moduleOptionFragmentArgument", moduleOptionFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleOptionFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleOptionFragmentArgument() {
    // Would return null only if the key were absent, which none of the shown creation paths
    // permit.
    return (ModuleConfigViewState) arguments.get("moduleOptionFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("moduleOptionFragmentArgument")) {
      ModuleConfigViewState moduleOptionFragmentArgument = (ModuleConfigViewState) arguments.get("moduleOptionFragmentArgument");
      // A type implementing both interfaces is stored as Parcelable; null also takes this path,
      // because null casts to any type.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleOptionFragmentArgument == null) {
        __result.putParcelable("moduleOptionFragmentArgument", Parcelable.class.cast(moduleOptionFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleOptionFragmentArgument", Serializable.class.cast(moduleOptionFragmentArgument));
      } else {
        // Only reached when the type is neither Parcelable nor Serializable.
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same branching as toBundle, writing into a new SavedStateHandle with set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("moduleOptionFragmentArgument")) {
      ModuleConfigViewState moduleOptionFragmentArgument = (ModuleConfigViewState) arguments.get("moduleOptionFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleOptionFragmentArgument == null) {
        __result.set("moduleOptionFragmentArgument", Parcelable.class.cast(moduleOptionFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleOptionFragmentArgument", Serializable.class.cast(moduleOptionFragmentArgument));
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
    ModuleEnrollmentOptionFragmentArgs that = (ModuleEnrollmentOptionFragmentArgs) object;
    // A key present on one side only means the two are not equal.
    if (arguments.containsKey("moduleOptionFragmentArgument") != that.arguments.containsKey("moduleOptionFragmentArgument")) {
      return false;
    }
    // Null-tolerant value comparison: two nulls count as equal, otherwise equals decides.
    if (getModuleOptionFragmentArgument() != null ? !getModuleOptionFragmentArgument().equals(that.getModuleOptionFragmentArgument()) : that.getModuleOptionFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // With a value hashing to 5 this yields 31 * 1 + 5 = 36; with null it yields 31.
    result = 31 * result + (getModuleOptionFragmentArgument() != null ? getModuleOptionFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ModuleEnrollmentOptionFragmentArgs{"
        + "moduleOptionFragmentArgument=" + getModuleOptionFragmentArgument()
        + "}";
  }

  /**
   * Collects the value in its own map before an instance is built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies another instance's entries so a single value can be swapped without changing that
     * instance.
     */
    public Builder(@NonNull ModuleEnrollmentOptionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ModuleConfigViewState moduleOptionFragmentArgument) {
      // Checks null at runtime as well, since the annotation does not stop a null argument.
      if (moduleOptionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleOptionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleOptionFragmentArgument", moduleOptionFragmentArgument);
    }

    @NonNull
    public ModuleEnrollmentOptionFragmentArgs build() {
      // Since the constructor copies the map, each build() result is a separate snapshot.
      ModuleEnrollmentOptionFragmentArgs result = new ModuleEnrollmentOptionFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setModuleOptionFragmentArgument(
        @NonNull ModuleConfigViewState moduleOptionFragmentArgument) {
      if (moduleOptionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleOptionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleOptionFragmentArgument", moduleOptionFragmentArgument);
      // Returning the builder lets calls be chained.
      return this;
    }

    /**
     * Gives the value the builder currently holds, without building.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ModuleConfigViewState getModuleOptionFragmentArgument() {
      return (ModuleConfigViewState) arguments.get("moduleOptionFragmentArgument");
    }
  }
}
