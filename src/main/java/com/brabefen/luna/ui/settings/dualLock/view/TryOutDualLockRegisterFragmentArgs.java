/*
 * Holds the three string arguments the try-out dual-lock registration screen receives: a primary
 * lock ID, a secondary lock ID and a try-out type. Instances come from a Bundle or a
 * SavedStateHandle, which must contain all three keys with non-null values, or from the Builder.
 * toBundle and toSavedStateHandle write the values back under the same keys, so a round trip
 * yields an equal object. Every instance that is handed out holds all three entries, and no public
 * method changes them afterwards.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TryOutDualLockRegisterFragmentArgs implements NavArgs {
  /**
   * Raw map from argument key to String value. The try-out type is stored under "try_out_type",
   * not under its getter's name.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map or throw before returning the object.
   */
  private TryOutDualLockRegisterFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the entries into this object's own map, so later Builder
   * changes don't reach the built instance.
   */
  private TryOutDualLockRegisterFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TryOutDualLockRegisterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TryOutDualLockRegisterFragmentArgs __result = new TryOutDualLockRegisterFragmentArgs();
    // Sets the class loader the Bundle uses to unparcel values, before any value is read.
    bundle.setClassLoader(TryOutDualLockRegisterFragmentArgs.class.getClassLoader());
    // Each argument is required. A missing key and a key mapped to null throw
    // IllegalArgumentException with different messages. For example, a Bundle holding both lock
    // IDs but no "try_out_type" passes the first two checks and then throws, and the partly filled
    // object is discarded.
    if (bundle.containsKey("primaryLockId")) {
      String primaryLockId;
      primaryLockId = bundle.getString("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = bundle.getString("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("try_out_type")) {
      String tryOutType;
      tryOutType = bundle.getString("try_out_type");
      if (tryOutType == null) {
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("try_out_type", tryOutType);
    } else {
      throw new IllegalArgumentException("Required argument \"try_out_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same presence and non-null rules as fromBundle, to a SavedStateHandle.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static TryOutDualLockRegisterFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TryOutDualLockRegisterFragmentArgs __result = new TryOutDualLockRegisterFragmentArgs();
    if (savedStateHandle.contains("primaryLockId")) {
      String primaryLockId;
      // SavedStateHandle.get is generic, so assigning its result to String inserts a cast. A
      // stored non-String value would throw ClassCastException here.
      primaryLockId = savedStateHandle.get("primaryLockId");
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("primaryLockId", primaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("secondaryLockId")) {
      String secondaryLockId;
      secondaryLockId = savedStateHandle.get("secondaryLockId");
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("secondaryLockId", secondaryLockId);
    } else {
      throw new IllegalArgumentException("Required argument \"secondaryLockId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("try_out_type")) {
      String tryOutType;
      tryOutType = savedStateHandle.get("try_out_type");
      if (tryOutType == null) {
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("try_out_type", tryOutType);
    } else {
      throw new IllegalArgumentException("Required argument \"try_out_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Never null for an instance obtained through the public paths, because every path stores all
   * three keys with non-null values.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getPrimaryLockId() {
    return (String) arguments.get("primaryLockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSecondaryLockId() {
    return (String) arguments.get("secondaryLockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTryOutType() {
    return (String) arguments.get("try_out_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each value under the key fromBundle reads, so fromBundle(toBundle()) equals this
    // object.
    Bundle __result = new Bundle();
    if (arguments.containsKey("primaryLockId")) {
      String primaryLockId = (String) arguments.get("primaryLockId");
      __result.putString("primaryLockId", primaryLockId);
    }
    if (arguments.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) arguments.get("secondaryLockId");
      __result.putString("secondaryLockId", secondaryLockId);
    }
    if (arguments.containsKey("try_out_type")) {
      String tryOutType = (String) arguments.get("try_out_type");
      __result.putString("try_out_type", tryOutType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a new handle on every call, holding the same three keys fromSavedStateHandle expects.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("primaryLockId")) {
      String primaryLockId = (String) arguments.get("primaryLockId");
      __result.set("primaryLockId", primaryLockId);
    }
    if (arguments.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) arguments.get("secondaryLockId");
      __result.set("secondaryLockId", secondaryLockId);
    }
    if (arguments.containsKey("try_out_type")) {
      String tryOutType = (String) arguments.get("try_out_type");
      __result.set("try_out_type", tryOutType);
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
    TryOutDualLockRegisterFragmentArgs that = (TryOutDualLockRegisterFragmentArgs) object;
    // The key-presence checks come before the null-safe value comparisons. Since every instance
    // holds all three keys, equality in practice depends on the three string values.
    if (arguments.containsKey("primaryLockId") != that.arguments.containsKey("primaryLockId")) {
      return false;
    }
    if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
      return false;
    }
    if (arguments.containsKey("secondaryLockId") != that.arguments.containsKey("secondaryLockId")) {
      return false;
    }
    if (getSecondaryLockId() != null ? !getSecondaryLockId().equals(that.getSecondaryLockId()) : that.getSecondaryLockId() != null) {
      return false;
    }
    if (arguments.containsKey("try_out_type") != that.arguments.containsKey("try_out_type")) {
      return false;
    }
    if (getTryOutType() != null ? !getTryOutType().equals(that.getTryOutType()) : that.getTryOutType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each value's hash with multiplier 31, using 0 for null and wrapping
    // on int overflow. For hashes p, s and t, the result is 31*(31*(31+p)+s)+t.
    result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
    result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
    result = 31 * result + (getTryOutType() != null ? getTryOutType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TryOutDualLockRegisterFragmentArgs{"
        + "primaryLockId=" + getPrimaryLockId()
        + ", secondaryLockId=" + getSecondaryLockId()
        + ", tryOutType=" + getTryOutType()
        + "}";
  }

  /**
   * Mutable builder with its own map. It always holds all three keys, because both constructors
   * store all three and the setters only overwrite them.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from an existing instance, so changing one value keeps the other two.
     */
    public Builder(@NonNull TryOutDualLockRegisterFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String primaryLockId, @NonNull String secondaryLockId,
        @NonNull String tryOutType) {
      // The arguments are checked in order, and the first null one throws before any later
      // argument is examined.
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("secondaryLockId", secondaryLockId);
      if (tryOutType == null) {
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("try_out_type", tryOutType);
    }

    @NonNull
    public TryOutDualLockRegisterFragmentArgs build() {
      // Each call yields an independent instance, because the private constructor copies the map.
      // The builder can keep being changed and reused for further builds.
      TryOutDualLockRegisterFragmentArgs result = new TryOutDualLockRegisterFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPrimaryLockId(@NonNull String primaryLockId) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      return this;
    }

    @NonNull
    public Builder setSecondaryLockId(@NonNull String secondaryLockId) {
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("secondaryLockId", secondaryLockId);
      return this;
    }

    /**
     * Stores the value under "try_out_type", the key every reader and writer in this class uses.
     */
    @NonNull
    public Builder setTryOutType(@NonNull String tryOutType) {
      if (tryOutType == null) {
        throw new IllegalArgumentException("Argument \"try_out_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("try_out_type", tryOutType);
      return this;
    }

    /**
     * Returns the pending value that the next build will use.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrimaryLockId() {
      return (String) arguments.get("primaryLockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecondaryLockId() {
      return (String) arguments.get("secondaryLockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTryOutType() {
      return (String) arguments.get("try_out_type");
    }
  }
}
