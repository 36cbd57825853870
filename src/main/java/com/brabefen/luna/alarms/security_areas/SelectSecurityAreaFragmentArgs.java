/*
 * Carries the single navigation argument showNegativeBanner and converts it between a Bundle, a
 * SavedStateHandle and the HashMap held in arguments. fromBundle and fromSavedStateHandle read the
 * value and throw IllegalArgumentException when it is absent, because it has no default. toBundle
 * and toSavedStateHandle write it back only if the map has it. Builder copies or seeds its own
 * map, and build() passes that map to a new instance, which copies it.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SelectSecurityAreaFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The boolean is stored boxed, and each getter casts and unboxes
   * it.
   */
  public final HashMap arguments = new HashMap();

  public SelectSecurityAreaFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public SelectSecurityAreaFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap do not reach this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectSecurityAreaFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectSecurityAreaFragmentArgs __result = new SelectSecurityAreaFragmentArgs();
    // Sets this class's loader on the bundle before any read, since Bundle uses it when
    // unparcelling stored values.
    bundle.setClassLoader(SelectSecurityAreaFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("showNegativeBanner")) {
      boolean showNegativeBanner;
      showNegativeBanner = bundle.getBoolean("showNegativeBanner");
      __result.arguments.put("showNegativeBanner", showNegativeBanner);
    } else {
      // With no default, a missing key throws here rather than quietly reading as false.
      throw new IllegalArgumentException("Required argument \"showNegativeBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectSecurityAreaFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectSecurityAreaFragmentArgs __result = new SelectSecurityAreaFragmentArgs();
    if (savedStateHandle.contains("showNegativeBanner")) {
      boolean showNegativeBanner;
      // The handle returns a boxed Boolean, which is unboxed on assignment to the primitive.
      showNegativeBanner = savedStateHandle.get("showNegativeBanner");
      __result.arguments.put("showNegativeBanner", showNegativeBanner);
    } else {
      throw new IllegalArgumentException("Required argument \"showNegativeBanner\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getShowNegativeBanner() {
    // Requires the key to be present, because a missing entry gives null and unboxing null throws
    // NullPointerException. Instances from fromBundle, fromSavedStateHandle and Builder(boolean)
    // always have the key.
    return (boolean) arguments.get("showNegativeBanner");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Because of this check, an instance made with the no-argument constructor yields an empty
    // Bundle instead of throwing.
    if (arguments.containsKey("showNegativeBanner")) {
      boolean showNegativeBanner = (boolean) arguments.get("showNegativeBanner");
      __result.putBoolean("showNegativeBanner", showNegativeBanner);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("showNegativeBanner")) {
      boolean showNegativeBanner = (boolean) arguments.get("showNegativeBanner");
      __result.set("showNegativeBanner", showNegativeBanner);
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectSecurityAreaFragmentArgs that = (SelectSecurityAreaFragmentArgs) object;
    // Presence is compared before the values, so an instance that has the key never equals one
    // that lacks it.
    if (arguments.containsKey("showNegativeBanner") != that.arguments.containsKey("showNegativeBanner")) {
      return false;
    }
    if (getShowNegativeBanner() != that.getShowNegativeBanner()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: true gives 31*1+1 = 32, and false gives 31.
    result = 31 * result + (getShowNegativeBanner() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectSecurityAreaFragmentArgs{"
        + "showNegativeBanner=" + getShowNegativeBanner()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SelectSecurityAreaFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
    }

    @NonNull
    public SelectSecurityAreaFragmentArgs build() {
      // The constructor copies this map, so values set on the builder after build() do not change
      // the returned args.
      SelectSecurityAreaFragmentArgs result = new SelectSecurityAreaFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNegativeBanner() {
      return (boolean) arguments.get("showNegativeBanner");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setShowNegativeBanner(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
      return this;
    }
  }
}
