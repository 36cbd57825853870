/*
 * Builds the navigation request that moves from the credential contact selection screen to the
 * lock selection screen, carrying one required CredentialType under the key
 * "com.brabefen.credential_extras_type_key". Callers get an instance from the static factory and
 * may replace the value with the setter. NavController then reads getActionId and getArguments to
 * perform the move. SelectLockForCredentialFragmentArgs in this package reads the value back under
 * the same key string, so the key must stay identical in both files.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

public class SelectCredentialContactFragmentDirections {
  /**
   * The only static entry point. The null check lives in the constructor, so a null type fails
   * here with IllegalArgumentException instead of later during navigation.
   */
  @NonNull
  public static ActionSelectCredentialContactToSelectCredentialLock actionSelectCredentialContactToSelectCredentialLock(
      @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
    return new ActionSelectCredentialContactToSelectCredentialLock(comBrabefenCredentialExtrasTypeKey);
  }

  public static class ActionSelectCredentialContactToSelectCredentialLock implements NavDirections {
    /**
     * A raw map keyed by argument name. The constructor always stores the one key, so getArguments
     * always writes it and the getter never returns null.
     */
    public final HashMap arguments = new HashMap();

    public ActionSelectCredentialContactToSelectCredentialLock(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      // @NonNull is only an annotation, so this explicit check is what rejects null at runtime.
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
    }

    /**
     * Overwrites the stored type and returns this, so calls can be chained before handing the
     * object to navigation.
     */
    @NonNull
    public ActionSelectCredentialContactToSelectCredentialLock setComBrabefenCredentialExtrasTypeKey(
        @NonNull CredentialType comBrabefenCredentialExtrasTypeKey) {
      if (comBrabefenCredentialExtrasTypeKey == null) {
        throw new IllegalArgumentException("Argument \"com.brabefen.credential_extras_type_key\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.brabefen.credential_extras_type_key", comBrabefenCredentialExtrasTypeKey);
      return this;
    }

    /**
     * Picks the Bundle writer from the declared type. If CredentialType implements Parcelable,
     * putParcelable is used. Otherwise, if it is Serializable, putSerializable is used (every Java
     * enum is Serializable). Failing both, UnsupportedOperationException is thrown. The null
     * clause would matter only if the map held null, which the constructor and setter refuse.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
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
      // The resource id of the navigation action in the graph. It is a constant, so equals and
      // hashCode never differ on it between two instances of this class.
      return R.id.action_select_credential_contact_to_select_credential_lock;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getComBrabefenCredentialExtrasTypeKey() {
      return (CredentialType) arguments.get("com.brabefen.credential_extras_type_key");
    }

    /**
     * Two actions are equal when both hold the key and their types are equal by equals. A null
     * type matches only another null type.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectCredentialContactToSelectCredentialLock that = (ActionSelectCredentialContactToSelectCredentialLock) object;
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

    /**
     * Uses the usual 31-based combination. With a null type, result goes 1, then 31*1+0 = 31, then
     * 31*31+actionId = 961+actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getComBrabefenCredentialExtrasTypeKey() != null ? getComBrabefenCredentialExtrasTypeKey().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectCredentialContactToSelectCredentialLock(actionId=" + getActionId() + "){"
          + "comBrabefenCredentialExtrasTypeKey=" + getComBrabefenCredentialExtrasTypeKey()
          + "}";
    }
  }
}
