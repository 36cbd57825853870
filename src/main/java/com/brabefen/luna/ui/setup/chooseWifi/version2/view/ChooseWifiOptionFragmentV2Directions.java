/*
 * Describes one navigation action, identified by
 * R.id.action_choose_wifi_setup_bridge_to_choose_exist_bridge_list, together with two arguments: a
 * ChooseWifiOptionsModel and a lockId. The static factory creates the action with both values. The
 * setters change its argument map in place and return the same object for chaining. getArguments
 * turns the map into the Bundle that the navigation library hands to the destination, using the
 * same key strings as ChooseWifiOptionFragmentV2Args. equals, hashCode and toString take in both
 * argument values and the action id.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel;

import java.io.Serializable;
import java.util.HashMap;

public class ChooseWifiOptionFragmentV2Directions {
  @NonNull
  public static ActionChooseWifiSetupBridgeToChooseExistBridgeList actionChooseWifiSetupBridgeToChooseExistBridgeList(
      @Nullable ChooseWifiOptionsModel chooseWifiOptionsModel, @Nullable String lockId) {
    // Either value may be null; the constructor stores both keys regardless.
    return new ActionChooseWifiSetupBridgeToChooseExistBridgeList(chooseWifiOptionsModel, lockId);
  }

  public static class ActionChooseWifiSetupBridgeToChooseExistBridgeList implements NavDirections {
    /**
     * Mutated in place by the setters, so every holder of this action instance sees each change.
     */
    public final HashMap argValues = new HashMap();

    public ActionChooseWifiSetupBridgeToChooseExistBridgeList(
        @Nullable ChooseWifiOptionsModel chooseWifiOptionsModel, @Nullable String lockId) {
      // Putting both keys here means getArguments writes both entries, whether null or not.
      this.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
      this.argValues.put("lockId", lockId);
    }

    @NonNull
    public ActionChooseWifiSetupBridgeToChooseExistBridgeList setChooseWifiOptionsModel(
        @Nullable ChooseWifiOptionsModel chooseWifiOptionsModel) {
      this.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
      return this;
    }

    @NonNull
    public ActionChooseWifiSetupBridgeToChooseExistBridgeList setLockId(@Nullable String lockId) {
      this.argValues.put("lockId", lockId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (argValues.containsKey("choose_wifi_options_model")) {
        ChooseWifiOptionsModel chooseWifiOptionsModel = (ChooseWifiOptionsModel) argValues.get("choose_wifi_options_model");
        // A null model is stored through putParcelable, so the key is still present with a null
        // value. For a non-null model, the class check chooses Parcelable or Serializable storage.
        if (Parcelable.class.isAssignableFrom(ChooseWifiOptionsModel.class) || chooseWifiOptionsModel == null) {
          __result.putParcelable("choose_wifi_options_model", Parcelable.class.cast(chooseWifiOptionsModel));
        } else if (Serializable.class.isAssignableFrom(ChooseWifiOptionsModel.class)) {
          __result.putSerializable("choose_wifi_options_model", Serializable.class.cast(chooseWifiOptionsModel));
        } else {
          throw new UnsupportedOperationException(ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (argValues.containsKey("lockId")) {
        String lockId = (String) argValues.get("lockId");
        __result.putString("lockId", lockId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The navigation library uses this resource id to find the action in the graph; equals and
      // hashCode include it.
      return R.id.action_choose_wifi_setup_bridge_to_choose_exist_bridge_list;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ChooseWifiOptionsModel getChooseWifiOptionsModel() {
      return (ChooseWifiOptionsModel) argValues.get("choose_wifi_options_model");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) argValues.get("lockId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionChooseWifiSetupBridgeToChooseExistBridgeList that = (ActionChooseWifiSetupBridgeToChooseExistBridgeList) object;
      // Key presence is compared before values, so a key mapped to null differs from a missing
      // key.
      if (argValues.containsKey("choose_wifi_options_model") != that.argValues.containsKey("choose_wifi_options_model")) {
        return false;
      }
      if (getChooseWifiOptionsModel() != null ? !getChooseWifiOptionsModel().equals(that.getChooseWifiOptionsModel()) : that.getChooseWifiOptionsModel() != null) {
        return false;
      }
      if (argValues.containsKey("lockId") != that.argValues.containsKey("lockId")) {
        return false;
      }
      if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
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
      result = 31 * result + (getChooseWifiOptionsModel() != null ? getChooseWifiOptionsModel().hashCode() : 0);
      result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
      // Example: with both values null, the result is 31*(31*(31*1+0)+0)+actionId, which is 29791
      // plus the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionChooseWifiSetupBridgeToChooseExistBridgeList(actionId=" + getActionId() + "){"
          + "chooseWifiOptionsModel=" + getChooseWifiOptionsModel()
          + ", lockId=" + getLockId()
          + "}";
    }
  }
}
