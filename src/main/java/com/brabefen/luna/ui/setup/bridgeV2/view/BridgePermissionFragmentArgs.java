/*
 * Carries the navigation arguments of the bridge permission screen, a required non-null
 * BridgeSetupType and a required boolean isEmbedded, in one private HashMap under the keys
 * "bridgeSetupType" and "isEmbedded". fromBundle, fromSavedStateHandle and Builder.build are the
 * only ways to obtain an instance, and each either stores both keys or throws, so the getters
 * always find their entries. toBundle and toSavedStateHandle write the same keys back for the
 * matching from* method to read. The flag is kept boxed as a Boolean in the map and unboxed by
 * every reader.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unchecked")
              public class BridgePermissionFragmentArgs implements NavArgs {
                /**
                 * isEmbedded is autoboxed to Boolean on put and unboxed by the (boolean) casts,
                 * which would throw NullPointerException on a missing key, a case the construction
                 * paths rule out.
                 */
                private final HashMap arguments = new HashMap();

                /**
                 * Empty start used only by the two static factories, which fill both keys or
                 * throw.
                 */
                @SuppressWarnings("unchecked")
              private BridgePermissionFragmentArgs() {
                }

                /**
                 * Used by Builder.build; putAll copies the entries, so the built instance is cut
                 * off from further Builder changes.
                 */
                @SuppressWarnings("unchecked")
              private BridgePermissionFragmentArgs(HashMap argumentsMap) {
                  this.arguments.putAll(argumentsMap);
                }

                /**
                 * Requires both keys and checks bridgeSetupType first; isEmbedded has no null
                 * check because getBoolean returns a primitive.
                 */
                @NonNull
                @SuppressWarnings("unchecked")
                public static BridgePermissionFragmentArgs fromBundle(@NonNull Bundle bundle) {
                  BridgePermissionFragmentArgs __result = new BridgePermissionFragmentArgs();
                  // Set before any get so a Parcelable or Serializable BridgeSetupType is
                  // unmarshalled with the loader that loaded this class.
                  bundle.setClassLoader(BridgePermissionFragmentArgs.class.getClassLoader());
                  if (bundle.containsKey("bridgeSetupType")) {
                    // Passes when BridgeSetupType implements Parcelable or Serializable, which
                    // every Java enum does; otherwise the present key is still refused with
                    // UnsupportedOperationException.
                    if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                      BridgeSetupType bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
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
                  if (bundle.containsKey("isEmbedded")) {
                    // Bundle.getBoolean returns false instead of throwing when the key holds a
                    // value of another type, so a mistyped entry reads as false.
                    boolean isEmbedded = bundle.getBoolean("isEmbedded");
                    __result.arguments.put("isEmbedded", isEmbedded);
                  } else {
                    throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
                  }
                  return __result;
                }

                /**
                 * Same required-key rules as fromBundle, but values come back as Object and are
                 * cast directly, with no class loader step.
                 */
                @NonNull
                @SuppressWarnings("unchecked")
                public static BridgePermissionFragmentArgs fromSavedStateHandle(
                              @NonNull SavedStateHandle savedStateHandle) {
                  BridgePermissionFragmentArgs __result = new BridgePermissionFragmentArgs();
                  if (savedStateHandle.contains("bridgeSetupType")) {
                    BridgeSetupType bridgeSetupType = (BridgeSetupType) savedStateHandle.get("bridgeSetupType");
                    if (bridgeSetupType == null) {
                      throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                    }
                    __result.arguments.put("bridgeSetupType", bridgeSetupType);
                  } else {
                    throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
                  }
                  if (savedStateHandle.contains("isEmbedded")) {
                    // A null stored here makes the unboxing throw NullPointerException rather than
                    // IllegalArgumentException, and a non-Boolean value throws ClassCastException.
                    boolean isEmbedded = (Boolean) savedStateHandle.get("isEmbedded");
                    __result.arguments.put("isEmbedded", isEmbedded);
                  } else {
                    throw new IllegalArgumentException("Required argument \"isEmbedded\" is missing and does not have an android:defaultValue");
                  }
                  return __result;
                }

                @SuppressWarnings("unchecked")
                @NonNull
                public BridgeSetupType getBridgeSetupType() {
                  return (BridgeSetupType) arguments.get("bridgeSetupType");
                }

                /**
                 * Unboxes the stored Boolean; every construction path stores this key, so the
                 * unboxing does not meet a missing entry.
                 */
                @SuppressWarnings("unchecked")
                public boolean getIsEmbedded() {
                  return (boolean) arguments.get("isEmbedded");
                }

                /**
                 * Checks key presence, then compares bridgeSetupType by equals and isEmbedded by
                 * value, so args with the same setup type but different flags are unequal.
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
                  BridgePermissionFragmentArgs that = (BridgePermissionFragmentArgs) object;
                  if (arguments.containsKey("bridgeSetupType") != that.arguments.containsKey("bridgeSetupType")) {
                    return false;
                  }
                  if (getBridgeSetupType() != null ? !getBridgeSetupType().equals(that.getBridgeSetupType()) : that.getBridgeSetupType() != null) {
                    return false;
                  }
                  if (arguments.containsKey("isEmbedded") != that.arguments.containsKey("isEmbedded")) {
                    return false;
                  }
                  if (getIsEmbedded() != that.getIsEmbedded()) {
                    return false;
                  }
                  return true;
                }

                /**
                 * Adds 1 for true and 0 for false after the setup type's hash; e.g. a hash of 5
                 * with isEmbedded true gives 31 * (31 * 1 + 5) + 1 = 1117.
                 */
                @Override
                public int hashCode() {
                  int result = 1;
                  result = 31 * result + (getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0);
                  result = 31 * result + (getIsEmbedded() ? 1 : 0);
                  return result;
                }

                @SuppressWarnings("unchecked")
                @Override
                @NonNull
                public String toString() {
                  return "BridgePermissionFragmentArgs{"
                      + "bridgeSetupType=" + getBridgeSetupType()
                      + ", isEmbedded=" + getIsEmbedded()
                      + "}";
                }

                /**
                 * Writes bridgeSetupType as Parcelable or Serializable according to its declared
                 * class, Parcelable first, and isEmbedded with putBoolean, which is what
                 * getBoolean in fromBundle reads back.
                 */
                @SuppressWarnings("unchecked")
                @NonNull
                public Bundle toBundle() {
                  Bundle __result = new Bundle();
                  if (arguments.containsKey("bridgeSetupType")) {
                    BridgeSetupType bridgeSetupType = (BridgeSetupType) arguments.get("bridgeSetupType");
                    if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
                      __result.putParcelable("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
                    } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                      __result.putSerializable("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
                    } else {
                      throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                  }
                  if (arguments.containsKey("isEmbedded")) {
                    boolean isEmbedded = (boolean) arguments.get("isEmbedded");
                    __result.putBoolean("isEmbedded", isEmbedded);
                  }
                  return __result;
                }

                /**
                 * Uses the same keys and type order as toBundle; isEmbedded goes into set as a
                 * Boolean, matching the (Boolean) cast in fromSavedStateHandle.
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
                  if (arguments.containsKey("isEmbedded")) {
                    boolean isEmbedded = (boolean) arguments.get("isEmbedded");
                    __result.set("isEmbedded", isEmbedded);
                  }
                  return __result;
                }

                /**
                 * Builds args either from an existing instance or from both values; only
                 * bridgeSetupType needs a null check, since the flag is a primitive.
                 */
                @SuppressWarnings("unchecked")
                public static final class Builder {
                    private final HashMap arguments = new HashMap();

                    @SuppressWarnings("unchecked")
                    public Builder(@NonNull BridgePermissionFragmentArgs original) {
                      this.arguments.putAll(original.arguments);
                    }

                    /**
                     * Both entries are stored before the constructor returns, so build on a
                     * Builder made here always yields a complete map.
                     */
                    @SuppressWarnings("unchecked")
                    public Builder(@NonNull BridgeSetupType bridgeSetupType, boolean isEmbedded) {
                      if (bridgeSetupType == null) {
                        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("bridgeSetupType", bridgeSetupType);
                      this.arguments.put("isEmbedded", isEmbedded);
                    }

                    /**
                     * Copies the map through the private constructor, so later setter calls do not
                     * alter instances built earlier, and one Builder can produce several
                     * instances.
                     */
                    @NonNull
                    @SuppressWarnings("unchecked")
                    public BridgePermissionFragmentArgs build() {
                      BridgePermissionFragmentArgs result = new BridgePermissionFragmentArgs(arguments);
                      return result;
                    }

                    @NonNull
                    @SuppressWarnings("unchecked")
                    public Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
                      if (bridgeSetupType == null) {
                        throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                      }
                      this.arguments.put("bridgeSetupType", bridgeSetupType);
                      return this;
                    }

                    /**
                     * Overwrites the flag and returns this for chaining, e.g. new Builder(type,
                     * false).setIsEmbedded(true).build().
                     */
                    @NonNull
                    @SuppressWarnings("unchecked")
                    public Builder setIsEmbedded(boolean isEmbedded) {
                      this.arguments.put("isEmbedded", isEmbedded);
                      return this;
                    }

                    /**
                     * Reads the Builder's current map, including setter changes not yet built.
                     */
                    @SuppressWarnings("unchecked")
                    @NonNull
                    public BridgeSetupType getBridgeSetupType() {
                      return (BridgeSetupType) arguments.get("bridgeSetupType");
                    }

                    /**
                     * Unboxes the current flag; every Builder constructor stores this key, so it
                     * is never missing.
                     */
                    @SuppressWarnings("unchecked")
                    public boolean getIsEmbedded() {
                      return (boolean) arguments.get("isEmbedded");
                    }
                  }
                }
