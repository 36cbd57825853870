/*
 * Holds the one required ModuleConfigViewState argument for the clear-entry-codes screen in a map
 * keyed by argument name, and converts it to and from a Bundle or a SavedStateHandle. fromBundle
 * and fromSavedStateHandle reject a missing or null value, so they return a complete instance or
 * throw. The no-argument constructor leaves the map empty, and its getter then returns null.
 * Builder fills its own map from an instance or a value, and build() passes it to the copying
 * constructor, so a built instance shares no map with its builder.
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

public class ClearEntryCodesFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. Instances from fromBundle, fromSavedStateHandle or a value-based
   * Builder hold a non-null value under "moduleClearEntryCodesFragmentArgument"; the no-argument
   * constructor leaves this map empty.
   */
  public final HashMap argumentValues = new HashMap();

  public ClearEntryCodesFragmentArgs() {
  }

  /**
   * Copies the given entries, so later changes to the source map, such as more Builder setter
   * calls, do not reach this instance.
   */
  @SuppressWarnings("unchecked")
  public ClearEntryCodesFragmentArgs(HashMap argumentValues) {
    this.argumentValues.putAll(argumentValues);
  }

  /**
   * Reads the argument from a fragment's arguments Bundle. A missing key or a null value throws
   * IllegalArgumentException instead of returning a partial instance.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ClearEntryCodesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ClearEntryCodesFragmentArgs __result = new ClearEntryCodesFragmentArgs();
    // The class loader is set before reading so the Bundle can load the app's
    // ModuleConfigViewState class when it unpacks its contents.
    bundle.setClassLoader(ClearEntryCodesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleClearEntryCodesFragmentArgument")) {
      // The test is on the declared class, not on the value, so every call gets the same answer.
      // The UnsupportedOperationException branch is reached only if ModuleConfigViewState is
      // neither Parcelable nor Serializable.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        ModuleConfigViewState moduleClearEntryCodesFragmentArgument = (ModuleConfigViewState) bundle.get("moduleClearEntryCodesFragmentArgument");
        // A key that is present but holds null is rejected just like a missing key, with its own
        // message.
        if (moduleClearEntryCodesFragmentArgument == null) {
          throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
        }
        __result.argumentValues.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"moduleClearEntryCodesFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same missing and null checks as fromBundle, but reads from a SavedStateHandle. No
   * class loader is set on this path.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ClearEntryCodesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ClearEntryCodesFragmentArgs __result = new ClearEntryCodesFragmentArgs();
    if (savedStateHandle.contains("moduleClearEntryCodesFragmentArgument")) {
      ModuleConfigViewState moduleClearEntryCodesFragmentArgument = savedStateHandle.get("moduleClearEntryCodesFragmentArgument");
      if (moduleClearEntryCodesFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      __result.argumentValues.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleClearEntryCodesFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns null for an instance made with the no-argument constructor, despite the NonNull
   * annotation; otherwise returns the stored value.
   */
  @SuppressWarnings({"unchecked", "GetterOnBuilder"})
  @NonNull
  public ModuleConfigViewState getModuleClearEntryCodesFragmentArgument() {
    return (ModuleConfigViewState) argumentValues.get("moduleClearEntryCodesFragmentArgument");
  }

  /**
   * Writes the value under the same key that fromBundle reads, so the two round-trip. An empty map
   * yields an empty Bundle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (argumentValues.containsKey("moduleClearEntryCodesFragmentArgument")) {
      ModuleConfigViewState moduleClearEntryCodesFragmentArgument = (ModuleConfigViewState) argumentValues.get("moduleClearEntryCodesFragmentArgument");
      // Parcelable is tried before Serializable. A null value also takes this branch, where
      // Parcelable.class.cast(null) yields null without a cast failure.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleClearEntryCodesFragmentArgument == null) {
        __result.putParcelable("moduleClearEntryCodesFragmentArgument", Parcelable.class.cast(moduleClearEntryCodesFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.putSerializable("moduleClearEntryCodesFragmentArgument", Serializable.class.cast(moduleClearEntryCodesFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Works like toBundle, with the same branch order and the same null handling, but fills a new
   * SavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentValues.containsKey("moduleClearEntryCodesFragmentArgument")) {
      ModuleConfigViewState moduleClearEntryCodesFragmentArgument = (ModuleConfigViewState) argumentValues.get("moduleClearEntryCodesFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleClearEntryCodesFragmentArgument == null) {
        __result.set("moduleClearEntryCodesFragmentArgument", Parcelable.class.cast(moduleClearEntryCodesFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __result.set("moduleClearEntryCodesFragmentArgument", Serializable.class.cast(moduleClearEntryCodesFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Two instances are equal when both hold the key or both lack it, and the values are equal by
   * ModuleConfigViewState.equals or are both null.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ClearEntryCodesFragmentArgs that = (ClearEntryCodesFragmentArgs) object;
    if (argumentValues.containsKey("moduleClearEntryCodesFragmentArgument") != that.argumentValues.containsKey("moduleClearEntryCodesFragmentArgument")) {
      return false;
    }
    if (getModuleClearEntryCodesFragmentArgument() != null ? !getModuleClearEntryCodesFragmentArgument().equals(that.getModuleClearEntryCodesFragmentArgument()) : that.getModuleClearEntryCodesFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  /**
   * Starts at 1 and folds in the value's hash. A value hashing to 7 gives 31 * 1 + 7 = 38; an
   * empty instance gives 31 * 1 + 0 = 31.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getModuleClearEntryCodesFragmentArgument() != null ? getModuleClearEntryCodesFragmentArgument().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ClearEntryCodesFragmentArgs{"
        + "moduleClearEntryCodesFragmentArgument=" + getModuleClearEntryCodesFragmentArgument()
        + "}";
  }

  /**
   * Keeps its own map and build() copies it, so one builder can produce several independent
   * instances.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    public final HashMap argumentValues = new HashMap();

    /**
     * Copies the entries of the given instance, so edits made through the builder leave the
     * original unchanged.
     */
    public Builder(@NonNull ClearEntryCodesFragmentArgs original) {
      this.argumentValues.putAll(original.argumentValues);
    }

    /**
     * Rejects null before storing, so instances built from this constructor start with the
     * required argument.
     */
    public Builder(@NonNull ModuleConfigViewState moduleClearEntryCodesFragmentArgument) {
      if (moduleClearEntryCodesFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
    }

    @NonNull
    public ClearEntryCodesFragmentArgs build() {
      ClearEntryCodesFragmentArgs result = new ClearEntryCodesFragmentArgs(argumentValues);
      return result;
    }

    /**
     * Replaces the stored value and returns this builder for chaining. A null value throws
     * IllegalArgumentException and leaves the previous value in place.
     */
    @NonNull
    public Builder setModuleClearEntryCodesFragmentArgument(@NonNull ModuleConfigViewState moduleClearEntryCodesFragmentArgument) {
      if (moduleClearEntryCodesFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public ModuleConfigViewState getModuleClearEntryCodesFragmentArgument() {
      return (ModuleConfigViewState) argumentValues.get("moduleClearEntryCodesFragmentArgument");
    }
  }
}
