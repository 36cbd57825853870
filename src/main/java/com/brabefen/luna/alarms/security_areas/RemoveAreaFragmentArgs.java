/*
 * Carries two required, non-null string navigation arguments, "securityAreaName" and
 * "securityAreaId", for the remove-area screen. Both are kept in one string-keyed map. fromBundle
 * and fromSavedStateHandle read name first, then id. Either reader throws IllegalArgumentException
 * when a key is missing or maps to null, so an object they return always holds both strings.
 * toBundle and toSavedStateHandle write back only the keys present. The Builder enforces the same
 * non-null rule on every setter, and build hands a copy of its map to a new args object.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RemoveAreaFragmentArgs implements NavArgs {

   /**
    * Maps each argument name to its String value; both getters cast from this map and return null
    * when a key is absent.
    */
   public final HashMap argValues = new HashMap();

   public RemoveAreaFragmentArgs() {
   }

   @SuppressWarnings("unchecked")
   public RemoveAreaFragmentArgs(HashMap argumentsMap) {
      // Entries are copied, so the caller's map and this object change independently.
      this.argValues.putAll(argumentsMap);
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static RemoveAreaFragmentArgs fromBundle(@NonNull Bundle bundle) {
      RemoveAreaFragmentArgs __result = new RemoveAreaFragmentArgs();
      // Set before reading so that any parcelled content resolves against this class's loader.
      bundle.setClassLoader(RemoveAreaFragmentArgs.class.getClassLoader());
      if (bundle.containsKey("securityAreaName")) {
         String securityAreaName;
         securityAreaName = bundle.getString("securityAreaName");
         // getString yields null either when null was stored or when the key holds a non-string
         // value; both cases are rejected.
         if (securityAreaName == null) {
            throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
         }
         __result.argValues.put("securityAreaName", securityAreaName);
      } else {
         // Checked in order: a bundle missing both keys reports securityAreaName, because that
         // check runs first.
         throw new IllegalArgumentException("Required argument \"securityAreaName\" is missing and does not have an android:defaultValue");
      }
      // Reached only after securityAreaName has passed, so the id check never runs on a bundle
      // with a bad name.
      if (bundle.containsKey("securityAreaId")) {
         String securityAreaId;
         securityAreaId = bundle.getString("securityAreaId");
         if (securityAreaId == null) {
            throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
         }
         __result.argValues.put("securityAreaId", securityAreaId);
      } else {
         throw new IllegalArgumentException("Required argument \"securityAreaId\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public static RemoveAreaFragmentArgs fromSavedStateHandle(@NonNull
       SavedStateHandle savedStateHandle) {
      RemoveAreaFragmentArgs __result = new RemoveAreaFragmentArgs();
      if (savedStateHandle.contains("securityAreaName")) {
         String securityAreaName;
         // The value is cast to String at assignment; a non-string stored under this key throws
         // ClassCastException before the null check.
         securityAreaName = savedStateHandle.get("securityAreaName");
         if (securityAreaName == null) {
            throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
         }
         __result.argValues.put("securityAreaName", securityAreaName);
      } else {
         throw new IllegalArgumentException("Required argument \"securityAreaName\" is missing and does not have an android:defaultValue");
      }
      // Same rules as for the name: the key must exist and hold a non-null string.
      if (savedStateHandle.contains("securityAreaId")) {
         String securityAreaId;
         securityAreaId = savedStateHandle.get("securityAreaId");
         if (securityAreaId == null) {
            throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
         }
         __result.argValues.put("securityAreaId", securityAreaId);
      } else {
         throw new IllegalArgumentException("Required argument \"securityAreaId\" is missing and does not have an android:defaultValue");
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public String getSecurityAreaName() {
      // Returns null instead of throwing when the key is absent, for example after the empty
      // constructor, despite the @NonNull mark.
      return (String) argValues.get("securityAreaName");
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public String getSecurityAreaId() {
      return (String) argValues.get("securityAreaId");
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public Bundle toBundle() {
      Bundle __result = new Bundle();
      // Each key is copied only if present, so an args object built from a partial map gives a
      // partial bundle.
      if (argValues.containsKey("securityAreaName")) {
         String securityAreaName = (String) argValues.get("securityAreaName");
         __result.putString("securityAreaName", securityAreaName);
      }
      if (argValues.containsKey("securityAreaId")) {
         String securityAreaId = (String) argValues.get("securityAreaId");
         __result.putString("securityAreaId", securityAreaId);
      }
      return __result;
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public SavedStateHandle toSavedStateHandle() {
      SavedStateHandle __result = new SavedStateHandle();
      if (argValues.containsKey("securityAreaName")) {
         String securityAreaName = (String) argValues.get("securityAreaName");
         __result.set("securityAreaName", securityAreaName);
      }
      if (argValues.containsKey("securityAreaId")) {
         String securityAreaId = (String) argValues.get("securityAreaId");
         __result.set("securityAreaId", securityAreaId);
      }
      return __result;
   }

   @Override
   @SuppressWarnings("unchecked")
   public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Exact class match, so a subclass instance is never equal even with the same values.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      RemoveAreaFragmentArgs that = (RemoveAreaFragmentArgs)object;
      // Presence is compared before value, so an object missing the name key differs from one that
      // holds it.
      if (argValues.containsKey("securityAreaName") != that.argValues.containsKey("securityAreaName")) {
          return false;
      }
      // Null-safe comparison: two nulls count as equal, and a null never equals a non-null string.
      if (getSecurityAreaName() != null ? !getSecurityAreaName().equals(that.getSecurityAreaName()) : that.getSecurityAreaName() != null) {
          return false;
      }
      if (argValues.containsKey("securityAreaId") != that.argValues.containsKey("securityAreaId")) {
          return false;
      }
      if (getSecurityAreaId() != null ? !getSecurityAreaId().equals(that.getSecurityAreaId()) : that.getSecurityAreaId() != null) {
          return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int __result = 1;
      // Worked value: with name hash 5 and id hash 7 the result is 31*(31*1+5)+7 = 1123; both
      // absent give 31*31 = 961.
      __result = 31 * __result + (getSecurityAreaName() != null ? getSecurityAreaName().hashCode() : 0);
      __result = 31 * __result + (getSecurityAreaId() != null ? getSecurityAreaId().hashCode() : 0);
      return __result;
   }

   @Override
   public String toString() {
      return "RemoveAreaFragmentArgs{"
          + "securityAreaName=" + getSecurityAreaName()
          + ", securityAreaId=" + getSecurityAreaId()
          + "}";
   }

   public static final class Builder {

      public final HashMap argValues = new HashMap();

      @SuppressWarnings("unchecked")
      public Builder(@NonNull RemoveAreaFragmentArgs original) {
         this.argValues.putAll(original.argValues);
      }

      @SuppressWarnings("unchecked")
      public Builder(@NonNull String securityAreaName, @NonNull String securityAreaId) {
         // The name is checked and stored before the id is checked, so a null id still throws
         // after the name entry was put, and the builder is not returned.
         if (securityAreaName == null) {
            throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
         }
         this.argValues.put("securityAreaName", securityAreaName);
         if (securityAreaId == null) {
            throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
         }
         this.argValues.put("securityAreaId", securityAreaId);
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public RemoveAreaFragmentArgs build() {
         // The constructor copies this map, so later setter calls on the builder do not alter the
         // returned args.
         RemoveAreaFragmentArgs result = new RemoveAreaFragmentArgs(argValues);
         return result;
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public Builder setSecurityAreaName(@NonNull String securityAreaName) {
         // Each setter applies the constructor's null rule and returns this, so calls can be
         // chained.
         if (securityAreaName == null) {
            throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
         }
         this.argValues.put("securityAreaName", securityAreaName);
         return this;
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public Builder setSecurityAreaId(@NonNull String securityAreaId) {
         if (securityAreaId == null) {
            throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
         }
         this.argValues.put("securityAreaId", securityAreaId);
         return this;
      }

      @SuppressWarnings("unchecked")
      @NonNull
      public String getSecurityAreaName() {
         // Returns null if the builder was copied from an args object that lacked the key.
         return (String) argValues.get("securityAreaName");
      }

      @SuppressWarnings("unchecked")
      @NonNull
      public String getSecurityAreaId() {
         return (String) argValues.get("securityAreaId");
      }
   }
}
