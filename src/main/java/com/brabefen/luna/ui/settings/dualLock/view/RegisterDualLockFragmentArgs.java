/*
 * Holds the five navigation arguments of the RegisterDualLockFragment destination: two lock id
 * strings and three boolean flags, all boxed in one untyped map keyed by argument name. Instances
 * come from a Bundle, from a SavedStateHandle or from the nested Builder, and can be written back
 * into either container. fromBundle and fromSavedStateHandle reject any absent key and any null
 * id, so an instance they return has all five entries. The getters, equals, hashCode and toString
 * all read that same map through the getters.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The same string keys appear in every read and write below, so renaming an argument means
 * changing its key in each of them.
 */
public class RegisterDualLockFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to a String for the two ids or a Boolean for the three flags; the
   * no-arg constructor leaves it empty.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Starts with no entries; the two factory methods then fill it key by key.
   */
  public RegisterDualLockFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public RegisterDualLockFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this object's own map, so later changes to the passed map, such as
    // further Builder setter calls, don't reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads and checks the five keys in a fixed order and throws IllegalArgumentException at the
   * first one that is absent, or whose id value is null, so it never returns a partly filled
   * instance.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static RegisterDualLockFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RegisterDualLockFragmentArgs __result = new RegisterDualLockFragmentArgs();
    // Set before the first read because a Bundle unparcels its contents lazily on first access,
    // and that unparcelling uses this loader.
    bundle.setClassLoader(RegisterDualLockFragmentArgs.class.getClassLoader());
    // Presence is checked with containsKey before reading, so a missing id and an id stored as
    // null give different messages.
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
    if (bundle.containsKey("unLockTogether")) {
      boolean unLockTogether;
      // A key that is present but holds something other than a boolean makes getBoolean return its
      // default false instead of failing, so only presence is checked for the flags.
      unLockTogether = bundle.getBoolean("unLockTogether");
      __result.arguments.put("unLockTogether", unLockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"unLockTogether\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lockTogether")) {
      boolean lockTogether;
      lockTogether = bundle.getBoolean("lockTogether");
      __result.arguments.put("lockTogether", lockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"lockTogether\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("secureLockTogether")) {
      boolean secureLockTogether;
      secureLockTogether = bundle.getBoolean("secureLockTogether");
      __result.arguments.put("secureLockTogether", secureLockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"secureLockTogether\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same checks and order as fromBundle, but the values are the handle's stored objects, so a
   * value of the wrong type fails with ClassCastException at the assignment instead of falling
   * back to a default.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static RegisterDualLockFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RegisterDualLockFragmentArgs __result = new RegisterDualLockFragmentArgs();
    if (savedStateHandle.contains("primaryLockId")) {
      String primaryLockId;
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
    if (savedStateHandle.contains("unLockTogether")) {
      boolean unLockTogether;
      // Assigning the Object to a boolean casts it to Boolean and unboxes it, so a key that is
      // present but mapped to null throws NullPointerException here rather than the
      // IllegalArgumentException used for the ids.
      unLockTogether = savedStateHandle.get("unLockTogether");
      __result.arguments.put("unLockTogether", unLockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"unLockTogether\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("lockTogether")) {
      boolean lockTogether;
      lockTogether = savedStateHandle.get("lockTogether");
      __result.arguments.put("lockTogether", lockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"lockTogether\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("secureLockTogether")) {
      boolean secureLockTogether;
      secureLockTogether = savedStateHandle.get("secureLockTogether");
      __result.arguments.put("secureLockTogether", secureLockTogether);
    } else {
      throw new IllegalArgumentException("Required argument \"secureLockTogether\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns null only when the key is absent, which the two factory methods and the five-value
   * Builder constructor rule out.
   */
  @NonNull
  public String getPrimaryLockId() {
    return (String) arguments.get("primaryLockId");
  }

  @NonNull
  public String getSecondaryLockId() {
    return (String) arguments.get("secondaryLockId");
  }

  /**
   * Casting the stored Object to boolean unboxes it, so this throws NullPointerException when the
   * key was never set, for example on an instance made with the no-arg constructor.
   */
  public boolean getUnLockTogether() {
    return (boolean) arguments.get("unLockTogether");
  }

  public boolean getLockTogether() {
    return (boolean) arguments.get("lockTogether");
  }

  public boolean getSecureLockTogether() {
    return (boolean) arguments.get("secureLockTogether");
  }

  /**
   * Writes only the keys present in the map, so an instance from fromBundle round-trips, with
   * fromBundle(args.toBundle()) equal to args, while an empty instance gives an empty Bundle that
   * fromBundle would reject.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("primaryLockId")) {
      String primaryLockId = (String) arguments.get("primaryLockId");
      __result.putString("primaryLockId", primaryLockId);
    }
    if (arguments.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) arguments.get("secondaryLockId");
      __result.putString("secondaryLockId", secondaryLockId);
    }
    if (arguments.containsKey("unLockTogether")) {
      boolean unLockTogether = (boolean) arguments.get("unLockTogether");
      __result.putBoolean("unLockTogether", unLockTogether);
    }
    if (arguments.containsKey("lockTogether")) {
      boolean lockTogether = (boolean) arguments.get("lockTogether");
      __result.putBoolean("lockTogether", lockTogether);
    }
    if (arguments.containsKey("secureLockTogether")) {
      boolean secureLockTogether = (boolean) arguments.get("secureLockTogether");
      __result.putBoolean("secureLockTogether", secureLockTogether);
    }
    return __result;
  }

  /**
   * Counterpart of toBundle for a SavedStateHandle with the same skip-if-absent rule, so it pairs
   * with fromSavedStateHandle in the same way.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("primaryLockId")) {
      String primaryLockId = (String) arguments.get("primaryLockId");
      __result.set("primaryLockId", primaryLockId);
    }
    if (arguments.containsKey("secondaryLockId")) {
      String secondaryLockId = (String) arguments.get("secondaryLockId");
      __result.set("secondaryLockId", secondaryLockId);
    }
    if (arguments.containsKey("unLockTogether")) {
      boolean unLockTogether = (boolean) arguments.get("unLockTogether");
      __result.set("unLockTogether", unLockTogether);
    }
    if (arguments.containsKey("lockTogether")) {
      boolean lockTogether = (boolean) arguments.get("lockTogether");
      __result.set("lockTogether", lockTogether);
    }
    if (arguments.containsKey("secureLockTogether")) {
      boolean secureLockTogether = (boolean) arguments.get("secureLockTogether");
      __result.set("secureLockTogether", secureLockTogether);
    }
    return __result;
  }

  /**
   * Two instances are equal only when, for each key in declaration order, both have or both lack
   * it and the values match; the ids compare with equals and the flags by value.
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
    RegisterDualLockFragmentArgs that = (RegisterDualLockFragmentArgs) object;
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
    if (arguments.containsKey("unLockTogether") != that.arguments.containsKey("unLockTogether")) {
      return false;
    }
    if (getUnLockTogether() != that.getUnLockTogether()) {
      return false;
    }
    if (arguments.containsKey("lockTogether") != that.arguments.containsKey("lockTogether")) {
      return false;
    }
    if (getLockTogether() != that.getLockTogether()) {
      return false;
    }
    if (arguments.containsKey("secureLockTogether") != that.arguments.containsKey("secureLockTogether")) {
      return false;
    }
    if (getSecureLockTogether() != that.getSecureLockTogether()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the five values with multiplier 31 from a start of 1, counting a null id as 0 and each
   * flag as 1 or 0, and leaves key presence out, which stays consistent with equals. For ids "a"
   * (97) and "b" (98) with flags true, false, true: 31+97=128, 31*128+98=4066, 31*4066+1=126047,
   * 31*126047+0=3907457, 31*3907457+1=121131168.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
    result = 31 * result + (getSecondaryLockId() != null ? getSecondaryLockId().hashCode() : 0);
    result = 31 * result + (getUnLockTogether() ? 1 : 0);
    result = 31 * result + (getLockTogether() ? 1 : 0);
    result = 31 * result + (getSecureLockTogether() ? 1 : 0);
    return result;
  }

  /**
   * Lists all five values in declaration order through the getters, so it behaves like them when a
   * flag key is missing.
   */
  @Override
  public String toString() {
    return "RegisterDualLockFragmentArgs{"
        + "primaryLockId=" + getPrimaryLockId()
        + ", secondaryLockId=" + getSecondaryLockId()
        + ", unLockTogether=" + getUnLockTogether()
        + ", lockTogether=" + getLockTogether()
        + ", secureLockTogether=" + getSecureLockTogether()
        + "}";
  }

  /**
   * Mutable helper for making or changing an args object; build() hands its map to the copying
   * constructor, so one builder can produce several independent instances.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's entries, so setter calls on this builder leave the
     * original unchanged.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull RegisterDualLockFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes all five values up front, so build() on a builder made this way yields an instance
     * with every key set; a null id throws IllegalArgumentException before any builder is
     * returned.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String primaryLockId, @NonNull String secondaryLockId,
        boolean unLockTogether, boolean lockTogether, boolean secureLockTogether) {
      if (primaryLockId == null) {
        throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("primaryLockId", primaryLockId);
      if (secondaryLockId == null) {
        throw new IllegalArgumentException("Argument \"secondaryLockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("secondaryLockId", secondaryLockId);
      this.arguments.put("unLockTogether", unLockTogether);
      this.arguments.put("lockTogether", lockTogether);
      this.arguments.put("secureLockTogether", secureLockTogether);
    }

    @NonNull
    public RegisterDualLockFragmentArgs build() {
      RegisterDualLockFragmentArgs result = new RegisterDualLockFragmentArgs(arguments);
      return result;
    }

    /**
     * Returns this for chaining and rejects null with the same message as the constructors, as the
     * other id setter does; the flag setters accept either value.
     */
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

    @NonNull
    public Builder setUnLockTogether(boolean unLockTogether) {
      this.arguments.put("unLockTogether", unLockTogether);
      return this;
    }

    @NonNull
    public Builder setLockTogether(boolean lockTogether) {
      this.arguments.put("lockTogether", lockTogether);
      return this;
    }

    @NonNull
    public Builder setSecureLockTogether(boolean secureLockTogether) {
      this.arguments.put("secureLockTogether", secureLockTogether);
      return this;
    }

    /**
     * Reads the builder's own map, with the same unboxing behaviour on a missing flag key as the
     * args getters.
     */
    @NonNull
    public String getPrimaryLockId() {
      return (String) arguments.get("primaryLockId");
    }

    @NonNull
    public String getSecondaryLockId() {
      return (String) arguments.get("secondaryLockId");
    }

    public boolean getUnLockTogether() {
      return (boolean) arguments.get("unLockTogether");
    }

    public boolean getLockTogether() {
      return (boolean) arguments.get("lockTogether");
    }

    public boolean getSecureLockTogether() {
      return (boolean) arguments.get("secureLockTogether");
    }
  }
}
