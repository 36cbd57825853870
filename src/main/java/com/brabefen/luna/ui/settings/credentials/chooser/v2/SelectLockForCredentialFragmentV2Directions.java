/*
 * Builds the navigation requests that lead from the lock chooser either to face registration or to
 * fingerprint registration. Each static factory wraps its inputs in an action object that keeps
 * every value in a map under a fixed string key. Setters replace entries, and getters read them
 * back. getArguments copies the map into a Bundle, which the navigation library delivers to the
 * destination together with the action id. equals, hashCode and toString all read the same map, so
 * two actions built from equal values compare equal and hash alike.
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
 * Groups the two actions available from the lock chooser. Callers normally use the static methods
 * below, though both nested constructors are public and give the same result.
 */
public class SelectLockForCredentialFragmentV2Directions {
  /**
   * Returns a face-registration action. A null argument makes the constructor throw
   * IllegalArgumentException before any navigation is attempted.
   */
  @NonNull
  public static ActionSelectCredentialLockV2ToRegisterFace actionSelectCredentialLockV2ToRegisterFace(
      @NonNull String comBrabefenLockExtrasKey,
      @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey,
      @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
    return new ActionSelectCredentialLockV2ToRegisterFace(comBrabefenLockExtrasKey, comBrabefenUserExtrasKey, comBrabefenCredentialExtrasTypeKey);
  }

  /**
   * Fingerprint counterpart of the method above. Here the user value is a plain String rather than
   * a user object, and the setup flag is a primitive, so it cannot be null and is not checked.
   */
  @NonNull
  public static ActionSelectLockToRegisterFingerprint actionSelectLockToRegisterFingerprint(
      @NonNull String comBrabefenLockExtrasKey, @NonNull String comBrabefenUserExtrasKey,
      boolean isFromSetup,
      @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
    return new ActionSelectLockToRegisterFingerprint(comBrabefenLockExtrasKey, comBrabefenUserExtrasKey, isFromSetup, fingerprintRegisterFlow);
  }

  /**
   * Action toward face registration, carrying a lock key string, a user object and a credential
   * type.
   */
  public static class ActionSelectCredentialLockV2ToRegisterFace implements NavDirections {
    /**
     * Backing store for every argument, keyed by the same strings that later name the Bundle
     * entries. The map is raw-typed, so each getter casts on read. It is public and mutable, so
     * entries written to it directly skip the null checks done by the constructor and setters.
     */
    public final HashMap arguments = new HashMap();

    public ActionSelectCredentialLockV2ToRegisterFace(
        @NonNull String comBrabefenLockExtrasKey,
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey,
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // Each value is checked just before it is stored. A null in a later argument therefore
      // throws after earlier ones are already in the map, but the half-filled object is never
      // returned.
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    /**
     * Replaces the stored lock value and returns the same instance, so setters can be chained. A
     * null value throws, and the previous entry stays in place.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectCredentialLockV2ToRegisterFace setComBrabefenLockExtrasKey(
        @NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    /**
     * Replaces the stored user object under the same chaining and null rules as the lock setter.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectCredentialLockV2ToRegisterFace setComBrabefenUserExtrasKey(
        @NonNull RegisterInteractiveCredentialUser comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    /**
     * Replaces the stored credential type under the same chaining and null rules.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectCredentialLockV2ToRegisterFace setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      return this;
    }

    /**
     * Builds a fresh Bundle on every call from whichever keys are present in the map. The
     * constructor fills all three keys, so the result holds all three unless the public map was
     * changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The lock value is a String, so it goes in with putString without any type test.
      if (arguments.containsKey("com.brabefen.lock_extras_key")) {
        String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      }
      if (arguments.containsKey("com.brabefen.user_extras_key")) {
        RegisterInteractiveCredentialUser comBrabefenUserExtrasKey = (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
        // Chooses how to store the user object. It is stored as a Parcelable when its declared
        // class implements Parcelable, otherwise as a Serializable. A null value also takes the
        // Parcelable branch, because casting null always succeeds. The test looks at the declared
        // class, not the runtime class of the value. If the class is neither kind, the exception
        // surfaces when the Bundle is built, not when the action is constructed.
        if (Parcelable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class) || comBrabefenUserExtrasKey == null) {
          __result.putParcelable("com.brabefen.user_extras_key", Parcelable.class.cast(comBrabefenUserExtrasKey));
        } else if (Serializable.class.isAssignableFrom(RegisterInteractiveCredentialUser.class)) {
          __result.putSerializable("com.brabefen.user_extras_key", Serializable.class.cast(comBrabefenUserExtrasKey));
        } else {
          throw new UnsupportedOperationException(RegisterInteractiveCredentialUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("com.brabefen.credential_extras_type_key")) {
        CredentialType comBrabefenCredentialExtrasTypeKey = (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
        // Makes the same choice for the credential type. If CredentialType is an enum, it is
        // Serializable by language rule, so without Parcelable it reaches putSerializable.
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
      // Identifies this action to the navigation library. The navigation graph resource decides
      // which destination the id leads to.
      return R.id.action_select_credential_lock_v2_to_register_face;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComBrabefenLockExtrasKey() {
      return (String) arguments.get("com.brabefen.lock_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RegisterInteractiveCredentialUser getComBrabefenUserExtrasKey() {
      return (RegisterInteractiveCredentialUser) arguments.get("com.brabefen.user_extras_key");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }

    /**
     * Compares key presence before values. An absent entry and an entry holding null both read as
     * null from the getter, so this check tells them apart. Values are then compared with equals.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectCredentialLockV2ToRegisterFace that = (ActionSelectCredentialLockV2ToRegisterFace) object;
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
      // getActionId returns a constant, so this check always passes for two instances of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds the same fields that equals compares, using multiplier 31 and starting from 1. With
     * value hashes a, b, c and action id d, the result is (((31 + a) * 31 + b) * 31 + c) * 31 + d,
     * wrapping silently on int overflow. A null value contributes 0.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Reads values through the getters, so the user and credential objects print through their own
     * toString.
     */
    @Override
    public String toString() {
      return "ActionSelectCredentialLockV2ToRegisterFace(actionId=" + getActionId() + "){"
          + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
          + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
          + ", comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
          + "}";
    }
  }

  /**
   * Action toward fingerprint registration, carrying lock and user strings, a setup flag and the
   * fingerprint flow value.
   */
  public static class ActionSelectLockToRegisterFingerprint implements NavDirections {
    /**
     * Same raw, public backing map as in the face action, here holding four entries.
     */
    public final HashMap arguments = new HashMap();

    public ActionSelectLockToRegisterFingerprint(@NonNull String comBrabefenLockExtrasKey,
        @NonNull String comBrabefenUserExtrasKey, boolean isFromSetup,
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      // The flag is stored boxed as a Boolean. It is present after every construction, and the
      // unboxing in getArguments and getIsFromSetup relies on that.
      this.arguments.put("isFromSetup", isFromSetup);
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
    }

    /**
     * Replaces the lock string and returns this for chaining. A null value throws before anything
     * is written.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectLockToRegisterFingerprint setComBrabefenLockExtrasKey(
        @NonNull String comBrabefenLockExtrasKey) {
      if (comBrabefenLockExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.lock_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      return this;
    }

    /**
     * Replaces the user string under the same chaining and null rules.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectLockToRegisterFingerprint setComBrabefenUserExtrasKey(
        @NonNull String comBrabefenUserExtrasKey) {
      if (comBrabefenUserExtrasKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.user_extras_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectLockToRegisterFingerprint setIsFromSetup(boolean isFromSetup) {
      this.arguments.put("isFromSetup", isFromSetup);
      return this;
    }

    /**
     * Replaces the flow value. A null value throws and leaves the old entry in place.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSelectLockToRegisterFingerprint setFingerprintRegisterFlow(
        @NonNull Register400BioFingerprintFlow fingerprintRegisterFlow) {
      if (fingerprintRegisterFlow == null) {
        throw new IllegalArgumentException("Argument \"fingerprint_register_flow\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fingerprint_register_flow", fingerprintRegisterFlow);
      return this;
    }

    /**
     * Builds a new Bundle from whichever of the four keys are present, storing the two strings and
     * the flag with their typed put methods.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("com.brabefen.lock_extras_key")) {
        String comBrabefenLockExtrasKey = (String) arguments.get("com.brabefen.lock_extras_key");
        __result.putString("com.brabefen.lock_extras_key", comBrabefenLockExtrasKey);
      }
      if (arguments.containsKey("com.brabefen.user_extras_key")) {
        String comBrabefenUserExtrasKey = (String) arguments.get("com.brabefen.user_extras_key");
        __result.putString("com.brabefen.user_extras_key", comBrabefenUserExtrasKey);
      }
      if (arguments.containsKey("isFromSetup")) {
        // The cast unboxes the stored Boolean. If the entry held null, this line would throw
        // NullPointerException.
        boolean isFromSetup = (boolean) arguments.get("isFromSetup");
        __result.putBoolean("isFromSetup", isFromSetup);
      }
      if (arguments.containsKey("fingerprint_register_flow")) {
        Register400BioFingerprintFlow fingerprintRegisterFlow = (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
        // Uses the same Parcelable-first, then Serializable, rule as the face action, applied to
        // Register400BioFingerprintFlow's declared class. A null value takes the Parcelable
        // branch.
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
      // Fixed action id for the fingerprint route. It is the same for every instance, so the id
      // never separates two of them in equals.
      return R.id.action_select_lock_to_register_fingerprint;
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
    public boolean getIsFromSetup() {
      return (boolean) arguments.get("isFromSetup");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Register400BioFingerprintFlow getFingerprintRegisterFlow() {
      return (Register400BioFingerprintFlow) arguments.get("fingerprint_register_flow");
    }

    /**
     * Follows the same presence-then-value pattern as the face action, across four arguments
     * instead of three.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectLockToRegisterFingerprint that = (ActionSelectLockToRegisterFingerprint) object;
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
      // The flag is always put in by the constructor, so presence differs only if the public map
      // was changed by hand.
      if (arguments.containsKey("isFromSetup") != that.arguments.containsKey("isFromSetup")) {
        return false;
      }
      // Compares the unboxed primitives with != rather than equals.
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

    /**
     * Uses the same 31-multiplier fold as the face action, with four values and then the action
     * id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getComBrabefenLockExtrasKey() != null ? getComBrabefenLockExtrasKey().hashCode() : 0);
      result = 31 * result + (getComBrabefenUserExtrasKey() != null ? getComBrabefenUserExtrasKey().hashCode() : 0);
      // The flag adds 1 when true and 0 when false. For example, a running result r becomes 31 * r
      // + 1 for true and 31 * r for false.
      result = 31 * result + (getIsFromSetup() ? 1 : 0);
      result = 31 * result + (getFingerprintRegisterFlow() != null ? getFingerprintRegisterFlow().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the flag as true or false, and prints the flow value through its own toString.
      return "ActionSelectLockToRegisterFingerprint(actionId=" + getActionId() + "){"
          + "comBrabefenLockExtrasKey=" + getComBrabefenLockExtrasKey()
          + ", comBrabefenUserExtrasKey=" + getComBrabefenUserExtrasKey()
          + ", isFromSetup=" + getIsFromSetup()
          + ", fingerprintRegisterFlow=" + getFingerprintRegisterFlow()
          + "}";
    }
  }
}
