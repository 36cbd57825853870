/*
 * Describes the navigation action from the clear-entry-codes screen to the enroll screen. The
 * static factory creates an action object that carries a required ModuleConfigViewState under
 * "moduleEnrollFragmentArgument". getActionId supplies the action's resource id, and getArguments
 * packs the value into a Bundle for the destination. Equality and hashing cover both the argument
 * and the action id.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import java.io.Serializable;
import java.util.HashMap;

public class ClearEntryCodesFragmentDirections {
  /**
   * Returns a new action on each call. A null argument throws IllegalArgumentException from the
   * ClearEntryCodesToEnrollFragment constructor.
   */
  @NonNull
  public static ClearEntryCodesToEnrollFragment clearEntryCodesToEnrollFragment(
      @NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
    return new ClearEntryCodesToEnrollFragment(moduleEnrollFragmentArgument);
  }

  public static class ClearEntryCodesToEnrollFragment implements NavDirections {
    /**
     * Keyed by argument name. The constructor and the setter both refuse null, so the stored value
     * stays non-null unless the map is changed directly.
     */
    public final HashMap argumentValues = new HashMap();

    @SuppressWarnings("unchecked")
    public ClearEntryCodesToEnrollFragment(@NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
    }

    /**
     * Replaces the argument and returns this action for chaining. A null value throws and keeps
     * the old value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ClearEntryCodesToEnrollFragment setModuleEnrollFragmentArgument(
        @NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentValues.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
      return this;
    }

    /**
     * Returns the fixed resource id of this action, which equals and hashCode also include.
     */
    @Override
    public int getActionId() {
      return R.id.clear_entry_codes_to_enroll_fragment;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public ModuleConfigViewState getModuleEnrollFragmentArgument() {
      return (ModuleConfigViewState) argumentValues.get("moduleEnrollFragmentArgument");
    }

    /**
     * Builds a fresh Bundle from the map on each call, using the same key as the map.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (argumentValues.containsKey("moduleEnrollFragmentArgument")) {
        ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) argumentValues.get("moduleEnrollFragmentArgument");
        // Parcelable is checked first, on the declared class, so the Serializable and throwing
        // branches run only if ModuleConfigViewState is not Parcelable. A null value also goes
        // through putParcelable.
        if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleEnrollFragmentArgument == null) {
          __result.putParcelable("moduleEnrollFragmentArgument", Parcelable.class.cast(moduleEnrollFragmentArgument));
        } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
          __result.putSerializable("moduleEnrollFragmentArgument", Serializable.class.cast(moduleEnrollFragmentArgument));
        } else {
          throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    /**
     * Equal when both objects are this class, agree on key presence, hold equal or both-null
     * values, and share the action id.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ClearEntryCodesToEnrollFragment that = (ClearEntryCodesToEnrollFragment) object;
      if (argumentValues.containsKey("moduleEnrollFragmentArgument") != that.argumentValues.containsKey("moduleEnrollFragmentArgument")) {
        return false;
      }
      if (getModuleEnrollFragmentArgument() != null ? !getModuleEnrollFragmentArgument().equals(that.getModuleEnrollFragmentArgument()) : that.getModuleEnrollFragmentArgument() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * With a value hash h and action id a, the result is 31 * (31 * 1 + h) + a. For example, h = 0
     * gives 961 + a.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getModuleEnrollFragmentArgument() != null ? getModuleEnrollFragmentArgument().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ClearEntryCodesToEnrollFragment(actionId=" + getActionId() + "){"
          + "moduleEnrollFragmentArgument=" + getModuleEnrollFragmentArgument()
          + "}";
    }
  }
}
