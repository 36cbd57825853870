/*
 * Holds two navigation arguments in one raw HashMap: a ChooseWifiOptionsModel under
 * "choose_wifi_options_model" and a String under "lockId". fromBundle and fromSavedStateHandle
 * read both keys and throw IllegalArgumentException when either key is absent. toBundle and
 * toSavedStateHandle write back only the keys present in the map, using the same key strings, so
 * the two directions line up. The Builder starts from two values or from an existing args object,
 * and build hands its map to the copying constructor. equals compares both values and requires the
 * same keys to be present; hashCode combines only the values.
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

public class ChooseWifiOptionFragmentV2Args implements NavArgs {
  /**
   * Every getter, writer and equals works on this map. A key mapped to null is different from an
   * absent key: equals and the to* methods test containsKey, not the value.
   */
  public final HashMap argValues = new HashMap();

  public ChooseWifiOptionFragmentV2Args() {
  }

  public ChooseWifiOptionFragmentV2Args(HashMap argValues) {
    // putAll copies the entries, so later changes to the caller's map do not reach this object,
    // though the stored values themselves are shared.
    this.argValues.putAll(argValues);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ChooseWifiOptionFragmentV2Args fromBundle(@NonNull Bundle bundle) {
    ChooseWifiOptionFragmentV2Args __result = new ChooseWifiOptionFragmentV2Args();
    // Gives the bundle this app's class loader so that reading the model object can resolve its
    // class.
    bundle.setClassLoader(ChooseWifiOptionFragmentV2Args.class.getClassLoader());
    if (bundle.containsKey("choose_wifi_options_model")) {
      // This tests the model's class, not the stored value. If ChooseWifiOptionsModel were neither
      // Parcelable nor Serializable, reading would fail here even with the key present.
      if (Parcelable.class.isAssignableFrom(ChooseWifiOptionsModel.class) || Serializable.class.isAssignableFrom(ChooseWifiOptionsModel.class)) {
        // The cast throws ClassCastException if another type was stored under this key; a stored
        // null passes through as null.
        ChooseWifiOptionsModel chooseWifiOptionsModel = (ChooseWifiOptionsModel) bundle.get("choose_wifi_options_model");
        __result.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
      } else {
        throw new UnsupportedOperationException(ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"choose_wifi_options_model\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lockId")) {
      // Only the key's presence is checked, so a lockId stored as null is accepted and getLockId
      // later returns null.
      String lockId = bundle.getString("lockId");
      __result.argValues.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ChooseWifiOptionFragmentV2Args fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ChooseWifiOptionFragmentV2Args __result = new ChooseWifiOptionFragmentV2Args();
    // Unlike fromBundle, there is no class-loader step and no Parcelable or Serializable check;
    // the value is cast straight from the handle.
    if (savedStateHandle.contains("choose_wifi_options_model")) {
      ChooseWifiOptionsModel chooseWifiOptionsModel = (ChooseWifiOptionsModel) savedStateHandle.get("choose_wifi_options_model");
      __result.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
    } else {
      throw new IllegalArgumentException("Required argument \"choose_wifi_options_model\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("lockId")) {
      String lockId = (String) savedStateHandle.get("lockId");
      __result.argValues.put("lockId", lockId);
    } else {
      throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ChooseWifiOptionsModel getChooseWifiOptionsModel() {
    // Returns null both when the key is missing and when it is mapped to null.
    return (ChooseWifiOptionsModel) argValues.get("choose_wifi_options_model");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getLockId() {
    return (String) argValues.get("lockId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (argValues.containsKey("choose_wifi_options_model")) {
      ChooseWifiOptionsModel chooseWifiOptionsModel = (ChooseWifiOptionsModel) argValues.get("choose_wifi_options_model");
      // A null model takes this branch, so the key is still written with a null value;
      // Parcelable.class.cast(null) returns null rather than throwing. Example: new Builder(null,
      // "x").build().toBundle() holds both keys, with the model null.
      if (Parcelable.class.isAssignableFrom(ChooseWifiOptionsModel.class) || chooseWifiOptionsModel == null) {
        __result.putParcelable("choose_wifi_options_model", Parcelable.class.cast(chooseWifiOptionsModel));
      } else if (Serializable.class.isAssignableFrom(ChooseWifiOptionsModel.class)) {
        // Reached only for a non-null model whose class is Serializable but not Parcelable.
        __result.putSerializable("choose_wifi_options_model", Serializable.class.cast(chooseWifiOptionsModel));
      } else {
        throw new UnsupportedOperationException(ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // A lockId key absent from the map is left out of the bundle, and fromBundle on that bundle
    // would then throw IllegalArgumentException.
    if (argValues.containsKey("lockId")) {
      String lockId = (String) argValues.get("lockId");
      __result.putString("lockId", lockId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but fills a new SavedStateHandle, which fromSavedStateHandle can read back.
    SavedStateHandle __result = new SavedStateHandle();
    if (argValues.containsKey("choose_wifi_options_model")) {
      ChooseWifiOptionsModel chooseWifiOptionsModel = (ChooseWifiOptionsModel) argValues.get("choose_wifi_options_model");
      if (Parcelable.class.isAssignableFrom(ChooseWifiOptionsModel.class) || chooseWifiOptionsModel == null) {
        __result.set("choose_wifi_options_model", Parcelable.class.cast(chooseWifiOptionsModel));
      } else if (Serializable.class.isAssignableFrom(ChooseWifiOptionsModel.class)) {
        __result.set("choose_wifi_options_model", Serializable.class.cast(chooseWifiOptionsModel));
      } else {
        throw new UnsupportedOperationException(ChooseWifiOptionsModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (argValues.containsKey("lockId")) {
      String lockId = (String) argValues.get("lockId");
      __result.set("lockId", lockId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ChooseWifiOptionFragmentV2Args that = (ChooseWifiOptionFragmentV2Args) object;
    // Presence is compared before values. An object with lockId mapped to null is therefore not
    // equal to one with no lockId key, although both getters return null.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Uses a 31-multiplier fold in which a null counts as 0. Example: with both values null,
    // 31*(31*1+0)+0 = 961.
    int result = 1;
    result = 31 * result + (getChooseWifiOptionsModel() != null ? getChooseWifiOptionsModel().hashCode() : 0);
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChooseWifiOptionFragmentV2Args{"
        + "chooseWifiOptionsModel=" + getChooseWifiOptionsModel()
        + ", lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    public final HashMap argValues = new HashMap();

    /**
     * Copies the entries of the given args, so the setters change only this builder's map.
     */
    public Builder(@NonNull ChooseWifiOptionFragmentV2Args original) {
      this.argValues.putAll(original.argValues);
    }

    @SuppressWarnings("unchecked")
    public Builder(@Nullable ChooseWifiOptionsModel chooseWifiOptionsModel, @Nullable String lockId) {
      this.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
      this.argValues.put("lockId", lockId);
    }

    @NonNull
    public ChooseWifiOptionFragmentV2Args build() {
      // The args constructor copies this map, so later setter calls on the builder leave args
      // already built unchanged.
      ChooseWifiOptionFragmentV2Args result = new ChooseWifiOptionFragmentV2Args(argValues);
      return result;
    }

    @NonNull
    public Builder setChooseWifiOptionsModel(@Nullable ChooseWifiOptionsModel chooseWifiOptionsModel) {
      this.argValues.put("choose_wifi_options_model", chooseWifiOptionsModel);
      return this;
    }

    @NonNull
    public Builder setLockId(@Nullable String lockId) {
      this.argValues.put("lockId", lockId);
      return this;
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
  }
}
