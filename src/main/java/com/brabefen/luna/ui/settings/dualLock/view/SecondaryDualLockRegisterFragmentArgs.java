/*
 * Holds the primaryLockId and secondaryLockId strings passed to a navigation destination, in a
 * single map keyed by argument name. fromBundle and fromSavedStateHandle fill that map and throw
 * IllegalArgumentException when either id is absent or null. Builder starts from two ids or from
 * an existing instance, and build hands its map to the copying constructor. toBundle and
 * toSavedStateHandle write the present entries back under the same keys, and equals, hashCode and
 * toString read the map through the getters.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SecondaryDualLockRegisterFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the final reference cannot change but its entries can,
   * and every accessor below reads from it.
   */
  public final HashMap argumentMap = new HashMap();

  /**
   * Takes a copy via putAll, so the source map, such as a Builder's, can change afterwards without
   * effect here; a null map throws NullPointerException.
   */
  public SecondaryDualLockRegisterFragmentArgs(HashMap argumentMap) {
    this.argumentMap.putAll(argumentMap);
  }

  /**
   * Starts with no entries; the static readers fill it, and getters on an instance left empty
   * return null.
   */
  public SecondaryDualLockRegisterFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings({"unchecked", "deprecation"})
  public static SecondaryDualLockRegisterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SecondaryDualLockRegisterFragmentArgs __result = new SecondaryDualLockRegisterFragmentArgs();
    // The class loader is set on the bundle before reading, so that its contents are unpacked with
    // this class's loader.
    bundle.setClassLoader(SecondaryDualLockRegisterFragmentArgs.class.getClassLoader());
    // Reads primaryLockId before secondaryLockId, so the first failure reported is for
    // primaryLockId; a key present with a null value fails the same way as a missing key.
    if (bundle.containsKey("primaryLockId")) {
      String primaryLockId;
      primaryLockId = bundle.getString("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = bundle.getString("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings({"unchecked", "deprecation"})
  public static SecondaryDualLockRegisterFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same two checks in the same order as fromBundle, reading straight from the
    // handle without setting a loader.
    SecondaryDualLockRegisterFragmentArgs __result = new SecondaryDualLockRegisterFragmentArgs();
    if (savedStateHandle.contains("primaryLockId")) {
      String primaryLockId;
      primaryLockId = savedStateHandle.get("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = savedStateHandle.get("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPrimaryLockId() {
    // Casts whatever the map holds for the key; an absent key gives null.
    return (String) argumentMap.get("primaryLockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSecondaryLockId() {
    return (String) argumentMap.get("secondaryLockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Copies only the keys the map contains, so a round trip through fromBundle reproduces both
    // ids while an empty instance produces an empty Bundle.
    if (argumentMap.containsKey("primaryLockId")) {
      String primaryLockId = (String) argumentMap.get("primaryLockId");
      __result.putString("primaryLockId", primaryLockId);
    }
    if (argumentMap.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) argumentMap.get("secondaryLockId");
      __result.putString("secondaryLockId", secondaryLockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Fills a fresh handle with the present ids, under the keys fromSavedStateHandle expects.
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentMap.containsKey("primaryLockId")) {
      String primaryLockId = (String) argumentMap.get("primaryLockId");
      __result.set("primaryLockId", primaryLockId);
    }
    if (argumentMap.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) argumentMap.get("secondaryLockId");
      __result.set("secondaryLockId", secondaryLockId);
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
 public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SecondaryDualLockRegisterFragmentArgs that = (SecondaryDualLockRegisterFragmentArgs) object;
    // The presence of each key must match before its value is compared, with two nulls counted
    // equal, so an instance lacking a key never equals one that maps it to null.
    if (argumentMap.containsKey("primaryLockId") != that.argumentMap.containsKey("primaryLockId")) {
      return false;
    }
    if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
      return false;
    }
    if (argumentMap.containsKey("secondaryLockId") != that.argumentMap.containsKey("secondaryLockId")) {
      return false;
    }
    if (getSecondaryLockId() != null ? !getSecondaryLockId().equals(that.getSecondaryLockId()) : that.getSecondaryLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Each id is folded in as 31 * result + hash, with null adding 0; for ids "a" and "b" (hashes
    // 97 and 98) this is 31+97 = 128, then 3968+98 = 4066.
    result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
    result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "SecondaryDualLockRegisterFragmentArgs{"
        + "primaryLockId=" + getPrimaryLockId()
        + ", secondaryLockId=" + getSecondaryLockId()
        + "}";
  }

  public static final class Builder {
    public final HashMap argumentMap = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, so later setter calls leave that
     * instance untouched.
     */
    public Builder(@NonNull SecondaryDualLockRegisterFragmentArgs original) {
      this.argumentMap.putAll(original.argumentMap);
    }

    public Builder(@NonNull String primaryLockId, @NonNull String secondaryLockId) {
      // A null id throws before the builder is returned, so the entry put just before is never
      // seen.
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
    }

    @NonNull
    public SecondaryDualLockRegisterFragmentArgs build() {
      // Passes this builder's map to the constructor, which copies it, so reusing the builder
      // after build does not alter the returned instance.
      SecondaryDualLockRegisterFragmentArgs result = new SecondaryDualLockRegisterFragmentArgs(argumentMap);
      return result;
    }

    /**
     * Refuses null with the same message as the readers and returns the builder for chaining.
     */
    @NonNull
    public Builder setPrimaryLockId(@NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("primaryLockId", primaryLockId);
      return this;
    }

    /**
     * Same null check and chaining as setPrimaryLockId, for the second id.
     */
    @NonNull
    public Builder setSecondaryLockId(@NonNull String secondaryLockId) {
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("secondaryLockId", secondaryLockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrimaryLockId() {
      return (String) argumentMap.get("primaryLockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecondaryLockId() {
      return (String) argumentMap.get("secondaryLockId");
    }
  }
}
