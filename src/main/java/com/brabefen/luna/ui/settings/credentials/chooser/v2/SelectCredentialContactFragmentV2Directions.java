/*
 * Builds the navigation actions that lead from the credential contact chooser to three
 * destinations: lock selection, face registration and fingerprint registration. Each static
 * factory returns a NavDirections object. Its constructor rejects null for every reference
 * argument and stores the values in a raw HashMap keyed by the argument names, and its fluent
 * setters replace single entries with the same null checks. When navigation runs, getArguments
 * copies that map into a Bundle, choosing putString, putBoolean, putParcelable or putSerializable
 * by value type, and getActionId supplies the action's resource id. equals, hashCode and toString
 * read the same map through the typed getters, so two instances with equal arguments and the same
 * action id compare equal.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser;
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFlow;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only stateless static factories, so each call returns a new action object that shares no
 * map with any other.
 */
public class SelectCredentialContactFragmentV2Directions {
  @NonNull
  public static ActionCredentialToSelectLock actionCredentialToSelectLock(
      @NonNull CredentialType comBrabefenCredentialExtrasTypeKey,
      @NonNull String comBrabefenExtrasKeyFirstName,
      @NonNull String comBrabefenExtrasKeyLastName) {
    // Arguments are passed in the order type, first name, last name; a null surfaces as
    // IllegalArgumentException from the constructor, not from this factory.
    return new ActionCredentialToSelectLock(comBrabefenCredentialExtrasTypeKey, comBrabefenExtrasKeyFirstName, comBrabefenExtrasKeyLastName);
  }

  @NonNull
  public static ActionCredentialToRegisterFace actionCredentialToRegisterFace(
      @NonNull String comBrabefenLockExtrasKey,
      @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey,
      @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
    // Passes lock, user and credential type straight to the constructor, which checks them for
    // null in that order.
    return new ActionCredentialToRegisterFace(comBrabefenLockExtrasKey, comBrabefenUserExtrasKey, comBrabefenCredentialExtrasTypeKey);
  }

  @NonNull
  public static ActionCredentialToRegisterFingerprint actionCredentialToRegisterFingerprint(
      @NonNull String comBrabefenLockExtrasKey,
      @NonNull String comBrabefenUserExtrasKey, boolean isFromSetup,
      @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
    // isFromSetup is a primitive boolean, so it is the only argument here that cannot be null and
    // that the constructor does not check.
    return new ActionCredentialToRegisterFingerprint(comBrabefenLockExtrasKey, comBrabefenUserExtrasKey, isFromSetup, fingerprintRegisterFlow);
  }

  /**
   * Action to lock selection carrying a credential type plus a first and last name, each under its
   * full dotted key.
   */
  public static class ActionCredentialToSelectLock implements NavDirections {
    /**
     * Untyped map shared by the setters, getters, getArguments, equals and hashCode; every read
     * casts back to the expected type, so putting a value of another type under one of these keys
     * through this public field makes those casts throw ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    public ActionCredentialToSelectLock(@NonNull CredentialType comBrabefenCredentialExtrasTypeKey,
        @NonNull String comBrabefenExtrasKeyFirstName,
        @NonNull String comBrabefenExtrasKeyLastName) {
      // Checks run in parameter order, so with several nulls the message names only the first; for
      // example, a null type together with a null first name reports the type key alone.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      // These map keys are also the Bundle keys written by getArguments, so the destination must
      // read exactly these strings.
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      this.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
      this.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
    }

    /**
     * Returns this so calls can be chained; putting the same key again overwrites the earlier
     * value, so the map never holds two entries for one argument.
     */
    @NonNull
    public ActionCredentialToSelectLock setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      return this;
    }

    @NonNull
    public ActionCredentialToSelectLock setComBrabefenExtrasKeyFirstName(
        @NonNull String comBrabefenExtrasKeyFirstName) {
      if (comBrabefenExtrasKeyFirstName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_first_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
      return this;
    }

    @NonNull
    public ActionCredentialToSelectLock setComBrabefenExtrasKeyLastName(
        @NonNull String comBrabefenExtrasKeyLastName) {
      if (comBrabefenExtrasKeyLastName == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.extras_key_last_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Only keys present in the map are copied; since the constructor fills all three, a Bundle
      // from an instance built through it always carries all three.
      Bundle __result = new Bundle();
      if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
        CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
        // The test is on the declared class, not the instance: a Parcelable CredentialType goes
        // through putParcelable, otherwise a Serializable one (every Java enum is Serializable)
        // goes through putSerializable. The null case cannot arise through the constructor or
        // setters, which reject null.
        if (Parcelable.class.isAssignableFrom(CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
          __result.putParcelable("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
        } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
          __result.putSerializable("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
        } else {
          // Reached only if CredentialType implements neither interface; the failure then happens
          // when the Bundle is built at navigation time, not when the action is created.
          throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Strings need no type choice and are copied with putString as they are.
      if (arguments.containsKey("com.brabefen.extras_key_first_name")) {
        String comBrabefenExtrasKeyFirstName = (String) arguments.get("com.brabefen.extras_key_first_name");
        __result.putString("com.brabefen.extras_key_first_name", comBrabefenExtrasKeyFirstName);
      }
      if (arguments.containsKey("com.brabefen.extras_key_last_name")) {
        String comBrabefenExtrasKeyLastName = (String) arguments.get("com.brabefen.extras_key_last_name");
        __result.putString("com.brabefen.extras_key_last_name", comBrabefenExtrasKeyLastName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation-graph action; navigation pairs it with the Bundle from
      // getArguments.
      return R.id.action_credential_to_select_lock;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      // Returns null if the key is absent, despite the NonNull annotation; the constructor and
      // setters keep it present.
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenExtrasKeyFirstName() {
      return (String) arguments.get("com.brabefen.extras_key_first_name");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenExtrasKeyLastName() {
      return (String) arguments.get("com.brabefen.extras_key_last_name");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialToSelectLock that = (ActionCredentialToSelectLock) object;
      // Key presence is compared before the value, so an absent key and a key mapped to null still
      // count as different.
      if (arguments.containsKey("com.brabefen.credential_extras_type_key") != that.arguments.containsKey("com.brabefen.credential_extras_type_key")) {
        return false;
      }
      // Null-aware comparison: two nulls are equal, otherwise the stored value's own equals
      // decides.
      if (getComBrabefenCredentialExtrasTypeKey() != null ? !getComBrabefenCredentialExtrasTypeKey().equals(that.getComBrabefenCredentialExtrasTypeKey()) : that.getComBrabefenCredentialExtrasTypeKey() != null) {
        return false;
      }
      if (arguments.containsKey("com.brabefen.extras_key_first_name") != that.arguments.containsKey("com.brabefen.extras_key_first_name")) {
        return false;
      }
      if (getComBrabefenExtrasKeyFirstName() != null ? !getComBrabefenExtrasKeyFirstName().equals(that.getComBrabefenExtrasKeyFirstName()) : that.getComBrabefenExtrasKeyFirstName() != null) {
        return false;
      }
      if (arguments.containsKey("com.brabefen.extras_key_last_name") != that.arguments.containsKey("com.brabefen.extras_key_last_name")) {
        return false;
      }
      if (getComBrabefenExtrasKeyLastName() != null ? !getComBrabefenExtrasKeyLastName().equals(that.getComBrabefenExtrasKeyLastName()) : that.getComBrabefenExtrasKeyLastName() != null) {
        return false;
      }
      // getClass already matched, so both objects run the same getActionId and this check cannot
      // fail for instances of this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes the same fields equals compares, in the same order, so equal objects hash equal,
      // and a null field adds 0. With field hashes t, f, l and action id a the result is
      // 31*(31*(31*(31+t)+f)+l)+a, and int overflow wraps silently.
      int result = 1;
      result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenExtrasKeyFirstName() != null ? getComBrabefenExtrasKeyFirstName().hashCode() : 0);
      result = 31 * result + (getComBrabefenExtrasKeyLastName() != null ? getComBrabefenExtrasKeyLastName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id as a plain int and each argument through its getter, so an absent key
      // shows as null.
      return "ActionCredentialToSelectLock(actionId=" + getActionId() + "){"
          + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
          + ", comBrabefenExtrasKeyFirstName=" + getComBrabefenExtrasKeyFirstName()
          + ", comBrabefenExtrasKeyLastName=" + getComBrabefenExtrasKeyLastName()
          + "}";
    }
  }

  /**
   * Action to face registration. It shares the lock and user keys with the fingerprint action, but
   * here the user is an object that getArguments writes as parcelable or serializable, not as a
   * string.
   */
  public static class ActionCredentialToRegisterFace implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionCredentialToRegisterFace(@NonNull String comBrabefenLockExtrasKey,
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey,
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // Same ordered null checks as the other actions: lock, then user, then credential type.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      // The user is stored under "com.brabefen.user_extras_key" as a
      // RegisterInteractiveCredentialUser. The fingerprint action stores a String under the same
      // key, so each destination must read it with the matching type.
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    /**
     * Overwrites the lock entry and returns this for chaining; null is rejected as in the
     * constructor.
     */
    @NonNull
    public ActionCredentialToRegisterFace setComBrabefenLockExtrasKey(
        @NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @NonNull
    public ActionCredentialToRegisterFace setComBrabefenUserExtrasKey(
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @NonNull
    public ActionCredentialToRegisterFace setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The lock id is a String and goes into the Bundle with putString unchanged.
      if (arguments.containsKey("com.brabefen.lock_extras_key")) {
        String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      }
      if (arguments.containsKey("com.brabefen.user_extras_key")) {
        RegisterInteractiveCredentialUser comBrabefenUserExtrasKey = (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
        // The user takes the same class-based choice as the credential type, Parcelable first and
        // then Serializable; if RegisterInteractiveCredentialUser implements neither, building the
        // Bundle throws UnsupportedOperationException at navigation time.
        if (Parcelable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class) || comBrabefenUserExtrasKey == null) {
          __result.putParcelable("com.brabefen.user_extras_key", Parcelable.class.cast(comBrabefenUserExtrasKey));
        } else if (Serializable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class)) {
          __result.putSerializable("com.brabefen.user_extras_key", Serializable.class.cast(comBrabefenUserExtrasKey));
        } else {
          throw new UnsupportedOperationException(RegisterInteractiveCredentialUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Written under the same key and by the same rule as in the lock-selection action, so both
      // destinations receive the credential type in the same form.
      if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
        CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
        if (Parcelable.class.isAssignableFrom(CredentialType.class) || comBrabefenCredentialExtrasTypeKey == null) {
          __result.putParcelable("com.brabefen.credential_extras_type_key", Parcelable.class.cast(comBrabefenCredentialExtrasTypeKey));
        } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
          __result.putSerializable("com.brabefen.credential_extras_type_key", Serializable.class.cast(comBrabefenCredentialExtrasTypeKey));
        } else {
          throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Distinct resource id from the other two actions, which is what makes the final id check in
      // equals meaningful across classes that share keys.
      return R.id.action_credential_to_register_face;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RegisterInteractiveCredentialUser getComBrabefenUserExtrasKey() {
      // Cast to RegisterInteractiveCredentialUser; a String placed under this key directly in the
      // map would make this cast throw.
      return (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialToRegisterFace that = (ActionCredentialToRegisterFace) object;
      // Compares lock, user and credential type in turn, each by presence and then by value,
      // stopping at the first difference.
      if (arguments.containsKey("com.brabefen.lock_extras_key") != that.arguments.containsKey("com.brabefen.lock_extras_key")) {
        return false;
      }
      if (getComBrabefenLockExtrasKey() != null ? !getComBrabefenLockExtrasKey().equals(that.getComBrabefenLockExtrasKey()) : that.getComBrabefenLockExtrasKey() != null) {
        return false;
      }
      if (arguments.containsKey("com.brabefen.user_extras_key") != that.arguments.containsKey("com.brabefen.user_extras_key")) {
        return false;
      }
      if (getComBrabefenUserExtrasKey() != null ? !getComBrabefenUserExtrasKey().equals(that.getComBrabefenUserExtrasKey()) : that.getComBrabefenUserExtrasKey() != null) {
        return false;
      }
      if (arguments.containsKey("com.brabefen.credential_extras_type_key") != that.arguments.containsKey("com.brabefen.credential_extras_type_key")) {
        return false;
      }
      if (getComBrabefenCredentialExtrasTypeKey() != null ? !getComBrabefenCredentialExtrasTypeKey().equals(that.getComBrabefenCredentialExtrasTypeKey()) : that.getComBrabefenCredentialExtrasTypeKey() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Field order lock, user, type and then action id matches equals, keeping equal objects on
      // equal hashes.
      result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The user is printed through its own toString, so what appears depends on
      // RegisterInteractiveCredentialUser.
      return "ActionCredentialToRegisterFace(actionId=" + getActionId() + "){"
          + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
          + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
          + ", comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
          + "}";
    }
  }

  /**
   * Unlike the other two actions, this one has two keys without the "com.brabefen." prefix,
   * "isFromSetup" and "fingerprint_register_flow". The destination must use these exact names.
   */
  public static class ActionCredentialToRegisterFingerprint implements NavDirections {
    /**
     * Holds isFromSetup as a boxed Boolean next to the three reference values.
     */
    public final HashMap arguments = new HashMap();

    public ActionCredentialToRegisterFingerprint(@NonNull String comBrabefenLockExtrasKey,
        @NonNull String comBrabefenUserExtrasKey, boolean isFromSetup,
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      // The three reference arguments are checked in order lock, user, flow; the primitive
      // isFromSetup needs no check.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      // Autoboxed to Boolean; getIsFromSetup and getArguments unbox it again.
      this.arguments.put("isFromSetup", isFromSetup);
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
    }

    @NonNull
    public ActionCredentialToRegisterFingerprint setComBrabefenLockExtrasKey(
        @NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    @NonNull
    public ActionCredentialToRegisterFingerprint setComBrabefenUserExtrasKey(
        @NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    /**
     * No null check is needed, as the primitive is boxed before it is stored.
     */
    @NonNull
    public ActionCredentialToRegisterFingerprint setIsFromSetup(boolean isFromSetup) {
      this.arguments.put("isFromSetup", isFromSetup);
      return this;
    }

    @NonNull
    public ActionCredentialToRegisterFingerprint setFingerprintRegisterFlow(
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Unlike the face action, both the lock and the user go into the Bundle as plain strings.
      if (arguments.containsKey("com.brabefen.lock_extras_key")) {
        String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      }
      if (arguments.containsKey("com.brabefen.user_extras_key")) {
        String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
        __result.putString("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      }
      if (arguments.containsKey("isFromSetup")) {
        // The unboxing cast relies on the entry being present, which the constructor guarantees;
        // an absent key would throw NullPointerException here instead of being skipped by the
        // containsKey test.
        boolean isFromSetup = (boolean) arguments.get("isFromSetup");
        __result.putBoolean("isFromSetup", isFromSetup);
      }
      if (arguments.containsKey("fingerprint_register_flow")) {
        Register400BioFingerprintFlow fingerprintRegisterFlow = (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
        // The flow takes the same class-based Parcelable-then-Serializable choice; if
        // Register400BioFingerprintFlow implements neither, navigation fails with
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Register400BioFingerprintFlow.class) || fingerprintRegisterFlow == null) {
          __result.putParcelable("fingerprint_register_flow", Parcelable.class.cast(fingerprintRegisterFlow));
        } else if (Serializable.class.isAssignableFrom(Register400BioFingerprintFlow.class)) {
          __result.putSerializable("fingerprint_register_flow", Serializable.class.cast(fingerprintRegisterFlow));
        } else {
          throw new UnsupportedOperationException(Register400BioFingerprintFlow.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the fingerprint-registration action in the navigation graph.
      return R.id.action_credential_to_register_fingerprint;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenUserExtrasKey() {
      return (String) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Register400BioFingerprintFlow getFingerprintRegisterFlow() {
      return (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
    }

    /**
     * Carries no NonNull because it returns a primitive by unboxing the stored Boolean; an absent
     * key would make the unboxing throw NullPointerException.
     */
    public boolean getIsFromSetup() {
      return (boolean) arguments.get("isFromSetup");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCredentialToRegisterFingerprint that = (ActionCredentialToRegisterFingerprint) object;
      // Presence and then value are compared for lock, user, isFromSetup and flow in that order,
      // followed by the action id.
      if (arguments.containsKey("com.brabefen.lock_extras_key") != that.arguments.containsKey("com.brabefen.lock_extras_key")) {
        return false;
      }
      if (getComBrabefenLockExtrasKey() != null ? !getComBrabefenLockExtrasKey().equals(that.getComBrabefenLockExtrasKey()) : that.getComBrabefenLockExtrasKey() != null) {
        return false;
      }
      if (arguments.containsKey("com.brabefen.user_extras_key") != that.arguments.containsKey("com.brabefen.user_extras_key")) {
        return false;
      }
      if (getComBrabefenUserExtrasKey() != null ? !getComBrabefenUserExtrasKey().equals(that.getComBrabefenUserExtrasKey()) : that.getComBrabefenUserExtrasKey() != null) {
        return false;
      }
      if (arguments.containsKey("isFromSetup") != that.arguments.containsKey("isFromSetup")) {
        return false;
      }
      // Both sides are unboxed booleans, so a plain comparison is enough and no null handling is
      // needed.
      if (getIsFromSetup() != that.getIsFromSetup()) {
        return false;
      }
      if (arguments.containsKey("fingerprint_register_flow") != that.arguments.containsKey("fingerprint_register_flow")) {
        return false;
      }
      if (getFingerprintRegisterFlow() != null ? !getFingerprintRegisterFlow().equals(that.getFingerprintRegisterFlow()) : that.getFingerprintRegisterFlow() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes lock, user, isFromSetup, flow and then action id, in the same order equals compares
      // them.
      int result = 1;
      result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
      // true adds 1 and false adds 0; two actions differing only in isFromSetup pass through two
      // more multiplications by 31, so their hashes end up 961 apart, modulo int overflow.
      result = 31 * result + (getIsFromSetup() ? 1 : 0);
      result = 31 * result + (getFingerprintRegisterFlow() != null ? getFingerprintRegisterFlow().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // isFromSetup prints as true or false, and the flow through its own toString.
      return "ActionCredentialToRegisterFingerprint(actionId=" + getActionId() + "){"
          + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
          + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
          + ", isFromSetup=" + getIsFromSetup()
          + ", fingerprintRegisterFlow=" + getFingerprintRegisterFlow()
          + "}";
    }
  }
}
