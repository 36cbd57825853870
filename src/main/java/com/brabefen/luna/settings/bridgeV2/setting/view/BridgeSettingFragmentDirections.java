/*
 * Supplies the NavDirections objects for the two navigation actions that leave the bridge setting
 * screen: one to factory reset carrying lockId, and one to signal strength carrying lockId and
 * bridgeId. The static methods only construct the action classes. Each class keeps its arguments
 * in a HashMap keyed by argument name, rejects null in its constructor and setters, and turns the
 * map into a Bundle in getArguments for the NavController. getActionId ties each class to its
 * resource id, and equals and hashCode include that id alongside the arguments.
 */
package com.brabefen.luna.settings.bridgeV2.setting.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.HashMap;

public class BridgeSettingFragmentDirections {
  @NonNull
  public static ActionBridgeSettingInfoToBridgeFactoryReset actionBridgeSettingInfoToBridgeFactoryReset(
      @NonNull String lockId) {
    // Returns a new, independent action on each call, so a caller can chain setters on it before
    // passing it to navigate.
    return new ActionBridgeSettingInfoToBridgeFactoryReset(lockId);
  }

  @NonNull
  public static ActionBridgeSettingInfoToBridgeSignalStrength actionBridgeSettingInfoToBridgeSignalStrength(
      @NonNull String lockId, @NonNull String bridgeId) {
    return new ActionBridgeSettingInfoToBridgeSignalStrength(lockId, bridgeId);
  }

  public static class ActionBridgeSettingInfoToBridgeFactoryReset implements NavDirections {
    /**
     * Holds only the "lockId" key, and getLockId and getArguments cast its value to String.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionBridgeSettingInfoToBridgeFactoryReset(@NonNull String lockId) {
      // The key is stored only after the null check, so a constructed action carries a non-null
      // lockId unless the public map is changed directly.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBridgeSettingInfoToBridgeFactoryReset setLockId(@NonNull String lockId) {
      // Overwrites the stored value and returns this so calls can chain, with the same null
      // guarantee as the constructor.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so edits to the returned Bundle don't reach this
      // action's map. The value goes in with putString, so a receiver reads it back with
      // getString.
      Bundle __result = new Bundle();
      if (arguments.containsKey("lockId")) {
        String lockId = (String) arguments.get("lockId");
        __result.putString("lockId", lockId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_bridge_setting_info_to_bridge_factory_reset;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
      return (String) arguments.get("lockId");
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
      ActionBridgeSettingInfoToBridgeFactoryReset that = (ActionBridgeSettingInfoToBridgeFactoryReset) object;
      if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      // The action id is compared after the argument, so the action's identity is part of equality
      // alongside lockId.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For lockId "a" (hash 97) this gives 31*1+97 = 128, and the next line returns 31*128 plus
      // the action id; a null lockId contributes 0 in place of 97.
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the numeric action id, not its resource name.
      return "ActionBridgeSettingInfoToBridgeFactoryReset(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + "}";
    }
  }

  /**
   * Follows the same pattern as the factory reset action, with bridgeId as a second required
   * argument.
   */
  public static class ActionBridgeSettingInfoToBridgeSignalStrength implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionBridgeSettingInfoToBridgeSignalStrength(@NonNull String lockId,
        @NonNull String bridgeId) {
      // Checks run in argument order, so when both values are null the exception names lockId.
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeId", bridgeId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBridgeSettingInfoToBridgeSignalStrength setLockId(@NonNull String lockId) {
      if (lockId == null) {
        throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBridgeSettingInfoToBridgeSignalStrength setBridgeId(@NonNull String bridgeId) {
      if (bridgeId == null) {
        throw new IllegalArgumentException("Argument \"bridgeId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bridgeId", bridgeId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each present key is written with putString, and both are present after construction unless
      // the public map is edited.
      if (arguments.containsKey("lockId")) {
        String lockId = (String) arguments.get("lockId");
        __result.putString("lockId", lockId);
      }
      if (arguments.containsKey("bridgeId")) {
        String bridgeId = (String) arguments.get("bridgeId");
        __result.putString("bridgeId", bridgeId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_bridge_setting_info_to_bridge_signal_strength;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLockId() {
      return (String) arguments.get("lockId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBridgeId() {
      return (String) arguments.get("bridgeId");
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
      ActionBridgeSettingInfoToBridgeSignalStrength that = (ActionBridgeSettingInfoToBridgeSignalStrength) object;
      if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
        return false;
      }
      // Presence is checked before the value for each key, so a key mapped to null and a missing
      // key compare unequal although the getter returns null for both.
      if (arguments.containsKey("bridgeId") != that.arguments.containsKey("bridgeId")) {
        return false;
      }
      if (getBridgeId() != null ? !getBridgeId().equals(that.getBridgeId()) : that.getBridgeId() != null) {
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
      // Folds lockId, bridgeId and the action id in that order with multiplier 31 and 0 for a null
      // string; reordering these lines would change the hashes.
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      result = 31 * result + (getBridgeId() != null ? getBridgeId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBridgeSettingInfoToBridgeSignalStrength(actionId=" + getActionId() + "){"
          + "lockId=" + getLockId()
          + ", bridgeId=" + getBridgeId()
          + "}";
    }
  }
}
