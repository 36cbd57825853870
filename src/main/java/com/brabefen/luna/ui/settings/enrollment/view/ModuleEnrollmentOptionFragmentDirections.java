/*
 * Builds the navigation actions that leave the module enrollment option screen, each carrying one
 * ModuleConfigViewState. A caller gets an action from one of the two static factories and may
 * replace its argument with the setter. It then hands the object to the Navigation library, which
 * reads getActionId to find the destination and getArguments to fill the destination's Bundle.
 * Each action keeps its argument in its own argumentMap under a fixed string key and writes the
 * Bundle under that same key, so the receiving screen must read that exact key. The two actions
 * have the same shape and differ only in key and action id.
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

public class ModuleEnrollmentOptionFragmentDirections {
  /**
   * Delegates the null check to the action constructor, so a null argument throws
   * IllegalArgumentException at this call rather than later during navigation.
   */
  @NonNull
  public static InfoToInstructionFragment infoToInstructionFragment(
      @NonNull ModuleConfigViewState moduleInstructionFragmentArgument) {
    return new InfoToInstructionFragment(moduleInstructionFragmentArgument);
  }

  /**
   * Same as the factory above but for the clear entry codes destination; the argument is stored
   * under its own key, moduleClearEntryCodesFragmentArgument.
   */
  @NonNull
  public static InfoToClearEntryCodesFragment infoToClearEntryCodesFragment(
      @NonNull ModuleConfigViewState moduleClearEntryCodesFragmentArgument) {
    return new InfoToClearEntryCodesFragment(moduleClearEntryCodesFragmentArgument);
  }

  public static class InfoToInstructionFragment implements NavDirections {
    /**
     * Keyed by argument name; the constructor, setter, getter, getArguments and equals all go
     * through this map, so the key string must match in each place.
     */
    public final HashMap argumentMap = new HashMap();

    public InfoToInstructionFragment(
        @NonNull ModuleConfigViewState moduleInstructionFragmentArgument) {
      // The @NonNull annotation alone does not stop a null at run time, so this explicit check is
      // what enforces it.
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
    }

    @NonNull
    public InfoToInstructionFragment setModuleInstructionFragmentArgument(
        @NonNull ModuleConfigViewState moduleInstructionFragmentArgument) {
      if (moduleInstructionFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleInstructionFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the value stored by the constructor; returning this lets a caller chain the
      // setter onto the factory call.
      this.argumentMap.put("moduleInstructionFragmentArgument", moduleInstructionFragmentArgument);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Only a present key is written; since the constructor always stores it, the Bundle normally
      // holds exactly one entry.
      if (argumentMap.containsKey("moduleInstructionFragmentArgument")) {
        ModuleConfigViewState moduleInstructionFragmentArgument = (ModuleConfigViewState) argumentMap.get("moduleInstructionFragmentArgument");
        // The branch depends on the declared class, not on the value. If ModuleConfigViewState
        // implements Parcelable it is stored with putParcelable; otherwise, if it implements
        // Serializable, it goes through putSerializable. A class with neither makes this method
        // throw UnsupportedOperationException whenever the arguments are read.
        if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleInstructionFragmentArgument == null) {
          __outArguments.putParcelable("moduleInstructionFragmentArgument", Parcelable.class.cast(moduleInstructionFragmentArgument));
        } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
          __outArguments.putSerializable("moduleInstructionFragmentArgument", Serializable.class.cast(moduleInstructionFragmentArgument));
        } else {
          throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // The NavController resolves the destination from this action id in the navigation graph.
      return R.id.info_to_instruction_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleInstructionFragmentArgument() {
      // Returns what the map holds under the key, cast back to ModuleConfigViewState; a value of
      // another type stored there would fail here with ClassCastException.
      return (ModuleConfigViewState) argumentMap.get("moduleInstructionFragmentArgument");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      InfoToInstructionFragment that = (InfoToInstructionFragment) object;
      // Two actions are equal only if both have or both lack the key, their arguments are equal by
      // ModuleConfigViewState.equals (or both are null), and their action ids match.
      if (argumentMap.containsKey("moduleInstructionFragmentArgument") != that.argumentMap.containsKey("moduleInstructionFragmentArgument")) {
        return false;
      }
      if (getModuleInstructionFragmentArgument() != null ? !getModuleInstructionFragmentArgument().equals(that.getModuleInstructionFragmentArgument()) : that.getModuleInstructionFragmentArgument() != null) {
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
      // Worked example: with argument hash h and action id a, the result is 31 * (31 * 1 + h) + a,
      // that is 961 + 31h + a, computed in int arithmetic that wraps on overflow; both terms come
      // from fields compared in equals, so equal actions give equal hashes.
      result = 31 * result + (getModuleInstructionFragmentArgument() != null ? getModuleInstructionFragmentArgument().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Embeds the argument's own toString, so that method decides how readable a logged action
      // is.
      return "InfoToInstructionFragment(actionId=" + getActionId() + "){"
          + "moduleInstructionFragmentArgument=" + getModuleInstructionFragmentArgument()
          + "}";
    }
  }

  /**
   * Mirrors InfoToInstructionFragment but stores the argument under
   * moduleClearEntryCodesFragmentArgument and reports the clear entry codes action id, so its
   * destination must read that key instead.
   */
  public static class InfoToClearEntryCodesFragment implements NavDirections {
    public final HashMap argumentMap = new HashMap();

    public InfoToClearEntryCodesFragment(
        @NonNull ModuleConfigViewState moduleClearEntryCodesFragmentArgument) {
      if (moduleClearEntryCodesFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
    }

    @NonNull
    public InfoToClearEntryCodesFragment setModuleClearEntryCodesFragmentArgument(
        @NonNull ModuleConfigViewState moduleClearEntryCodesFragmentArgument) {
      if (moduleClearEntryCodesFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleClearEntryCodesFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("moduleClearEntryCodesFragmentArgument", moduleClearEntryCodesFragmentArgument);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (argumentMap.containsKey("moduleClearEntryCodesFragmentArgument")) {
        ModuleConfigViewState moduleClearEntryCodesFragmentArgument = (ModuleConfigViewState) argumentMap.get("moduleClearEntryCodesFragmentArgument");
        // Same type-based choice as the other action: Parcelable first, then Serializable,
        // otherwise UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleClearEntryCodesFragmentArgument == null) {
          __outArguments.putParcelable("moduleClearEntryCodesFragmentArgument", Parcelable.class.cast(moduleClearEntryCodesFragmentArgument));
        } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
          __outArguments.putSerializable("moduleClearEntryCodesFragmentArgument", Serializable.class.cast(moduleClearEntryCodesFragmentArgument));
        } else {
          throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.info_to_clear_entry_codes_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleClearEntryCodesFragmentArgument() {
      return (ModuleConfigViewState) argumentMap.get("moduleClearEntryCodesFragmentArgument");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      InfoToClearEntryCodesFragment that = (InfoToClearEntryCodesFragment) object;
      if (argumentMap.containsKey("moduleClearEntryCodesFragmentArgument") != that.argumentMap.containsKey("moduleClearEntryCodesFragmentArgument")) {
        return false;
      }
      if (getModuleClearEntryCodesFragmentArgument() != null ? !getModuleClearEntryCodesFragmentArgument().equals(that.getModuleClearEntryCodesFragmentArgument()) : that.getModuleClearEntryCodesFragmentArgument() != null) {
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
      // Same 961 + 31h + a formula as the other action, with a taken from this action's own id.
      result = 31 * result + (getModuleClearEntryCodesFragmentArgument() != null ? getModuleClearEntryCodesFragmentArgument().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "InfoToClearEntryCodesFragment(actionId=" + getActionId() + "){"
          + "moduleClearEntryCodesFragmentArgument=" + getModuleClearEntryCodesFragmentArgument()
          + "}";
    }
  }
}
