/*
 * Holds the navigation argument bridgeSetupType in a string-keyed map and converts it to and from
 * a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle are the read paths, and
 * each throws IllegalArgumentException when the key is absent or its value is null. toBundle and
 * toSavedStateHandle write the value back, choosing Parcelable or Serializable storage by the
 * interfaces BridgeSetupType implements at runtime. Builder applies the same non-null rule while
 * collecting the value, and build hands its map to the copying constructor.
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

public class BridgeSetupScanDevicesFragmentArgs implements NavArgs {
    /**
     * The only key ever written is "bridgeSetupType"; an instance made with the no-argument
     * constructor has an empty map, so getBridgeSetupType returns null until the key is put.
     */
    public final HashMap arguments = new HashMap();

    public BridgeSetupScanDevicesFragmentArgs() {
    }

    public BridgeSetupScanDevicesFragmentArgs(HashMap hashMap) {
        // Copies the entries into this instance's own map, so later puts on the passed map, such
        // as further Builder setters, do not reach this instance.
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static BridgeSetupScanDevicesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        BridgeSetupScanDevicesFragmentArgs bridgeSetupScanDevicesFragmentArgs = new BridgeSetupScanDevicesFragmentArgs();
        // The class loader is set before reading so the bundle can unmarshal the app's own
        // Parcelable or Serializable classes stored under the key.
        bundle.setClassLoader(BridgeSetupScanDevicesFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("bridgeSetupType")) {
            // Checked at runtime: if BridgeSetupType implements neither interface, reading fails
            // with UnsupportedOperationException even when the key is present.
            if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                BridgeSetupType bridgeSetupType = (BridgeSetupType) bundle.get("bridgeSetupType");
                if (bridgeSetupType == null) {
                    throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
                } else {
                    bridgeSetupScanDevicesFragmentArgs.arguments.put("bridgeSetupType", bridgeSetupType);
                    return bridgeSetupScanDevicesFragmentArgs;
                }
            } else {
                throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static BridgeSetupScanDevicesFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        BridgeSetupScanDevicesFragmentArgs bridgeSetupScanDevicesFragmentArgs = new BridgeSetupScanDevicesFragmentArgs();
        // Unlike fromBundle, there is no Parcelable or Serializable check here; a stored value of
        // another type fails at the cast with ClassCastException.
        if (savedStateHandle.contains("bridgeSetupType")) {
            BridgeSetupType bridgeSetupType = (BridgeSetupType) savedStateHandle.get("bridgeSetupType");
            if (bridgeSetupType == null) {
                throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
            } else {
                bridgeSetupScanDevicesFragmentArgs.arguments.put("bridgeSetupType", bridgeSetupType);
                return bridgeSetupScanDevicesFragmentArgs;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"bridgeSetupType\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            BridgeSetupScanDevicesFragmentArgs bridgeSetupScanDevicesFragmentArgs = (BridgeSetupScanDevicesFragmentArgs) object;
            // Two instances differ if only one holds the key; otherwise the stored values are
            // compared with equals, and two absent or null values count as equal.
            if (this.arguments.containsKey("bridgeSetupType") != bridgeSetupScanDevicesFragmentArgs.arguments.containsKey("bridgeSetupType")) {
                return false;
            }
            return getBridgeSetupType() != null ? getBridgeSetupType().equals(bridgeSetupScanDevicesFragmentArgs.getBridgeSetupType()) : bridgeSetupScanDevicesFragmentArgs.getBridgeSetupType() == null;
        } else {
            return false;
        }
    }

    @NonNull
    public BridgeSetupType getBridgeSetupType() {
        return (BridgeSetupType) this.arguments.get("bridgeSetupType");
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: an absent value hashes to 31, and any other value hashes
        // to 31 plus its own hash.
        return 31 + (getBridgeSetupType() != null ? getBridgeSetupType().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("bridgeSetupType")) {
            BridgeSetupType bridgeSetupType = (BridgeSetupType) this.arguments.get("bridgeSetupType");
            // Parcelable storage is tried first, and a null value also takes this branch, so a
            // null under the key is written with putParcelable rather than being rejected.
            if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
                bundle.putParcelable("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
            } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                bundle.putSerializable("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
            } else {
                throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("bridgeSetupType")) {
            BridgeSetupType bridgeSetupType = (BridgeSetupType) this.arguments.get("bridgeSetupType");
            if (Parcelable.class.isAssignableFrom(BridgeSetupType.class) || bridgeSetupType == null) {
                // Mirrors toBundle: a null value, or a Parcelable type, is stored via the
                // Parcelable cast, and Serializable is used only when the type is not Parcelable.
                savedStateHandle.set("bridgeSetupType", Parcelable.class.cast(bridgeSetupType));
            } else if (Serializable.class.isAssignableFrom(BridgeSetupType.class)) {
                savedStateHandle.set("bridgeSetupType", Serializable.class.cast(bridgeSetupType));
            } else {
                throw new UnsupportedOperationException(BridgeSetupType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        return "BridgeSetupScanDevicesFragmentArgs{bridgeSetupType=" + getBridgeSetupType() + "}";
    }

    public static final class Builder {
        public final HashMap arguments;

        public Builder(@NonNull BridgeSetupType bridgeSetupType) {
            this.arguments = new HashMap();
            if (bridgeSetupType != null) {
                this.arguments.put("bridgeSetupType", bridgeSetupType);
                return;
            }
            throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
        }

        public Builder(@NonNull BridgeSetupScanDevicesFragmentArgs bridgeSetupScanDevicesFragmentArgs) {
            this.arguments = new HashMap();
            // Copies the source arguments into a fresh map, so setters on this Builder leave the
            // original instance unchanged.
            this.arguments.putAll(bridgeSetupScanDevicesFragmentArgs.arguments);
        }

        @NonNull
        public BridgeSetupScanDevicesFragmentArgs build() {
            // The constructor copies this map, so the Builder can keep being changed and built
            // again without affecting instances already returned.
            return new BridgeSetupScanDevicesFragmentArgs(this.arguments);
        }

        @NonNull
        public BridgeSetupType getBridgeSetupType() {
            return (BridgeSetupType) this.arguments.get("bridgeSetupType");
        }

        @NonNull
        public BridgeSetupScanDevicesFragmentArgs.Builder setBridgeSetupType(@NonNull BridgeSetupType bridgeSetupType) {
            // Setting the value again replaces the previous entry under the same key, so only the
            // last non-null value is kept.
            if (bridgeSetupType != null) {
                this.arguments.put("bridgeSetupType", bridgeSetupType);
                return this;
            } else {
                throw new IllegalArgumentException("Argument \"bridgeSetupType\" is marked as non-null but was passed a null value.");
            }
        }
    }
}
