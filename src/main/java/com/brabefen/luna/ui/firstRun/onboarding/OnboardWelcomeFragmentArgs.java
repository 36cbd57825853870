/*
 * Carries one boolean navigation argument, skipToDeviceSetup, in a raw HashMap keyed by its name,
 * and converts it to and from a Bundle and a SavedStateHandle. The two static readers always store
 * a value, defaulting to false when the key is absent, so instances built by them can always be
 * read. The Builder copies an existing map, lets the flag be set, and hands a copy to a new
 * instance. Equality and hashing depend only on this flag.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OnboardWelcomeFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public OnboardWelcomeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public OnboardWelcomeFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the caller's map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardWelcomeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OnboardWelcomeFragmentArgs __result = new OnboardWelcomeFragmentArgs();
    // Sets the loader the Bundle uses when it unparcels its values.
    bundle.setClassLoader(OnboardWelcomeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("skipToDeviceSetup")) {
      boolean skipToDeviceSetup;
      skipToDeviceSetup = bundle.getBoolean("skipToDeviceSetup");
      __result.arguments.put("skipToDeviceSetup", skipToDeviceSetup);
    } else {
      // An absent key becomes an explicit false, so the getter finds the key.
      __result.arguments.put("skipToDeviceSetup", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardWelcomeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OnboardWelcomeFragmentArgs __result = new OnboardWelcomeFragmentArgs();
    if (savedStateHandle.contains("skipToDeviceSetup")) {
      boolean skipToDeviceSetup;
      // The stored value is unboxed to boolean, so it must be a non-null Boolean.
      skipToDeviceSetup = savedStateHandle.get("skipToDeviceSetup");
      __result.arguments.put("skipToDeviceSetup", skipToDeviceSetup);
    } else {
      __result.arguments.put("skipToDeviceSetup", false);
    }
    return __result;
  }

  /**
   * The key must be present, as the readers and setSkipToDeviceSetup ensure, because the value is
   * unboxed.
   */
  @SuppressWarnings("unchecked")
  public boolean getSkipToDeviceSetup() {
    return (boolean) arguments.get("skipToDeviceSetup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("skipToDeviceSetup")) {
      boolean skipToDeviceSetup = (boolean) arguments.get("skipToDeviceSetup");
      __result.putBoolean("skipToDeviceSetup", skipToDeviceSetup);
    } else {
      // The output Bundle always holds the key, with false when the map lacks it.
      __result.putBoolean("skipToDeviceSetup", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("skipToDeviceSetup")) {
      boolean skipToDeviceSetup = (boolean) arguments.get("skipToDeviceSetup");
      __result.set("skipToDeviceSetup", skipToDeviceSetup);
    } else {
      __result.set("skipToDeviceSetup", false);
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
    OnboardWelcomeFragmentArgs that = (OnboardWelcomeFragmentArgs) object;
    // Key presence is compared before the values are read.
    if (arguments.containsKey("skipToDeviceSetup") != that.arguments.containsKey("skipToDeviceSetup")) {
      return false;
    }
    return getSkipToDeviceSetup() == that.getSkipToDeviceSetup();
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Yields 31 for false and 32 for true, starting from 1: 31 * 1 + 0 or 31 * 1 + 1.
    result = 31 * result + (getSkipToDeviceSetup() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "OnboardWelcomeFragmentArgs{"
        + "skipToDeviceSetup=" + getSkipToDeviceSetup()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OnboardWelcomeFragmentArgs original) {
      // Copies the original's entries, so setters on the Builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public OnboardWelcomeFragmentArgs build() {
      // The constructor copies the map, so later Builder edits do not alter the built instance.
      OnboardWelcomeFragmentArgs result = new OnboardWelcomeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSkipToDeviceSetup(boolean skipToDeviceSetup) {
      this.arguments.put("skipToDeviceSetup", skipToDeviceSetup);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getSkipToDeviceSetup() {
      // Same precondition as the outer getter: the key must already be set.
      return (boolean) arguments.get("skipToDeviceSetup");
    }
  }
}
