/*
 * Carries the two required navigation arguments of the bridge error screen, a BridgeSetupType and
 * a BridgeErrorType, in one private HashMap under the keys "bridgeSetupType" and "error".
 * Instances come only from fromBundle, fromSavedStateHandle or Builder.build, and each of these
 * either stores both keys with non-null values or throws, so the typed getters can rely on both
 * entries being there. toBundle and toSavedStateHandle write the same keys back out, so a value
 * can round-trip through the matching from* method. Builder keeps its own map and hands a copy to
 * each args object, so an args instance does not change after it is built.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType;
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unchecked")
              public class BridgeHandleErrorFragmentArgs implements NavArgs {
                /**
                 * Holds both arguments as untyped values; every path that writes it puts a
                 * BridgeSetupType under "bridgeSetupType" and a BridgeErrorType under "error",
                 * which is what keeps the casts in the getters from failing.
                 */
                private final HashMap arguments = new HashMap();

                /**
                 * Empty start used only by the two static factories, which fill the map themselves
                 * before returning it.
                 */
                @SuppressWarnings("unchecked")
              private BridgeHandleErrorFragmentArgs() {
                }

                /**
                 * Used by Builder.build; putAll copies the entries, so later setter calls on the
                 * Builder do not reach an instance that was already built.
                 */
                @SuppressWarnings("unchecked")
              private BridgeHandleErrorFragmentArgs(HashMap argumentsMap) {
                  this.arguments.putAll(argumentsMap);
                }

                /**
                 * Reads both required arguments from a Bundle and throws IllegalArgumentException
                 * if either key is absent or maps to null; bridgeSetupType is checked before
                 * error, so a Bundle lacking both keys reports the bridgeSetupType failure.
                 */
                @NonNull
                @SuppressWarnings("unchecked")
                public static BridgeHandleErrorFragmentArgs fromBundle(@NonNull Bundle bundle) {
                  BridgeHandleErrorFragmentArgs __result = new BridgeHandleErrorFragmentArgs();
                  // Set before any get so that values of app classes stored in the Bundle are
                  // unmarshalled with the loader that loaded this class rather than a default one.
                  bundle.setClassLoader(BridgeHandleErrorFragmentArgs.class.getClassLoader());
                  if (bundle.containsKey("bridgeSetupType")) {
                    // A check on the declared class, not on the stored value: it passes when
                    // BridgeSetupType implements Parcelable or Serializable, and every Java enum
                    // is Serializable; otherwise UnsupportedOperationException is thrown even
                    // though the key is present.
                    if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                      BridgeSetupType bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
                      // containsKey is true for a key explicitly mapped to null, so the null case
                      // needs its own check.
                      if (bridgeSetupType == null) {
                        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                      }
                      __result.arguments.put("bridgeSetupType", bridgeSetupType);
                    } else {
                      throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  } else {
                    throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
                  }
                  // Same sequence for the error argument, reached only after bridgeSetupType has
                  // been accepted.
                  if (bundle.containsKey("error")) {
                    if (Parcelable.class.isAssignableFrom(BridgeErrorType.class) || Serializable.class.isAssignableFrom(BridgeErrorType.class)) {
                      BridgeErrorType error = (BridgeErrorType) bundle.get("error");
                      if (error == null) {
                        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
                      }
                      __result.arguments.put("error", error);
                    } else {
                      throw new UnsupportedOperationException(BridgeErrorType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  } else {
                    throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
                  }
                  return __result;
                }

                /**
                 * Mirrors fromBundle for a SavedStateHandle, which keeps objects as they are, so
                 * no class loader or Parcelable/Serializable check is needed; a value of another
                 * type under either key fails at the cast with ClassCastException.
                 */
                @NonNull
                @SuppressWarnings("unchecked")
                public static BridgeHandleErrorFragmentArgs fromSavedStateHandle(
                              @NonNull SavedStateHandle savedStateHandle) {
                  BridgeHandleErrorFragmentArgs __result = new BridgeHandleErrorFragmentArgs();
                  if (savedStateHandle.contains("bridgeSetupType")) {
                    BridgeSetupType bridgeSetupType = (BridgeSetupType) savedStateHandle.get("bridgeSetupType");
                    if (bridgeSetupType == null) {
                      throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                    }
                    __result.arguments.put("bridgeSetupType", bridgeSetupType);
                  } else {
                    throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
                  }
                  if (savedStateHandle.contains("error")) {
                    BridgeErrorType error = (BridgeErrorType) savedStateHandle.get("error");
                    if (error == null) {
                      throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
                    }
                    __result.arguments.put("error", error);
                  } else {
                    throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
                  }
                  return __result;
                }

                @SuppressWarnings("unchecked")
                @NonNull
                public BridgeSetupType getBridgeSetupType() {
                  return (BridgeSetupType) arguments.get("bridgeSetupType");
                }

                @SuppressWarnings("unchecked")
                @NonNull
                public BridgeErrorType getError() {
                  return (BridgeErrorType) arguments.get("error");
                }

                /**
                 * Two instances are equal when each key is present in both or in neither and the
                 * values match by their own equals; since construction always stores both keys, in
                 * practice this compares the two values.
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
                  BridgeHandleErrorFragmentArgs that = (BridgeHandleErrorFragmentArgs) object;
                  if (arguments.containsKey("bridgeSetupType") != that.arguments.containsKey("bridgeSetupType")) {
                    return false;
                  }
                  if (getBridgeSetupType() != null ? !getBridgeSetupType().equals(that.getBridgeSetupType()) : that.getBridgeSetupType() != null) {
                    return false;
                  }
                  if (arguments.containsKey("error") != that.arguments.containsKey("error")) {
                    return false;
                  }
                  if (getError() != null ? !getError().equals(that.getError()) : that.getError() != null) {
                    return false;
                  }
                  return true;
                }

                /**
                 * Combines the two values with the multiplier 31, counting null as 0, so equal
                 * instances hash alike; for example value hashes 7 and 3 give 31 * (31 * 1 + 7) +
                 * 3 = 1181.
                 */
                @Override
                public int hashCode() {
                  int result = 1;
                  result = 31 * result + (getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0);
                  result = 31 * result + (getError() != null ? getError().hashCode() : 0);
                  return result;
                }

                /**
                 * Formats both values through their own toString, e.g.
                 * BridgeHandleErrorFragmentArgs{bridgeSetupType=X, error=Y}.
                 */
                @SuppressWarnings("unchecked")
                @Override
                @NonNull
                public String toString() {
                  return "BridgeHandleErrorFragmentArgs{"
                      + "bridgeSetupType=" + getBridgeSetupType()
                      + ", error=" + getError()
                      + "}";
                }

                /**
                 * Writes each present argument under the same key that fromBundle reads, choosing
                 * putParcelable when the declared class implements Parcelable and putSerializable
                 * otherwise; Parcelable is tried first, so a type implementing both is written as
                 * a Parcelable.
                 */
                @SuppressWarnings("unchecked")
                @NonNull
                public Bundle toBundle() {
                  Bundle __result = new Bundle();
                  if (arguments.containsKey("bridgeSetupType")) {
                    BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
                    // The test uses the declared class, so the same branch is taken for every
                    // instance, whatever value it holds.
                    if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
                      __result.putParcelable("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
                    } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                      __result.putSerializable("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
                    } else {
                      throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  }
                  if (arguments.containsKey("error")) {
                    BridgeErrorType error = (BridgeErrorType) arguments.get("error");
                    if (Parcelable.class.isAssignableFrom(BridgeErrorType.class) || error == null) {
                      __result.putParcelable("error", Parcelable.class.cast(error));
                    } else if (Serializable.class.isAssignableFrom(BridgeErrorType.class)) {
                      __result.putSerializable("error", Serializable.class.cast(error));
                    } else {
                      throw new UnsupportedOperationException(BridgeErrorType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  }
                  return __result;
                }

                /**
                 * Builds a new SavedStateHandle with the same keys and the same
                 * Parcelable-before-Serializable order as toBundle, so fromSavedStateHandle can
                 * read it back; the casts only fix the static type handed to set.
                 */
                @SuppressWarnings("unchecked")
                @NonNull
                public SavedStateHandle toSavedStateHandle() {
                  SavedStateHandle __result = new SavedStateHandle();
                  if (arguments.containsKey("bridgeSetupType")) {
                    BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
                    if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
                      __result.set("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
                    } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                      __result.set("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
                    } else {
                      throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  }
                  if (arguments.containsKey("error")) {
                    BridgeErrorType error = (BridgeErrorType) arguments.get("error");
                    if (Parcelable.class.isAssignableFrom(BridgeErrorType.class) || error == null) {
                      __result.set("error", Parcelable.class.cast(error));
                    } else if (Serializable.class.isAssignableFrom(BridgeErrorType.class)) {
                      __result.set("error", Serializable.class.cast(error));
                    } else {
                      throw new UnsupportedOperationException(BridgeErrorType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  }
                  return __result;
                }

                /**
                 * Mutable companion for creating or altering args: its map starts either as a copy
                 * of an existing instance or from both required values, and the setters replace
                 * single entries while keeping the non-null rule.
                 */
                @SuppressWarnings("unchecked")
                public static final class Builder {
                    private final HashMap arguments = new HashMap();

                    /**
                     * Copies the entries, so setter calls on this Builder leave original
                     * unchanged.
                     */
                    @SuppressWarnings("unchecked")
                    public Builder(@NonNull BridgeHandleErrorFragmentArgs original) {
                      this.arguments.putAll(original.arguments);
                    }

                    @SuppressWarnings("unchecked")
                    public Builder(@NonNull BridgeSetupType bridgeSetupType, @NonNull BridgeErrorType error) {
                      if (bridgeSetupType == null) {
                        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("bridgeSetupType", bridgeSetupType);
                      if (error == null) {
                        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("error", error);
                    }

                    /**
                     * Each call yields an independent instance holding a copy of the current map,
                     * so one Builder can produce several args objects, each with the settings that
                     * held when build was called.
                     */
                    @NonNull
                    @SuppressWarnings("unchecked")
                    public BridgeHandleErrorFragmentArgs build() {
                      BridgeHandleErrorFragmentArgs result = new BridgeHandleErrorFragmentArgs(arguments);
                      return result;
                    }

                    /**
                     * Returns this so calls can be chained, e.g. new Builder(type,
                     * err).setBridgeSetupType(other).build().
                     */
                    @NonNull
                    @SuppressWarnings("unchecked")
                    public Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
                      if (bridgeSetupType == null) {
                        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("bridgeSetupType", bridgeSetupType);
                      return this;
                    }

                    @NonNull
                    @SuppressWarnings("unchecked")
                    public Builder setError(@NonNull BridgeErrorType error) {
                      if (error == null) {
                        throw new IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("error", error);
                      return this;
                    }

                    /**
                     * Reads the Builder's current map, so it reflects setter changes that have not
                     * been built yet.
                     */
                    @SuppressWarnings("unchecked")
                    @NonNull
                    public BridgeSetupType getBridgeSetupType() {
                      return (BridgeSetupType) arguments.get("bridgeSetupType");
                    }

                    @SuppressWarnings("unchecked")
                    @NonNull
                    public BridgeErrorType getError() {
                      return (BridgeErrorType) arguments.get("error");
                    }
                  }
                }
