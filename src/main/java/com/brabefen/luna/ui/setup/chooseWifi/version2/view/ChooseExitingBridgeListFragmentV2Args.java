/*
 * Carries the two navigation arguments of ChooseExitingBridgeListFragmentV2, a
 * ChooseWifiOptionsModel and a lockId string, in a single map keyed by their argument names.
 * fromBundle and fromSavedStateHandle read both keys and reject input missing either one, while
 * toBundle and toSavedStateHandle write back only the keys present in the map. The Builder fills
 * its own map and hands it to the map constructor, and equals, hashCode and toString all read
 * values through the two getters.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel;

import java.io.Serializable;
import java.util.HashMap;

public class ChooseExitingBridgeListFragmentV2Args implements NavArgs {
  /**
   * Keys are "choose_wifi_options_model" and "lockId"; a key may be present with a null value,
   * which is treated differently from an absent key in equals and when writing out.
   */
  @SuppressWarnings("unused")
  public final java.util.HashMap argumentsMap = new java.util.HashMap();

  public ChooseExitingBridgeListFragmentV2Args() {
  }

  @SuppressWarnings("unused")
  public ChooseExitingBridgeListFragmentV2Args(java.util.HashMap argumentsMap) {
    // Copies the entries, so later changes to the passed map, such as further Builder setter
    // calls, do not alter this instance.
    this.argumentsMap.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseExitingBridgeListFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    ChooseExitingBridgeListFragmentV2Args __result = new ChooseExitingBridgeListFragmentV2Args();
    // Setting the class loader lets the bundle unparcel the app's own model class when the value
    // is read below.
    bundle.setClassLoader(ChooseExitingBridgeListFragmentV2Args.class.getClassLoader());
    if (bundle.containsKey("choose_wifi_options_model")) {
      com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel;
      // The check is made on the declared class, not on the stored value; a model class that is
      // neither Parcelable nor Serializable makes this method throw even though the key is
      // present.
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class) || Serializable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class)) {
        // bundle.get returns the raw stored object, so a value of some other type fails at this
        // cast with a ClassCastException.
        chooseWifiOptionsModel = (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) bundle.get("choose_wifi_options_model");
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.argumentsMap.put("choose_wifi_options_model", chooseWifiOptionsModel);
    } else {
      // Both arguments are required: a bundle lacking either key fails here or at the lockId check
      // instead of yielding a partly filled instance.
      throw new IllegalArgumentException("Required argument \"choose_wifi_options_model\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lockId")) {
      String lockId;
      // A present key holding null is accepted, so getLockId can still return null.
      lockId = bundle.getString("lockId");
      __result.argumentsMap.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseExitingBridgeListFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ChooseExitingBridgeListFragmentV2Args __result = new ChooseExitingBridgeListFragmentV2Args();
    if (savedStateHandle.contains("choose_wifi_options_model")) {
      com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel;
      // Unlike fromBundle, no Parcelable or Serializable check is made here; the object held in
      // the handle is only cast.
      chooseWifiOptionsModel = (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) savedStateHandle.get("choose_wifi_options_model");
      __result.argumentsMap.put("choose_wifi_options_model", chooseWifiOptionsModel);
    } else {
      throw new IllegalArgumentException("Required argument \"choose_wifi_options_model\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.argumentsMap.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel getChooseWifiOptionsModel(
      ) {
    // Returns null both when the key is absent and when it holds null; equals uses containsKey to
    // tell these two cases apart.
    return (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) argumentsMap.get("choose_wifi_options_model");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    return (String) argumentsMap.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are skipped instead of being written as null, so a bundle made from an empty
    // instance would make fromBundle throw.
    if (argumentsMap.containsKey("choose_wifi_options_model")) {
      com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel = (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) argumentsMap.get("choose_wifi_options_model");
      // A null model is written with putParcelable whatever the class is, since Class.cast accepts
      // null; a non-null model takes the Parcelable branch when the class is Parcelable, otherwise
      // the Serializable one.
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class) || chooseWifiOptionsModel == null) {
        __result.putParcelable("choose_wifi_options_model", Parcelable.class.cast(chooseWifiOptionsModel));
      } else if (Serializable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class)) {
        __result.putSerializable("choose_wifi_options_model", Serializable.class.cast(chooseWifiOptionsModel));
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (argumentsMap.containsKey("lockId")) {
      String lockId = (String) argumentsMap.get("lockId");
      __result.putString("lockId", lockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentsMap.containsKey("choose_wifi_options_model")) {
      com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel = (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) argumentsMap.get("choose_wifi_options_model");
      // Same branching as toBundle; the cast only checks the type, and the value is stored in the
      // handle as it is.
      if (Parcelable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class) || chooseWifiOptionsModel == null) {
        __result.set("choose_wifi_options_model", Parcelable.class.cast(chooseWifiOptionsModel));
      } else if (Serializable.class.isAssignableFrom(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class)) {
        __result.set("choose_wifi_options_model", Serializable.class.cast(chooseWifiOptionsModel));
      } else {
        throw new UnsupportedOperationException(com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (argumentsMap.containsKey("lockId")) {
      String lockId = (String) argumentsMap.get("lockId");
      __result.set("lockId", lockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ChooseExitingBridgeListFragmentV2Args that = (ChooseExitingBridgeListFragmentV2Args) object;
    // An absent key and a key holding null both give null from the getter, so presence is compared
    // first to keep those cases unequal.
    if (argumentsMap.containsKey("choose_wifi_options_model") != that.argumentsMap.containsKey("choose_wifi_options_model")) {
      return false;
    }
    if (getChooseWifiOptionsModel() != null ? !getChooseWifiOptionsModel().equals(that.getChooseWifiOptionsModel()) : that.getChooseWifiOptionsModel() != null) {
      return false;
    }
    if (argumentsMap.containsKey("lockId") != that.argumentsMap.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the two values with the usual multiplier of 31, counting null as 0; key presence is
    // not hashed, so absent and null-valued keys give equal hashes, which is allowed because those
    // instances are only unequal, not required to hash apart. Example: both values null gives 31 *
    // (31 * 1 + 0) + 0 = 961.
    result = 31 * result + (getChooseWifiOptionsModel() != null ? getChooseWifiOptionsModel().hashCode() : 0);
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChooseExitingBridgeListFragmentV2Args{"
        + "chooseWifiOptionsModel=" + getChooseWifiOptionsModel()
        + ", lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unused")
    public final java.util.HashMap argumentsMap = new java.util.HashMap();

    /**
     * Copies the original's map, so edits on the builder leave the original instance unchanged.
     */
    public Builder(@NonNull ChooseExitingBridgeListFragmentV2Args original) {
      this.argumentsMap.putAll(original.argumentsMap);
    }

    /**
     * Puts both keys even when the values are null, so an instance built from this constructor has
     * both keys present and toBundle writes both.
     */
    public Builder(@Nullable com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel,
        @Nullable String lockId) {
      this.argumentsMap.put("choose_wifi_options_model", chooseWifiOptionsModel);
      this.argumentsMap.put("lockId", lockId);
    }

    @NonNull
    public ChooseExitingBridgeListFragmentV2Args build() {
      // Each build copies the builder's current map, so the builder can be reused and instances
      // built earlier keep their values.
      ChooseExitingBridgeListFragmentV2Args result = new ChooseExitingBridgeListFragmentV2Args(argumentsMap);
      return result;
    }

    @NonNull
    public Builder setChooseWifiOptionsModel(
        @Nullable com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel chooseWifiOptionsModel) {
      this.argumentsMap.put("choose_wifi_options_model", chooseWifiOptionsModel);
      return this;
    }

    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      this.argumentsMap.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel getChooseWifiOptionsModel(
        ) {
      return (com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel) argumentsMap.get("choose_wifi_options_model");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLockId() {
      return (String) argumentsMap.get("lockId");
    }
  }
}
