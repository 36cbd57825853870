/*
 * Describes the navigation action from the instruction screen to the enroll screen, which carries
 * one required ModuleConfigViewState under "moduleEnrollFragmentArgument". The static factory
 * creates an InstructionToEnrollFragment, and its setter can replace the value afterwards. As
 * NavDirections, the navigation component reads getActionId for the destination and getArguments
 * for the Bundle it hands over. The value stays in a private map until getArguments turns it into
 * a Bundle.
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

public class ModuleEnrollmentInstructionFragmentDirections {
  /**
   * Entry point for callers; the constructor it calls throws on a null argument.
   */
  @NonNull
  public static InstructionToEnrollFragment instructionToEnrollFragment(
      @NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
    return new InstructionToEnrollFragment(moduleEnrollFragmentArgument);
  }

  @SuppressWarnings("ClassCanBeStatic")
  public static class InstructionToEnrollFragment implements NavDirections {
    /**
     * Holds at most this one key; the value is cast back on each read.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private InstructionToEnrollFragment(@NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InstructionToEnrollFragment setModuleEnrollFragmentArgument(@NonNull ModuleConfigViewState moduleEnrollFragmentArgument) {
      // Null is rejected at runtime, keeping the map's value non-null.
      if (moduleEnrollFragmentArgument == null) {
        throw new IllegalArgumentException("Argument \"moduleEnrollFragmentArgument\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("moduleEnrollFragmentArgument", moduleEnrollFragmentArgument);
      // Returns the same object so that calls can be chained.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on each call, so a caller changing it does not affect this object or
      // later calls.
      Bundle __result = new Bundle();
      if (arguments.containsKey("moduleEnrollFragmentArgument")) {
        ModuleConfigViewState moduleEnrollFragmentArgument = (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
        // Prefers Parcelable storage when the type implements it; the null case also goes here,
        // since casting null succeeds.
        if (Parcelable.class.isAssignableFrom(ModuleConfigViewState.class) || moduleEnrollFragmentArgument == null) {
          __result.putParcelable("moduleEnrollFragmentArgument", Parcelable.class.cast(moduleEnrollFragmentArgument));
        } else if (Serializable.class.isAssignableFrom(ModuleConfigViewState.class)) {
          __result.putSerializable("moduleEnrollFragmentArgument", Serializable.class.cast(moduleEnrollFragmentArgument));
        } else {
          // Reached only when the type implements neither storable interface.
          throw new UnsupportedOperationException(ModuleConfigViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; it is the same for every instance of this class.
      return R.id.instruction_to_enroll_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModuleConfigViewState getModuleEnrollFragmentArgument() {
      return (ModuleConfigViewState) arguments.get("moduleEnrollFragmentArgument");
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
      InstructionToEnrollFragment that = (InstructionToEnrollFragment) object;
      if (arguments.containsKey("moduleEnrollFragmentArgument") != that.arguments.containsKey("moduleEnrollFragmentArgument")) {
        return false;
      }
      if (getModuleEnrollFragmentArgument() != null ? !getModuleEnrollFragmentArgument().equals(that.getModuleEnrollFragmentArgument()) : that.getModuleEnrollFragmentArgument() != null) {
        return false;
      }
      // The action id is compared alongside the argument, matching what hashCode mixes in.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getModuleEnrollFragmentArgument() != null ? getModuleEnrollFragmentArgument().hashCode() : 0);
      // For example, a value with hashCode 7 gives 38 after the first step, then 38 * 31 +
      // actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "InstructionToEnrollFragment(actionId=" + getActionId() + "){"
          + "moduleEnrollFragmentArgument=" + getModuleEnrollFragmentArgument()
          + "}";
    }
  }
}
