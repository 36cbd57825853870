/*
 * Carries the single required boolean navigation argument "showBanner" for the no-sensors screen
 * and converts it to and from a Bundle or a SavedStateHandle. The static readers reject a source
 * that lacks the key. The writers copy the key only when the map holds it. The nested Builder
 * fills its own map, and build copies that map into a new args object. equals, hashCode and
 * toString all read the value through getShowBanner, so they need the key to be present.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NoSensorsFragmentArgs implements NavArgs {

   /**
    * String-keyed map holding the value as a boxed Boolean; it stays empty after the no-argument
    * constructor.
    */
   public final HashMap argValues = new HashMap();

   public NoSensorsFragmentArgs() {
   }

   @SuppressWarnings("unchecked")
   public NoSensorsFragmentArgs(HashMap argumentsMap) {
      // Copies the entries instead of keeping the caller's map, so later edits to argumentsMap do
      // not reach this instance.
      this.argValues.putAll(argumentsMap);
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static NoSensorsFragmentArgs fromBundle(@NonNull Bundle bundle) {
      NoSensorsFragmentArgs __result = new NoSensorsFragmentArgs();
      // The class loader is set before any read so values parcelled into the bundle resolve
      // against this class's loader.
      bundle.setClassLoader(NoSensorsFragmentArgs.class.getClassLoader());
      if (bundle.containsKey("showBanner")) {
         boolean showBanner = bundle.getBoolean("showBanner");
         __result.argValues.put("showBanner", showBanner);
      } else {
         // There is no default value, so a missing key fails at once rather than yielding an
         // object whose getter throws later.
         throw new IllegalArgumentException("Required argument \"showBanner\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static NoSensorsFragmentArgs fromSavedStateHandle(@NonNull
       SavedStateHandle savedStateHandle) {
      NoSensorsFragmentArgs __result = new NoSensorsFragmentArgs();
      if (savedStateHandle.contains("showBanner")) {
         // The stored Object is unboxed into a primitive, so a null stored under the key throws
         // NullPointerException here.
         boolean showBanner = savedStateHandle.get("showBanner");
         __result.argValues.put("showBanner", showBanner);
      } else {
         throw new IllegalArgumentException("Required argument \"showBanner\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   public boolean getShowBanner() {
      // Unboxing cast: when the map lacks the key, as after the empty constructor, this throws
      // NullPointerException.
      return (boolean) argValues.get("showBanner");
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public Bundle toBundle() {
      Bundle __result = new Bundle();
      // Writes nothing for an empty map; the resulting empty bundle would then be rejected by
      // fromBundle.
      if (argValues.containsKey("showBanner")) {
         boolean showBanner = (boolean) argValues.get("showBanner");
         __result.putBoolean("showBanner", showBanner);
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public SavedStateHandle toSavedStateHandle() {
      SavedStateHandle __result = new SavedStateHandle();
      if (argValues.containsKey("showBanner")) {
         boolean showBanner = (boolean) argValues.get("showBanner");
         __result.set("showBanner", showBanner);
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
      NoSensorsFragmentArgs that = (NoSensorsFragmentArgs)object;
      // An instance holding the key never equals one without it; only when both hold it are the
      // values compared.
      if (argValues.containsKey("showBanner") != that.argValues.containsKey("showBanner")) {
          return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
          return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int __result = 1;
      // Worked value: true gives 31*1+1 = 32, false gives 31*1+0 = 31.
      __result = 31 * __result + (getShowBanner() ? 1 : 0);
      return __result;
   }

   @Override
   public String toString() {
      return "NoSensorsFragmentArgs{"
          + "showBanner=" + getShowBanner()
          + "}";
   }

   public static final class Builder {

      public final HashMap argValues = new HashMap();

      @SuppressWarnings("unchecked")
      public Builder(@NonNull NoSensorsFragmentArgs original) {
         this.argValues.putAll(original.argValues);
      }

      @SuppressWarnings("unchecked")
      public Builder(boolean showBanner) {
         // A builder made from a boolean always holds the key, so every getter works on the args
         // it builds.
         this.argValues.put("showBanner", showBanner);
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public NoSensorsFragmentArgs build() {
         // The constructor copies the map, so calling setShowBanner after build leaves the built
         // instance unchanged.
         NoSensorsFragmentArgs result = new NoSensorsFragmentArgs(argValues);
         return result;
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public Builder setShowBanner(boolean showBanner) {
         this.argValues.put("showBanner", showBanner);
         return this;
      }

      @SuppressWarnings("unchecked")
      public boolean getShowBanner() {
         return (boolean) argValues.get("showBanner");
      }
   }
}
