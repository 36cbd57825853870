/*
 * Holds the single required boolean argument, isFromCredentials, for a navigation destination and
 * moves it between a Bundle or SavedStateHandle and a HashMap of boxed values keyed by argument
 * name. The static from* methods demand the key and store it. The getters and the to* methods
 * unbox it again. The nested Builder fills a separate map that build copies into a new instance.
 * equals, hashCode and toString look only at this entry.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ErrorSavingCodeFragmentArgs implements NavArgs {
  /**
   * The only key is "isFromCredentials", stored as a boxed Boolean and unboxed on every read.
   */
  public final HashMap argumentValues = new HashMap();

  public ErrorSavingCodeFragmentArgs() {
  }

  /**
   * Copies the entries, so the caller's map and this instance stay independent.
   */
  public ErrorSavingCodeFragmentArgs(@NonNull HashMap argumentValues) {
    this.argumentValues.putAll(argumentValues);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ErrorSavingCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ErrorSavingCodeFragmentArgs __result = new ErrorSavingCodeFragmentArgs();
    bundle.setClassLoader(ErrorSavingCodeFragmentArgs.class.getClassLoader());
    // Only the key's presence is checked. The value is read with Bundle.getBoolean.
    if (bundle.containsKey("isFromCredentials")) {
      boolean isFromCredentials;
      isFromCredentials = bundle.getBoolean("isFromCredentials");
      __result.argumentValues.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ErrorSavingCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ErrorSavingCodeFragmentArgs __result = new ErrorSavingCodeFragmentArgs();
    if (savedStateHandle.contains("isFromCredentials")) {
      boolean isFromCredentials;
      // Casting to Boolean and unboxing makes a key stored with a null value throw
      // NullPointerException, not IllegalArgumentException.
      isFromCredentials = (Boolean) savedStateHandle.get("isFromCredentials");
      __result.argumentValues.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromCredentials() {
    // Unboxes the stored value. On an instance without the entry, such as one from the no-argument
    // constructor, this throws NullPointerException.
    return (boolean) argumentValues.get("isFromCredentials");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present, so an empty instance yields an empty Bundle, and
    // fromBundle then throws on it.
    if (argumentValues.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) argumentValues.get("isFromCredentials");
      __result.putBoolean("isFromCredentials", isFromCredentials);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentValues.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) argumentValues.get("isFromCredentials");
      __result.set("isFromCredentials", isFromCredentials);
    }
    return __result;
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
    ErrorSavingCodeFragmentArgs that = (ErrorSavingCodeFragmentArgs) object;
    // Presence is compared first. If both sides have the key, the unboxed values decide.
    if (argumentValues.containsKey("isFromCredentials") != that.argumentValues.containsKey("isFromCredentials")) {
      return false;
    }
    if (getIsFromCredentials() != that.getIsFromCredentials()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: true gives 31 * 1 + 1 = 32, and false gives 31 * 1 + 0 = 31.
    result = 31 * result + (getIsFromCredentials() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ErrorSavingCodeFragmentArgs{"
        + "isFromCredentials=" + getIsFromCredentials()
        + "}";
  }

  /**
   * Keeps its own map. build copies it through the map constructor, so later setIsFromCredentials
   * calls do not alter built instances.
   */
  public static final class Builder {
    public final HashMap argumentValues = new HashMap();

    public Builder(@NonNull ErrorSavingCodeFragmentArgs original) {
      this.argumentValues.putAll(original.argumentValues);
    }

    /**
     * No null check is needed, because the primitive parameter is always boxed to a non-null
     * Boolean.
     */
    public Builder(boolean isFromCredentials) {
      this.argumentValues.put("isFromCredentials", isFromCredentials);
    }

    @NonNull
    public ErrorSavingCodeFragmentArgs build() {
      ErrorSavingCodeFragmentArgs result = new ErrorSavingCodeFragmentArgs(argumentValues);
      return result;
    }

    @NonNull
    public Builder setIsFromCredentials(boolean isFromCredentials) {
      this.argumentValues.put("isFromCredentials", isFromCredentials);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromCredentials() {
      return (boolean) argumentValues.get("isFromCredentials");
    }
  }
}
