/*
 * Carries one optional integer navigation argument, startModeKey, kept in a raw HashMap under that
 * name. fromBundle and fromSavedStateHandle read the value back and store -1 when the key is
 * absent. toBundle and toSavedStateHandle write it out, also using -1 for a missing entry. The
 * nested Builder starts empty or from a copy of an existing map, lets the value be set, and build
 * copies its map into a new instance.
 */
package com.brabefen.luna.ui.settings.lock;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnitySettingsStartFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name with boxed Integer values. An instance made with the
   * no-argument constructor starts empty, so its getter falls back to -1.
   */
  public final HashMap argumentMap = new HashMap();

  @SuppressWarnings("unchecked")
  public UnitySettingsStartFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public UnitySettingsStartFragmentArgs(HashMap argumentMap) {
    this.argumentMap.putAll(argumentMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnitySettingsStartFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnitySettingsStartFragmentArgs __result = new UnitySettingsStartFragmentArgs();
    bundle.setClassLoader(UnitySettingsStartFragmentArgs.class.getClassLoader());
    // An absent key is stored as an explicit -1, so any instance from fromBundle always holds the
    // key.
    if (bundle.containsKey("startModeKey")) {
      int startModeKey;
      startModeKey = bundle.getInt("startModeKey");
      __result.argumentMap.put("startModeKey", startModeKey);
    } else {
      __result.argumentMap.put("startModeKey", -1);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnitySettingsStartFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnitySettingsStartFragmentArgs __result = new UnitySettingsStartFragmentArgs();
    if (savedStateHandle.contains("startModeKey")) {
      int startModeKey;
      startModeKey = savedStateHandle.get("startModeKey");
      __result.argumentMap.put("startModeKey", startModeKey);
    } else {
      __result.argumentMap.put("startModeKey", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getStartModeKey() {
    Object startModeKey = argumentMap.get("startModeKey");
    // A missing key or a null value yields -1. For example, an empty map returns -1, and a map
    // holding 2 returns 2.
    return startModeKey == null ? -1 : (int) startModeKey;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // The bundle always gets startModeKey; an absent entry is written as -1 rather than left out.
    if (argumentMap.containsKey("startModeKey")) {
      int startModeKey = (int) argumentMap.get("startModeKey");
      __outBundle.putInt("startModeKey", startModeKey);
    } else {
      __outBundle.putInt("startModeKey", -1);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (argumentMap.containsKey("startModeKey")) {
      int startModeKey = (int) argumentMap.get("startModeKey");
      __outSavedStateHandle.set("startModeKey", startModeKey);
    } else {
      __outSavedStateHandle.set("startModeKey", -1);
    }
    return __outSavedStateHandle;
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
    UnitySettingsStartFragmentArgs that = (UnitySettingsStartFragmentArgs) object;
    // Key presence is compared first. So an instance with no key and one holding an explicit -1
    // are unequal, even though both getters return -1.
    if (argumentMap.containsKey("startModeKey") != that.argumentMap.containsKey("startModeKey")) {
      return false;
    }
    if (getStartModeKey() != that.getStartModeKey()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash uses only the read value, so the two instances above still share a hash. For
    // example, a value of 3 gives 31 * 1 + 3 = 34.
    result = 31 * result + getStartModeKey();
    return result;
  }

  @Override
  public String toString() {
    return "UnitySettingsStartFragmentArgs{"
        + "startModeKey=" + getStartModeKey()
        + "}";
  }

  public static final class Builder {
    public final HashMap argumentMap = new HashMap();

    /**
     * Copies the original's entries, so setter calls on this builder leave the original unchanged.
     */
    public Builder(@NonNull UnitySettingsStartFragmentArgs original) {
      this.argumentMap.putAll(original.argumentMap);
    }

    public Builder() {
    }

    @NonNull
    public UnitySettingsStartFragmentArgs build() {
      // The new instance copies this map, so later setter calls on the builder do not affect
      // objects already built.
      UnitySettingsStartFragmentArgs result = new UnitySettingsStartFragmentArgs(argumentMap);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public UnitySettingsStartFragmentArgs.Builder setStartModeKey(int startModeKey) {
      this.argumentMap.put("startModeKey", startModeKey);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getStartModeKey() {
      Object startModeKey = argumentMap.get("startModeKey");
      return startModeKey == null ? -1 : (int) startModeKey;
    }
  }
}
