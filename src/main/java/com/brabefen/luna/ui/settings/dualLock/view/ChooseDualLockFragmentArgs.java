/*
 * Holds the one required navigation argument, the string primaryLockId, for the screen that
 * chooses a dual lock. Its values live in a raw HashMap keyed by argument name. fromBundle and
 * fromSavedStateHandle read that map in and check the value, while toBundle and toSavedStateHandle
 * write it back out. Builder copies an existing instance or starts from a lock id, then build
 * hands its map to the map-copying constructor.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChooseDualLockFragmentArgs implements NavArgs {
     /**
      * Keys are argument names and values are Strings. Because the field is public, callers can
      * put entries here without going through the null checks below.
      */
     public final HashMap arguments = new HashMap();

     public ChooseDualLockFragmentArgs() {
     }

     /**
      * Copies the entries in, so later changes to argumentsMap do not reach this instance.
      */
     public ChooseDualLockFragmentArgs(@NonNull HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
     }

     @NonNull
     public static ChooseDualLockFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ChooseDualLockFragmentArgs __result = new ChooseDualLockFragmentArgs();
        // Sets this class's loader on the Bundle before any value is read from it.
        bundle.setClassLoader(ChooseDualLockFragmentArgs.class.getClassLoader());
        // A missing key and a present key with a null value both throw IllegalArgumentException,
        // each with its own message, so the parsed object is never returned without an id.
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
        return __result;
     }

     @NonNull
     public static ChooseDualLockFragmentArgs fromSavedStateHandle(
    @NonNull SavedStateHandle savedStateHandle) {
        ChooseDualLockFragmentArgs __result = new ChooseDualLockFragmentArgs();
        // Follows the same rules as fromBundle, reading from the saved-state map instead of a
        // Bundle.
        if (savedStateHandle.contains("primaryLockId")) {
           String primaryLockId;
           primaryLockId = (String) savedStateHandle.get("primaryLockId");
           if (primaryLockId == null) {
              throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
           }
           __result.arguments.put("primaryLockId", primaryLockId);
        } else {
           throw new IllegalArgumentException("Required argument \"primaryLockId\" is missing and does not have an android:defaultValue");
        }
        return __result;
     }

     @SuppressWarnings("unchecked")
     @NonNull
     public String getPrimaryLockId() {
        // Returns null when the map has no entry, for example after the no-argument constructor.
        return (String) arguments.get("primaryLockId");
     }

     @SuppressWarnings("unchecked")
     @NonNull
     public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is written only when it is present. An instance with no id therefore becomes an
        // empty Bundle, and fromBundle on that Bundle would throw.
        if (arguments.containsKey("primaryLockId")) {
          String primaryLockId = (String) arguments.get("primaryLockId");
          __result.putString("primaryLockId", primaryLockId);
        }
        return __result;
     }

     @SuppressWarnings("unchecked")
     @NonNull
     public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("primaryLockId")) {
          String primaryLockId = (String) arguments.get("primaryLockId");
          __result.set("primaryLockId", primaryLockId);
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
        ChooseDualLockFragmentArgs that = (ChooseDualLockFragmentArgs) object;
        // Compares whether the key is present before comparing values. Two instances that both
        // lack the id count as equal.
        if (arguments.containsKey("primaryLockId") != that.arguments.containsKey("primaryLockId")) {
            return false;
        }
        if (getPrimaryLockId() != null ? !getPrimaryLockId().equals(that.getPrimaryLockId()) : that.getPrimaryLockId() != null) {
            return false;
        }
        return true;
     }

     @Override
     public int hashCode() {
        int result = 1;
        // An id "a" gives 31 * 1 + 97 = 128. A missing id gives 31.
        result = 31 * result + (getPrimaryLockId() != null ? getPrimaryLockId().hashCode() : 0);
        return result;
     }

     @Override
     public String toString() {
        return "ChooseDualLockFragmentArgs{"
            + "primaryLockId=" + getPrimaryLockId()
            + "}";
     }

  public static final class Builder {
    @SuppressWarnings("unused")
    public final HashMap arguments = new HashMap();

     /**
      * Starts from a copy of another instance's map, so the setters below leave the original
      * untouched.
      */
     public Builder(@NonNull ChooseDualLockFragmentArgs original) {
        this.arguments.putAll(original.arguments);
     }

     public Builder(@NonNull String primaryLockId) {
        if (primaryLockId == null) {
            throw new IllegalArgumentException("Argument \"primaryLockId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("primaryLockId", primaryLockId);
     }

     @NonNull
     public ChooseDualLockFragmentArgs build() {
        // The constructor copies this map, so calling setPrimaryLockId after build does not change
        // the object already built.
        ChooseDualLockFragmentArgs result = new ChooseDualLockFragmentArgs(arguments);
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

     @SuppressWarnings("unchecked")
     @NonNull
     public String getPrimaryLockId() {
        return (String) arguments.get("primaryLockId");
     }
  }
}
