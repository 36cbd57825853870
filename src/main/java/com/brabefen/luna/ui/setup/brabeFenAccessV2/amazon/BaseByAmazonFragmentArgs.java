/*
 * Carries the two required navigation arguments, a BrabeFenAccessPartner under "partner" and a
 * SetupResultByAmazon under "setupResultByAmazon", in one string-keyed HashMap that the getters,
 * equals, hashCode, toString and both converters read. fromBundle and fromSavedStateHandle fill
 * that map from incoming state and reject a missing key or a null value. toBundle and
 * toSavedStateHandle write the map back out under the same keys. The nested Builder assembles the
 * same map on the sending side and copies it into a new instance on build.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;

import java.io.Serializable;
import java.util.HashMap;

public class BaseByAmazonFragmentArgs implements NavArgs {
  /**
   * Keyed by the literal strings "partner" and "setupResultByAmazon"; because the map is raw, each
   * read casts the value back to its declared type.
   */
  public final HashMap argumentMap = new HashMap();

  /**
   * Leaves the map empty, so both getters return null and the converters write no keys until
   * entries are put into argumentMap.
   */
  public BaseByAmazonFragmentArgs() {
  }

  /**
   * Copies the given map's entries rather than keeping the map, so later changes to the caller's
   * map, such as a Builder's, do not reach this instance.
   */
  public BaseByAmazonFragmentArgs(HashMap argumentMap) {
    this.argumentMap.putAll(argumentMap);
  }

  /**
   * Both keys are required: a missing key or a null value throws IllegalArgumentException, and
   * partner is checked first, so a bundle lacking both reports partner.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static BaseByAmazonFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BaseByAmazonFragmentArgs __result = new BaseByAmazonFragmentArgs();
    // Set before any value is read, so that app classes stored in the bundle can be rebuilt by
    // bundle.get.
    bundle.setClassLoader(BaseByAmazonFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("partner")) {
      // Throws UnsupportedOperationException when the type is neither Parcelable nor Serializable,
      // since a Bundle can carry it only through one of those.
      if (!Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) && !Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      BrabeFenAccessPartner partner;
      partner = (BrabeFenAccessPartner) bundle.get("partner");
      if (partner == null) {
        throw new IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("partner", partner);
    } else {
      throw new IllegalArgumentException("Required argument \"partner\" is missing and does not have an android:defaultValue");
    }
    // Same checks as for partner, run only after partner has been stored.
    if (bundle.containsKey("setupResultByAmazon")) {
      if (!Parcelable.class.isAssignableFrom(SetupResultByAmazon.class) && !Serializable.class.isAssignableFrom(SetupResultByAmazon.class)) {
        throw new UnsupportedOperationException(SetupResultByAmazon.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SetupResultByAmazon setupResultByAmazon;
      setupResultByAmazon = (SetupResultByAmazon) bundle.get("setupResultByAmazon");
      if (setupResultByAmazon == null) {
        throw new IllegalArgumentException("Argument \"setupResultByAmazon\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("setupResultByAmazon", setupResultByAmazon);
    } else {
      throw new IllegalArgumentException("Required argument \"setupResultByAmazon\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Unlike fromBundle, reads the values without setting a class loader or checking the types, but
   * applies the same missing-key and null-value rules in the same order.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static BaseByAmazonFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BaseByAmazonFragmentArgs __result = new BaseByAmazonFragmentArgs();
    if (savedStateHandle.contains("partner")) {
      BrabeFenAccessPartner partner;
      partner = (BrabeFenAccessPartner) savedStateHandle.get("partner");
      if (partner == null) {
        throw new IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("partner", partner);
    } else {
      throw new IllegalArgumentException("Required argument \"partner\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("setupResultByAmazon")) {
      SetupResultByAmazon setupResultByAmazon;
      setupResultByAmazon = (SetupResultByAmazon) savedStateHandle.get("setupResultByAmazon");
      if (setupResultByAmazon == null) {
        throw new IllegalArgumentException("Argument \"setupResultByAmazon\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("setupResultByAmazon", setupResultByAmazon);
    } else {
      throw new IllegalArgumentException("Required argument \"setupResultByAmazon\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Two instances are equal when each key is present in both or in neither and the values match by
   * equals; a null value only equals another null.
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
    BaseByAmazonFragmentArgs that = (BaseByAmazonFragmentArgs) object;
    if (argumentMap.containsKey("partner") != that.argumentMap.containsKey("partner")) {
        return false;
    }
    if (getPartner() != null ? !getPartner().equals(that.getPartner()) : that.getPartner() != null) {
        return false;
    }
    if (argumentMap.containsKey("setupResultByAmazon") != that.argumentMap.containsKey("setupResultByAmazon")) {
        return false;
    }
    if (getSetupResultByAmazon() != null ? !getSetupResultByAmazon().equals(that.getSetupResultByAmazon()) : that.getSetupResultByAmazon() != null) {
        return false;
    }
    return true;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public BrabeFenAccessPartner getPartner() {
    return (BrabeFenAccessPartner) argumentMap.get("partner");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SetupResultByAmazon getSetupResultByAmazon() {
    return (SetupResultByAmazon) argumentMap.get("setupResultByAmazon");
  }

  /**
   * Folds both values with the factor 31, counting null as 0; with both absent the result is 31 *
   * (31 * 1 + 0) + 0 = 961. Equal instances hash alike because equals reads the same getters.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPartner() != null ? getPartner().hashCode() : 0);
    result = 31 * result + (getSetupResultByAmazon() != null ? getSetupResultByAmazon().hashCode() : 0);
    return result;
  }

  /**
   * Writes only keys present in the map; a value goes through putParcelable when its type is
   * Parcelable or the value is null, otherwise through putSerializable, and a type that is neither
   * throws.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (argumentMap.containsKey("partner")) {
      BrabeFenAccessPartner partner = (BrabeFenAccessPartner) argumentMap.get("partner");
      if (Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) || partner == null) {
        __result.putParcelable("partner", Parcelable.class.cast(partner));
      } else if (Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        __result.putSerializable("partner", Serializable.class.cast(partner));
      } else {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (argumentMap.containsKey("setupResultByAmazon")) {
      SetupResultByAmazon setupResultByAmazon = (SetupResultByAmazon) argumentMap.get("setupResultByAmazon");
      if (Parcelable.class.isAssignableFrom(SetupResultByAmazon.class) || setupResultByAmazon == null) {
        __result.putParcelable("setupResultByAmazon", Parcelable.class.cast(setupResultByAmazon));
      } else if (Serializable.class.isAssignableFrom(SetupResultByAmazon.class)) {
        __result.putSerializable("setupResultByAmazon", Serializable.class.cast(setupResultByAmazon));
      } else {
        throw new UnsupportedOperationException(SetupResultByAmazon.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Same key and type rules as toBundle, but each value is stored with SavedStateHandle.set, so
   * fromSavedStateHandle can read the result back.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (argumentMap.containsKey("partner")) {
      BrabeFenAccessPartner partner = (BrabeFenAccessPartner) argumentMap.get("partner");
      if (Parcelable.class.isAssignableFrom(BrabeFenAccessPartner.class) || partner == null) {
        __result.set("partner", Parcelable.class.cast(partner));
      } else if (Serializable.class.isAssignableFrom(BrabeFenAccessPartner.class)) {
        __result.set("partner", Serializable.class.cast(partner));
      } else {
        throw new UnsupportedOperationException(BrabeFenAccessPartner.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (argumentMap.containsKey("setupResultByAmazon")) {
      SetupResultByAmazon setupResultByAmazon = (SetupResultByAmazon) argumentMap.get("setupResultByAmazon");
      if (Parcelable.class.isAssignableFrom(SetupResultByAmazon.class) || setupResultByAmazon == null) {
        __result.set("setupResultByAmazon", Parcelable.class.cast(setupResultByAmazon));
      } else if (Serializable.class.isAssignableFrom(SetupResultByAmazon.class)) {
        __result.set("setupResultByAmazon", Serializable.class.cast(setupResultByAmazon));
      } else {
        throw new UnsupportedOperationException(SetupResultByAmazon.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * An absent key prints as null, since the getters return null for it.
   */
  @Override
  public String toString() {
    return "BaseByAmazonFragmentArgs{"
        + "partner=" + getPartner()
        + ", setupResultByAmazon=" + getSetupResultByAmazon()
        + "}";
  }

  /**
   * Collects the same two keys in its own map for the sending side; each setter returns this so
   * calls can be chained.
   */
  public static final class Builder {
    public final HashMap argumentMap = new HashMap();

    /**
     * A null for either value throws IllegalArgumentException; partner is stored before
     * setupResultByAmazon is checked.
     */
    public Builder(@NonNull BrabeFenAccessPartner partner,
        @NonNull SetupResultByAmazon setupResultByAmazon) {
      if (partner == null) {
        throw new IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("partner", partner);
      if (setupResultByAmazon == null) {
        throw new IllegalArgumentException("Argument \"setupResultByAmazon\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("setupResultByAmazon", setupResultByAmazon);
    }

    /**
     * Starts from a copy of an existing instance's entries, so changing the builder leaves that
     * instance as it was.
     */
    public Builder(@NonNull BaseByAmazonFragmentArgs original) {
      this.argumentMap.putAll(original.argumentMap);
    }

    /**
     * The new instance copies the builder's map, so the builder can be changed and built again
     * without altering earlier results.
     */
    @NonNull
    public BaseByAmazonFragmentArgs build() {
      BaseByAmazonFragmentArgs result = new BaseByAmazonFragmentArgs(argumentMap);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public BrabeFenAccessPartner getPartner() {
      return (BrabeFenAccessPartner) argumentMap.get("partner");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SetupResultByAmazon getSetupResultByAmazon() {
      return (SetupResultByAmazon) argumentMap.get("setupResultByAmazon");
    }

    /**
     * Replaces any earlier partner; a null throws before the put, leaving the map unchanged.
     */
    @NonNull
    public Builder setPartner(@NonNull BrabeFenAccessPartner partner) {
      if (partner == null) {
        throw new IllegalArgumentException("Argument \"partner\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("partner", partner);
      return this;
    }

    /**
     * Same rule as setPartner: a null throws and keeps the stored value.
     */
    @NonNull
    public Builder setSetupResultByAmazon(@NonNull SetupResultByAmazon setupResultByAmazon) {
      if (setupResultByAmazon == null) {
        throw new IllegalArgumentException("Argument \"setupResultByAmazon\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("setupResultByAmazon", setupResultByAmazon);
      return this;
    }
  }
}
