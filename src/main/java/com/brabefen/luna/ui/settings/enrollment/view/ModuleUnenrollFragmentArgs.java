/*
 * Carries the one required navigation argument, a ModuleConfigViewState, for the unenroll screen,
 * and converts it between a Bundle, a SavedStateHandle and a keyed HashMap. fromBundle and
 * fromSavedStateHandle read the value under the key "moduleUnenrollFragmentArgument" and throw
 * when it is absent or null, while toBundle and toSavedStateHandle write it back under that same
 * key. The Builder copies or seeds its own map and passes it to the map constructor, so that
 * single string key is the contract on every path.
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

public class ModuleUnenrollFragmentArgs implements NavArgs {
  /**
   * Holds the argument under the key "moduleUnenrollFragmentArgument"; an instance made with the
   * no-argument constructor starts empty, so the getter returns null until a value is put.
   */
  public final HashMap values = new HashMap();

  public ModuleUnenrollFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public ModuleUnenrollFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the caller's map, so later changes to a Builder's map
    // do not alter an instance already built.
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ModuleUnenrollFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ModuleUnenrollFragmentArgs result = new ModuleUnenrollFragmentArgs();
    // Sets the class loader before reading so the bundle can unmarshal the app's own
    // ModuleConfigViewState class; without it, reading a parcelled app class can fail with a
    // class-not-found error.
    bundle.setClassLoader(ModuleUnenrollFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("moduleUnenrollFragmentArgument")) {
      // Checks that the declared type can be stored in a Bundle at all before casting; the check
      // depends only on the class, so it gives the same answer on every call.
      if (!Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) && !Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast throws ClassCastException if the key holds a value of another type.
      ModuleConfigViewState moduleUnenrollFragmentArgument = (ModuleConfigViewState) bundle.get("moduleUnenrollFragmentArgument");
      if (moduleUnenrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleUnenrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      result.values.put("moduleUnenrollFragmentArgument", moduleUnenrollFragmentArgument);
    } else {
      // The argument has no default, so a bundle without the key is rejected rather than yielding
      // an instance with an empty map.
      throw new IllegalArgumentException("Required argument \"moduleUnenrollFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ModuleUnenrollFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ModuleUnenrollFragmentArgs result = new ModuleUnenrollFragmentArgs();
    // Applies the same required and non-null rules as fromBundle, without the class loader step or
    // the Parcelable/Serializable check.
    if (savedStateHandle.contains("moduleUnenrollFragmentArgument")) {
      ModuleConfigViewState moduleUnenrollFragmentArgument = (ModuleConfigViewState) savedStateHandle.get("moduleUnenrollFragmentArgument");
      if (moduleUnenrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleUnenrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      result.values.put("moduleUnenrollFragmentArgument", moduleUnenrollFragmentArgument);
    } else {
      throw new IllegalArgumentException("Required argument \"moduleUnenrollFragmentArgument\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ModuleConfigViewState getModuleUnenrollFragmentArgument() {
    // Returns null, despite the @NonNull mark, when this instance was made with the empty
    // constructor or from a map without the key.
    return (ModuleConfigViewState) values.get("moduleUnenrollFragmentArgument");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // A missing key yields an empty bundle rather than an error, so calling toBundle on an empty
    // instance does not throw.
    if (values.containsKey("moduleUnenrollFragmentArgument")) {
      ModuleConfigViewState moduleUnenrollFragmentArgument = (ModuleConfigViewState) values.get("moduleUnenrollFragmentArgument");
      // Prefers putParcelable whenever the type is Parcelable; a null value also takes this
      // branch, and Parcelable.class.cast(null) returns null, so null is stored as a null
      // Parcelable.
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleUnenrollFragmentArgument == null) {
        __outBundle.putParcelable("moduleUnenrollFragmentArgument", Parcelable.class.cast(moduleUnenrollFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __outBundle.putSerializable("moduleUnenrollFragmentArgument", Serializable.class.cast(moduleUnenrollFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    // Mirrors toBundle with the same branch order, so the value can be read back by
    // fromSavedStateHandle under the same key.
    if (values.containsKey("moduleUnenrollFragmentArgument")) {
      ModuleConfigViewState moduleUnenrollFragmentArgument = (ModuleConfigViewState) values.get("moduleUnenrollFragmentArgument");
      if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleUnenrollFragmentArgument == null) {
        __outSavedStateHandle.set("moduleUnenrollFragmentArgument", Parcelable.class.cast(moduleUnenrollFragmentArgument));
      } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
        __outSavedStateHandle.set("moduleUnenrollFragmentArgument", Serializable.class.cast(moduleUnenrollFragmentArgument));
      } else {
        throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outSavedStateHandle;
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
    ModuleUnenrollFragmentArgs that = (ModuleUnenrollFragmentArgs) object;
    // Compares key presence first, so an instance holding the key differs from one without it,
    // even when both getters return null.
    if (values.containsKey("moduleUnenrollFragmentArgument") != that.values.containsKey("moduleUnenrollFragmentArgument")) {
      return false;
    }
    // Then compares the values with equals, treating two nulls as equal.
    if (getModuleUnenrollFragmentArgument() != null ? !getModuleUnenrollFragmentArgument().equals(that.getModuleUnenrollFragmentArgument()) : that.getModuleUnenrollFragmentArgument() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes only the argument value, using 0 for null, so equal instances give equal hashes; for
    // example, a null value gives 31 * 1 + 0 = 31.
    result = 31 * result + (getModuleUnenrollFragmentArgument() != null ? getModuleUnenrollFragmentArgument().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ModuleUnenrollFragmentArgs{" +
        "moduleUnenrollFragmentArgument=" + getModuleUnenrollFragmentArgument() +
        "}";
  }

  /**
   * Starts either from a copy of an existing instance's map or from a required first value;
   * setModuleUnenrollFragmentArgument replaces the value and returns the builder for chaining.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    @NonNull
    public final HashMap values;

    public Builder(@NonNull ModuleUnenrollFragmentArgs original) {
      // Copies the map so that edits made through the builder leave the original instance
      // unchanged.
      this.values = new HashMap(original.values);
    }

    public Builder(@NonNull ModuleConfigViewState moduleUnenrollFragmentArgument) {
      this.values = new HashMap();
      // Checks explicitly, since the @NonNull mark alone does not stop a null passed at runtime.
      if (moduleUnenrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleUnenrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.values.put("moduleUnenrollFragmentArgument", moduleUnenrollFragmentArgument);
    }

    @NonNull
    public ModuleUnenrollFragmentArgs build() {
      // Passes the map to the copying constructor, so the builder can be reused after build
      // without affecting the result.
      ModuleUnenrollFragmentArgs result = new ModuleUnenrollFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setModuleUnenrollFragmentArgument(
        @NonNull ModuleConfigViewState moduleUnenrollFragmentArgument) {
      if (moduleUnenrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleUnenrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.values.put("moduleUnenrollFragmentArgument", moduleUnenrollFragmentArgument);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleUnenrollFragmentArgument() {
      return (ModuleConfigViewState) values.get("moduleUnenrollFragmentArgument");
    }
  }
}
