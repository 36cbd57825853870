/*
 * Holds the navigation arguments for the check-registration screen in a HashMap under three keys:
 * lockId, clearExistingEntryCodes and retryShouldShowError. fromBundle and fromSavedStateHandle
 * read each key and put in a default when it is absent. toBundle and toSavedStateHandle write
 * every key back, using the same defaults for missing entries. The nested Builder either copies an
 * existing instance or starts empty, and build() makes a new instance from its map. equals
 * compares both the presence and the value of each key.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnityModuleRegCheckRegistrationFragmentArgs implements NavArgs {
  /**
   * Raw untyped map read by the typed getters, so lockId must hold a String or null and each flag
   * a Boolean for their casts to succeed.
   */
  public final HashMap arguments = new HashMap();

  public UnityModuleRegCheckRegistrationFragmentArgs() {
  }

  public UnityModuleRegCheckRegistrationFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later puts into argumentsMap, such as further Builder setters, do not
    // reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnityModuleRegCheckRegistrationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnityModuleRegCheckRegistrationFragmentArgs __result = new UnityModuleRegCheckRegistrationFragmentArgs();
    // Sets the class loader before any read so the bundle unparcels its contents with this app's
    // classes.
    bundle.setClassLoader(UnityModuleRegCheckRegistrationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("lockId")) {
      String lockId;
      // A key that is present but maps to null stores null, which differs from the absent case
      // below.
      lockId = bundle.getString("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      // A missing lockId becomes the four-character string "null", not a null reference;
      // fromBundle(new Bundle()) gives lockId "null" with both flags false.
      __result.arguments.put("lockId", "null");
    }
    if (bundle.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes;
      clearExistingEntryCodes = bundle.getBoolean("clearExistingEntryCodes");
      __result.arguments.put("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      // Absent flags default to false; present ones keep their stored value.
      __result.arguments.put("clearExistingEntryCodes", false);
    }
    if (bundle.containsKey("retryShouldShowError")) {
      boolean retryShouldShowError;
      retryShouldShowError = bundle.getBoolean("retryShouldShowError");
      __result.arguments.put("retryShouldShowError", retryShouldShowError);
    } else {
      __result.arguments.put("retryShouldShowError", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnityModuleRegCheckRegistrationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnityModuleRegCheckRegistrationFragmentArgs __result = new UnityModuleRegCheckRegistrationFragmentArgs();
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      // SavedStateHandle.get is generic, so the stored value is cast to String on assignment; a
      // non-String value throws ClassCastException.
      lockId = savedStateHandle.get("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    if (savedStateHandle.contains("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes;
      // Unboxes the stored Boolean, so a key present with a null value throws
      // NullPointerException.
      clearExistingEntryCodes = savedStateHandle.get("clearExistingEntryCodes");
      __result.arguments.put("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.arguments.put("clearExistingEntryCodes", false);
    }
    if (savedStateHandle.contains("retryShouldShowError")) {
      boolean retryShouldShowError;
      retryShouldShowError = savedStateHandle.get("retryShouldShowError");
      __result.arguments.put("retryShouldShowError", retryShouldShowError);
    } else {
      __result.arguments.put("retryShouldShowError", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    // Null when the key is absent or holds null; instances from fromBundle or fromSavedStateHandle
    // always have the key.
    return (String) arguments.get("lockId");
  }

  @SuppressWarnings("unchecked")
  public boolean getClearExistingEntryCodes() {
    // Unboxing throws NullPointerException when the key is missing, as in an instance from the
    // no-arg constructor or an empty Builder.
    return (boolean) arguments.get("clearExistingEntryCodes");
  }

  @SuppressWarnings("unchecked")
  public boolean getRetryShouldShowError() {
    return (boolean) arguments.get("retryShouldShowError");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Missing keys are written with the same defaults the readers use; for args holding all three
    // keys, fromBundle(args.toBundle()) equals args.
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    if (arguments.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes = (boolean) arguments.get("clearExistingEntryCodes");
      __result.putBoolean("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.putBoolean("clearExistingEntryCodes", false);
    }
    if (arguments.containsKey("retryShouldShowError")) {
      boolean retryShouldShowError = (boolean) arguments.get("retryShouldShowError");
      __result.putBoolean("retryShouldShowError", retryShouldShowError);
    } else {
      __result.putBoolean("retryShouldShowError", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
    }
    if (arguments.containsKey("clearExistingEntryCodes")) {
      boolean clearExistingEntryCodes = (boolean) arguments.get("clearExistingEntryCodes");
      __result.set("clearExistingEntryCodes", clearExistingEntryCodes);
    } else {
      __result.set("clearExistingEntryCodes", false);
    }
    if (arguments.containsKey("retryShouldShowError")) {
      boolean retryShouldShowError = (boolean) arguments.get("retryShouldShowError");
      __result.set("retryShouldShowError", retryShouldShowError);
    } else {
      __result.set("retryShouldShowError", false);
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
    UnityModuleRegCheckRegistrationFragmentArgs that = (UnityModuleRegCheckRegistrationFragmentArgs) object;
    // Key presence counts as well as value, so an instance without lockId is not equal to one
    // holding lockId = null.
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    if (arguments.containsKey("clearExistingEntryCodes") != that.arguments.containsKey("clearExistingEntryCodes")) {
      return false;
    }
    if (getClearExistingEntryCodes() != that.getClearExistingEntryCodes()) {
      return false;
    }
    if (arguments.containsKey("retryShouldShowError") != that.arguments.containsKey("retryShouldShowError")) {
      return false;
    }
    if (getRetryShouldShowError() != that.getRetryShouldShowError()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the three values with multiplier 31 and leaves out key presence; with lockId null
    // and flags true then false, result is 31 then 962 then 29822.
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getClearExistingEntryCodes() ? 1 : 0);
    result = 31 * result + (getRetryShouldShowError() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so an instance missing either flag throws here instead of
    // printing.
    return "UnityModuleRegCheckRegistrationFragmentArgs{"
        + "lockId=" + getLockId()
        + ", clearExistingEntryCodes=" + getClearExistingEntryCodes()
        + ", retryShouldShowError=" + getRetryShouldShowError()
        + "}";
  }

  public static final class Builder {
    /**
     * The Builder's own map; build() copies it, so one Builder can produce several independent
     * instances.
     */
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull UnityModuleRegCheckRegistrationFragmentArgs original) {
      // Copies the original's entries, so setters change only this Builder.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public UnityModuleRegCheckRegistrationFragmentArgs build() {
      UnityModuleRegCheckRegistrationFragmentArgs result = new UnityModuleRegCheckRegistrationFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      // Stores null as given, which keeps the key present, unlike leaving it unset.
      this.arguments.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setClearExistingEntryCodes(boolean clearExistingEntryCodes) {
      this.arguments.put("clearExistingEntryCodes", clearExistingEntryCodes);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setRetryShouldShowError(boolean retryShouldShowError) {
      this.arguments.put("retryShouldShowError", retryShouldShowError);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getClearExistingEntryCodes() {
      // Unboxing throws NullPointerException unless this flag was set or copied from an original
      // that held it.
      return (boolean) arguments.get("clearExistingEntryCodes");
    }

    @SuppressWarnings("unchecked")
    public boolean getRetryShouldShowError() {
      return (boolean) arguments.get("retryShouldShowError");
    }
  }
}
