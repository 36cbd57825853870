/*
 * Holds the setup screen's navigation arguments in a private map keyed by argument name: a lock id
 * string plus the handing and enableBreak flags. fromBundle and fromSavedStateHandle fill the map,
 * giving each absent key its default: the string "null", false and false. toBundle and
 * toSavedStateHandle write the map back under the same keys, which are also the keys the result
 * screen's navigation action emits. Builder creates or copies instances, and the getters, equals,
 * hashCode and toString read through the map.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HandingLockSetupFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value, cast back to its type by each getter.
   */
  private final HashMap arguments = new HashMap();

  private HandingLockSetupFragmentArgs() {
  }

  private HandingLockSetupFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * After this call all three keys are in the map. A present lockId is kept as given, null
   * included, while a missing one becomes the string "null".
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static HandingLockSetupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HandingLockSetupFragmentArgs __result = new HandingLockSetupFragmentArgs();
    bundle.setClassLoader(HandingLockSetupFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    if (bundle.containsKey("handing")) {
      boolean handing;
      handing = bundle.getBoolean("handing");
      __result.arguments.put("handing", handing);
    } else {
      // A missing handing key reads as false, the same value the result screen's action writes
      // when setHanding was never called.
      __result.arguments.put("handing", false);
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
   * Applies the same defaulting as fromBundle, reading each key straight from the
   * SavedStateHandle.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static HandingLockSetupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HandingLockSetupFragmentArgs __result = new HandingLockSetupFragmentArgs();
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    if (savedStateHandle.contains("handing")) {
      boolean handing;
      handing = savedStateHandle.get("handing");
      __result.arguments.put("handing", handing);
    } else {
      __result.arguments.put("handing", false);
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

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    return (String) arguments.get("lockId");
  }

  /**
   * Casts the boxed map value. The from-methods always store this key, while a Builder-made
   * instance holds it only if setHanding was called.
   */
  @SuppressWarnings("unchecked")
  public boolean getHanding() {
    return (boolean) arguments.get("handing");
  }

  @SuppressWarnings("unchecked")
  public boolean getEnableBreak() {
    return (boolean) arguments.get("enableBreak");
  }

  /**
   * Writes every key, using the defaults for any key a Builder left unset. Parsing the result with
   * fromBundle gives back the same values, with a null lockId staying null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    if (arguments.containsKey("handing")) {
      boolean handing = (boolean) arguments.get("handing");
      __result.putBoolean("handing", handing);
    } else {
      __result.putBoolean("handing", false);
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
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
    }
    if (arguments.containsKey("handing")) {
      boolean handing = (boolean) arguments.get("handing");
      __result.set("handing", handing);
    } else {
      __result.set("handing", false);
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
   * Two instances are equal only when the same keys are present and their values match. lockId
   * compares with equals, and two nulls count as equal.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HandingLockSetupFragmentArgs that = (HandingLockSetupFragmentArgs) object;
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    if (arguments.containsKey("handing") != that.arguments.containsKey("handing")) {
      return false;
    }
    if (getHanding() != that.getHanding()) {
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
   * Folds lockId, handing and enableBreak with multiplier 31. Example with a null lockId, handing
   * true and enableBreak false: 1 becomes 31, then 31*31+1 = 962, then 962*31+0 = 29822.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    result = 31 * result + (getHanding() ? 1 : 0);
    result = 31 * result + (getEnableBreak() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HandingLockSetupFragmentArgs{"
        + "lockId=" + getLockId()
        + ", handing=" + getHanding()
        + ", enableBreak=" + getEnableBreak()
        + "}";
  }

  /**
   * Starts empty or from a copy of an instance's entries, and unset keys stay absent. build copies
   * the map, so a built instance is unaffected by later setter calls.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull HandingLockSetupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public HandingLockSetupFragmentArgs build() {
      HandingLockSetupFragmentArgs result = new HandingLockSetupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      // Stores null as given; toBundle then writes a null string rather than the "null" default.
      this.arguments.put("lockId", lockId);
      return this;
    }

    @NonNull
    public Builder setHanding(boolean handing) {
      this.arguments.put("handing", handing);
      return this;
    }

    @NonNull
    public Builder setEnableBreak(boolean enableBreak) {
      this.arguments.put("enableBreak", enableBreak);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    public boolean getHanding() {
      return (boolean) arguments.get("handing");
    }

    @SuppressWarnings("unchecked")
    public boolean getEnableBreak() {
      return (boolean) arguments.get("enableBreak");
    }
  }
}
