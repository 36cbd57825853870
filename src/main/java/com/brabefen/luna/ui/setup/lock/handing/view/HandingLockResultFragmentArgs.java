/*
 * Carries the result screen's three navigation arguments in one private map keyed by argument
 * name: a HandingResult, a lock id string and an enableBreak flag. fromBundle and
 * fromSavedStateHandle read the arguments in and give each absent key its default: SUCCESSFUL, the
 * string "null", and false. toBundle and toSavedStateHandle write the arguments back out under the
 * same keys. Builder creates an instance by hand or copies an existing one, and the typed getters,
 * equals, hashCode and toString all read through the same map.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult;

import java.io.Serializable;
import java.util.HashMap;

public class HandingLockResultFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. The getters cast on read, so each key must only
   * hold the type its setter or reader stored there.
   */
  private final HashMap arguments = new HashMap();

  private HandingLockResultFragmentArgs() {
  }

  private HandingLockResultFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each key from the bundle when present and stores its default otherwise, so after this
   * call all three keys are in the map. A present but null result throws IllegalArgumentException,
   * while a present null lockId is kept as null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static HandingLockResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HandingLockResultFragmentArgs __result = new HandingLockResultFragmentArgs();
    // Sets this class's loader before any read so the bundle can rebuild a HandingResult object of
    // the app's own class from its stored form.
    bundle.setClassLoader(HandingLockResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("result")) {
      // Guards the cast below: the value is only read when HandingResult can be stored in a bundle
      // at all; otherwise UnsupportedOperationException is thrown.
      if (Parcelable.class.isAssignableFrom(HandingResult.class) || Serializable.class.isAssignableFrom(HandingResult.class)) {
        HandingResult result = (HandingResult) bundle.get("result");
        if (result == null) {
          throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("result", result);
      } else {
        throw new UnsupportedOperationException(HandingResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent key yields SUCCESSFUL, so a screen opened without a result argument reads as a
      // successful result.
      __result.arguments.put("result", HandingResult.SUCCESSFUL);
    }
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      // The default is the four-character string "null", not a null reference, so getLockId
      // returns a real null only when a caller put one in explicitly.
      __result.arguments.put("lockId", "null");
    }
    if (bundle.containsKey("enableBreak")) {
      boolean enableBreak;
      enableBreak = bundle.getBoolean("enableBreak");
      __result.arguments.put("enableBreak", enableBreak);
    } else {
      __result.arguments.put("enableBreak", false);
    }
    return __result;
  }

  /**
   * Uses the same key-by-key defaulting and the same null check on result as fromBundle, but reads
   * the SavedStateHandle directly with no class loader step.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static HandingLockResultFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HandingLockResultFragmentArgs __result = new HandingLockResultFragmentArgs();
    if (savedStateHandle.contains("result")) {
      HandingResult result = savedStateHandle.get("result");
      if (result == null) {
        throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("result", result);
    } else {
      __result.arguments.put("result", HandingResult.SUCCESSFUL);
    }
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    if (savedStateHandle.contains("enableBreak")) {
      boolean enableBreak;
      enableBreak = savedStateHandle.get("enableBreak");
      __result.arguments.put("enableBreak", enableBreak);
    } else {
      __result.arguments.put("enableBreak", false);
    }
    return __result;
  }

  /**
   * Reads straight from the map. Instances from fromBundle or fromSavedStateHandle always hold
   * this key, but Builder-made ones hold it only if setResult was called.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public HandingResult getResult() {
    return (HandingResult) arguments.get("result");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    return (String) arguments.get("lockId");
  }

  @SuppressWarnings("unchecked")
  public boolean getEnableBreak() {
    return (boolean) arguments.get("enableBreak");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("result")) {
      HandingResult result = (HandingResult) arguments.get("result");
      // A null value takes the Parcelable branch, because Parcelable.class.cast(null) yields null
      // and putParcelable accepts it. Otherwise the value is stored as Parcelable when
      // HandingResult is Parcelable, and as Serializable when it is Serializable.
      if (Parcelable.class.isAssignableFrom(HandingResult.class) || result == null) {
        __result.putParcelable("result", Parcelable.class.cast(result));
      } else if (Serializable.class.isAssignableFrom(HandingResult.class)) {
        __result.putSerializable("result", Serializable.class.cast(result));
      } else {
        throw new UnsupportedOperationException(HandingResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A map without the key can only come from a Builder whose setResult was never called. It
      // still writes SUCCESSFUL here, so the bundle always carries all three keys.
      __result.putSerializable("result", HandingResult.SUCCESSFUL);
    }
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    if (arguments.containsKey("enableBreak")) {
      boolean enableBreak = (boolean) arguments.get("enableBreak");
      __result.putBoolean("enableBreak", enableBreak);
    } else {
      __result.putBoolean("enableBreak", false);
    }
    return __result;
  }

  /**
   * Mirrors toBundle key for key, storing the same values and defaults into a fresh
   * SavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("result")) {
      HandingResult result = (HandingResult) arguments.get("result");
      if (Parcelable.class.isAssignableFrom(HandingResult.class) || result == null) {
        __result.set("result", Parcelable.class.cast(result));
      } else if (Serializable.class.isAssignableFrom(HandingResult.class)) {
        __result.set("result", Serializable.class.cast(result));
      } else {
        throw new UnsupportedOperationException(HandingResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("result", HandingResult.SUCCESSFUL);
    }
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
    }
    if (arguments.containsKey("enableBreak")) {
      boolean enableBreak = (boolean) arguments.get("enableBreak");
      __result.set("enableBreak", enableBreak);
    } else {
      __result.set("enableBreak", false);
    }
    return __result;
  }

  /**
   * Compares key presence before each value, so an instance missing a key differs from one holding
   * that key's default. Values compare with equals, and two nulls count as equal.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HandingLockResultFragmentArgs that = (HandingLockResultFragmentArgs) object;
    if (arguments.containsKey("result") != that.arguments.containsKey("result")) {
      return false;
    }
    if (getResult() != null ? !getResult().equals(that.getResult()) : that.getResult() != null) {
      return false;
    }
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    if (arguments.containsKey("enableBreak") != that.arguments.containsKey("enableBreak")) {
      return false;
    }
    if (getEnableBreak() != that.getEnableBreak()) {
      return false;
    }
    return true;
  }

  /**
   * Folds result, lockId and enableBreak with multiplier 31, so equal instances hash alike.
   * Example with a null result, a null lockId and enableBreak true: 1 becomes 31, then 961, then
   * 31*961+1 = 29792.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getResult() != null ? getResult().hashCode() : 0);
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getEnableBreak() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HandingLockResultFragmentArgs{"
        + "result=" + getResult()
        + ", lockId=" + getLockId()
        + ", enableBreak=" + getEnableBreak()
        + "}";
  }

  /**
   * Collects arguments in its own map, and a key left unset stays absent. build copies the entries
   * into a new instance, so later setter calls do not change instances already built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's entries, so setters here leave the original
     * untouched.
     */
    public Builder(@NonNull HandingLockResultFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public HandingLockResultFragmentArgs build() {
      HandingLockResultFragmentArgs result = new HandingLockResultFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null at runtime as well as by annotation, matching the check fromBundle applies to a
     * present result.
     */
    @NonNull
    public Builder setResult(@NonNull HandingResult result) {
      if (result == null) {
        throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("result", result);
      return this;
    }

    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      // Unlike result, lockId accepts null and stores it as a real null, distinct from the "null"
      // string default.
      this.arguments.put("lockId", lockId);
      return this;
    }

    @NonNull
    public Builder setEnableBreak(boolean enableBreak) {
      this.arguments.put("enableBreak", enableBreak);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public HandingResult getResult() {
      return (HandingResult) arguments.get("result");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    /**
     * Reads the builder's map as is, with no default applied for an unset key.
     */
    @SuppressWarnings("unchecked")
    public boolean getEnableBreak() {
      return (boolean) arguments.get("enableBreak");
    }
  }
}
