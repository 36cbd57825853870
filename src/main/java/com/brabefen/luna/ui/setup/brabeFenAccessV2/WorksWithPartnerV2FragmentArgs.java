/*
 * Carries the single nullable "partner" navigation argument between a Bundle or SavedStateHandle
 * and a typed map, so a fragment can read it with getPartner. fromBundle and fromSavedStateHandle
 * fill the map and store the key in both branches, as null when absent; toBundle and
 * toSavedStateHandle write it back out. Builder copies or assembles the same map before build
 * hands it to the private constructor. equals and hashCode look only at the partner entry.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;

import java.io.Serializable;
import java.util.HashMap;

public class WorksWithPartnerV2FragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; it holds at most the "partner" key, and that key's value may
   * be null.
   */
  private final HashMap values = new HashMap();

  private WorksWithPartnerV2FragmentArgs() {
  }

  private WorksWithPartnerV2FragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WorksWithPartnerV2FragmentArgs fromBundle(@NonNull Bundle bundle) {
    WorksWithPartnerV2FragmentArgs __result = new WorksWithPartnerV2FragmentArgs();
    // The class loader is set before reading so the partner class can be resolved when the
    // bundle's contents are unparceled.
    bundle.setClassLoader(WorksWithPartnerV2FragmentArgs.class.getClassLoader());
    if (bundle.containsKey("partner")) {
      // This check depends only on the class. If BrabeFenAccessPartner implements neither
      // interface, every bundle holding "partner" throws.
      if (Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) || Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        // The untyped get works whether the value was stored as a Parcelable or a Serializable;
        // the cast throws ClassCastException if the key holds some other type.
        BrabeFenAccessPartner partner = (BrabeFenAccessPartner) bundle.get("partner");
        __result.values.put("partner", partner);
      } else {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is recorded as an explicit null, so getPartner returns null and toBundle
      // still writes the key later.
      __result.values.put("partner", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WorksWithPartnerV2FragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    WorksWithPartnerV2FragmentArgs __result = new WorksWithPartnerV2FragmentArgs();
    // Unlike fromBundle, there is no interface check or class loader step here; the stored value
    // is cast directly.
    if (savedStateHandle.contains("partner")) {
      BrabeFenAccessPartner partner = (BrabeFenAccessPartner) savedStateHandle.get("partner");
      __result.values.put("partner", partner);
    } else {
      __result.values.put("partner", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public BrabeFenAccessPartner getPartner() {
    return (BrabeFenAccessPartner) values.get("partner");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (values.containsKey("partner")) {
      BrabeFenAccessPartner partner = (BrabeFenAccessPartner) values.get("partner");
      // A null partner takes this branch whatever the class implements, because casting null
      // succeeds for either interface.
      if (Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) || partner == null) {
        __result.putParcelable("partner", Parcelable.class.cast(partner));
      } else if (Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        __result.putSerializable("partner", Serializable.class.cast(partner));
      } else {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Reached only for args from a Builder that never called setPartner; the key is still
      // written, with a null value.
      __result.putSerializable("partner", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("partner")) {
      BrabeFenAccessPartner partner = (BrabeFenAccessPartner) values.get("partner");
      if (Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) || partner == null) {
        __result.set("partner", Parcelable.class.cast(partner));
      } else if (Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        __result.set("partner", Serializable.class.cast(partner));
      } else {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("partner", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    WorksWithPartnerV2FragmentArgs that = (WorksWithPartnerV2FragmentArgs) object;
    // Key presence counts separately from the value: args holding the key mapped to null and args
    // without the key are unequal, even though getPartner returns null for both.
    if (values.containsKey("partner") != that.values.containsKey("partner")) {
      return false;
    }
    if (getPartner() != null ? !getPartner().equals(that.getPartner()) : that.getPartner() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the partner value is hashed, so the two presence cases that equals tells apart share a
    // hash of 31, which the equals and hashCode contract allows.
    result = 31 * result + (getPartner() != null ? getPartner().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WorksWithPartnerV2FragmentArgs{"
        + "partner=" + getPartner()
        + "}";
  }

  public static final class Builder {
    private final HashMap values = new HashMap();

    public Builder(@NonNull WorksWithPartnerV2FragmentArgs original) {
      // The entries are copied, so later setPartner calls on this builder leave original
      // unchanged.
      this.values.putAll(original.values);
    }

    public Builder() {
    }

    @NonNull
    public WorksWithPartnerV2FragmentArgs build() {
      // The constructor copies the map again, so reusing the builder after build does not alter
      // args already built.
      WorksWithPartnerV2FragmentArgs result = new WorksWithPartnerV2FragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setPartner(@Nullable BrabeFenAccessPartner partner) {
      // Null is stored as a present key, which affects equals and what toBundle writes.
      this.values.put("partner", partner);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public BrabeFenAccessPartner getPartner() {
      return (BrabeFenAccessPartner) values.get("partner");
    }
  }
}
