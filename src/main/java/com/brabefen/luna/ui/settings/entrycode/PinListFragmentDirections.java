/*
 * Builds the navigation directions that leave the PIN list screen. One action manages a PIN for a
 * given lock and the other manages a schedule. Each direction collects its arguments in a
 * key-value map as setters are called. getArguments then copies the map into a Bundle, filling in
 * defaults for keys that were never set, and getActionId names the action the NavController should
 * follow. equals, hashCode and toString read the same map, so directions compare and print by
 * content.
 */
package com.brabefen.luna.ui.settings.entrycode;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Static factories are the entry points. lockID is the only argument that must be supplied up
 * front; every other argument is optional and has a default.
 */
public class PinListFragmentDirections {
  /**
   * Goes through the constructor, so a null lockID fails immediately with
   * IllegalArgumentException.
   */
  @NonNull
  public static ActionPinListManagePin actionPinListManagePin(@NonNull String lockID) {
    return new ActionPinListManagePin(lockID);
  }

  /**
   * Needs no arguments; invitingPinOnlyUserFlow falls back to false unless it is set on the
   * returned object.
   */
  @NonNull
  public static ActionPinListManageSchedule actionPinListManageSchedule() {
    return new ActionPinListManageSchedule();
  }

  /**
   * Setters return this so calls can be chained, and setting the same key again replaces the
   * earlier value in the map.
   */
  public static class ActionPinListManagePin implements NavDirections {
    /**
     * Raw map keyed by argument name. Whether a key is present matters to equals, while
     * getArguments and the boolean getters substitute defaults for absent keys.
     */
    public final HashMap arguments = new HashMap();

    public ActionPinListManagePin(@NonNull String lockID) {
      // The annotation does not stop a Java caller from passing null, so the check is made at
      // runtime; setLockID repeats the same rule.
      if (lockID == null) {
        throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockID", lockID);
    }

    @NonNull
    public ActionPinListManagePin setLockID(@NonNull String lockID) {
      if (lockID == null) {
        throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockID", lockID);
      return this;
    }

    @NonNull
    public ActionPinListManagePin setCredentialType(@NonNull CredentialType credentialType) {
      if (credentialType == null) {
        throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("credentialType", credentialType);
      return this;
    }

    @NonNull
    public ActionPinListManagePin setIsInviteFlow(boolean isInviteFlow) {
      // The boolean is autoboxed into the map, so this key never holds null once set.
      this.arguments.put("isInviteFlow", isInviteFlow);
      return this;
    }

    @NonNull
    public ActionPinListManagePin setIsEntryCodeOnlyInviteFlow(boolean isEntryCodeOnlyInviteFlow) {
      this.arguments.put("isEntryCodeOnlyInviteFlow", isEntryCodeOnlyInviteFlow);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor puts lockID into the map, so this branch runs unless the public map was
      // changed from outside.
      if (arguments.containsKey("lockID")) {
        String lockID = (String) arguments.get("lockID");
        __outBundle.putString("lockID", lockID);
      }
      if (arguments.containsKey("credentialType")) {
        CredentialType credentialType = (CredentialType) arguments.get("credentialType");
        // The class check picks the Bundle method: a Parcelable type uses putParcelable, otherwise
        // Serializable is tried. A null value also takes the putParcelable branch, because casting
        // null succeeds.
        if (Parcelable.class.isAssignableFrom(CredentialType.class) || credentialType == null) {
          __outBundle.putParcelable("credentialType", Parcelable.class.cast(credentialType));
        } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
          __outBundle.putSerializable("credentialType", Serializable.class.cast(credentialType));
        } else {
          // Reached only if CredentialType implements neither interface; navigation then fails at
          // the point the arguments are built.
          throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset credential type is written to the bundle as CredentialType.PIN.
        __outBundle.putSerializable("credentialType", CredentialType.PIN);
      }
      if (arguments.containsKey("isInviteFlow")) {
        boolean isInviteFlow = (boolean) arguments.get("isInviteFlow");
        __outBundle.putBoolean("isInviteFlow", isInviteFlow);
      } else {
        // isInviteFlow defaults to false, the same default getIsInviteFlow uses.
        __outBundle.putBoolean("isInviteFlow", false);
      }
      if (arguments.containsKey("isEntryCodeOnlyInviteFlow")) {
        boolean isEntryCodeOnlyInviteFlow = (boolean) arguments.get("isEntryCodeOnlyInviteFlow");
        __outBundle.putBoolean("isEntryCodeOnlyInviteFlow", isEntryCodeOnlyInviteFlow);
      } else {
        // Unlike the other flag, isEntryCodeOnlyInviteFlow defaults to true, which
        // getIsEntryCodeOnlyInviteFlow mirrors.
        __outBundle.putBoolean("isEntryCodeOnlyInviteFlow", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_pinList_managePin;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockID() {
      return (String) arguments.get("lockID");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CredentialType getCredentialType() {
      return (CredentialType) arguments.get("credentialType");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsInviteFlow() {
      // Returns false when the key is absent; && short-circuits, so the cast only runs on a stored
      // value.
      return arguments.containsKey("isInviteFlow") && (boolean) arguments.get("isInviteFlow");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsEntryCodeOnlyInviteFlow() {
      // Returns true when the key is absent; the cast runs only when the key exists.
      return !arguments.containsKey("isEntryCodeOnlyInviteFlow") || (boolean) arguments.get("isEntryCodeOnlyInviteFlow");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPinListManagePin that = (ActionPinListManagePin) object;
      // Key presence is compared before values. So a direction built with setIsInviteFlow(false)
      // and one where the flag was never set are unequal, even though both getters return false.
      if (arguments.containsKey("lockID") != that.arguments.containsKey("lockID")) {
        return false;
      }
      // Null-tolerant comparison: two nulls count as equal, and one null against a value does not.
      if (getLockID() != null ? !getLockID().equals(that.getLockID()) : that.getLockID() != null) {
        return false;
      }
      if (arguments.containsKey("credentialType") != that.arguments.containsKey("credentialType")) {
        return false;
      }
      if (getCredentialType() != null ? !getCredentialType().equals(that.getCredentialType()) : that.getCredentialType() != null) {
        return false;
      }
      if (arguments.containsKey("isInviteFlow") != that.arguments.containsKey("isInviteFlow")) {
        return false;
      }
      if (getIsInviteFlow() != that.getIsInviteFlow()) {
        return false;
      }
      if (arguments.containsKey("isEntryCodeOnlyInviteFlow") != that.arguments.containsKey("isEntryCodeOnlyInviteFlow")) {
        return false;
      }
      if (getIsEntryCodeOnlyInviteFlow() != that.getIsEntryCodeOnlyInviteFlow()) {
        return false;
      }
      // The action id is a constant of the class, so this comparison cannot differ once the class
      // check has passed.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the fields together with multiplier 31, in the same order as equals, with booleans
      // adding 1 or 0. Key presence is not hashed, so directions that differ only in presence
      // share a hash, which the equals/hashCode contract allows.
      int result = 1;
      result = 31 * result + (getLockID() != null ? getLockID().hashCode() : 0);
      result = 31 * result + (getCredentialType() != null ? getCredentialType().hashCode() : 0);
      result = 31 * result + (getIsInviteFlow() ? 1 : 0);
      result = 31 * result + (getIsEntryCodeOnlyInviteFlow() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints getter values, so absent booleans appear with their default values.
      return "ActionPinListManagePin(actionId=" + getActionId() + "){"
          + "lockID=" + getLockID()
          + ", credentialType=" + getCredentialType()
          + ", isInviteFlow=" + getIsInviteFlow()
          + ", isEntryCodeOnlyInviteFlow=" + getIsEntryCodeOnlyInviteFlow()
          + "}";
    }
  }

  /**
   * Direction to the manage-schedule action, carrying one optional boolean in the same map-based
   * style.
   */
  public static class ActionPinListManageSchedule implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionPinListManageSchedule() {
    }

    @NonNull
    public ActionPinListManageSchedule setInvitingPinOnlyUserFlow(boolean invitingPinOnlyUserFlow) {
      this.arguments.put("invitingPinOnlyUserFlow", invitingPinOnlyUserFlow);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("invitingPinOnlyUserFlow")) {
        boolean invitingPinOnlyUserFlow = (boolean) arguments.get("invitingPinOnlyUserFlow");
        __outBundle.putBoolean("invitingPinOnlyUserFlow", invitingPinOnlyUserFlow);
      } else {
        // An unset invitingPinOnlyUserFlow is written as false.
        __outBundle.putBoolean("invitingPinOnlyUserFlow", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_pinList_manageSchedule;
    }

    @SuppressWarnings("unchecked")
    public boolean getInvitingPinOnlyUserFlow() {
      // Returns false when the flag was never set, matching the bundle default.
      return arguments.containsKey("invitingPinOnlyUserFlow") && (boolean) arguments.get("invitingPinOnlyUserFlow");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPinListManageSchedule that = (ActionPinListManageSchedule) object;
      // As in the other direction, an explicitly set false and an unset flag make the objects
      // unequal.
      if (arguments.containsKey("invitingPinOnlyUserFlow") != that.arguments.containsKey("invitingPinOnlyUserFlow")) {
        return false;
      }
      if (getInvitingPinOnlyUserFlow() != that.getInvitingPinOnlyUserFlow()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Worked example: with the flag true, result is 31*(31*1+1) + actionId = 992 + actionId;
      // with it false, result is 961 + actionId.
      int result = 1;
      result = 31 * result + (getInvitingPinOnlyUserFlow() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPinListManageSchedule(actionId=" + getActionId() + "){"
          + "invitingPinOnlyUserFlow=" + getInvitingPinOnlyUserFlow()
          + "}";
    }
  }
}
