/*
 * Carries the single required boolean navigation argument "comeFromSettingsScreen" for the
 * no-sensors removal screen, stored boxed in a string-keyed map. fromBundle and
 * fromSavedStateHandle fail with IllegalArgumentException when the key is absent. toBundle and
 * toSavedStateHandle write it only when present. The nested Builder starts from a boolean or from
 * an existing args object, and build copies its map into a new instance. equals, hashCode and
 * toString read the value through the getter, which unboxes it.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RemoveAreaNoSensorsFragmentArgs implements NavArgs {

   /**
    * Empty after the no-argument constructor; the getter then throws on unboxing, so readers and
    * the Builder are the ways to get a usable instance.
    */
   public final HashMap argValues = new HashMap();

   public RemoveAreaNoSensorsFragmentArgs() {
   }

   @SuppressWarnings("unchecked")
   public RemoveAreaNoSensorsFragmentArgs(HashMap argumentsMap) {
      // Copies the entries, so the passed map may be reused or changed without affecting this
      // object.
      this.argValues.putAll(argumentsMap);
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static RemoveAreaNoSensorsFragmentArgs fromBundle(@NonNull Bundle bundle) {
      RemoveAreaNoSensorsFragmentArgs __result = new RemoveAreaNoSensorsFragmentArgs();
      // Set before reading so values parcelled into the bundle resolve against this class's
      // loader.
      bundle.setClassLoader(RemoveAreaNoSensorsFragmentArgs.class.getClassLoader());
      if (bundle.containsKey("comeFromSettingsScreen")) {
         // getBoolean returns false if the key holds a value that is not a boolean, so such a
         // bundle still yields an object.
         boolean comeFromSettingsScreen = bundle.getBoolean("comeFromSettingsScreen");
         __result.argValues.put("comeFromSettingsScreen", comeFromSettingsScreen);
      } else {
         // No default exists, so the absent key is reported here instead of surfacing later as a
         // NullPointerException in the getter.
         throw new IllegalArgumentException("Required argument \"comeFromSettingsScreen\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static RemoveAreaNoSensorsFragmentArgs fromSavedStateHandle(@NonNull
       SavedStateHandle savedStateHandle) {
      RemoveAreaNoSensorsFragmentArgs __result = new RemoveAreaNoSensorsFragmentArgs();
      if (savedStateHandle.contains("comeFromSettingsScreen")) {
         // Assignment unboxes the stored Object; a null value throws NullPointerException and a
         // non-boolean throws ClassCastException.
         boolean comeFromSettingsScreen = savedStateHandle.get("comeFromSettingsScreen");
         __result.argValues.put("comeFromSettingsScreen", comeFromSettingsScreen);
      } else {
         throw new IllegalArgumentException("Required argument \"comeFromSettingsScreen\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   public boolean getComeFromSettingsScreen() {
      // Cast-and-unbox of the boxed value; throws NullPointerException when the key is absent.
      return (boolean) argValues.get("comeFromSettingsScreen");
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public Bundle toBundle() {
      Bundle __result = new Bundle();
      // Skips writing for an empty map, which yields an empty bundle that fromBundle would reject.
      if (argValues.containsKey("comeFromSettingsScreen")) {
         boolean comeFromSettingsScreen = (boolean) argValues.get("comeFromSettingsScreen");
         __result.putBoolean("comeFromSettingsScreen", comeFromSettingsScreen);
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public SavedStateHandle toSavedStateHandle() {
      SavedStateHandle __result = new SavedStateHandle();
      if (argValues.containsKey("comeFromSettingsScreen")) {
         boolean comeFromSettingsScreen = (boolean) argValues.get("comeFromSettingsScreen");
         // The value goes back in boxed, so fromSavedStateHandle can read the handle this returns.
         __result.set("comeFromSettingsScreen", comeFromSettingsScreen);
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
      RemoveAreaNoSensorsFragmentArgs that = (RemoveAreaNoSensorsFragmentArgs)object;
      // Presence must match before values are compared; an object holding the key never equals one
      // without it.
      if (argValues.containsKey("comeFromSettingsScreen") != that.argValues.containsKey("comeFromSettingsScreen")) {
          return false;
      }
      if (getComeFromSettingsScreen() != that.getComeFromSettingsScreen()) {
          return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int __result = 1;
      // Worked value: true gives 31*1+1 = 32, false gives 31.
      __result = 31 * __result + (getComeFromSettingsScreen() ? 1 : 0);
      return __result;
   }

   @Override
   public String toString() {
      return "RemoveAreaNoSensorsFragmentArgs{"
          + "comeFromSettingsScreen=" + getComeFromSettingsScreen()
          + "}";
   }

   public static final class Builder {

      public final HashMap argValues = new HashMap();

      @SuppressWarnings("unchecked")
      public Builder(@NonNull RemoveAreaNoSensorsFragmentArgs original) {
         // Starts from a copy of the original's entries, so setter calls here leave the original
         // unchanged.
         this.argValues.putAll(original.argValues);
      }

      @SuppressWarnings("unchecked")
      public Builder(boolean comeFromSettingsScreen) {
         this.argValues.put("comeFromSettingsScreen", comeFromSettingsScreen);
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public RemoveAreaNoSensorsFragmentArgs build() {
         // The constructor copies argValues, so the built object is detached from this builder.
         RemoveAreaNoSensorsFragmentArgs result = new RemoveAreaNoSensorsFragmentArgs(argValues);
         return result;
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public Builder setComeFromSettingsScreen(boolean comeFromSettingsScreen) {
         // Overwrites the existing entry and returns this for chaining.
         this.argValues.put("comeFromSettingsScreen", comeFromSettingsScreen);
         return this;
      }

      @SuppressWarnings("unchecked")
      public boolean getComeFromSettingsScreen() {
         return (boolean) argValues.get("comeFromSettingsScreen");
      }
   }
}
